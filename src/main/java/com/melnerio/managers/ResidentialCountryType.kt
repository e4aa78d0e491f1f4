/*
 * Gson type token for deserializing a nullable OfflineCallingCountry.
 */
package com.melnerio.managers

import com.google.gson.reflect.TypeToken
import com.melnerio.model.OfflineCallingCountry

class ResidentialCountryType : TypeToken<OfflineCallingCountry?>()

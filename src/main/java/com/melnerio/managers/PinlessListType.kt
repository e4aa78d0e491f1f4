/*
 * Gson type token for deserializing a nullable list of contact numbers.
 */
package com.melnerio.managers

import com.google.gson.reflect.TypeToken
import com.melnerio.model.ContactNumberClass

class PinlessListType : TypeToken<ArrayList<ContactNumberClass?>?>()

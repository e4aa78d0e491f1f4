/*
 * Gson type token for deserializing a JSON array of MoreMenuClass.
 */
package com.melnerio.managers

import com.google.gson.reflect.TypeToken
import com.melnerio.model.MoreMenuClass

class MoreMenuTypeToken : TypeToken<Array<MoreMenuClass>>()

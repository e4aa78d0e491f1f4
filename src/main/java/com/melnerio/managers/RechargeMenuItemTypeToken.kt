/*
 * Gson type token for deserializing a single MoreMenuClass object.
 */
package com.melnerio.managers

import com.google.gson.reflect.TypeToken
import com.melnerio.model.MoreMenuClass

class RechargeMenuItemTypeToken : TypeToken<MoreMenuClass>()

package com.melnerio.managers

import com.melnerio.model.MoreMenuClass

/**
 * Named subclass keeps the array element type available at runtime for Gson.
 */
class MoreMenuTypeToken : L6.a_2<Array<MoreMenuClass>>()

package com.melnerio.managers

import com.melnerio.model.MoreMenuClass

/**
 * Same pattern, for a single MoreMenuClass instead of an array.
 */
class RechargeMenuItemTypeToken : L6.a_2<MoreMenuClass>()

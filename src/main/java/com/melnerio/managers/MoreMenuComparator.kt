/*
 * Orders menu items by groupId; an element that isn't a MoreMenuClass throws ClassCastException.
 */
package com.melnerio.managers

import com.melnerio.model.MoreMenuClass
import java.util.Comparator

class MoreMenuComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MoreMenuClass).groupId, (o2 as MoreMenuClass).groupId)
    }
}

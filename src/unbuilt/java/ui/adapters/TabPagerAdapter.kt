package ui.adapters

import android.content.Context
import r0.O_2
import r0.W_2
import r0.v_2

/**
 * Pager adapter holding the fragments and titles of the tabs
 */
class TabPagerAdapter(context: Context, fragmentManager: O_2) :
    W_2(fragmentManager) {

    /**
     * The three lists are parallel and indexed by page position. Add pages only through addTab so
     * they stay the same length.
     */
    val fragments: MutableList<v_2> = mutableListOf()
    val titles: MutableList<String> = mutableListOf()
    val pageIds: MutableList<Int> = mutableListOf()
    
    fun addTab(fragment: v_2, title: String, pageId: Int) {
        fragments.add(fragment)
        titles.add(title)
        pageIds.add(pageId)
    }

    override fun c(): Int = fragments.size

    override fun d(position: Int): CharSequence = titles[position]

    override fun l(position: Int): v_2 = fragments[position]
}

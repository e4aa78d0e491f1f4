/*
 * Supplies the tabs of a view pager from three parallel lists, where the fragment, title and page
 * id at one position describe one tab.
 */
package ui.adapters

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.Fragment

/**
 * Pager adapter holding the fragments and titles of the tabs
 */
class TabPagerAdapter(context: Context, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    val fragments: MutableList<Fragment> = mutableListOf()
    val titles: MutableList<String> = mutableListOf()
    val pageIds: MutableList<Int> = mutableListOf()
    
    /**
     * Appends to all three lists together, so tabs keep the order of addTab calls and the lists
     * stay equal in length.
     */
    fun addTab(fragment: Fragment, title: String, pageId: Int) {
        fragments.add(fragment)
        titles.add(title)
        pageIds.add(pageId)
    }

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getItem(position: Int): Fragment = fragments[position]
}

package databinding

import android.widget.ListView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/** Views of the fragment_main_menu layout (the more menu's binding). */
class GtmUtils(val root: NestedScrollView, val moreMenuList: RecyclerView, val subscriptions: ListView)

package databinding

import android.widget.ListView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/** Views of the fragment_main_menu layout (the more menu's binding). */
class FragmentMainMenuBinding(val root: NestedScrollView, val moreMenuList: RecyclerView, val subscriptions: ListView)

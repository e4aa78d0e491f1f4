/*
 * Holds four views of the recent-calls screen that the caller finds and passes in. Nothing is
 * looked up or checked here, so the fields are exactly what the constructor received, nulls
 * included.
 */
package databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the fragment_recent_calls layout, as RecentCallsFragment finds them.
 */
public final class FragmentRecentCallsBinding {
    public final RelativeLayout root;
    public final TextView empty;
    public final Toolbar myToolbar;
    public final RecyclerView recentCallsList;

    public FragmentRecentCallsBinding(RelativeLayout root, TextView empty, Toolbar myToolbar, RecyclerView recentCallsList) {
        this.root = root;
        this.empty = empty;
        this.myToolbar = myToolbar;
        this.recentCallsList = recentCallsList;
    }
}

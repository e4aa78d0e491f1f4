/*
 * Plain holder of three views the caller has already found. The constructor only stores them, so a
 * null passed in stays null.
 */
package databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the countries_fragment layout, found by CountriesFragment before it builds this.
 */
public final class CountriesBinding {
    public final RelativeLayout root;
    public final TextView emptyText;
    public final RecyclerView recycler;

    public CountriesBinding(RelativeLayout root, TextView emptyText, RecyclerView recycler) {
        this.root = root;
        this.emptyText = emptyText;
        this.recycler = recycler;
    }
}

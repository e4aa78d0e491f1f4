/*
 * ViewBinding: a stand-in for AndroidX's androidx.viewbinding.ViewBinding interface, which Maven
 * Central does not serve. A screen's binding of its layout's views hands out the layout's root.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

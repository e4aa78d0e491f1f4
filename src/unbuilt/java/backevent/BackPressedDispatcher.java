/*
 * Routes back presses either to the most recent enabled F_2 callback or to a fallback Runnable. On
 * API 33 and above, it also keeps a platform OnBackInvokedCallback registered only while the deque
 * holds at least one enabled callback. updateEnabledState recomputes that state and calls
 * updateBackCallback only when the state changes. updateBackCallback uses the registered flag so
 * that register and unregister calls alternate.
 */
package backevent;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import r0.F_2;
import r0.FragmentManager;

public final class BackPressedDispatcher {

    /**
     * Callbacks kept in insertion order; dispatch scans from the tail, so later additions take
     * precedence.
     */
    public final kotlin.collections.ArrayDeque callbacks;

    public final Runnable fallbackRunnable;

    /**
     * When set, dispatch uses this callback instead of scanning; it is cleared on every dispatch,
     * so it serves one press only.
     */
    public F_2 currentCallback;

    /**
     * Created only on API 33 and above; while it or backDispatcher is null, updateBackCallback
     * does nothing.
     */
    public OnBackInvokedCallback backCallback;
    public OnBackInvokedDispatcher backDispatcher;

    public boolean registered;
    /**
     * Cached result of the last scan, compared in updateEnabledState to detect a change.
     */
    public boolean hasEnabledCallbacks;


    public BackPressedDispatcher(Runnable fallbackRunnable) {
        this.fallbackRunnable = fallbackRunnable;
        this.callbacks = new kotlin.collections.ArrayDeque();
        if (Build.VERSION.SDK_INT >= 33) {
            // The API 34 helper receives two progress and two invoke adapters, told apart by their
            // integer; the API 33 helper receives a single invoke adapter.
            this.backCallback = Build.VERSION.SDK_INT >= 34
                    ? ApiLevel34Helper.INSTANCE.createCallback(
                    new BackProgressCallback(BackPressedDispatcher.this, 0),
                    new BackProgressCallback(BackPressedDispatcher.this, 1),
                    new BackInvokeCallback(BackPressedDispatcher.this, 0),
                    new BackInvokeCallback(BackPressedDispatcher.this, 1))
                    : ApiLevel33Helper.INSTANCE.createCallback(new BackInvokeCallback(BackPressedDispatcher.this, 2));
        }
    }

    public final void dispatchBackPressed() {
        F_2 callback = this.currentCallback;
        if (callback == null) {
            kotlin.collections.ArrayDeque arrayDeque = this.callbacks;
            ListIterator listIterator = arrayDeque.listIterator(arrayDeque.size());

            // Take the most recently added enabled callback.
            while(listIterator.hasPrevious()) {

                F_2 previous = (F_2)listIterator.previous();
                if (previous.a) {
                    callback = previous;
                    break;
                }
            }
        }

        // Cleared before acting, so a preselected callback never carries over to the next press.
        this.currentCallback = null;
        if (callback != null) {
            FragmentManager fm = callback.d;

            // The chosen callback's FragmentManager d gets y(true), then N() when h.a is set,
            // otherwise g.a().
            fm.y(true);
            if (fm.h.a) {
                fm.N();
            } else {
                fm.g.a();
            }

        } else {
            Runnable runnable =
                    this.fallbackRunnable;

            // A null fallback makes an unhandled press a no-op.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public final void updateBackCallback(boolean enabled) {
        OnBackInvokedDispatcher dispatcher = this.backDispatcher;
        OnBackInvokedCallback callback = this.backCallback;
        if (dispatcher != null && callback != null) {

            if (enabled && !registered) {
                ApiLevel33Helper helper = ApiLevel33Helper.INSTANCE;
                // Priority 0 is OnBackInvokedDispatcher.PRIORITY_DEFAULT.
                helper.register(dispatcher, 0, callback);
                registered = true;
            } else if (!enabled && registered) {
                ApiLevel33Helper helper = ApiLevel33Helper.INSTANCE;
                helper.unregister(dispatcher, callback);
                registered = false;
            }

        }
    }

    public final void updateEnabledState() {
        boolean previouslyEnabled = this.hasEnabledCallbacks;
        kotlin.collections.ArrayDeque arrayDeque = this.callbacks;
        boolean hasEnabledCallbacks;
        if (arrayDeque instanceof Collection) {
            // An empty deque counts as no enabled callbacks. Otherwise the scan stops at the first
            // callback whose a is true; flags [false, true, false] give true at the second
            // element.
            if (((Collection)arrayDeque).isEmpty()) {
                hasEnabledCallbacks = false;
            } else {
                hasEnabledCallbacks = false;
                Iterator iterator = arrayDeque.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    if (((F_2)element).a) {
                        hasEnabledCallbacks = true;
                        break;
                    }
                }
            }
        } else {
            Iterator iterator = arrayDeque.iterator();

            do {
                if (!iterator.hasNext()) {
                    hasEnabledCallbacks = false;
                    break;
                }

                Object element = iterator.next();
                if (((F_2)element).a) {
                    hasEnabledCallbacks = true;
                    break;
                }
            } while(true);
        }

        this.hasEnabledCallbacks = hasEnabledCallbacks;
        // Only transitions matter: going from none enabled to some registers backCallback, and the
        // reverse unregisters it.
        if (hasEnabledCallbacks != previouslyEnabled && Build.VERSION.SDK_INT >= 33) {
            updateBackCallback(hasEnabledCallbacks);
        }
    }
}

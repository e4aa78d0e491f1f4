/*
 * Acts as an Executor that runs each task on the activity decor view's next draw. registerOnDraw
 * attaches the draw listener once. execute stores the task and forces a redraw, or posts to the
 * animation frame before the listener is attached. onDraw runs the task; once the activity state
 * is finished, or a draw comes after the deadline with no task, it posts itself to detach the
 * listener.
 */
package backevent;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import I7.ActivityState;

import java.util.concurrent.Executor;

// Runs the submitted task on the next draw and stops listening once the activity state
// is finished or the deadline has passed.
public final class DrawSynchronizer implements Executor, ViewTreeObserver.OnDrawListener, Runnable {

    public Runnable pendingRunnable;

    public final ViewModelOwner activity;

    /**
     * For example, created at uptime 5000 ms, the deadline is 15000 ms.
     */
    public final long deadlineMillis;

    /**
     * True while the listener is attached; it prevents adding it twice.
     */
    public boolean scheduled;

    public DrawSynchronizer(ViewModelOwner activity) {
        this.activity = activity;
        deadlineMillis = SystemClock.uptimeMillis() + 10000L;
        scheduled = false;
    }

    public final void registerOnDraw(View v) {
        if (!scheduled) {
            scheduled = true;
            v.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void execute(Runnable r) {
        // Only one task is held, so a second execute before the next draw replaces the first.
        pendingRunnable = r;

        View decor = activity.getWindow().getDecorView();

        if (scheduled) {
            // invalidate must be called on the UI thread; other threads use postInvalidate.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decor.invalidate();
            } else {
                decor.postInvalidate();
            }
        } else {
            decor.postOnAnimation(new I.a_2(13, this));
        }
    }

    @Override
    public final void onDraw() {
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            runnable.run();
            pendingRunnable = null;
            ActivityState activityState = activity.activityState;
            boolean finished;
            synchronized (activityState.lock) {
                finished = activityState.finished;
            }
            if (finished) {
                scheduled = false;
                // Removal is posted because a ViewTreeObserver rejects removing an OnDrawListener
                // while it is dispatching onDraw.
                activity.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > deadlineMillis) {
            scheduled = false;
            activity.getWindow().getDecorView().post(this);
        }

    }

    @Override
    public final void run() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}

/*
 * Passes gps events to the f_2 built in the constructor, only in processes where the static flag
 * was set at class load.
 */
package location;

import D8.e_2;

import I8.g_2;

import W.f_2;

import android.content.Context;
import android.os.Bundle;

public final class LocationSampler {
    public final f_2 analytics;
    public static final boolean enabled;

    public final void logGpsEvent(Bundle analyticsArg, String eventName) {
        // Both the flag and g_2.G's check of the name against "gps" must pass; otherwise the event
        // is dropped.
        if (enabled && g_2.G(eventName, "gps")) {
            this.analytics.u(analyticsArg, eventName);
        }
    }

    static {
        e_2.q.getClass();
        // Enabled for roughly 0.01% of processes.
        enabled = e_2.r.d().nextDouble() <= 0.0001D;
    }

    public LocationSampler(Context context) {
        this.analytics = new f_2(context, 12);
    }
}

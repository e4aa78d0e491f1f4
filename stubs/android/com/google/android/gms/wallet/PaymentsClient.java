// Stand-in for Google Pay's PaymentsClient (see Wallet): the activity and environment it was made for.
package com.google.android.gms.wallet;

import android.app.Activity;

public final class PaymentsClient {
    public final Activity activity;
    public final int environment;

    PaymentsClient(Activity activity, int environment) {
        this.activity = activity;
        this.environment = environment;
    }
}

// Stand-in for Google Play services (SMS Retriever), which this machine does not have: see README.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

public final class SmsRetrieverClient {
    public final Activity activity;
    /** Whether the app asked the host to watch for its SMS. */
    public boolean started;

    public SmsRetrieverClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only records the call; the Play services client returns a Task.
     */
    public void startSmsRetriever() {
        started = true;
    }
}

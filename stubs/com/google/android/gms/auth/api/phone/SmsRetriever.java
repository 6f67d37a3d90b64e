// Stand-in for Google Play services (SMS Retriever), which this machine does not have: see README.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

/**
 * The host broadcasts SMS_RETRIEVED_ACTION with a Status and the message text when an SMS for
 * this app arrives; tests send that broadcast themselves.
 */
public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient(activity);
    }
}

package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import b4.l0_2;

import com.dorteren.smartinsta.Activity.StoreActivity;

public final class GatewayResultListener implements l7.c_2 {
    public final StoreActivity activity;
    public final int requestCode;

    public GatewayResultListener(StoreActivity activity, int i) {
        this.activity = activity;
        this.requestCode = i;
    }

    @Override
    public void a(int resultCode, String authority, Uri uri, Intent intent) {
        l0_2.e(authority, "authority");
        l0_2.e(intent, "intent");
        // Only result code 100 forwards to the activity; any other code is ignored and changes
        // nothing.
        if (resultCode == 100) {
            StoreActivity.handleGatewayResult(activity, requestCode, "zarinpal", intent);
        }
    }
}

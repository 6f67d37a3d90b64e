/*
 * Handles a click on an order row. Orders without a real product id copy their tracking code to
 * the clipboard, and the rest open OrderDetailsActivity with the order's fields. All seven values
 * are captured at construction and read only in onClick.
 */
package adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.OrderDetailsActivity;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

public final class TrackingCodeClickListener implements View.OnClickListener {
    public final OrderAdapter owner;
    public final String productId;
    public final String trackingCode;
    public final String name;
    public final String link;
    public final String service;
    public final String count;

    /**
     * productId comes first, ahead of owner. Swapping the String arguments would still compile but
     * would mix up the extras.
     */
    public TrackingCodeClickListener(String productId, OrderAdapter owner, String trackingCode, String name, String link, String service, String count) {
        this.productId = productId;
        this.owner = owner;
        this.trackingCode = trackingCode;
        this.name = name;
        this.link = link;
        this.service = service;
        this.count = count;
    }

    @Override
    public final void onClick(View view) {
        String productId2 = productId;
        OrderAdapter owner2 = owner;
        String trackingCode2 = trackingCode;
        String name2 = name;
        String link2 = link;
        String service2 = service;
        String count2 = count;
        Intrinsics.checkNotNullParameter(owner2, "this$0");
        // Null, empty and "1" all count as no product id. For example, "1" copies the code, while
        // "42" opens the details screen.
        if (productId2 == null || productId2.equals("") || productId2.equals("1")) {
            ClipboardManager clipboardManager = (ClipboardManager) owner2.context.getSystemService("clipboard");
            ClipData newPlainText = ClipData.newPlainText("Copied", trackingCode2);
            Intrinsics.checkNotNull(clipboardManager);
            clipboardManager.setPrimaryClip(newPlainText);
            MyApplication.AppUtils appUtils = MyApplication.companion;
            Context context = owner2.context;
            String string = context.getString(R.string.tracking_code_copy_message);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…acking_code_copy_message)");
            appUtils.showToast(context, string);
            // Returning here keeps the copy path from also opening the details screen.
            return;
        }
        Intent intent = new Intent(owner2.context, OrderDetailsActivity.class);
        // NEW_TASK lets the start succeed when the adapter's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Extra keys must match the names OrderDetailsActivity reads, and any of the values may be
        // null.
        intent.putExtra("product_id", productId2);
        intent.putExtra("name", name2);
        intent.putExtra("link", link2);
        intent.putExtra("service", service2);
        intent.putExtra("count", count2);
        intent.putExtra("tracking_code", trackingCode2);
        owner2.context.startActivity(intent);
    }
}

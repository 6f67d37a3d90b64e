package app.account.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

public final class StoreClickListener implements View.OnClickListener {
    /**
     * 0 selects the list action; any other value selects the link action.
     */
    public final int kind;

    public final StoreFragment fragment;

    public StoreClickListener(StoreFragment storeFragment, int kind) {
        this.kind = kind;
        this.fragment = storeFragment;
    }

    @Override
    public final void onClick(
        View view) {
        switch (this.kind) {
            case 0:
                StoreFragment storeFragment = this.fragment;
                Intrinsics.checkNotNullParameter(storeFragment, "this$0");
                storeFragment.setupList();
                return;
            default:
                StoreFragment storeFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(storeFragment2, "this$0");
                // The catch covers any exception thrown by startActivity, not only a missing
                // handler.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tg://resolve?domain=ExampleSupport"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    storeFragment2.startActivity(intent);
                    return;
                } catch (Exception exception) {
                    MyApplication.AppUtils appUtils = MyApplication.companion;
                    Context requireContext = storeFragment2.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    String string = storeFragment2.getString(R.string.telegram_not_install_error_message);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.teleg\u2026ot_install_error_message)");
                    appUtils.showToast(requireContext, string);
                    return;
                }
        }
    }
}

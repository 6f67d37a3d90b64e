package app.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import api.ApiService;

import app.callbacks.ActionClickListener;
import app.callbacks.ApiBuilderFactory;
import app.icons.Dispatchers;
import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.EditProfileActivity;
import com.dorteren.smartinsta.Activity.OrdersActivity;
import com.dorteren.smartinsta.Activity.ReferralActivity;
import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.Activity.TransactionsActivity;
import com.dorteren.smartinsta.Fragment.ProfileFragment;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ProfileClickListener implements View.OnClickListener {
    // Selects which profile action this listener performs.
    public final int kind;

    /**
     * Every branch acts through this fragment and reads its sessionManager, referralCode or
     * loadingDialog.
     */
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment profileFragment, int kind) {
        this.kind = kind;
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(
        View view) {
        switch (this.kind) {
            case 0:
                ProfileFragment profileFragment = this.fragment;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                profileFragment.startActivity(new Intent(profileFragment.getContext(), EditProfileActivity.class));
                return;
            case 1:
                ProfileFragment profileFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(profileFragment2, "this$0");
                profileFragment2.startActivity(new Intent(profileFragment2.getContext(), StoreActivity.class));
                return;
            case 2:
                ProfileFragment profileFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(profileFragment3, "this$0");
                PrefsManager sessionManager = profileFragment3.sessionManager;
                Intrinsics.checkNotNull(sessionManager);
                // Reads the raw preferences with a default of 0, so a missing key counts as no
                // gift. A stored 5 opens the referral screen; 0 or a negative value does nothing.
                Integer giftAmount = sessionManager.prefs.getInt("gift_amount", 0);
                Intrinsics.checkNotNull(giftAmount);
                if (giftAmount.intValue() > 0) {
                    Intent intent = new Intent(profileFragment3.getContext(), ReferralActivity.class);
                    // The fragment's referral code is passed under the referral_code key exactly
                    // as the fragment holds it.
                    intent.putExtra("referral_code", profileFragment3.referralCode);
                    profileFragment3.startActivity(intent);
                    return;
                }
                return;
            case 3:
                ProfileFragment profileFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(profileFragment4, "this$0");
                profileFragment4.startActivity(new Intent(profileFragment4.getContext(), TransactionsActivity.class));
                return;
            case 4:
                ProfileFragment profileFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(profileFragment5, "this$0");
                profileFragment5.startActivity(new Intent(profileFragment5.getContext(), OrdersActivity.class));
                return;
            case 5:
                ProfileFragment profileFragment6 = this.fragment;
                Intrinsics.checkNotNullParameter(profileFragment6, "this$0");
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("tg://resolve?domain=ExampleSupport"));
                    // FLAG_ACTIVITY_NEW_TASK opens the target app in a task of its own.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    profileFragment6.startActivity(intent2);
                    return;
                } catch (Exception exception) {
                    MyApplication.AppUtils appUtils = MyApplication.companion;
                    Context requireContext = profileFragment6.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    String string = profileFragment6.getString(R.string.telegram_not_install_error_message);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.teleg\u2026ot_install_error_message)");
                    appUtils.showToast(requireContext, string);
                    return;
                }
            case 6:
                final ProfileFragment profileFragment7 = this.fragment;
                Intrinsics.checkNotNullParameter(profileFragment7, "this$0");
                // A Dialog needs an activity to get its window token. requireActivity() throws if
                // the fragment is detached.
                Dialog dialog = new Dialog(profileFragment7.requireActivity());
                // Window features must be requested before
                // setContentView, or the platform throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                Intrinsics.checkNotNull(window);
                // A transparent window background lets only the layout's own background show,
                // without the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_logout);
                Window window2 = dialog.getWindow();
                Intrinsics.checkNotNull(window2);
                WindowManager.LayoutParams attributes = window2.getAttributes();
                // Together with DialogAnimation and the layout set below (full
                // width, wrap-content height), the dialog sits at the screen bottom.
                attributes.gravity = Gravity.BOTTOM;
                attributes.windowAnimations = R.style.DialogAnimation;
                window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setAttributes applies the gravity and animation changes made on the attributes
                // above.
                window2.setAttributes(attributes);
                View findViewById = dialog.findViewById(R.id.tv_yes);
                Intrinsics.checkNotNullExpressionValue(findViewById, "myDialog.findViewById(R.id.tv_yes)");
                TextView textView = (TextView) findViewById;
                View findViewById2 = dialog.findViewById(R.id.tv_no);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "myDialog.findViewById(R.id.tv_no)");
                TextView textView2 = (TextView) findViewById2;
                // Kind 7 has no case of its own, so the yes button runs the default logout branch.
                textView.setOnClickListener(new ProfileClickListener(profileFragment7, 7));
                textView2.setOnClickListener(new ActionClickListener(dialog));
                // Both the back button and a tap outside close the dialog without logging out.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return;
            default:
                final ProfileFragment profileFragment8 = this.fragment;
                Intrinsics.checkNotNullParameter(profileFragment8, "this$0");
                // Shown here; LogoutCallback dismisses it on either outcome.
                LoadingDialog loadingDialog = profileFragment8.loadingDialog;
                Intrinsics.checkNotNull(loadingDialog);
                loadingDialog.show();
                // The Retrofit client is built only on first use and is then reused from the
                // static field by later logouts. The base URL set here applies to every service
                // created from that client.
                if (Dispatchers.retrofit == null) {
                    Retrofit.Builder builder = ApiBuilderFactory.createApiBuilder("https://api.example");
                    GsonConverterFactory factory = GsonConverterFactory.create();
                    builder.addConverterFactory(factory);
                    Dispatchers.retrofit = builder.build();
                }
                Retrofit retrofit = Dispatchers.retrofit;
                ApiService apiService = retrofit != null ? (ApiService) retrofit.create(ApiService.class) : null;
                Intrinsics.checkNotNullParameter("apiUrl: /public/api/logout", "text");
                Intrinsics.checkNotNull(apiService);
                PrefsManager prefsManager = profileFragment8.sessionManager;
                Intrinsics.checkNotNull(prefsManager);
                // The logout path and the saved user token are passed to the service. enqueue runs
                // the call asynchronously and delivers the reply to LogoutCallback.
                apiService.logout("/public/api/logout", prefsManager.getUserToken()).enqueue(new LogoutCallback(profileFragment8));
                return;
        }
    }
}

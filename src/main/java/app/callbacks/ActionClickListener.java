/*
 * Routes a button click to one action on the screen or dialog that built the listener. Each
 * constructor stores its argument in target together with a type code, and onClick switches on
 * that code, casts target back and calls into it. Most codes just reload data, dismiss a dialog or
 * verify a payment. The profile-edit and set-password codes read EditText fields, show a loading
 * dialog, lazily build the Retrofit client kept in the static Dispatchers.retrofit, and enqueue a
 * request carrying the stored user token whose callback handles the reply.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.CheckPaymentActivity;
import com.dorteren.smartinsta.Activity.EditProfileActivity;
import com.dorteren.smartinsta.Activity.OrdersActivity;
import com.dorteren.smartinsta.Activity.ReferralActivity;
import com.dorteren.smartinsta.Activity.Services2Activity;
import com.dorteren.smartinsta.Activity.Services3Activity;
import com.dorteren.smartinsta.Activity.TransactionsActivity;
import com.dorteren.smartinsta.Fragment.InstagramFragment;
import com.dorteren.smartinsta.Fragment.ProfileFragment;
import com.dorteren.smartinsta.Fragment.ServicesFragment;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

import api.ApiService;

import app.account.ui.PasswordCallback;
import app.account.ui.SetPasswordFragment;
import app.icons.Dispatchers;
import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import com.google.gson.JsonObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The object passed to the constructor; onClick casts it to the class matching type, so the
     * pair set by each constructor must stay together or the cast throws ClassCastException.
     */
    public final Object target;
    // Selects which screen's action onClick runs
    public final int type;

    /**
     * Code 8: a click dismisses the given dialog.
     */
    public ActionClickListener(Dialog myDialog) {
        this.type = 8;
        this.target = myDialog;
    }

    public ActionClickListener(CheckPaymentActivity activity) {
        this.type = 0;
        this.target = activity;
    }

    public ActionClickListener(EditProfileActivity activity) {
        this.type = 1;
        this.target = activity;
    }

    public ActionClickListener(OrdersActivity activity) {
        this.type = 2;
        this.target = activity;
    }

    public ActionClickListener(ReferralActivity activity) {
        this.type = 3;
        this.target = activity;
    }

    public ActionClickListener(Services2Activity activity) {
        this.type = 4;
        this.target = activity;
    }

    public ActionClickListener(Services3Activity activity) {
        this.type = 5;
        this.target = activity;
    }

    public ActionClickListener(TransactionsActivity activity) {
        this.type = 6;
        this.target = activity;
    }

    public ActionClickListener(InstagramFragment fragment) {
        this.type = 7;
        this.target = fragment;
    }

    /**
     * Code 8 already belongs to the dialog constructor, so this one takes 9.
     */
    public ActionClickListener(ServicesFragment fragment) {
        this.type = 9;
        this.target = fragment;
    }

    /**
     * Code 10 has no case label in onClick and is reached through default, so any code outside 0
     * to 9 is handled as a SetPasswordFragment.
     */
    public ActionClickListener(SetPasswordFragment fragment) {
        this.type = 10;
        this.target = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Each case casts target to the one class its constructor accepts; the
        // checkNotNullParameter calls throw if that constructor was given null.
        switch (type) {
            case 0:
                CheckPaymentActivity checkPaymentActivity = (CheckPaymentActivity) target;
                Intrinsics.checkNotNullParameter(checkPaymentActivity, "this$0");
                checkPaymentActivity.verifyPayment();
                break;
            case 1:
                EditProfileActivity editProfileActivity = (EditProfileActivity) target;
                Intrinsics.checkNotNullParameter(editProfileActivity, "this$0");
                // Both fields are read at click time, so the request carries whatever the user has
                // typed so far, including empty strings.
                String name = ((EditText) editProfileActivity.findCachedView(R.id.et_name)).getText().toString();
                String family = ((EditText) editProfileActivity.findCachedView(R.id.et_lastname)).getText().toString();
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(family, "lastName");
                // The loading dialog is shown before the request is sent; checkNotNull throws if
                // loadingController was never assigned.
                LoadingDialog loadingDialog = editProfileActivity.loadingController;
                Intrinsics.checkNotNull(loadingDialog);
                loadingDialog.show();
                ApiService apiService = null;
                // Lazily build the shared Retrofit client
                if (Dispatchers.retrofit == null) {
                    Retrofit.Builder builder = ApiBuilderFactory.createApiBuilder("https://api.service.example");
                    GsonConverterFactory converterFactory = GsonConverterFactory.create();
                    builder.addConverterFactory(converterFactory);
                    // Storing the built client in the static field lets later clicks, in this case
                    // and in the set-password case, reuse it instead of building another.
                    Dispatchers.retrofit = builder.build();
                }
                Retrofit retrofit = Dispatchers.retrofit;
                // The null check only guards create; checkNotNull(apiService) further down throws
                // if no client exists.
                if (retrofit != null) {
                    apiService = retrofit.create(ApiService.class);
                }
                PrefsManager userPref = editProfileActivity.sessionStore;
                Intrinsics.checkNotNull(userPref);
                // Request body for the profile update, for example {"name":"x","family":"y"} when
                // the two fields hold x and y.
                JsonObject jsonBody = new JsonObject();
                jsonBody.addProperty("name", name);
                jsonBody.addProperty("family", family);
                Intrinsics.checkNotNull(apiService);
                String str = "/public/api/user/profile/update";
                PrefsManager prefsManager = editProfileActivity.sessionStore;
                Intrinsics.checkNotNull(prefsManager);
                String userToken = prefsManager.getUserToken();
                // Sent asynchronously with enqueue, so onClick returns at once; the path, body and
                // user token go as separate arguments and the reply is handled by
                // EditProfileUpdateCallback for this activity.
                apiService.updateProfile(
                        str, jsonBody, userToken)
                        .enqueue(new EditProfileUpdateCallback(editProfileActivity));
                break;
            case 2:
                OrdersActivity ordersActivity = (OrdersActivity) target;
                Intrinsics.checkNotNullParameter(ordersActivity, "this$0");
                ordersActivity.setupRecyclerView();
                break;
            case 3:
                ReferralActivity referralActivity = (ReferralActivity) target;
                Intrinsics.checkNotNullParameter(referralActivity, "this$0");
                referralActivity.setupList();
                break;
            case 4:
                Services2Activity services2Activity = (Services2Activity) target;
                Intrinsics.checkNotNullParameter(services2Activity, "this$0");
                services2Activity.loadServices();
                break;
            case 5:
                Services3Activity services3Activity = (Services3Activity) target;
                Intrinsics.checkNotNullParameter(services3Activity, "this$0");
                services3Activity.loadServices();
                break;
            case 6:
                TransactionsActivity transactionsActivity = (TransactionsActivity) target;
                Intrinsics.checkNotNullParameter(transactionsActivity, "this$0");
                transactionsActivity.setupRecyclerView();
                break;
            case 7:
                InstagramFragment instagramFragment = (InstagramFragment) target;
                Intrinsics.checkNotNullParameter(instagramFragment, "this$0");
                instagramFragment.loadServices();
                break;
            case 8:
                Dialog myDialog = (Dialog) target;
                Intrinsics.checkNotNullParameter(myDialog, "$myDialog");
                myDialog.dismiss();
                break;
            case 9:
                ServicesFragment servicesFragment = (ServicesFragment) target;
                Intrinsics.checkNotNullParameter(servicesFragment, "this$0");
                servicesFragment.loadCategories();
                break;
            default:
                SetPasswordFragment setPasswordFragment = (SetPasswordFragment) target;
                Intrinsics.checkNotNullParameter(setPasswordFragment, "this$0");
                String pass1 = ((EditText) setPasswordFragment.findCachedView(R.id.et_password1)).getText().toString();
                String pass2 = ((EditText) setPasswordFragment.findCachedView(R.id.et_password2)).getText().toString();
                // Both entries need at least 8 characters: a 7-character first entry shows the
                // length toast and returns before the equality check, so no request is made and no
                // loading dialog appears.
                if (pass1.length() < 8 || pass2.length() < 8) {
                    MyApplication.Companion companion = MyApplication.Companion;
                    Context context = setPasswordFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    String string = setPasswordFragment.getString(R.string.wrong_password_char_number);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.wrong_password_char_number)");
                    companion.showToast(context, string);
                    return;
                }
                // Only matching entries go on to the request; a mismatch falls to the else branch,
                // which shows a toast and makes no call.
                if (pass1.equals(pass2)) {
                    LoadingDialog loadingDialog2 = setPasswordFragment.loader;
                    Intrinsics.checkNotNull(loadingDialog2);
                    loadingDialog2.show();
                    // The device's ANDROID_ID secure setting is read here and sent as the
                    // device_name field.
                    ContentResolver contentResolver = setPasswordFragment.requireActivity().getContentResolver();
                    String deviceName = Settings.Secure.getString(contentResolver, "android_id");
                    ApiService apiService2 = null;
                    // Lazily build the shared Retrofit client
                    if (Dispatchers.retrofit == null) {
                        Retrofit.Builder builder2 = ApiBuilderFactory.createApiBuilder("https://api.service.example");
                        GsonConverterFactory converterFactory2 = GsonConverterFactory.create();
                        builder2.addConverterFactory(converterFactory2);
                        Dispatchers.retrofit = builder2.build();
                    }
                    Retrofit retrofit2 = Dispatchers.retrofit;
                    if (retrofit2 != null) {
                        apiService2 = retrofit2.create(ApiService.class);
                    }
                    PrefsManager prefsManager2 = setPasswordFragment.prefs;
                    Intrinsics.checkNotNull(prefsManager2);
                    // pass1 fills both password fields; it is known to equal pass2 at this point,
                    // so the confirmation still matches both entries.
                    JsonObject jsonBody2 = new JsonObject();
                    jsonBody2.addProperty("password", pass1);
                    jsonBody2.addProperty("password_confirmation", pass1);
                    jsonBody2.addProperty("device_name", deviceName);
                    // The invite code is sent exactly as typed; an empty field sends an empty
                    // string.
                    jsonBody2.addProperty("invite_by_code", ((EditText) setPasswordFragment.findCachedView(R.id.et_invite)).getText().toString());
                    Intrinsics.checkNotNull(apiService2);
                    String str2 = "/public/api/set-password";
                    PrefsManager prefsManager3 = setPasswordFragment.prefs;
                    Intrinsics.checkNotNull(prefsManager3);
                    String userToken2 = prefsManager3.getUserToken();
                    // The reply is handled by PasswordCallback for this fragment; the loading
                    // dialog shown above stays up until something else dismisses it.
                    apiService2.setPassword(
                            str2, jsonBody2, userToken2)
                            .enqueue(new PasswordCallback(setPasswordFragment));
                    break;
                } else {
                    MyApplication.Companion companion3 = MyApplication.Companion;
                    Context context3 = setPasswordFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context3, "requireContext()");
                    String string3 = setPasswordFragment.getString(R.string.error_password_equal);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.error_password_equal)");
                    companion3.showToast(context3, string3);
                }
        }
    }
}

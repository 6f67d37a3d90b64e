/*
 * Handles the three clickable controls of the phone-number login screen, choosing the action by
 * the integer code given at construction: 0 sends the entered number to the server to request a
 * one-time code, 1 opens the privacy text, and any other value opens the terms text. The send path
 * reads the number through the fragment's view cache and shows the fragment's loading dialog. It
 * then reuses or lazily builds the shared Retrofit instance held in Dispatchers.retrofit and
 * enqueues a JSON POST, whose reply goes to LoginNumberCallback. The two text paths join string
 * resources and pass a title and body to DescActivity through intent extras.
 */
package app.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dorteren.smartinsta.Activity.DescActivity;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;
import com.google.gson.JsonObject;

import api.ApiService;
import app.callbacks.ApiBuilderFactory;
import app.icons.Dispatchers;
import app.loading.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * جستاری با هدف اجرای کدهای کلیک دکمه‌های مختلف صفحه ورود
 */
public final class LoginNumberClickListener implements View.OnClickListener {
    /**
     * Action selector fixed at construction; LoginNumberFragment passes 0 for submit, 1 for
     * privacy and 2 for terms, and any value other than 0 or 1 falls through to the terms branch.
     */
    public final int type;
    public final LoginNumberFragment fragment;

    public LoginNumberClickListener(LoginNumberFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // ارسال شماره همراه به سرور برای دریافت کد فعال‌سازی
                final LoginNumberFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                // findCachedView returns null before the fragment has a view, so this cast and
                // read need a live view; the text is sent exactly as typed, with no length or
                // format check here.
                String number = ((EditText) host.findCachedView(R.id.et_number)).getText().toString();
                Intrinsics.checkNotNullParameter(number, "number");
                String numberLog = "number: " + number;
                Intrinsics.checkNotNullParameter(numberLog, "text");
                LoadingDialog loadingDialog = host.loadingDialog;
                // checkNotNull throws if onViewCreated has not yet set loadingDialog; the dialog
                // is shown before the request and left open for the callback to close.
                Intrinsics.checkNotNull(loadingDialog);
                loadingDialog.show();
                // Lazy init: the first request that finds no shared Retrofit builds one with a
                // Gson converter and stores it; later clicks here and in the other listeners of
                // this package that read Dispatchers.retrofit reuse it.
                if (Dispatchers.retrofit == null) {
                    Retrofit.Builder retrofitDispatch = ApiBuilderFactory.createApiBuilder("https://api.example");
                    GsonConverterFactory converterFactory = GsonConverterFactory.create();
                    retrofitDispatch.addConverterFactory(converterFactory);

                    Dispatchers.retrofit = retrofitDispatch.build();
                }
                Retrofit dispatch = Dispatchers.retrofit;
// استفاده از Retrofit برای ارتباط با سرور
                ApiService client;
                if (dispatch != null) {
                    client = dispatch.create(ApiService.class);
                } else {
                    client = null;
                }
                String apiUrl = "/public/api/send-otp";
                String message = "apiUrl: " + apiUrl;
                Intrinsics.checkNotNullParameter(message, "text");
                JsonObject jasonBody = new JsonObject();
                // Body fields: mobile is the raw input, signature comes from
                // MyApplication.signatureHash, and send_otp_for_old_user is false, whereas the
                // forgot-password path in LoginPasswordClickListener sends true to the same
                // endpoint.
                jasonBody.addProperty("mobile", number);
                jasonBody.addProperty("signature", MyApplication.signatureHash);
                jasonBody.addProperty("send_otp_for_old_user", false);
                Intrinsics.checkNotNullParameter("jasonBody: " + jasonBody, "text");
                Intrinsics.checkNotNull(client);
                Call call = client.postJson(apiUrl, jasonBody);
                // enqueue runs the call asynchronously; the callback receives both the fragment
                // and the number, so the next step does not need to read the field again.
                call.enqueue(new LoginNumberCallback(host, number));
                return;
            }
            case 1: {
                // نمایش متن حریم خصوصی
                final Fragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                String title = host.getString(R.string.privacy_text);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.privacy_text)");
                // Paragraphs privacy_text1 to privacy_text6 are joined with a blank line between
                // each to form the "desc" extra, while privacy_text alone becomes the "title"
                // extra.
                String desc = host.getString(R.string.privacy_text1) + "\n\n" + host.getString(R.string.privacy_text2) + "\n\n" + host.getString(R.string.privacy_text3) + "\n\n" + host.getString(R.string.privacy_text4) + "\n\n" + host.getString(R.string.privacy_text5) + "\n\n" + host.getString(R.string.privacy_text6);
                Intent intent = new Intent(host.getContext(), DescActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("desc", desc);
                host.startActivity(intent);
                return;
            }
            default: {
                // نمایش متن قوانین و شرایط
                final Fragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                String title = host.getString(R.string.terms_text);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.terms_text)");
                // Same pattern with fourteen paragraphs, terms_text1 to terms_text14, each
                // separated by a blank line, under the terms_text title.
                String desc = host.getString(R.string.terms_text1) + "\n\n" + host.getString(R.string.terms_text2) + "\n\n" + host.getString(R.string.terms_text3) + "\n\n" + host.getString(R.string.terms_text4) + "\n\n" + host.getString(R.string.terms_text5) + "\n\n" + host.getString(R.string.terms_text6) + "\n\n" + host.getString(R.string.terms_text7) + "\n\n" + host.getString(R.string.terms_text8) + "\n\n" + host.getString(R.string.terms_text9) + "\n\n" + host.getString(R.string.terms_text10) + "\n\n" + host.getString(R.string.terms_text11) + "\n\n" + host.getString(R.string.terms_text12) + "\n\n" + host.getString(R.string.terms_text13) + "\n\n" + host.getString(R.string.terms_text14);
                Intent intent = new Intent(host.getContext(), DescActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("desc", desc);
                host.startActivity(intent);
                return;
            }
        }

    }
}

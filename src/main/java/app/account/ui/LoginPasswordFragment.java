/*
 * Hosts the password step of login for a number already registered with the server. onCreateView
 * reads the "number" argument and inflates the layout. onViewCreated builds a non-cancelable
 * loading dialog, creates the PrefsManager session, sets a bold font, and wires
 * LoginPasswordClickListener with 0 to submit and 1 to forgot-password. The listeners and
 * LoginPasswordCallback read number, loadingDialog and session from here, so both lifecycle
 * methods must have run before any click. showTryAgainError is the failure handler that closes the
 * dialog and shows a retry toast.
 */
package app.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorteren.smartinsta.MyApplication;
import com.dorteren.smartinsta.MyApplication.AppUtils;
import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.icons.PrefsManager;
import app.loading.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * فراهم کردن رابط کاربری مرحله دوم فرآیند ورود
 * کاربرد در مواردی است که شماره تلفن همراه کاربر
 * قبلاً در سرور این برنامه ثبت شده و رمز عبور برای آن
 * در هنگام ثبت نام ایجاد گردد
 * و پیاده‌سازی و اجرای کلیک‌های موجود
 */
public final class LoginPasswordFragment extends Fragment {
    public static final int TAG;
    /**
     * Set from the arguments in onCreateView; null if the bundle has no "number" key.
     */
    public String number;
    public LoadingDialog loadingDialog;
    /**
     * Null until onViewCreated; LoginPasswordCallback uses it to store the token and the logged-in
     * flag.
     */
    public PrefsManager session;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * فراخوانی موقع ساخت نما (View)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        // The dialog and loadingView fields are filled in below, so the object is only complete
        // after builder.create().
        LoadingDialog loading = new LoadingDialog(requireActivity, null);
        // ساخت دیالوگ بارگذاری غیرقابل لغو
        Activity activity = loading.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View loadingLayout = LayoutInflater.from(loading.activity).inflate(R.layout.loading_view, null);
        loading.loadingView = (LoadingView) loadingLayout.findViewById(R.id.loading_view);
        builder.setView(loadingLayout);
        // Not cancelable, so the dialog stays up until a callback or showTryAgainError dismisses
        // it.
        builder.setCancelable(false);
        loading.dialog = builder.create();
        this.loadingDialog = loading;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Created in onViewCreated, so any login reply that arrives afterwards finds a session to
        // write to.
        this.session = new PrefsManager(context);
        Typeface font_bold = Typeface.createFromAsset(requireContext().getAssets(), "fonts/font_bold.ttf");
        ((TextView) this.findCachedView(R.id.tv_title)).setTypeface(font_bold);
        ((TextView) this.findCachedView(R.id.tv_submit)).setTypeface(font_bold);
        ((TextView) this.findCachedView(R.id.tv_submit)).setOnClickListener(new LoginPasswordClickListener(this, 0));
        ((TextView) this.findCachedView(R.id.tv_forgot_password)).setOnClickListener(new LoginPasswordClickListener(this, 1));
    }

    /**
     * فراخوانی موقع تخلیه دیدگاه
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        Integer key = id;
        View found;
        // An absent entry triggers a lookup in the current view. A null result is returned without
        // caching, so a call made before the view exists can succeed when repeated later.
        if (cache.get(key) == null) {
            View view = this.getView();
            if (view != null) {
                found = view.findViewById(id);
            } else {
                found = null;
            }

            if (found == null) {
                return found;
            }

            cache.put(key, found);
        }

        View cached = cache.get(key);
        return cached;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments. The number is read before inflating, so it is already set when onViewCreated
        // wires the listeners.
        Bundle arguments = this.requireArguments();
        this.number = arguments.getString("number");
        View contentView = inflater.inflate(R.layout.fragment_login_password, container, false);
        return contentView;
    }

    public final void showTryAgainError() {
        LoadingDialog loadingDialog = this.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog);
        // Closes the blocking dialog left open by the request before the retry message is shown.
        loadingDialog.dismiss();
        AppUtils appUtils = MyApplication.companion;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        String message = this.getString(R.string.error_try_again_message);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error_try_again_message)");
        appUtils.showToast(context, message);
    }

    static {
        TAG = 0;
    }
}

/*
 * Hosts the phone-number entry screen. onCreateView inflates the layout, and onViewCreated builds
 * a non-cancelable loading dialog, applies a bold asset font, and attaches
 * LoginNumberClickListener with codes 0, 1 and 2 to the submit, privacy and terms views. Views are
 * fetched through findCachedView, which remembers findViewById results in viewCache until
 * onDestroyView clears it. The listeners read loadingDialog and cached views from this fragment,
 * so they rely on onViewCreated having run first.
 */
package app.account.ui;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.loading.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * فراهم کردن رابط کاربری مرحله اول فرآیند ورود
 * و پیاده‌سازی و اجرای کلیک‌های موجود
 */
public final class LoginNumberFragment extends Fragment {
    public static final int TAG;
    public LoadingDialog loadingDialog;
    /**
     * Maps a view id to its found View; the entries belong to the current view hierarchy, which is
     * why onDestroyView empties the map.
     */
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
        Intrinsics.checkNotNullParameter(requireActivity, "activity");
        // The constructor gets null as its second argument, and the dialog and loadingView fields
        // are filled in below, so the object is only usable after builder.create().
        LoadingDialog loading = new LoadingDialog(requireActivity, null);
        // ساخت دیالوگ بارگذاری غیرقابل لغو
        AlertDialog.Builder builder = new AlertDialog.Builder(loading.activity);
        View loadingLayout = LayoutInflater.from(loading.activity).inflate(R.layout.loading_view, null);
        loading.loadingView = (LoadingView) loadingLayout.findViewById(R.id.loading_view);
        builder.setView(loadingLayout);
        // Not cancelable, so the back key does not close the dialog; it stays up until a callback
        // dismisses it.
        builder.setCancelable(false);
        loading.dialog = builder.create();
        this.loadingDialog = loading;
        // createFromAsset throws if the font asset cannot be read, which would stop the listener
        // wiring below.
        Typeface font_bold = Typeface.createFromAsset(requireContext().getAssets(), "fonts/font_bold.ttf");
        ((TextView) this.findCachedView(R.id.tv_title)).setTypeface(font_bold);
        ((TextView) this.findCachedView(R.id.tv_submit)).setTypeface(font_bold);
        ((TextView) this.findCachedView(R.id.tv_submit)).setOnClickListener(new LoginNumberClickListener(this, 0));
        ((TextView) this.findCachedView(R.id.tv_privacy)).setOnClickListener(new LoginNumberClickListener(this, 1));
        ((TextView) this.findCachedView(R.id.tv_terms)).setOnClickListener(new LoginNumberClickListener(this, 2));
    }

    /**
     * فراخوانی موقع تخلیه دیدگاه
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed makes the next onViewCreated look every id up again
        // in the new hierarchy instead of reusing old views.
        this.viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View contentView = inflater.inflate(R.layout.fragment_login_number, container, false);
        return contentView;
    }

    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        Integer key = id;
        View found;
        // An absent or null entry triggers a fresh lookup. A failed lookup, because there is no
        // view yet or the id is not in it, returns null without caching, so a later call retries.
        // For example, a call before onCreateView returns null, and the same call after the view
        // exists stores and returns the match.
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

    static {
        TAG = 0;
    }
}

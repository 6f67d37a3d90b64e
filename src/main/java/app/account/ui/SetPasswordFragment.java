/*
 * Shows the set-password screen and prepares the objects the rest of the flow uses. onCreateView
 * inflates the layout. onViewCreated then builds the non-cancelable loading dialog into loader,
 * creates prefs, applies a bold asset font to the title and submit texts, and attaches the submit
 * click handler. PasswordCallback later reads loader and prefs. Views are looked up through
 * findCachedView, which keeps found views in viewCache until onDestroyView clears it.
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

import app.callbacks.ActionClickListener;
import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SetPasswordFragment extends Fragment {

    /**
     * Maps a view id to the view found for it, valid only for the current view hierarchy.
     */
    public Map<Integer, View> viewCache;

    public LoadingDialog loader;

    public PrefsManager prefs;

    public SetPasswordFragment() {
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops a recreated view from being served views of the destroyed
        // hierarchy.
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(
        final View view,
        final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        Intrinsics.checkNotNullParameter(requireActivity, "activity");
        // LoadingDialog's activity, loadingView and dialog fields are filled in directly by the
        // lines that follow, so loader is usable only after they have all run.
        LoadingDialog loadingDialog = new LoadingDialog(requireActivity, null);
        Activity activity = loadingDialog.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(loadingDialog.activity).inflate(R.layout.loading_view, null);
        loadingDialog.loadingView = (LoadingView)inflate.findViewById(R.id.loading_view);
        builder.setView(inflate);
        // Not cancelable, so the back button and outside taps cannot close it; only dismiss()
        // does.
        builder.setCancelable(false);
        loadingDialog.dialog = builder.create();
        this.loader = loadingDialog;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        this.prefs = new PrefsManager(requireContext);
        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        Typeface createFromAsset = Typeface.createFromAsset(requireContext().getAssets(), "fonts/font_bold.ttf");
        ((TextView)findCachedView(R.id.tv_title)).setTypeface(createFromAsset);
        ((TextView)findCachedView(R.id.tv_submit)).setTypeface(createFromAsset);
        ((TextView)findCachedView(R.id.tv_submit)).setOnClickListener(new ActionClickListener(this));
    }

    // Finds a view of the fragment's layout by id and caches it.
    public View findCachedView(
        final int id) {
        Map<Integer, View> map = this.viewCache;
        // A cache hit is returned at once; only a miss searches the view tree.
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view2 = view2.findViewById(id);
            } else {
                view2 = null;
            }
            // A view that is not found, or that is requested before the view exists, yields null
            // and is not cached, so a later call searches again.
            if (view2 != null) {
                map.put(Integer.valueOf(id), view2);
                view = view2;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public View onCreateView(
        final LayoutInflater layoutInflater,
        final ViewGroup viewGroup,
        final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_set_password, viewGroup, false);
    }
}

package androidx.appcompat.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.Fragment.StoreFragment;

import app.account.ui.StoreRefreshCallback;

/**
 * A posted step: for the two store screens it loads the page their counter now names, and for an
 * EditText it shows the keyboard on it.
 */
public final class d1_2 implements Runnable {
    public final Object target;

    public d1_2(StoreFragment fragment) {
        this.target = fragment;
    }

    public d1_2(StoreActivity activity) {
        this.target = activity;
    }

    public d1_2(EditText editText) {
        this.target = editText;
    }

    @Override
    public void run() {
        if (target instanceof StoreFragment) {
            StoreFragment fragment = (StoreFragment) target;
            fragment.requestItems().enqueue(new StoreRefreshCallback(fragment));
        } else if (target instanceof StoreActivity) {
            StoreActivity activity = (StoreActivity) target;
            activity.fetchItems().enqueue(new app.callbacks.StoreRefreshCallback(activity));
        } else {
            EditText editText = (EditText) target;
            InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

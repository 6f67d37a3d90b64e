/*
 * Wraps one of three targets so that a deferred step can be posted as a Runnable. run() picks the
 * work by the target's runtime type. The store fragment and the store activity each request their
 * items again, each with its own refresh callback, and an EditText gets the soft keyboard.
 */
package app.callbacks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.Fragment.StoreFragment;

/**
 * A posted step: for the two store screens it loads the page their counter now names, and for an
 * EditText it shows the keyboard on it.
 */
public final class PostedStep implements Runnable {
    public final Object target;

    public PostedStep(StoreFragment fragment) {
        this.target = fragment;
    }

    public PostedStep(StoreActivity activity) {
        this.target = activity;
    }

    public PostedStep(EditText editText) {
        this.target = editText;
    }

    @Override
    public void run() {
        if (target instanceof StoreFragment) {
            StoreFragment fragment = (StoreFragment) target;
            fragment.requestItems().enqueue(new app.account.ui.StoreRefreshCallback(fragment));
        } else if (target instanceof StoreActivity) {
            StoreActivity activity = (StoreActivity) target;
            activity.fetchItems().enqueue(new StoreRefreshCallback(activity));
        } else {
            EditText editText = (EditText) target;
            InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

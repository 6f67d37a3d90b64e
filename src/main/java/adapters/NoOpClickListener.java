/*
 * Click listener that does nothing, with one shared static instance serving every use.
 */
package adapters;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public final static NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}

/*
 * Shows a title and a description taken from the launching intent's "title" and "desc" extras, on
 * a layout with the action bar hidden. Views are fetched through findCachedView, which keeps an
 * id-to-view map so each id is searched in the view tree once per activity instance.
 */
package com.dorteren.smartinsta.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.follownix.social.R;

import java.util.LinkedHashMap;
import java.util.Map;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public final class DescActivity extends AppCompatActivity {
    /**
     * Keyed by layout resource id and filled lazily by findCachedView; it starts empty in the
     * constructor.
     */
    public Map<Integer, View> viewCache;

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View result;
        View cached = cache.get(id);
        // On a miss the delegate searches the content view. A null result is not stored, so a
        // later call searches again.
        if (cached == null) {
            View found = this.getDelegate().findViewById(id);
            if (found != null) {
                cache.put(id, found);
                result = found;
            } else {
                result = null;
            }
        } else {
            result = cached;
        }
        return result;
    }

    public DescActivity() {
        super();

        this.viewCache = (Map) (new LinkedHashMap());
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump take part in inflating this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.hide();
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");
        ((TextView)findCachedView(R.id.tv_title)).setText(title);
        ((TextView)findCachedView(R.id.tv_desc)).setText(desc);


    }
}

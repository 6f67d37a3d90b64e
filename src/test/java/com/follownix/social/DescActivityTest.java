/*
 * Opens DescActivity with title and desc extras and checks that both views show them unchanged;
 * the blank line in desc checks that line breaks pass through as given.
 */
package com.follownix.social;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorteren.smartinsta.Activity.DescActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DescActivityTest extends ShopTestCase {
    @Test
    public void showsTheTitleAndTextItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescActivity.class)
                .putExtra("title", "Terms").putExtra("desc", "First.\n\nSecond.");
        // setup() takes the activity through create, start and resume before the views are read.
        DescActivity activity = Robolectric.buildActivity(DescActivity.class, intent).setup().get();
        assertEquals("Terms", text(activity, R.id.tv_title));
        assertEquals("First.\n\nSecond.", text(activity, R.id.tv_desc));
    }
}

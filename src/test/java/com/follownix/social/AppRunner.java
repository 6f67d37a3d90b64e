/*
 * Each pass takes the intent to open, builds and sets up the activity class it names, and lets it
 * settle. It then prints the visible non-empty texts of its window, draws the decor view into a
 * bitmap saved as PNG, and asks nextStarted from ShopTestCase for the intent that screen started.
 * The loop ends when no intent comes back, the intent names no component, or after ten screens.
 */
package com.follownix.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a run (README: bash stubs/run.sh), left out of the test run: starts the
 * manifest's launcher activity against the server stand-in, follows each activity the app starts,
 * and once each screen has settled prints the texts it shows and writes target/screens/N-Name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner extends ShopTestCase {
    @Test
    public void run() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The limit of ten ends runs where screens keep starting each other.
        for (int n = 1; next != null && next.getComponent() != null && n <= 10; n++) {
            // asSubclass throws if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            System.out.println("== " + type.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            // createBitmap throws if the window was laid out with zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-> " + png.getPath());
            next = nextStarted();
        }
    }

    /** Lets replies arrive and the main looper run for a second and a half. */
    private static void settle() throws InterruptedException {
        // 30 passes of 50 ms looper time plus 50 ms real sleep make 1,500 ms on each clock; the
        // sleep gives background threads real time to deliver replies.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown hides its whole subtree, so its children are not visited.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

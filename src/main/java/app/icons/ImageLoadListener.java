/*
 * A Glide listener for a bitmap load that hands the outcome to the messaging service's
 * showNotification. It passes the loaded bitmap on success and null on failure, so a notification
 * is shown either way.
 */
package app.icons;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.MyFirebaseMessagingService;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Bitmap> {
    public final MyFirebaseMessagingService service;

    public ImageLoadListener(MyFirebaseMessagingService myFirebaseMessagingService) {
        this.service = myFirebaseMessagingService;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean isFirstResource) {
        // This checks a constant string, so it cannot throw, and the failure details go unused.
        Intrinsics.checkNotNullParameter("onLoadFailed", "text");
        MyFirebaseMessagingService.showNotification(this.service, null);
        // Returning false lets Glide go on with its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter("onResourceReady", "text");
        MyFirebaseMessagingService myFirebaseMessagingService = this.service;
        // This throws if Glide reports success with a null bitmap, so showNotification gets null
        // only from the failure path.
        Intrinsics.checkNotNull(bitmap);
        MyFirebaseMessagingService.showNotification(myFirebaseMessagingService, bitmap);
        // Returning false lets Glide go on to deliver the bitmap to the target as usual.
        return false;
    }
}

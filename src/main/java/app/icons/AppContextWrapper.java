/*
 * Wraps an Android Context without overriding any method, so every call goes straight to the
 * wrapped context. The companion object holds no state.
 */
package app.icons;

import android.content.Context;
import android.content.ContextWrapper;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppContextWrapper extends ContextWrapper {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public AppContextWrapper(Context context) {
        super(context);
    }
}

// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package logging;

import android.util.Log;

public final class TransportLog {
    public static void debug(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }

    public static void logTag(String tag) {
        Log.d("TRuntime." + tag, "");
    }
}

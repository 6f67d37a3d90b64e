/*
 * Gives Java code one call that null-checks a message the Kotlin way and logs it through
 * MyApplication.
 */
package app.callbacks;

import com.dorteren.smartinsta.MyApplication;

import kotlin.jvm.internal.Intrinsics;

public final class LogHelper {
    /**
     * Logs label and message as one line; name is what the message is called in the null check.
     */
    public static void logMessage(String label, String message, String name) {
        Intrinsics.checkNotNullParameter(message, name);
        // The two are joined with no separator: "Order " and "ok" log "Order ok".
        MyApplication.Companion.log(label + message);
    }
}

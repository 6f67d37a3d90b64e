/*
 * Builds a JsonObject payload: the text argument is checked for null, then a new JsonObject with
 * no properties is returned.
 */
package app.callbacks;

import com.google.gson.JsonObject;
import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.MyApplication;

public final class JsonHelper {
    public static JsonObject createPayload(MyApplication.Companion companion, Class<?> clazz, String payload) {
        Intrinsics.checkNotNullParameter(payload, "text");
        return new JsonObject();
    }
}

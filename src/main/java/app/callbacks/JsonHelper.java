package app.callbacks;

import b4.l0_2;

import com.dorteren.smartinsta.MyApplication;

public final class JsonHelper {
    /**
     * Always returns a new empty object; payload is only null-checked.
     */
    public static c7.p_2 createPayload(MyApplication.Companion companion, Class<?> clazz, String payload) {
        l0_2.e(payload, "text");
        return new c7.p_2();
    }
}

// Stand-in for Firebase (common registrar), which no registry here serves whole: see README.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    /** A value safe for a user-agent entry: spaces and slashes become underscores. */
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}

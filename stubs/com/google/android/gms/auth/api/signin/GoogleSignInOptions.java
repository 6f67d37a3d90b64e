// Stand-in for Google Play services (sign-in options), which this machine does not have: see README.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.signin.parcel.GoogleSignInOptionsCreator;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Sign-in options, parcelled as fields 1 to 10 in the creator's order. */
public final class GoogleSignInOptions implements Parcelable {
    /**
     * Built through a public constructor here; the Play services class is built through its
     * Builder or DEFAULT_SIGN_IN, and this stub has neither.
     */
    public final Object[] fields;
    public final Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions;

    public GoogleSignInOptions(int versionCode, ArrayList scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId, String hostedDomain,
            Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions, String logSessionId) {
        this.extensions = extensions;
        fields = new Object[]{versionCode, scopes, account, idTokenRequested, serverAuthCodeRequested,
                forceCodeForRefreshToken, serverClientId, hostedDomain, new ArrayList<>(extensions.values()), logSessionId};
    }

    /** The extensions by type; a null list gives none. */
    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> extensionsByType(ArrayList<GoogleSignInOptionsExtensionParcelable> list) {
        Map<Integer, GoogleSignInOptionsExtensionParcelable> map = new HashMap<>();
        if (list != null) {
            for (GoogleSignInOptionsExtensionParcelable extension : list) {
                map.put(extension.type, extension);
            }
        }
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.writeObject(dest, fields);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<GoogleSignInOptions> CREATOR = (Creator) new GoogleSignInOptionsCreator();
}

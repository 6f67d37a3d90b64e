// Stand-in for Google Play services (sign-in account), which this machine does not have: see README.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.signin.parcel.GoogleSignInAccountCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A signed-in Google account, parcelled as fields 1 to 12 in the creator's order. */
public final class GoogleSignInAccount implements Parcelable {
    public final Object[] fields;

    public GoogleSignInAccount(int versionCode, String id, String idToken, String email, String displayName, Uri photoUrl,
            String serverAuthCode, long expirationTime, String obfuscatedId, ArrayList grantedScopes, String givenName,
            String familyName) {
        fields = new Object[]{versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTime,
                obfuscatedId, grantedScopes, givenName, familyName};
    }

    /**
     * Only the e-mail has a getter here; the Play services class also has getId, getIdToken and
     * getDisplayName.
     */
    public String getEmail() {
        return (String) fields[3];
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
    public static final Creator<GoogleSignInAccount> CREATOR = (Creator) new GoogleSignInAccountCreator();
}

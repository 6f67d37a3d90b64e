// Stand-in for Google Play services (sign-in account), which this machine does not have: see README.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import app.signin.parcel.SignInAccountCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The e-mail (field 4), the Google account (7) and the user id (8) of a sign-in. */
public final class SignInAccount implements Parcelable {
    public final String email;
    /**
     * Read directly here; Play services exposes it through getGoogleSignInAccount().
     */
    public final GoogleSignInAccount account;
    public final String userId;

    public SignInAccount(String email, GoogleSignInAccount account, String userId) {
        this.email = email;
        this.account = account;
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.writeObject(dest, new Object[]{null, null, null, email, null, null, account, userId});
    }

    @SuppressWarnings("unchecked")
    public static final Creator<SignInAccount> CREATOR = (Creator) new SignInAccountCreator();
}

package app.signin.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import l3.b_2;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    public GoogleSignInAccountCreator() {
        // NOP
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = b_2.o(parcel);
        String id = null;
        String idToken = null;
        String email = null;
        String displayName = null;
        Uri photoUrl = null;
        String serverAuthCode = null;
        String obfuscatedId = null;
        ArrayList grantedScopes = null;
        String givenName = null;
        String familyName = null;
        long expirationTime = 0L;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            final int n = parcel.readInt();
            switch ((char) n) {
                case '\u0001': {
                    versionCode = b_2.k(parcel, n);
                    continue;
                }
                case '\u0002': {
                    id = b_2.d(parcel, n);
                    continue;
                }
                case '\u0003': {
                    idToken = b_2.d(parcel, n);
                    continue;
                }
                case '\u0004': {
                    email = b_2.d(parcel, n);
                    continue;
                }
                case '\u0005': {
                    displayName = b_2.d(parcel, n);
                    continue;
                }
                case '\u0006': {
                    photoUrl = b_2.c(parcel, n, Uri.CREATOR);
                    continue;
                }
                case '\u0007': {
                    serverAuthCode = b_2.d(parcel, n);
                    continue;
                }
                case '\b': {
                    expirationTime = b_2.l(parcel, n);
                    continue;
                }
                case '\t': {
                    obfuscatedId = b_2.d(parcel, n);
                    continue;
                }
                case '\n': {
                    grantedScopes = b_2.g(parcel, n, Scope.CREATOR);
                    continue;
                }
                case '\u000b': {
                    givenName = b_2.d(parcel, n);
                    continue;
                }
                case '\f': {
                    familyName = b_2.d(parcel, n);
                    continue;
                }
                default: {
                    b_2.n(parcel, n);
                    continue;
                }
            }
        }
        b_2.h(parcel, end);
        return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedId, grantedScopes, givenName, familyName);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new GoogleSignInAccount[n];
    }
}

package app.signin.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    public GoogleSignInAccountCreator() {
        // NOP
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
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
                    versionCode = SafeParcelReader.readInt(parcel, n);
                    continue;
                }
                case '\u0002': {
                    id = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\u0003': {
                    idToken = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\u0004': {
                    email = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\u0005': {
                    displayName = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\u0006': {
                    photoUrl = SafeParcelReader.createParcelable(parcel, n, Uri.CREATOR);
                    continue;
                }
                case '\u0007': {
                    serverAuthCode = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\b': {
                    expirationTime = SafeParcelReader.readLong(parcel, n);
                    continue;
                }
                case '\t': {
                    obfuscatedId = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\n': {
                    grantedScopes = SafeParcelReader.createTypedList(parcel, n, Scope.CREATOR);
                    continue;
                }
                case '\u000b': {
                    givenName = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\f': {
                    familyName = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, n);
                    continue;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(versionCode, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedId, grantedScopes, givenName, familyName);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new GoogleSignInAccount[n];
    }
}

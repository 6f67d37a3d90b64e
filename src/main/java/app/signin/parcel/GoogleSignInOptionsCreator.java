package app.signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList extensions = null;
        ArrayList scopes = null;
        Account account = null;
        String serverClientId = null;
        String hostedDomain = null;
        String logSessionId = null;
        int versionCode = 0;
        boolean idTokenRequested = false;
        boolean serverAuthCodeRequested = false;
        boolean forceCodeForRefreshToken = false;
        while (parcel.dataPosition() < end) {
            final int n = parcel.readInt();
            switch ((char) n) {
                case '\u0001': {
                    versionCode = SafeParcelReader.readInt(parcel, n);
                    continue;
                }
                case '\u0002': {
                    scopes = SafeParcelReader.createTypedList(parcel, n, Scope.CREATOR);
                    continue;
                }
                case '\u0003': {
                    account = SafeParcelReader.createParcelable(parcel, n, Account.CREATOR);
                    continue;
                }
                case '\u0004': {
                    idTokenRequested = SafeParcelReader.readBoolean(parcel, n);
                    continue;
                }
                case '\u0005': {
                    serverAuthCodeRequested = SafeParcelReader.readBoolean(parcel, n);
                    continue;
                }
                case '\u0006': {
                    forceCodeForRefreshToken = SafeParcelReader.readBoolean(parcel, n);
                    continue;
                }
                case '\u0007': {
                    serverClientId = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\b': {
                    hostedDomain = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                case '\t': {
                    extensions = SafeParcelReader.createTypedList(parcel, n, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    continue;
                }
                case '\n': {
                    logSessionId = SafeParcelReader.createString(parcel, n);
                    continue;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, n);
                    continue;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInOptions(versionCode, scopes, account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, GoogleSignInOptions.extensionsByType(extensions), logSessionId);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new GoogleSignInOptions[n];
    }
}

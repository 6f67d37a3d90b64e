package app.signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import l3.b_2;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = b_2.o(parcel);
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
                    versionCode = b_2.k(parcel, n);
                    continue;
                }
                case '\u0002': {
                    scopes = b_2.g(parcel, n, Scope.CREATOR);
                    continue;
                }
                case '\u0003': {
                    account = b_2.c(parcel, n, Account.CREATOR);
                    continue;
                }
                case '\u0004': {
                    idTokenRequested = b_2.i(parcel, n);
                    continue;
                }
                case '\u0005': {
                    serverAuthCodeRequested = b_2.i(parcel, n);
                    continue;
                }
                case '\u0006': {
                    forceCodeForRefreshToken = b_2.i(parcel, n);
                    continue;
                }
                case '\u0007': {
                    serverClientId = b_2.d(parcel, n);
                    continue;
                }
                case '\b': {
                    hostedDomain = b_2.d(parcel, n);
                    continue;
                }
                case '\t': {
                    extensions = b_2.g(parcel, n, f3.a_2.CREATOR);
                    continue;
                }
                case '\n': {
                    logSessionId = b_2.d(parcel, n);
                    continue;
                }
                default: {
                    b_2.n(parcel, n);
                    continue;
                }
            }
        }
        b_2.h(parcel, end);
        return new GoogleSignInOptions(versionCode, scopes, account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, GoogleSignInOptions.u(extensions), logSessionId);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new GoogleSignInOptions[n];
    }
}

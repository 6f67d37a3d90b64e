package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator {
    public SignInAccountCreator() {
        // NOP
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String email = "";
        String userId = email;
        GoogleSignInAccount account = null;

        while (parcel.dataPosition() < end) {
            final int n = parcel.readInt();
            switch ((char) n) {
                case '\u0004':
                    email = SafeParcelReader.createString(parcel, n);
                    break;

                case '\u0007':
                    account = SafeParcelReader.createParcelable(parcel, n, GoogleSignInAccount.CREATOR);
                    break;

                case '\b':
                    userId = SafeParcelReader.createString(parcel, n);
                    break;

                default:
                    SafeParcelReader.skipUnknownField(parcel, n);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInAccount(email, account, userId);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new SignInAccount[n];
    }
}

package app.signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

import l3.b_2;

public final class SignInAccountCreator implements Parcelable.Creator {
    public SignInAccountCreator() {
        // NOP
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = b_2.o(parcel);
        String email = "";
        String userId = email;
        GoogleSignInAccount account = null;

        while (parcel.dataPosition() < end) {
            final int n = parcel.readInt();
            switch ((char) n) {
                case '\u0004':
                    email = b_2.d(parcel, n);
                    break;

                case '\u0007':
                    account = b_2.c(parcel, n, GoogleSignInAccount.CREATOR);
                    break;

                case '\b':
                    userId = b_2.d(parcel, n);
                    break;

                default:
                    b_2.n(parcel, n);
                    break;
            }
        }
        b_2.h(parcel, end);
        return new SignInAccount(email, account, userId);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new SignInAccount[n];
    }
}

// Stand-in for Google Play services (a sign-in options extension), which this machine does not have: see README.
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A sign-in options extension: its type and settings. */
public final class GoogleSignInOptionsExtensionParcelable implements Parcelable {
    public final int type;
    public final Bundle bundle;

    public GoogleSignInOptionsExtensionParcelable(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type and bundle bare, without the field headers a Play services safe parcel
        // carries.
        dest.writeInt(type);
        dest.writeBundle(bundle);
    }

    public static final Creator<GoogleSignInOptionsExtensionParcelable> CREATOR = new Creator<GoogleSignInOptionsExtensionParcelable>() {
        @Override
        public GoogleSignInOptionsExtensionParcelable createFromParcel(Parcel source) {
            return new GoogleSignInOptionsExtensionParcelable(source.readInt(), source.readBundle(GoogleSignInOptionsExtensionParcelable.class.getClassLoader()));
        }

        @Override
        public GoogleSignInOptionsExtensionParcelable[] newArray(int size) {
            return new GoogleSignInOptionsExtensionParcelable[size];
        }
    };
}

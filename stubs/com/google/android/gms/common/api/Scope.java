// Stand-in for Google Play services (Scope), which this machine does not have: see README.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/** An OAuth scope, by its URI. */
public final class Scope implements Parcelable {
    public final String scopeUri;

    /**
     * Unlike the library, a null or empty URI is not rejected, and two Scopes with the same URI
     * are not equal.
     */
    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scopeUri);
    }

    public static final Creator<Scope> CREATOR = new Creator<Scope>() {
        @Override
        public Scope createFromParcel(Parcel source) {
            return new Scope(source.readString());
        }

        @Override
        public Scope[] newArray(int size) {
            return new Scope[size];
        }
    };
}

/*
 * Comparator for sorting Scope lists, shared through the static instance so callers need not
 * allocate one.
 */
package app.signin.parcel;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Orders Scope objects by their URIs; a non-Scope argument throws ClassCastException.
 */
public final class ScopeComparator implements Comparator {

    public final static ScopeComparator instance = new ScopeComparator();

    @Override
    public final int compare(final Object o, final Object o2) {
        final Scope scope = (Scope) o;
        final Scope scope2 = (Scope) o2;
        final Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
        // The order follows scopeUri's compareTo, and a null scopeUri in the first argument throws
        // NullPointerException.
        return scope.scopeUri.compareTo(scope2.scopeUri);
    }
}

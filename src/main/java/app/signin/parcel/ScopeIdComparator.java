/*
 * Compares two Scope objects by scopeUri in the same order as ScopeComparator, but each user
 * constructs its own instance.
 */
package app.signin.parcel;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeIdComparator implements Comparator {

    public ScopeIdComparator() {
        // NOP
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        final Scope scope = (Scope) o;
        final Scope scope2 = (Scope) o2;
        return scope.scopeUri.compareTo(scope2.scopeUri);
    }
}

// Stand-in for Google Play services (Tasks), which this machine does not have: see README.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}

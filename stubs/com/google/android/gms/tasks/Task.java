// Stand-in for Google Play services (Tasks), which this machine does not have: see README.
package com.google.android.gms.tasks;

/** A finished task holding its result. */
public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Runs at once, not posted to the main thread.
        listener.onSuccess(result);
        return this;
    }
}

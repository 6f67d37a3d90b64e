/*
 * Defines a WorkManager worker whose doWork does no work and reports success at once. WorkManager
 * therefore treats each run as finished and does not retry it.
 */
package com.dorteren.smartinsta;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class MyWorker extends Worker {

    public MyWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);

    }
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Indicate whether the work finished successfully with the Result

        return Result.success();
    }

}

package com.lanlelin.pictorial.http;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.yandex.pictorial.WorkManagerWrapper2;

/**
 * WorkManager creates a new instance for each run, so each run gets a new WorkManagerWrapper2.
 */
public class UpdateWork extends Worker {

	public WorkManagerWrapper2 updateTask = new WorkManagerWrapper2();

	public UpdateWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	/**
	 * Runs on a WorkManager background thread, so the delegate may block. The Result it returns
	 * decides success, failure or retry.
	 */
	@NonNull
	@Override
	public ListenableWorker.Result doWork() {
		return updateTask.doWork(getApplicationContext(), getInputData());
	}
}

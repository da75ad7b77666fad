/*
 * Wraps a BaseWorker in a FutureTask and, when the future completes, hands its outcome to the
 * task's postResultIfNotInvoked.
 */
package unc.android.umusic.media.ximalaya;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future of a BaseAsyncTask: when it ends without the worker having run, the task still
 * posts its result, null when cancelled.
 */
final class TaskFuture extends FutureTask {
	final BaseAsyncTask task;

	TaskFuture(BaseAsyncTask task, BaseWorker worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected final void done() {
		try {
			// get does not block here, because done runs only after the future has completed.
			task.postResultIfNotInvoked(get());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			// A failure inside the worker is rethrown unchecked with its original cause.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			// Cancellation still reaches the task, with a null result.
			task.postResultIfNotInvoked(null);
		}
	}
}

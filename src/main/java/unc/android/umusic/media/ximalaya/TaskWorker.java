/*
 * The task's Callable: it sets the task's cancelled flag read by postResultIfNotInvoked, drops to
 * background priority, runs doInBackground and posts its result.
 */
package unc.android.umusic.media.ximalaya;

final class TaskWorker extends BaseWorker {

	final BaseAsyncTask task;

	TaskWorker(BaseAsyncTask task) {
		this.task = task;
	}

	@Override
	public final Object call() {
		Object obj;
		task.cancelled.set(true);
		android.os.Process.setThreadPriority(10);
		obj = task.postResult(task.doInBackground(params));
		return obj;
	}

}

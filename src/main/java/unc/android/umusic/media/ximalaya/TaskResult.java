/*
 * Pairs a task with its result; postResult passes one value, which lands in data[0].
 */
package unc.android.umusic.media.ximalaya;

final class TaskResult {

	final BaseAsyncTask	task;
	final Object		data[];

	TaskResult(BaseAsyncTask task, Object... data) {
		super();
		this.task = task;
		this.data = data;
	}
}

/*
 * Runs submitted jobs one at a time, in submission order, on the shared thread pool. Each job is
 * wrapped so its completion schedules the next, and a new job starts at once only when none is
 * active.
 */
package unc.android.umusic.media.ximalaya;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor{
	final ArrayDeque tasks;
	Runnable active;
	
	SerialExecutor(){
		tasks = new ArrayDeque();
	}

	protected final synchronized void scheduleNext(){
		if((active = (Runnable) tasks.poll()) != null)
			BaseAsyncTask.THREAD_POOL_EXECUTOR.execute(active);
	}
	
	@Override
	public final synchronized void execute(Runnable runnable){
		tasks.offer(new SerialRunnable(this, runnable));
		if(active == null)
			scheduleNext();
	}
}

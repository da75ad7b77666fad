/*
 * Runs work off the calling thread and hands the result back through a shared handler. execute
 * stores the parameters in the worker and passes the future to the default executor, which is the
 * serial executor feeding the shared thread pool. The worker runs doInBackground, wraps the value
 * in a TaskResult and posts it. The handler then calls onPostExecute unless the future was
 * cancelled, and marks the task FINISHED. Each instance can be executed only once.
 */
package unc.android.umusic.media.ximalaya;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAsyncTask {

	private static final int							CORE_POOL_SIZE		= 5;
	/**
	 * Created during class initialization, so its no-argument Handler binds to the looper of
	 * whichever thread first loads this class.
	 */
	private static final ResultHandler				handler 			= new ResultHandler();
	private static int[]								stateIndexMapCache;
	private static final int							KEEP_ALIVE			= 1;
	private static final int							MAXIMUM_POOL_SIZE	= 128;

	static final int								MESSAGE_POST_RESULT	= 1;
	static final int								MESSAGE_UPDATE_PROGRESS	= 2;

	private static final BlockingQueue workQueue;
	static {

		workQueue = new LinkedBlockingQueue(10);
	}

	private static final ThreadFactory				threadFactory		= new PoolThreadFactory();

	public static final Executor					SERIAL_EXECUTOR;
	public static final Executor					THREAD_POOL_EXECUTOR;
	private static volatile Executor				sDefaultExecutor;
	volatile LoadStatus								status				= LoadStatus.PENDING;
	final AtomicBoolean								cancelled			= new AtomicBoolean();
	private final BaseWorker						worker;
	final FutureTask								future;
	static {

		// Jobs queue once five threads are busy. When 10 jobs are queued, more threads start, up
		// to 128. Beyond that, the oldest queued job is dropped to admit the new one. Idle extra
		// threads end after one second.
		THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, workQueue,
				threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
		SERIAL_EXECUTOR = new SerialExecutor();
		sDefaultExecutor = SERIAL_EXECUTOR;
	}

	protected static void init() {
	}

	public BaseAsyncTask() {
		worker = new TaskWorker(this);
		future = new TaskFuture(this, worker);
	}

	protected abstract Object doInBackground(Object... params);

	Object postResult(Object obj) {
		TaskResult result = new TaskResult(this, obj);
		handler.obtainMessage(MESSAGE_POST_RESULT, result)
				.sendToTarget();
		return obj;
	}

	// Posts the result only when the worker never ran
	void postResultIfNotInvoked(Object obj) {
		if (!cancelled.get())
			postResult(obj);
	}

	protected void onPostExecute(Object obj) {
	}

	/**
	 * Maps each LoadStatus ordinal to a switch label (PENDING 1, RUNNING 2, FINISHED 3), built on
	 * first use and then cached.
	 */
	private static int[] stateIndexMap() {
		int[] map = stateIndexMapCache;
		if (map == null) {
			map = new int[LoadStatus.values().length];
			try {
				map[LoadStatus.FINISHED.ordinal()] = 3;
			} catch (NoSuchFieldError _ex) {
			}
			try {
				map[LoadStatus.PENDING.ordinal()] = 1;
			} catch (NoSuchFieldError _ex) {
			}
			try {
				map[LoadStatus.RUNNING.ordinal()] = 2;
			} catch (NoSuchFieldError _ex) {
			}
			stateIndexMapCache = map;
		}
		return map;
	}

	public final BaseAsyncTask execute(Object... params) {
		Executor executor = sDefaultExecutor;
		// Example: a FINISHED task has ordinal 2, and map[2] is 3, so the "already executed"
		// exception is thrown; a PENDING task skips the switch entirely.
		if (status != LoadStatus.PENDING)
			switch (stateIndexMap()[status.ordinal()]) {
				case 2 :
					throw new IllegalStateException(
							"Cannot execute task: the task is already running.");

				case 3 :
					throw new IllegalStateException(
							"Cannot execute task: the task has already been executed (a task can be executed only once)");

				default :
					break;
			}
		status = LoadStatus.RUNNING;
		worker.params = params;
		executor.execute(future);
		return this;
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final boolean cancel() {
		return future.cancel(false);
	}

}

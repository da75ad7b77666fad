/*
 * Wraps one job for SerialExecutor; the finally block hands off to the next job even when this one
 * throws.
 */
package unc.android.umusic.media.ximalaya;

final class SerialRunnable implements Runnable{
	
	final SerialExecutor executor;
	private final Runnable runnable;
	
	
	SerialRunnable(SerialExecutor executor, Runnable runnable){
		super();
		this.executor = executor;
		this.runnable = runnable;
	}
	
	@Override
	public final void run(){
		
		try {
			runnable.run();
			return;
		}finally{
			executor.scheduleNext();
		}
	}
}

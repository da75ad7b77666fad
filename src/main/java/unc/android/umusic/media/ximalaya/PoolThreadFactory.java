/*
 * Creates threads with numbered names, counting from 1; the atomic counter keeps the numbers
 * unique when threads are created concurrently.
 */
package unc.android.umusic.media.ximalaya;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "BaseAsyncTask #n".
 */
final class PoolThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable runnable) {
		return new Thread(runnable, "BaseAsyncTask #" + count.getAndIncrement());
	}
}

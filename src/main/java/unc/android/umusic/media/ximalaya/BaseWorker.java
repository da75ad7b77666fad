/*
 * Callable whose params are filled in by execute before the future runs it.
 */
package unc.android.umusic.media.ximalaya;

import java.util.concurrent.Callable;

abstract class BaseWorker implements Callable{
	
	Object params[];
	
	BaseWorker() {
	}
}

package unc.android.umusic.media.ximalaya;

/**
 * A task moves from PENDING to RUNNING to FINISHED and never returns to PENDING.
 */
public enum LoadStatus{
	 
	/**
     * Indicates that the task has not been executed yet.
     */
    PENDING,
    /**
     * Indicates that the task is running.
     */
    RUNNING,
    /**
     * Indicates that {@link BaseAsyncTask#onPostExecute} has finished.
     */
    FINISHED;

}

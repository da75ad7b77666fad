/*
 * AsyncTask wrapper that runs its owner adapter's loadInBackground on a worker thread and hands
 * the result to the owner's onResult on the UI thread.
 */
package unc.android.umusic.media.ximalaya;

import android.os.AsyncTask;
import android.util.Log;

final class AsyncAdapterTask extends AsyncTask<Object, Object, Object>
{
    final AsyncAdapter owner;
    
    AsyncAdapterTask(AsyncAdapter adapter)
    {
        this.owner = adapter;
    }

    @Override
    protected final Object doInBackground(Object ... parameter)
    {
        return this.owner.loadInBackground();
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        Log.v("AsyncAdapter", "onPostExecute");
        this.owner.onResult(result);
    }
    
    /**
     * Any published progress only redraws the owner's list; the values themselves are ignored.
     */
    @Override
    protected final void onProgressUpdate(Object ... value)
    {
        this.owner.refresh();
    }
}

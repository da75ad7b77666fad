/*
 * Base list adapter that fills itself from a background load. Subclasses supply loadInBackground
 * and hasMore, execute runs the load on an AsyncAdapterTask, and the task's result comes back
 * through onResult, which by default only redraws the list. It also holds an ImageLoader for row
 * images.
 */
package unc.android.umusic.media.ximalaya;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public abstract class AsyncAdapter extends BaseAdapter
{
    private AsyncAdapterTask asyncTask;
    public final ImageLoader imageLoader = new ImageLoader();
    
    public AsyncAdapter()
    {
        this.asyncTask = new AsyncAdapterTask(this);
    }
    
    public abstract boolean hasMore();
    protected abstract Object loadInBackground();
    
    /**
     * Called on the UI thread once a load ends; an overriding version can merge the value before
     * redrawing.
     */
    protected void onResult(Object value)
    {
        notifyDataSetChanged();
    }
    
    protected final void refresh()
    {
        notifyDataSetChanged();
    }
    
    public final void loadImage(String imageUrl, ImageView imageView)
    {
        imageLoader.displayImage(imageUrl, imageView);
    }
    
    /**
     * An AsyncTask runs only once, so a finished task is replaced by a new one and a pending task
     * is started as is. A running task makes the call do nothing, so repeated triggers never start
     * overlapping loads.
     */
    public final void execute(Object ... parameter)
    {
        Log.v("AsyncAdapter", "next() " + asyncTask.getStatus());
        if(this.asyncTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            this.asyncTask = new AsyncAdapterTask(this);
            this.asyncTask.execute(parameter);
        }
        else if(this.asyncTask.getStatus() == AsyncTask.Status.PENDING)
        {
            this.asyncTask.execute(parameter);
        }
    }
}

/*
 * Shows remote images in ImageViews through a two-level cache: a strong LRU map of up to ten
 * bitmaps, then a static map of soft references to bitmaps evicted from it. displayImage checks
 * both caches and cancels any load the view has running for another URL. Then, according to
 * displayState, it downloads inline, starts a task, or starts a task behind a placeholder
 * drawable. Tasks hand their bitmaps back through cacheBitmap, and getBitmapTask lets a finished
 * task check that the view still waits for it.
 */
package unc.android.umusic.media.ximalaya;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoader
{

    /**
     * Shared by all loaders. ImageCache puts evicted bitmaps here, and the garbage collector may
     * clear them under memory pressure.
     */
    static final ConcurrentHashMap softCache = new ConcurrentHashMap(
            5);
    /**
     * Set to CORRECT by the constructor; it selects the displayImage branch.
     */
    DisplayState displayState;
    private final HashMap memoryCache;
    private final Handler handler;
    private final Runnable clearRunnable;
    private static int[] stateIndexMapCache;

    public ImageLoader()
    {
        super();
        displayState = DisplayState.CORRECT;
        memoryCache = new ImageCache(this);
        handler = new Handler();
        clearRunnable = new ClearCacheTask(this);
    }

    /**
     * Returns the decoded bitmap, or null on a non-200 status, a missing entity, an undecodable
     * body or any caught exception. The finally block shuts down the client's connection manager
     * on every path, including the early returns.
     */
    public static Bitmap downloadBitmap(String url)
    {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(url);
        Bitmap bitmap;
        try
        {
            HttpResponse httpResponse = httpclient.execute(getRequest);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode != 200)
            {
                Log.w("ImageDownloader", (new StringBuilder(
                        "Error ")).append(statusCode).append(
                        " while retrieving bitmap from ").append(url)
                        .toString());
                return null;
            }
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null)
            {
                InputStream stream = null;
                try
                {
                    stream = entity.getContent();
                    // The wrapper makes skip advance byte by byte when the raw stream skips
                    // nothing, so a skip ends short only at end of stream.
                    bitmap = BitmapFactory
                            .decodeStream(new SkipSafeInputStream(
                                    stream));
                }
                finally
                {
                    if (stream != null)
                        stream.close();
                    entity.consumeContent();
                }
                return bitmap;
            }
        }
        catch (IOException e)
        {
            // Aborting releases the request's connection before the finally block shuts the client
            // down.
            getRequest.abort();
            Log.w("ImageDownloader", (new StringBuilder(
                    "I/O error while retrieving bitmap from ")).append(url)
                    .toString(), e);
        }
        catch (IllegalStateException e)
        {
            getRequest.abort();
            Log.w("ImageDownloader", (new StringBuilder(
                    "Incorrect URL: ")).append(url).toString());
        }
        catch (Exception e)
        {
            getRequest.abort();
            Log.w("ImageDownloader", (new StringBuilder(
                    "Error while retrieving bitmap from ")).append(url)
                    .toString(), e);
        }
        finally
        {
            httpclient.getConnectionManager().shutdown();
        }
        bitmap = null;
        return bitmap;
    }

    void cacheBitmap(String url, Bitmap bitmap)
    {
        // Null bitmaps from failed downloads are never cached.
        if (bitmap != null)
            synchronized (memoryCache)
            {
                memoryCache.put(url, bitmap);
            }
    }

    /**
     * Returns the task behind the view's placeholder, or null when the view is null, shows some
     * other drawable, or its task has been collected.
     */
    static BitmapLoadTask getBitmapTask(ImageView imageView)
    {
        if (imageView != null)
        {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable)
            {
                DownloadedDrawable downloadeddrawable = (DownloadedDrawable) drawable;
                return downloadeddrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Returns false when the view is already loading this same URL, so no second load starts.
     * Otherwise it cancels any load for a different URL and returns true. Example: a reused row
     * still loading a.jpg that is asked for b.jpg has its a.jpg task cancelled.
     */
    private static boolean cancelPotentialDownload(String url,
            ImageView imageView)
    {
        BitmapLoadTask loadTask = getBitmapTask(imageView);
        if (loadTask != null)
        {
            String taskUrl = loadTask.url;
            if (taskUrl == null || !taskUrl.equals(url))
                loadTask.cancel();
            else
                return false;
        }
        return true;
    }

    /**
     * Maps each DisplayState ordinal to a switch label: NO_ASYNC_TASK 1, NO_DOWNLOADED_DRAWABLE 2,
     * CORRECT 3. The map is built on first use and then cached.
     */
    private static int[] stateIndexMap()
    {
        int[] map = stateIndexMapCache;
        if (map == null)
        {
            map = new int[DisplayState.values().length];
            try
            {
                map[DisplayState.CORRECT.ordinal()] = 3;
            }
            catch (NoSuchFieldError _ex)
            {
            }
            try
            {
                map[DisplayState.NO_ASYNC_TASK.ordinal()] = 1;
            }
            catch (NoSuchFieldError _ex)
            {
            }
            try
            {
                map[DisplayState.NO_DOWNLOADED_DRAWABLE.ordinal()] = 2;
            }
            catch (NoSuchFieldError _ex)
            {
            }
            stateIndexMapCache = map;
        }
        return map;
    }

    public final void clearCache()
    {
        memoryCache.clear();
        softCache.clear();
    }

    public final void displayImage(String url, ImageView imageView)
    {
        // A null URL skips the cache lookup and falls through to the branch that clears the view.
        Bitmap bitmap = url == null ? null : getCachedBitmap(url);
        if (bitmap != null)
        {
            // A view still loading an older URL has that task cancelled, so it cannot overwrite
            // the cached image.
            cancelPotentialDownload(url, imageView);
            imageView.setImageBitmap(bitmap);
            return;
        }
        if (url == null)
        {
            imageView.setImageDrawable(null);
            return;
        }
        if (cancelPotentialDownload(url, imageView))
            switch (stateIndexMap()[displayState.ordinal()])
            {
            default:
                break;

            // Label 1, NO_ASYNC_TASK: downloads and decodes on the calling thread, then shows the
            // result, which may be null.
            case 1:
                bitmap = downloadBitmap(url);
                cacheBitmap(url, bitmap);
                imageView.setImageBitmap(bitmap);
                break;

            // Label 2: runs a task without a placeholder, so the task sets its bitmap without
            // checking whether the view still wants it.
            case 2:
                imageView.setMinimumHeight(156);
                (new BitmapLoadTask(this, imageView))
                        .execute(new String[]
                        { url });
                break;

            // Label 3, CORRECT: the placeholder must be set before execute. That lets the finished
            // task find itself through getBitmapTask, and lets a later displayImage cancel it.
            case 3:
                BitmapLoadTask loadTask = new BitmapLoadTask(this,
                        imageView);
                DownloadedDrawable downloadeddrawable = new DownloadedDrawable(
                        loadTask);
                imageView.setImageDrawable(downloadeddrawable);
                imageView.setMinimumHeight(156);
                loadTask.execute(new String[]
                { url });
                break;
            }
    }

    /**
     * Looks in the strong cache first, then in the soft cache; a soft hit is returned without
     * being moved back into the strong cache.
     */
    public final Bitmap getCachedBitmap(String url)
    {
        Object membitmap;
        Object reftobitmap;
        synchronized (memoryCache)
        {
            membitmap = (Bitmap) memoryCache.get(url);
            if (membitmap != null)
            {
                // If bitmap found in cache
                // Move element to the most recently used position, so that it is removed last
                memoryCache.remove(url);
                memoryCache.put(url, (Bitmap) membitmap);
                return (Bitmap) membitmap;
            }
        }

        // Search for soft reference for requested bitmap
        reftobitmap = softCache.get(url);
        if (reftobitmap != null)
        {
            // Found soft reference for requested bitmap, extract
            membitmap = ((SoftReference) reftobitmap).get();
            if (membitmap != null)
            {
                // Found, return it
                return (Bitmap) membitmap;
            }
            // Remove rotten references from collection
            softCache.remove(url);
        }
        return null;
    }

}

/*
 * Downloads one image for an ImageView in the background, caches it in the loader, then shows it
 * if the view still belongs to this task.
 */
package unc.android.umusic.media.ximalaya;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapLoadTask extends BaseAsyncTask
{

    private final WeakReference imageViewRef;
    String url;
    final ImageLoader loader;

    public BitmapLoadTask(ImageLoader loader, ImageView imageView)
    {
        super();
        this.loader = loader;
        imageViewRef = new WeakReference(imageView);
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // execute passes a String[] as the varargs array itself, so this cast holds.
        url = ((String[]) params)[0];
        return ImageLoader.downloadBitmap(url);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Bitmap btm = (Bitmap) obj;
        loader.cacheBitmap(url,  btm);
        if (!isCancelled() && btm != null)
        {
            if (imageViewRef != null)
            {
                ImageView icon = (ImageView) imageViewRef.get();
                // Under CORRECT the view holds this task's placeholder drawable, so a mismatch
                // means the view was reused for another URL.
                if (this == ImageLoader.getBitmapTask(icon)
                    	|| loader.displayState != DisplayState.CORRECT)
                    icon.setImageBitmap(btm);
            }
        }
        
    	
    }
}

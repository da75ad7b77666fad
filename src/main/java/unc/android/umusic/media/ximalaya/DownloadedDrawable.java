/*
 * Transparent placeholder put into an ImageView while its image loads. It holds a weak link to the
 * owning task, so the view can tell which task it is waiting for.
 */
package unc.android.umusic.media.ximalaya;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class DownloadedDrawable extends ColorDrawable
{

    private final WeakReference taskRef;

    public DownloadedDrawable(BitmapLoadTask task)
    {
        super(Color.TRANSPARENT);
        taskRef = new WeakReference(task);
    }

    public final BitmapLoadTask getTask()
    {
        return (BitmapLoadTask) taskRef.get();
    }
}

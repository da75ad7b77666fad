/*
 * Access-ordered LRU map used as the loader's strong bitmap cache. Once it grows past ten entries,
 * it moves its least recently used entry into the shared soft cache.
 */
package unc.android.umusic.media.ximalaya;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class ImageCache extends LinkedHashMap
{

    final ImageLoader loader;

    ImageCache(ImageLoader loader)
    {
        super(5, 0.75F, true);
        this.loader = loader;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest)
    {
        boolean removed;
        // Example: the eleventh put makes size 11, so the eldest bitmap moves to softCache and is
        // removed here.
        if (size() > 10)
        {
            SoftReference softreference = new SoftReference((Bitmap) eldest
                    .getValue());
            ImageLoader.softCache.put((String) eldest.getKey(), softreference);
            removed = true;
        }
        else
        {
            removed = false;
        }
        return removed;
    }

}

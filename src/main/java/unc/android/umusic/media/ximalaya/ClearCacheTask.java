/*
 * Runnable that empties both the strong and the soft bitmap caches of the given loader.
 */
package unc.android.umusic.media.ximalaya;

final class ClearCacheTask implements Runnable
{

    final ImageLoader loader;

    ClearCacheTask(ImageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public final void run()
    {
        loader.clearCache();
    }
}

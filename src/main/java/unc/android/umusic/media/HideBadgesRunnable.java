/*
 * Posted by MediaCatalogActivity.onDeviceUpdated when focus is lost. It clears deviceActive and
 * hides the device badges.
 */
package unc.android.umusic.media;

final class HideBadgesRunnable implements Runnable {
    final MediaCatalogActivity activity;

    HideBadgesRunnable(MediaCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.deviceActive = false;
        // The more badge stays visible while an update is available, because it also flags that
        // update.
        if (activity.moreBadge.isShown()
                && !activity.updateAvailable) {
            activity.moreBadge.hide();
        }

        if (activity.configureBadge.isShown()) {
            activity.configureBadge.hide();
        }
    }
}

/*
 * Posted by onDeviceUpdated when focus is gained. It marks the device active and shows the more
 * and configure badges, leaving aboutBadge alone because that badge tracks updates.
 */
package unc.android.umusic.media;

final class ShowBadgesRunnable implements Runnable {
    final MediaCatalogActivity activity;

    ShowBadgesRunnable(MediaCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.deviceActive = true;
        if (!activity.moreBadge.isShown()) {
            activity.moreBadge.show();
        }
        if (!activity.configureBadge.isShown()) {
            activity.configureBadge.show();
        }
    }
}

/*
 * Syncs all three badges with updateAvailable and deviceActive after onStart recomputes them.
 */
package unc.android.umusic.media;

final class UpdateBadgesRunnable implements Runnable {
    final MediaCatalogActivity activity;

    UpdateBadgesRunnable(MediaCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The more badge shows if either flag is set; about follows updateAvailable and configure
        // follows deviceActive. Example: update true and device false shows more and about, and
        // hides configure.
        if (activity.updateAvailable
                || activity.deviceActive) {
            activity.moreBadge.show();
            if (activity.updateAvailable) {
                activity.aboutBadge.show();
            } else {
                activity.aboutBadge.hide();
            }
            if (activity.deviceActive) {
                activity.configureBadge.show();
            } else {
                activity.configureBadge.hide();
            }
        } else {
            activity.moreBadge.hide();
            activity.aboutBadge.hide();
            activity.configureBadge.hide();
        }
    }
}

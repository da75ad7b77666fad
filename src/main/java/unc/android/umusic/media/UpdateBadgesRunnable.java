package unc.android.umusic.media;

final class UpdateBadgesRunnable implements Runnable {
    final MediaCatalogActivity activity;

    UpdateBadgesRunnable(MediaCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.updateAvailable
                || activity.deviceActive) {
            activity.moreBadge.show();
            if (activity.updateAvailable) {
                activity.aboutBadge.show();
            }
            if (activity.deviceActive) {
                activity.configureBadge.show();
            }
        } else {
            activity.moreBadge.hide();
            activity.aboutBadge.hide();
            activity.configureBadge.hide();
        }
    }
}

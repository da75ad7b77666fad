/*
 * Closes the given activity by calling finish on it whenever the listened view is clicked.
 */
package unc.android.umusic.player;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final MusicRendererActivity activity;

    CloseClickListener(MusicRendererActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

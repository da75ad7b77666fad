/*
 * Closes the About screen by finishing the activity when the back control in its title bar is
 * pressed.
 */
package unc.android.umusic;

import android.view.View;

/**
 * Callback listener for About Activity.
 */
final class BackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    BackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

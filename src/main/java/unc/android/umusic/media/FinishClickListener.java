/*
 * Closes MediaActivity when its title bar back button is tapped.
 */
package unc.android.umusic.media;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MediaActivity activity;

    FinishClickListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

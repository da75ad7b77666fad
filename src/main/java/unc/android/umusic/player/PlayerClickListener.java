/*
 * Click handler that calls HttpHelper.shareWebpage with the player activity and does not look at
 * which view was clicked.
 */
package unc.android.umusic.player;

import android.view.View;

import unc.android.umusic.media.ximalaya.HttpHelper;

final class PlayerClickListener implements View.OnClickListener
{
    final MusicPlayerActivity activity;

    PlayerClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    	HttpHelper.shareWebpage(this.activity);
    }
}

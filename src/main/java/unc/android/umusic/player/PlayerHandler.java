/*
 * Applies player messages to the activity by what code. Code 0 takes a position in milliseconds
 * and updates the elapsed time, the total time and the seek bar. Code 1 hides the volume controls.
 * Codes 2 and 3 turn arg1 into seek and volume-set broadcasts to the service.
 */
package unc.android.umusic.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.utils.TimeUtils;

final class PlayerHandler extends Handler {
	final MusicPlayerActivity activity;

	PlayerHandler(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// obj must hold a Long; unboxing a null or another type throws.
			long positionMs = (Long) msg.obj;
			String progress = TimeUtils.formatDuration(
					activity.appContext, positionMs / 1000);
			// A seven-character string with a leading zero loses its first two characters: if
			// formatDuration gives "0:03:25", the screen shows "03:25".
			if (progress.length() == 7 && progress.startsWith("0")) {
				progress = progress.substring(2);
			}

			activity.currTimeText.setText(progress);

			IndexedItem curItem = activity.playerManager.getCurrentItem();
			int totalTime = curItem == null ? 0 : TimeUtils.parseDuration(curItem.duration);

			// prevent from dividing 0
			activity.duration = totalTime;
			// With no current item, totalTime is 0, so this check skips both updates and curItem
			// is never read while it is null.
			if ((activity.duration != 0)) {
				activity.totalTimeText
						.setText(TimeUtils.stripLeadingZeros(curItem.duration));
				activity.progressSeekBar.setProgress((int) (positionMs / activity.duration));
			}
			break;
		case 1:
			activity.volumeController.setVisibility(View.GONE);
			break;
		case 2:
			int progress1 = msg.arg1;
			Intent dlnaIntent = new Intent();
			dlnaIntent.setAction("unc.umusic.ACTION.SERVICE.PLAY_SEEK");
			// arg1 is formatted with the same formatDuration that case 0 uses, where it is passed
			// seconds.
			dlnaIntent.putExtra("unc.umusic.ACTION.SERVICE.PLAY_SEEK", TimeUtils.formatDuration(activity.appContext, progress1));
			activity.appContext.sendBroadcast(dlnaIntent);
			break;
		case 3:
			int level = msg.arg1;
			Intent serviceIntent = new Intent();
			serviceIntent.setAction("unc.umusic.ACTION.SERVICE.VOLUME_SET");
			serviceIntent.putExtra("unc.umusic.ACTION.SERVICE.VOLUME_SET", level);
			activity.appContext.sendBroadcast(serviceIntent);
			break;
		}
	}
}

/*
 * Loads a cover image off the UI thread and shows it blurred behind the player's disc.
 * doInBackground takes the first URL passed to execute, tries the image loader's cache and
 * downloads the image only on a miss; onPostExecute blurs the result and sets it as the disc
 * container's background.
 */
package unc.android.umusic.player;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import unc.android.umusic.media.ximalaya.ImageLoader;
import unc.android.umusic.uMusicApplication;

final class CoverLoadTask extends AsyncTask {
	final MusicPlayerActivity activity;

	CoverLoadTask(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] imgUrls) {
		String imgUrl_1 = ((String[]) imgUrls)[0];
		Bitmap bitmap = uMusicApplication.getImageLoader().getCachedBitmap(imgUrl_1);
		if (bitmap == null) {
			uMusicApplication.getImageLoader();
			bitmap = ImageLoader.downloadBitmap(imgUrl_1);
		}

		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object bitmap1) {
		// A null bitmap means both the cache and the download gave nothing, and the current
		// background is left in place.
		if (bitmap1 != null) {
			activity.discContainer
					.setBackgroundDrawable(MusicPlayerActivity.createBlurredDrawable((Bitmap)bitmap1));
		}
	}
}

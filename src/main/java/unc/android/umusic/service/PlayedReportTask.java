package unc.android.umusic.service;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import unc.android.umusic.media.ximalaya.HttpHelper;
import unc.android.umusic.utils.SettingsStore;

/**
 * In the background, reportType 0 posts a played report. Every report then counts toward the
 * one-time share prompt.
 */
final class PlayedReportTask extends AsyncTask<Object, Object, Object> {
	final UMusicService service;
	private final int reportType;
	
	PlayedReportTask(UMusicService service, int reportType) {
		super();
		this.service = service;
		this.reportType = reportType;
	}
	
	private Void reportPlay() {
		if (reportType == 0) {
			String url = "http://3rd.ximalaya.com/chezai/played";
			String parameter = "user_agent=YOUR_USER_AGENT&client=client&device=other_android&id=" + UMusicService.playListManager.getCurrentItem().id;
			// lastTrackId holds the last reported item id, and 0 means none yet. The
			// previous-track fields are added only after one report has succeeded.
			if (service.lastTrackId != 0) {
				parameter += "&lastTrackId=" + service.lastTrackId;
				parameter += "&listenedTime=" + service.lastProgress;
				parameter += "&lastRk=" + service.lastRk;
			}
			
			String returned = HttpHelper.httpPost(url, parameter);
			// A failed post returns before the last id is updated and before the play is counted.
			if (returned == null) {
				return null;
			}
			service.lastTrackId = UMusicService.playListManager.getCurrentItem().id;

			try {
				JSONObject json = new JSONObject(returned);
				// If the JSON cannot be parsed, lastRk keeps its old value, but lastTrackId
				// has already moved on.
				service.lastRk = json.getString("rk");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		SettingsStore settings = SettingsStore.create(UMusicService.instance);
		int haveShared = settings.getInt("have_prompt_share");
		int currentCount = settings.getInt("play_count");
		// Once the prompt flag is set, counting stops for good.
		if (haveShared != 0) {
			return null;
		}
		// Counts up to 45; the next report then shares and sets the flag.
		if (currentCount < 45) {
			settings.putInt("play_count", currentCount + 1);
		} else {
			HttpHelper.shareWebpage(UMusicService.instance);
			settings.putInt("have_prompt_share", 1);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return reportPlay();
	}
}

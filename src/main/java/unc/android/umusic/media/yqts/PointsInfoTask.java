/*
 * Fetches the logged-in account's points in the background. On the main thread it stores them in
 * SessionManager, where the rest of the screen reads them.
 */
package unc.android.umusic.media.yqts;

import android.os.AsyncTask;

import org.json.JSONObject;

import unc.android.umusic.media.ximalaya.HttpHelper;
import unc.android.umusic.media.yqts.data.ApiRequest;

/**
 * Reads the points the logged-in account has left; nothing while nobody is logged in.
 */
final class PointsInfoTask extends AsyncTask<Void, Void, PointsInfo> {
	final YqtsHotCommendActivity activity;

	PointsInfoTask(YqtsHotCommendActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final PointsInfo doInBackground(Void... params) {
		// Without a token there is no session, so no request is sent and nothing is stored.
		if (SessionManager.getToken() == null) {
			return null;
		}
		ApiRequest request = new ApiRequest("api/v1/user/points.json");
		request.addParam("token", SessionManager.getToken());
		try {
			PointsInfo points = new PointsInfo();
			// A network failure, a reply that is not JSON, or a reply without an int "points" all
			// throw here and end as null.
			points.points = new JSONObject(HttpHelper.httpGet(request.buildUrl())).getInt("points");
			return points;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(PointsInfo points) {
		// A null result leaves the last stored points in place.
		if (points != null) {
			SessionManager.setPointsInfo(points);
		}
	}
}

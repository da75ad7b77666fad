/*
 * Requests the account endpoint on a background thread with the session token and the book id, and
 * parses the bought array into a SparseBooleanArray keyed by audio id. onPostExecute then replaces
 * the activity's checkedItems on the UI thread.
 */
package unc.android.umusic.media.yqts;

import android.os.AsyncTask;
import android.util.SparseBooleanArray;

import org.json.JSONArray;
import org.json.JSONObject;

import unc.android.umusic.media.ximalaya.HttpHelper;
import unc.android.umusic.media.yqts.data.ApiRequest;

/**
 * Asks which audios of the book the account has bought; they are marked in checkedItems.
 */
final class AudioAccountTask extends AsyncTask<Void, Void, SparseBooleanArray> {
	final YqtsAudioActivity activity;

	AudioAccountTask(YqtsAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final SparseBooleanArray doInBackground(Void... params) {
		ApiRequest request = new ApiRequest("api/v1/user/account.json");
		request.addParam("token", SessionManager.getToken());
		request.addParam("bookId", String.valueOf(activity.bookInfo.id));
		SparseBooleanArray bought = new SparseBooleanArray();
		// Any failure, from a null response to bad JSON, is printed and keeps the ids read before
		// it; a failure before the array is read gives an empty map.
		try {
			JSONArray ids = new JSONObject(HttpHelper.httpGet(request.buildUrl())).getJSONArray("bought");
			for (int i = 0; i < ids.length(); i++) {
				bought.put(ids.getInt(i), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bought;
	}

	@Override
	protected final void onPostExecute(SparseBooleanArray bought) {
		// Replaces instead of merging, so ids missing from this answer are no longer marked.
		activity.checkedItems = bought;
	}
}

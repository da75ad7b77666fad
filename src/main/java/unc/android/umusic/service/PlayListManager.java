/*
 * Keeps one process-wide play list and the index of the current item, and moves that index
 * according to the stored play_mode setting. setPlayList fills the list, and switchTo picks an
 * index, writes that item to the current-audio content provider and then calls notifyChange.
 * advance and retreat only compute and store a new index, returning -1 for an empty list, and do
 * not publish anything. getCurrentItem falls back to a default item whenever the index is out of
 * range.
 */
package unc.android.umusic.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObservable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unc.android.provider.CurrentAudioContract;
import unc.android.umusic.uMusicApplication;
import unc.android.umusic.utils.AppLog;
import unc.android.umusic.utils.SettingsStore;

/**
 * Holds the current play list and the current position in it. Observers are
 * notified when the position is switched.
 */
public final class PlayListManager extends ContentObservable {

	/**
	 * Built eagerly at class load, so the constructor reads the application Context at that point.
	 */
	private static final PlayListManager INSTANCE = new PlayListManager();

	private Context context = null;

	/**
	 * Stays -2 until setPlayList supplies a type, and is written to the provider as audio_type.
	 */
	public int audioType = -2;

	private ArrayList playList = null;
	private IndexedItem defaultItem = new IndexedItem();

	/**
	 * -1 means nothing is selected. From -1, advance in mode 0 gives (−1+1)%size = 0, the first
	 * item.
	 */
	private int currentPosition = -1;
	/**
	 * Cached by setPlayList and used by advance and retreat, while switchTo checks playList.size()
	 * directly.
	 */
	private int playListSize = 0;

	public PlayListManager() {
		context = uMusicApplication.getContext();
		playList = new ArrayList();
	}

	public static PlayListManager getInstance() {

		return INSTANCE;
	}

	/**
	 * In mode 1 the index moves only when fromService is true, so other callers get the current
	 * index back. Example in mode 0: size 5, position 4 gives (4+1)%5 = 0, wrapping to the start.
	 * Any unlisted mode leaves the index unchanged.
	 */
	public int advance(final boolean fromService) {

		if (playListSize <= 0) {

			AppLog.logError("PlayListManager", "Error, play list is empty.");

			return -1;
		}

		switch (SettingsStore.create(context).getInt(
				"play_mode")) {

		case 0:

			currentPosition = (currentPosition + 1) % playListSize;

			break;

		case 1:

			if (fromService) {
				currentPosition = (currentPosition + 1) % playListSize;
			}

			break;

		case 2:

			// Seeded with the current time on each call. The drawn index can equal the current
			// one.
			currentPosition = new Random(System.currentTimeMillis())
					.nextInt(playListSize);

			break;

		default:
		}

		return currentPosition;
	}

	/**
	 * Writes into whatever getCurrentItem returns, then republishes it so the provider row carries
	 * the new duration.
	 */
	public void setDuration(String duration) {
		IndexedItem item = getCurrentItem();
		if (item != null) {
			item.duration = duration;
			publishCurrentItem();
		}
	}

	/**
	 * Keeps the current item in the content provider's current_audio_data too, where the screens
	 * of the older version read it.
	 */
	private void publishCurrentItem() {
		IndexedItem item = getCurrentItem();
		ContentValues values = new ContentValues();
		values.put("audio_url", item.url);
		values.put("audio_name", item.title);
		values.put("audio_artist", item.artist);
		values.put("audio_album", item.album);
		values.put("audio_duration", item.duration);
		values.put("audio_thumbnail_url", item.coverUrl);
		values.put("audio_type", audioType);
		ContentResolver resolver = context.getContentResolver();
		// The delete with no selection runs before the insert, so the insert replaces what the
		// provider held instead of adding to it.
		resolver.delete(CurrentAudioContract.CONTENT_URI, null, null);
		resolver.insert(CurrentAudioContract.CONTENT_URI, values);
	}

	/**
	 * Copies the source list and caches its size for advance and retreat. currentPosition is kept,
	 * and audioType (0 online, 1 favourites, 2 local, 3 hi-fi) is only stored.
	 */
	public void setPlayList(final List source, int audioType) {
		this.audioType = audioType;
		// If the new list is shorter, the kept index can fall out of range. getCurrentItem then
		// returns defaultItem and getCurrentUrl returns null.
		playList.clear();
		playList.addAll(source);
		playListSize = playList.size();
	}

	/**
	 * Only positions at or beyond the list size are refused; those return false and change
	 * nothing.
	 */
	public boolean switchTo(int position) {
		if (playList.size() <= position) {
			return false;
		}
		Log.d("qfsong", " switch position == " + position + " size == "
				+ playListSize);
		currentPosition = position;
		publishCurrentItem();
		// Observers are notified only after the provider write, so they can read the new row.
		notifyChange(false);
		return true;
	}

	public int retreat() {

		if (playListSize <= 0) {

			AppLog.logError("PlayListManager", "Error, play list is empty.");

			return -1;
		}

		switch (SettingsStore.create(context).getInt(
				"play_mode")) {

		case 0:

		case 1:

			// Adding playListSize before the modulo keeps the result non-negative. Example: size
			// 5, position 0 gives (0+5−1)%5 = 4.
			currentPosition = (currentPosition + playListSize - 1)
					% playListSize;

			break;

		case 2:

			currentPosition = new Random(System.currentTimeMillis())
					.nextInt(playListSize);

			break;

		default:
		}

		return currentPosition;
	}

	/**
	 * An empty list returns the shared default item, so setDuration then writes into that item.
	 */
	public IndexedItem getCurrentItem() {

		if (playList != null && currentPosition >= 0 && currentPosition < playList.size()) {
			return (IndexedItem) playList.get(currentPosition);
		} else {
			return defaultItem;
		}

	}

	public int getCurrentPosition() {

		return currentPosition;
	}

	public int getAudioType() {
		return audioType;
	}

	/**
	 * Returns null whenever no valid position is selected.
	 */
	public String getCurrentUrl() {
		if (currentPosition >= 0 && currentPosition < playList.size()) {
			if (playList != null) {
				Log.d("qfsong", " urlllllllllllllllll =========== "
						+ ((IndexedItem) playList.get(currentPosition)).url);
				return ((IndexedItem) playList.get(currentPosition)).url;
			} else {
				return null;
			}
		} else {
			return null;
		}

	}
}

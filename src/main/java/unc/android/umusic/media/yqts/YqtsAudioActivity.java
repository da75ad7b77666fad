/*
 * Lists the audio items of one book in a paged list and plays them through PlayListManager. The
 * book arrives as an intent extra; when a session token exists an AudioAccountTask is started.
 * Taps go to AudioItemClickListener, and playFromPosition turns every loaded row into a playlist
 * entry. An observer registered in onCreate follows playback changes and is removed in onDestroy.
 * selectDevice opens a device picker, and a RESULT_OK answer refreshes the list and sends a play
 * broadcast.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unc.android.umusic.R;
import unc.android.umusic.media.MoreRefreshListView;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.media.yqts.data.AudioInfo;
import unc.android.umusic.media.yqts.data.BookInfo;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;

public class YqtsAudioActivity extends BaseActivity {
	BookInfo bookInfo;

	AudioAdapter audioAdapter = null;
	SparseBooleanArray checkedItems;
	private MoreRefreshListView resultList = null;
	private ContentObserver dataObserver;

	/** Replaces the playlist with all audios of the book and starts playing at the given position. */
	static boolean playFromPosition(YqtsAudioActivity activity, int position) {
		PlayListManager manager = PlayListManager.getInstance();
		List playlist = new ArrayList();
		// Only pages already loaded into the adapter become playlist entries, so position must be
		// below getCount; every entry takes the book's author and cover instead of per-item
		// values.
		for (int i = 0; i < activity.audioAdapter.getCount(); i++) {
			AudioInfo item = (AudioInfo) activity.audioAdapter.getItem(i);
			IndexedItem playItem = new IndexedItem();
			playItem.title = item.title;
			playItem.url = item.url;
			playItem.artist = activity.bookInfo.author;
			playItem.id = item.id;
			playItem.coverUrl = activity.bookInfo.coverUrl;
			playlist.add(playItem);
		}
		// The playlist is set with index 0 and then moved to the requested position; the method
		// returns true on every path that does not throw.
		manager.setPlayList(playlist, 0);
		manager.switchTo(position);
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View.inflate(this, R.layout.yqts_audio_layout, contentContainer);
		resultList = (MoreRefreshListView) contentContainer.findViewById(R.id.audio_result);
		// The launching intent must carry a BookInfo under "BookInfo"; a missing extra leaves
		// bookInfo null and the title line below throws.
		bookInfo = (BookInfo) getIntent().getSerializableExtra("BookInfo");

		// The account task runs only when a session token is already cached.
		if (SessionManager.getToken() != null) {
			new AudioAccountTask(this).execute();
		}

		titleLayout.setTitle(bookInfo.name);
		titleLayout.setTitleIconResource(R.drawable.btn_yqts_icon_payment);
		titleLayout.setTitleIconClickListener(new AudioPaymentClickListener(this));

		audioAdapter = new AudioAdapter(bookInfo.id,this); 
		resultList.setAdapter(audioAdapter);
		resultList.setOnItemClickListener(new AudioItemClickListener(this));

		dataObserver = new AudioPlaybackObserver(this);
		// Must stay paired with the unregister call in onDestroy, or the manager keeps a reference
		// to a destroyed activity.
		PlayListManager.getInstance().registerObserver(dataObserver);
	}

	public final void selectDevice() {
		Intent intent = new Intent(
				"android.intent.action.selectDevice");
		// Request code 0 is never checked; onActivityResult branches on resultCode alone.
		startActivityForResult(intent, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode) {
		// -1 is Activity.RESULT_OK; other result codes change nothing here.
		case -1:
			audioAdapter.notifyDataSetChanged();
			sendBroadcast(new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN"));
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onDestroy() {
		PlayListManager.getInstance().unregisterObserver(dataObserver);
		super.onDestroy();
	}

}

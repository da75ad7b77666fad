package unc.android.umusic.media.local;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unc.android.panel.BasePanel;
import unc.android.umusic.R;
import unc.android.umusic.filegallery.FileItem;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;

/**
 * Panel listing FileListAdapter's songs. A click starts playback through playSongAt.
 */
public final class LocalMusicPage extends BasePanel {
	
	private ListView listView = null;
	private LocalMediaModel helper = null;
	FileListAdapter adapter = null;

	public LocalMusicPage(Context context, ViewGroup group) {
		super(context, group);
	}

	// Replaces the play list with the adapter's songs and starts the one clicked
	void playSongAt(int position) {
		PlayListManager manager = PlayListManager.getInstance();
		
		// Clicking the song the play list is already on does nothing, and no broadcast is sent.
		if(position != manager.getCurrentPosition() || !((FileItem)adapter.getSongs().get(position)).getPath().equals(manager.getCurrentUrl())){
			// The same start index LocalMediaActivity uses for its full local list, so
			// LocalMusicAdapter treats this list as that one when marking the playing row.
			int audioType = 2;
			
			List songs = adapter.getSongs();
			
			ArrayList playing = new ArrayList();
			for(int i=0; i<songs.size(); i++){
				IndexedItem tmp = new IndexedItem();
				FileItem item = (FileItem)songs.get(i);
				tmp.title = item.getTitle();
				tmp.artist = item.getArtist();
				// It plays from the item's path; its cover comes from the item's URI.
				tmp.url = item.getPath();
				tmp.coverUrl = item.getUri();
				tmp.album = item.getAlbum();
				playing.add(tmp);
			}
			
			manager.setPlayList(playing, audioType);
			manager.switchTo(position);
			
			// Sent after switchTo so the service opens the newly selected track.
			Intent intent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN");
			context.sendBroadcast(intent);
		}
	}

	@Override
	public final void onClick(View v) {
	}

	@Override
	protected final void onViewReady() {
		// Built here because the panel's view exists only once it is ready.
		adapter = new FileListAdapter(context);
		
		listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LocalListClickListener(this));
	}

	@Override
	protected final void onMessage(Message msg) {}

	@Override
	protected final void onRelease() {}
}

/*
 * Shows the local audio files as a list panel and plays them. loadMediaFiles filters the model's
 * file list into items, and onViewReady turns those items into play list entries for a new
 * adapter. A row tap rebuilds the shared play list from the adapter and broadcasts a play request.
 * loadMediaFiles must run before onViewReady, because the adapter reads items only when it is
 * built. onRelease drops the adapter and list view references.
 */
package unc.android.umusic.media.local;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unc.android.panel.BasePanel;
import unc.android.umusic.R;
import unc.android.umusic.filegallery.FileItem;
import unc.android.umusic.filegallery.FileList;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;

public final class LocalMusicView extends BasePanel{
	
	private ListView listView = null;
	private LocalMediaModel model = null;
	LocalMusicAdapter adapter = null;
	private List items = new ArrayList();
	private Handler handler = new Handler();

	public LocalMusicView(Context context, ViewGroup parent) {
		super(context, parent);
	}

	@Override
	protected final void onRelease() {
		adapter = null;
		listView = null;
	}
	
	@Override
    protected final void onViewReady() {
		// This always builds a new adapter, over the tracks loadMediaFiles found.
		adapter = new LocalMusicAdapter(context, tracks(), false);
        listView = (ListView)view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocalItemClickListener(this));
	}

	@Override
	public final void onClick(View v) {
	}

	/**
	 * Items accumulate across calls, so calling this twice with the same model lists each file
	 * twice.
	 */
	public final void loadMediaFiles(LocalMediaModel model){
		this.model = model;

		FileList files = this.model.getPlaylist();

		// Only mp3 and aac files are listed
		for(int i=0;i<files.size();i++){
			FileItem item = files.get(i);
			String fileName = item.getFileName();
			if(fileName != null) {
				// The match is case sensitive, so a name such as song.MP3 is left out.
				if(fileName.endsWith(".mp3") || fileName.endsWith(".aac") ) {
					items.add(item);
				}
			}
			
		}
	}
	
	@Override
	protected final void onMessage(Message msg) {
	}
	
	/**
	 * The items as play list entries.
	 */
	private List tracks() {
		ArrayList pl = new ArrayList();
		for(int i=0; i< items.size(); i++) {
			IndexedItem playitem = new IndexedItem();
			FileItem mediaItem = (FileItem) items.get(i);
			playitem.title = mediaItem.getName();
			playitem.artist = mediaItem.getArtist();
			// Local files play from their file path.
			playitem.url = mediaItem.getPath();
			playitem.size = mediaItem.getSize();
			pl.add(playitem);
		}
		return pl;
	}

	/**
	 * position indexes the adapter's rows. The play list is rebuilt from them, whatever list
	 * played before.
	 */
	public final void playTrack(int position) {
		PlayListManager playlist = PlayListManager.getInstance();
		ArrayList pl = new ArrayList();
		for(int i=0; i< adapter.getCount(); i++) {
			pl.add(adapter.getSong(i));
		}
		playlist.setPlayList(pl,2);
		// switchTo selects the tapped row within the new list before the broadcast asks the
		// service to open it.
		playlist.switchTo(position);
		Intent intent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN");
		context.sendBroadcast(intent);
	}
}

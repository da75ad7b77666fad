/*
 * Shows device music from the media store as an indexed list with a letter side bar, either all
 * local tracks or only the hifi subset. onCreate reads the hifi extra, queries and sorts the songs
 * into the adapter, and wires up the click listener, side bar, play-list observer and scan
 * receiver; onDestroy unregisters the last two. A row tap stores selectedPos. If a device is
 * present, the track is selected right away; otherwise the device picker opens and
 * onActivityResult selects the track on RESULT_OK. Either path then broadcasts a play-open
 * request.
 */
package unc.android.umusic.media.local;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.rentetor.android.ui.PromptDialog;
import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.utils.SideBar;
import unc.android.umusic.utils.TimeUtils;

public class LocalMediaActivity extends BaseActivity{

	/**
	 * MediaScanReceiver uses this helper to rewrite and re-query the sounds table.
	 */
	SoundDbHelper dbHelper;
	LocalMusicAdapter localMusicAdapter;
	ListView listView;
	/**
	 * The row last tapped, kept across the device-picker round trip.
	 */
	int selectedPos;
	private TextView mDialogText;
	private SideBar mSideBar;
	private ContentObserver mContentObserver;
	/**
	 * MediaScanReceiver only does its work while this is non-null, and then dismisses and clears
	 * it.
	 */
	PromptDialog progressDialog;
	private MediaScanReceiver mediaScanReceiver;
	/**
	 * Taken from the hifi intent extra; it selects the hq-only list and play-list type 3 instead
	 * of 2.
	 */
	boolean hifi;
	
	/**
	 * Builds one IndexedItem per media-store audio row of the four listed MIME types, ordered by
	 * title key, and marks tracks of at least 192000 bit/s as hq. When hifi is true, only the hq
	 * tracks are returned.
	 */
	private List queryLocalSongs(boolean hifi){
		ArrayList songs = new ArrayList();
		
		String[] projection = new String[]{  
                MediaStore.Audio.Media._ID,  
                MediaStore.Audio.Media.DATA,  
                MediaStore.Audio.Media.TITLE,  
                MediaStore.Audio.Media.MIME_TYPE,  
                MediaStore.Audio.Media.DURATION,  
                MediaStore.Audio.Media.ARTIST,  
                MediaStore.Audio.Media.ALBUM,  
                MediaStore.Audio.Media.SIZE,  
                MediaStore.Audio.Media.ALBUM_ID,  
                MediaStore.Audio.Media.DISPLAY_NAME};  
		
		// Columns are read by their index in the projection: 1 is the path, 2 the title, 4 the
		// duration, 5 the artist and 7 the size.
		Cursor cur = MediaStore.Images.Media.query(  
                this.getContentResolver(),  
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,  
                projection, 
                MediaStore.Audio.Media.MIME_TYPE+" in ('audio/mpeg', 'audio/aac', 'audio/flac', 'audio/x-wav')", 
                null,   
                MediaStore.Audio.Media.TITLE_KEY);
		
		cur.moveToFirst();
		int count = cur.getCount();
		ContentValues cv = new ContentValues();
		// The loop runs count times instead of testing moveToNext, so an empty cursor gives zero
		// passes.
		for (int i=0;i < count;i++) {

			// bitrate in bits per second from size (bytes) and duration (ms)
			int bitrate = 0;
			int duration = cur.getInt(4);
			if(duration > 0)
				bitrate = (int)(cur.getInt(7) * 8L * 1000L / duration);
			IndexedItem tmp = new IndexedItem();
			// Anything below 192000 bit/s is not hq, including the zero left by a non-positive
			// duration.
			if(bitrate < 192000){
				tmp.hq = false;
			}else{
				tmp.hq = true;
			}
			tmp.title = cur.getString(2);
			tmp.artist = cur.getString(5);
			tmp.url = cur.getString(1);
			tmp.size = cur.getInt(7);
			// Stored as formatted text built from whole seconds.
			tmp.duration = TimeUtils.formatDuration(this, duration / 1000);
			if(hifi){
				if(tmp.hq){
					songs.add(tmp);
				}
			}else{
				songs.add(tmp);
			}
			cur.moveToNext();
		}
		cur.close();
		return songs;
	}
	
	/**
	 * Returns true when selectedPos differs from the current position or another list plays.
	 * Start index 2 marks the full local list and 3 the hifi list. The play list is rebuilt from
	 * the adapter, in its sorted order, only when the other list is active.
	 */
	boolean selectTrack(int selectedPos){
		boolean changed = false;
		PlayListManager manager = PlayListManager.getInstance();
		
		int audioType = 2;
		if(hifi){
			audioType = 3;
		}
		
		if(manager.getCurrentPosition() != selectedPos || manager.getAudioType() != audioType){
			changed = true;
			
			// Copying every adapter row keeps the manager's positions aligned with the list rows,
			// and getView relies on that alignment to mark the playing track.
			if(manager.getAudioType() != audioType){
				ArrayList plist = new ArrayList();
			
				for(int i = 0; i<localMusicAdapter.getCount(); i++){
					plist.add(localMusicAdapter.getSong(i));
				}
				
				manager.setPlayList(plist, audioType);
			}
			
			// The row index is used directly as the play-list index.
			manager.switchTo(selectedPos);
		}
		return changed;
	}

	public final void openDevicePicker(){
		// Uses request code 0; the result comes back through onActivityResult.
		Intent intent = new Intent("android.intent.action.selectDevice");
    	startActivityForResult(intent, 0);
	}

	@Override
	protected final void onContentReady(){
		// Redraws the rows, which re-reads the play-list state used for the playing marker.
		localMusicAdapter.notifyDataSetChanged();
		super.onContentReady();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK continues; any other result leaves playback unchanged.
		switch(resultCode){
		case Activity.RESULT_OK:
			// The returned boolean is not checked here, so play-open is broadcast whether or not
			// the track changed.
			selectTrack(selectedPos);
			Intent serviceIntent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN");
			sendBroadcast(serviceIntent);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		hifi = intent.getBooleanExtra("hifi", false);
		// Clears any click handler on the title icon before the title and icon are set.
		titleLayout.setTitleIconClickListener(null);
		if(hifi){
			titleLayout.setTitle(getString(R.string.title_hifi));
			titleLayout.setTitleIconResource(R.drawable.hifi_icon);
		}else{
			titleLayout.setTitleIconResource(R.drawable.local_music_icon);
			titleLayout.setTitle(getString(R.string.local_music));
		}
		LayoutInflater inflater = getLayoutInflater();  
        // The layout must be inflated into contentContainer before the list, side bar and dialog
        // views are looked up from it.
        inflater.inflate(R.layout.music_playing, contentContainer);
        // The adapter sorts the queried songs by index in its constructor, so every position used
        // later refers to sorted order.
        localMusicAdapter = new LocalMusicAdapter(this, queryLocalSongs(hifi), hifi);
        listView = (ListView)contentContainer.findViewById(R.id.list);
        listView.setAdapter(localMusicAdapter);
        
        listView.setOnItemClickListener(new ActivityItemClickListener(this));
        
        mSideBar = (SideBar)contentContainer.findViewById(R.id.sidrbar);
		mDialogText = (TextView)contentContainer.findViewById(R.id.dialog);

		// The side bar shows the letter being touched in this text view.
		mSideBar.setDialogView(mDialogText);
		
        mSideBar.setResultListener(new SideBarListener(this));
        mContentObserver = new MediaStoreObserver(this);
        // Play-list changes call notifyDataSetChanged, which moves the playing marker; onDestroy
        // unregisters this observer.
        PlayListManager.getInstance().registerObserver(mContentObserver);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // The scanner-finished broadcast carries a file URI, so the filter needs the file scheme
        // to match it.
        ifilter.addDataScheme("file");
        mediaScanReceiver = new MediaScanReceiver(this);
        registerReceiver(mediaScanReceiver, ifilter);
		
	}

	@Override
	protected void onDestroy() {
		// Both registrations made in onCreate are undone here; skipping unregisterReceiver would
		// leak the receiver.
		PlayListManager.getInstance().unregisterObserver(mContentObserver);
		unregisterReceiver(mediaScanReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed and forwarded as broadcasts instead of reaching the base class;
		// every other key goes to super.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			Intent serviceIntent = new Intent("unc.umusic.ACTION.SERVICE.VOLUME_DOWN");
			sendBroadcast(serviceIntent);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			Intent serviceIntent = new Intent("unc.umusic.ACTION.SERVICE.VOLUME_UP");
			sendBroadcast(serviceIntent);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	
	
}

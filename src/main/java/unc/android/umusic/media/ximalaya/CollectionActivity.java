/*
 * Shows the saved sounds and albums from CollectionDatabase under two tabs, each list backed by a
 * cursor that the activity manages. Sound rows play through CollectionPlayListener, and album rows
 * open through CollectionItemClickListener. Delete callbacks remove rows from the database.
 * CollectionObserver redraws the sound list when PlayListManager reports a change. onDestroy
 * closes the database and unregisters the observer.
 */
package unc.android.umusic.media.ximalaya;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import unc.android.umusic.R;
import unc.android.umusic.service.PlayListManager;

public class CollectionActivity extends BaseActivity {

	ListView soundList;
	private ListView albumList;
	TabHost tabHost;
	CollectionDatabase dataSource;
	private ContentObserver observer;

	private TextView soundIndicator;
	private TextView albumIndicator;
	
	private final static String[] TAB_IDS = {"sound", "album"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These lines replace the title and icon that BaseActivity set, and the null listener
		// turns off the refresh action on the title icon.
		titleLayout.setTitle(getResources().getString(R.string.title_collect));
		titleLayout.setTitleIconResource(R.drawable.collect_icon);
		titleLayout.setTitleIconClickListener(null);
		dataSource = new CollectionDatabase(this);
        LayoutInflater.from(this).inflate(R.layout.collection_layout, contentContainer,true);
        tabHost = (TabHost)contentContainer.findViewById(R.id.collection);

		// setup must be called before any tab is added, because this TabHost is inflated from a
		// layout rather than hosted by a TabActivity.
		tabHost.setup();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup indicatorParent = (ViewGroup)tabHost.findViewById(android.R.id.tabs);
		ViewGroup collectionIndicator = (ViewGroup) inflater.inflate(R.layout.collection_indicator, indicatorParent,false);

		soundIndicator = (TextView)collectionIndicator.findViewById(R.id.collection_indicator_sound);
		albumIndicator = (TextView)collectionIndicator.findViewById(R.id.collection_indicator_album);
		// Both indicator views are detached from their inflated parent so that each can be given
		// to a tab, since a view cannot have two parents.
		collectionIndicator.removeAllViews();
		
		TabHost.TabSpec soundSpec = tabHost.newTabSpec(TAB_IDS[0]);
		soundSpec.setIndicator(soundIndicator).setContent(R.id.collection_list_sound);

		TabHost.TabSpec albumSpec = tabHost.newTabSpec(TAB_IDS[1]);
		albumSpec.setIndicator(albumIndicator).setContent(R.id.collection_list_album);
		
		soundList = (ListView)tabHost.findViewById(R.id.collection_list_sound);
		albumList = (ListView)tabHost.findViewById(R.id.collection_list_album);

		tabHost.addTab(soundSpec);
		tabHost.addTab(albumSpec);
		
		// 将歌曲数据显示到界面上
		Cursor soundCursor = dataSource.querySounds();
		// startManagingCursor ties the cursor to the activity lifecycle, so the activity
		// deactivates and requeries it instead of the code closing it by hand.
		startManagingCursor(soundCursor);

        // Column names map to row views by position: title goes to the title text and nickname to
        // the nickname text.
        String[] from = new String[] {"title","nickname"};
        int[] to = new int[] {R.id.collection_item_title, R.id.collection_item_nickname};
        CollectionAdapter adapter = new CollectionAdapter(this,this, soundCursor, from, to);
        adapter.setDeleteListener(new CollectionCursorCallback(this));

        soundList.setAdapter(adapter);
        soundList.setOnItemClickListener(new CollectionPlayListener(this));
        // The observer redraws only the sound adapter; the album list gets no such refresh.
        observer = new CollectionObserver(this, adapter);
		PlayListManager.getInstance().registerObserver(observer);
		
		// 将专辑数据显示到界面上
		Cursor albumCursor = dataSource.queryAlbums();
		startManagingCursor(albumCursor);

        String albumfrom[] = new String[] {"title","nickname"};
        int albumto[] = new int[]{R.id.collection_item_title,R.id.collection_item_nickname};
        
        CollectionAdapter albumAdapter = new CollectionAdapter(this, this, albumCursor, albumfrom, albumto);
        albumAdapter.setDeleteListener(new CollectionRemoveCallback(this));

        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new CollectionItemClickListener(this));

    }

	@Override
	protected void onDestroy() {
		dataSource.close();
		PlayListManager.getInstance().unregisterObserver(observer);	
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			sendBroadcast(new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN"));
			break;
		case Activity.RESULT_CANCELED:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	public final void openDevicePicker() {
		Intent intent = new Intent("android.intent.action.selectDevice");
		startActivityForResult(intent, 0);
	}
}

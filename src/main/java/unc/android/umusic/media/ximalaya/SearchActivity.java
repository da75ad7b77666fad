/*
 * Searches the online catalog for sounds and albums, with one tab for each. Each list's ListHolder
 * tag carries its own SearchAdapter and loading footer, and both adapters post to one
 * SearchHandler. The search button runs the keyword against the visible tab only, and scrolling to
 * the end of a list loads its next page. Tapping a sound replaces the play list with every loaded
 * sound and broadcasts a play request. Tapping an album opens AlbumActivity with that album's id
 * and title.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unc.android.umusic.R;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	TabHost tabHost;
	
	private CollectionDatabase dataSource;
	private ListView soundList;
	private View searchButton = null;
	private EditText searchEdit = null;
	private Handler handler;
	private ListView albumList;

	private TextView soundIndicator;
	private TextView albumIndicator;
	
	private final static String[] TAB_IDS = {"sound", "album"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataSource = new CollectionDatabase(this);
		
		titleLayout.setTitle(getResources().getString(R.string.title_activity_search));
        
        findViewById(R.id.mini_play_bar).setVisibility(View.GONE);
        LayoutInflater.from(this).inflate(R.layout.ximalaya_search_layout, contentContainer, true);
        tabHost = (TabHost)contentContainer.findViewById(R.id.search_tabhost);

		tabHost.setup();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewGroup indicatorParent = (ViewGroup)tabHost.findViewById(android.R.id.tabs);
		ViewGroup collectionIndicator = (ViewGroup) inflater.inflate(R.layout.search_indicator, indicatorParent,false);

		soundIndicator = (TextView)collectionIndicator.findViewById(R.id.search_indicator_sound);
		albumIndicator = (TextView)collectionIndicator.findViewById(R.id.search_indicator_album);
		collectionIndicator.removeAllViews();
		
		TabHost.TabSpec soundSpec = tabHost.newTabSpec(TAB_IDS[0]);
		soundSpec.setIndicator(soundIndicator).setContent(R.id.search_list_sound);

		TabHost.TabSpec albumSpec = tabHost.newTabSpec(TAB_IDS[1]);
		albumSpec.setIndicator(albumIndicator).setContent(R.id.search_list_album);
		
		soundList = (ListView)tabHost.findViewById(R.id.search_list_sound);
		albumList = (ListView)tabHost.findViewById(R.id.search_list_album);

		tabHost.addTab(soundSpec);
		tabHost.addTab(albumSpec);
        
        handler = new SearchHandler(this);
        
        ListHolder soundHolder = new ListHolder(this);
        // The third argument tells the two adapters apart: 0 for the sound list and 1 for the
        // album list.
        soundHolder.loader = new SearchAdapter(this, handler, 0, dataSource);
        soundHolder.footerView = View.inflate(this, R.layout.footer_view, null);        
        soundList.setOnScrollListener(this);
        soundList.setOnItemClickListener(this);
        // The holder is stored as the view's tag so that the shared click and scroll callbacks can
        // find that list's loader and footer.
        soundList.setTag(soundHolder);
        
        ListHolder albumHolder = new ListHolder(this);
        albumHolder.loader = new SearchAdapter(this, handler, 1, dataSource);
        albumHolder.footerView = View.inflate(this, R.layout.footer_view, null);        
        albumList.setOnScrollListener(this);
        albumList.setOnItemClickListener(this);
        albumList.setTag(albumHolder);
        
        searchEdit=(EditText) contentContainer.findViewById(R.id.search_edit);
        searchButton = contentContainer.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
    }
	
	@Override
	protected void onDestroy() {
		dataSource.close();
		super.onDestroy();
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_btn:
			String keyword = searchEdit.getText().toString();
			
			// A blank or whitespace-only keyword only shows a toast, and no search starts.
			if(!keyword.trim().equals("")) {
				// getCurrentView returns the current tab's content, which here is always one of
				// the two lists, so the cast holds.
				ListView currentList = (ListView) tabHost.getCurrentView();
				View footer = ((ListHolder) currentList.getTag()).footerView;
				SearchAdapter loader = ((ListHolder) currentList.getTag()).loader;
				// Removing and then re-adding keeps exactly one footer across repeated searches.
				// The footer goes in before setAdapter so that older ListView versions accept it.
				currentList.removeFooterView(footer);
				currentList.addFooterView(footer, null, false);
				currentList.setAdapter(loader);
				loader.search(keyword);
				loader.execute();
			} else {
				Toast.makeText(this, R.string.search_cofirm, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Comparing by reference tells the two lists apart, and any other list is treated as the
		// album list.
		if(parent == soundList) {
			PlayListManager playlist = PlayListManager.getInstance();
			parent.getItemAtPosition(position);
			ArrayList pl = new ArrayList();
			// The loop runs over the adapter's count rather than the list's count, so the footer
			// row is never read as a SoundInfo.
			for(int i=0; i<((ListHolder) parent.getTag()).loader.getCount(); i++) {
				IndexedItem playitem = new IndexedItem();
				SoundInfo songitem = (SoundInfo)parent.getItemAtPosition(i);
				playitem.id = songitem.id;
				playitem.title = songitem.title;
				playitem.url = songitem.playPath;
				playitem.artist = songitem.nickname;
				pl.add(playitem);
			}
			playlist.setPlayList(pl,0);
			// position matches the play list index, because the list has no header rows and the
			// play list holds every loaded sound in order.
			playlist.switchTo(position);
			
			Intent intent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_OPEN");
			sendBroadcast(intent);
		} else {
			AlbumInfo album = (AlbumInfo)parent.getItemAtPosition(position);
			Intent intent = new Intent(this, AlbumActivity.class);
			intent.putExtra("id", album.albumId);
			intent.putExtra("title", album.title);
			startActivity(intent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
		case SCROLL_STATE_IDLE:
			// Load the next page once the end of the list is reached
			if(view.getLastVisiblePosition() == (view.getCount() - 1)) {
				SearchAdapter loader = ((ListHolder) view.getTag()).loader;
				if(loader.hasMore()) {
					loader.execute();
				}
			}
			break;
		case SCROLL_STATE_FLING:
			break;
		}
	}
}

/*
 * Shows one album's tracks in a list that pages in more rows as it scrolls, using the id and title
 * that BaseActivity reads from the launching intent. The adapter loads pages and reports to
 * AlbumHandler, which drops the loading footer once no more pages remain. AlbumObserver is
 * registered with PlayListManager from onCreate until onDestroy. An OK result from the device
 * picker redraws the rows and broadcasts a play request.
 */
package unc.android.umusic.media.ximalaya;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import unc.android.umusic.R;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.utils.DiagnosticReporter;
import unc.android.umusic.utils.SettingsStore;

public class AlbumActivity extends BaseActivity{	
	ListView listView;
	AsyncAdapter adapter;
	 View footerView;

	private CollectionDatabase dataSource;//收藏数据
	int pageIndex;
	private ContentObserver observer;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataSource = new CollectionDatabase(this);
		View.inflate(this, R.layout.music_playing_no_sidebar, contentContainer);
		listView=(ListView)contentContainer.findViewById(R.id.list);
		footerView = View.inflate(this, R.layout.footer_view, null);
		// The footer is added before setAdapter, which older Android releases require, and it is
		// not selectable. It stays until the handler finds no more pages.
		listView.addFooterView(footerView,null,false);
		//新建列表数据显示适配器
		AlbumHandler handler = new AlbumHandler(this);
		adapter = new AlbumAdapter(this, handler, new AlbumInfo(categoryId,title, "", ""),dataSource);
		listView.setAdapter(adapter);
		//滚动监听
		AlbumScrollListener scrollListener = new AlbumScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		//播放点击监听
		listView.setOnItemClickListener(new AlbumItemClickListener(this));

		//如果有更多数据开始载入
		if (adapter.hasMore()) {
			adapter.execute();
		}
		
		observer = new AlbumObserver(this);
		PlayListManager.getInstance().registerObserver(observer);
		
		SettingsStore setting = SettingsStore.create(this);
		// The device report is sent only while the user_info key is absent, and storing the key
		// stops later reports.
		if(!setting.hasKey("user_info"))
		{
			DiagnosticReporter.reportPhoneInfo(AlbumActivity.this);
			setting.putInt("user_info", 1);
		}
	}
	
	@Override
	protected final void onContentReady() {
		adapter.notifyDataSetChanged();
		super.onContentReady();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			adapter.notifyDataSetChanged();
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
	
	@Override
	protected void onDestroy() {
		dataSource.close();
		PlayListManager.getInstance().unregisterObserver(observer);	
		super.onDestroy();
	}
}

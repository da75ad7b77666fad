/*
 * Base screen for the online catalog activities. onCreate sets up the shared layout, the title bar
 * and a popup menu that the menu key toggles. It also reads the category id and title from the
 * launching intent into fields that subclasses use after calling super.onCreate. Volume keys
 * become service broadcasts instead of changing the local stream. From onResume to onPause the
 * activity listens for renderer updates and device upgrade events, and it moves upgrade results
 * onto the UI thread.
 */
package unc.android.umusic.media.ximalaya;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rentetor.android.ui.TitleLayout;

import unc.android.umusic.R;
import unc.android.umusic.media.MediaCatalogActivity;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.setting.DeviceUpgrader;
import unc.android.umusic.uMusicApplication;
import unc.android.umusic.utils.DeviceUpgradeListener;
import unc.android.umusic.utils.DownloadController;

public class BaseActivity extends Activity implements DeviceUpgradeListener{
	protected ViewGroup contentContainer;
	protected TitleLayout titleLayout = null;
	protected Intent intent = null;
	protected int categoryId=0;
	protected String title=null;
	private View menuView;
	PopupWindow menuPopup;
	protected DownloadController settings;
	BroadcastReceiver responseReceiver = new RendererUpdateReceiver(this);

	// Leaves the online section and goes back to the media catalog
	static void returnToCatalog(BaseActivity activity) {
		uMusicApplication.clearSession();
		if (activity instanceof MediaCatalogActivity) {
			activity.finish();
		} else {
			activity.startActivity(new Intent(activity, MediaCatalogActivity.class));
			activity.finish();
		}
	}
	
	protected void onContentReady() {
		
	}
	/**
	 * The string is read before checkResources is called, so the returned value comes from the
	 * resources as they were before that check.
	 */
	public final String getLocalizedString(int index) {
		String result = getResources().getString(index);
		uMusicApplication.checkResources();
		return result;
	}

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_online_fm_layout);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	contentContainer = (ViewGroup)findViewById(R.id.info_content);
        titleLayout = (TitleLayout) findViewById(R.id.title);
        settings = DownloadController.getInstance(this.getApplicationContext());
        
        titleLayout.setTitleIconResource(R.drawable.btn_ximalaya);
        titleLayout.setBackClickListener(new FinishClickListener(this));
        titleLayout.setTitleIconClickListener(new RefreshClickListener(this));
        
        // Without an intent, categoryId stays 0 and title stays null; a missing id extra also
        // gives 0.
        intent = getIntent();
        if(intent != null) {
    		categoryId = intent.getIntExtra("id", 0);
    		title = intent.getStringExtra("title");
            titleLayout.setTitle(title);
    	}
        menuView = View.inflate(this, R.layout.menu_layout, null);
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuView.setOnClickListener(new DialogConfirmClickListener(this));
        // A background drawable together with the focusable and outside-touchable settings lets a
        // tap outside the popup, or the back key, dismiss it on older Android releases.
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
    	
    }
    
	/**
	 * Opens the online catalog's web site in the browser.
	 */
	final void openWebBrowser() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ximalaya.com/")));
	}

	public final void openDownloads() {
		Intent intent = new Intent(BaseActivity.this,DownloadActivity.class);
		intent.putExtra("id", 0);
		intent.putExtra("title", getString(R.string.title_ximalaya));
		BaseActivity.this.startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		DeviceUpgrader.getInstance().removeListener(this);
		// The receiver and listener are removed here and added again in onResume, so they are
		// active only while the screen is in the foreground.
		unregisterReceiver(responseReceiver);
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		IntentFilter responseFilter = new IntentFilter();
		responseFilter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_RENDERER_UPDATE");
		registerReceiver(responseReceiver, responseFilter);
		DeviceUpgrader.getInstance().addListener(this);
		super.onResume();
	}
	
	@Override
	public void onDeviceUpdated(boolean hasFocus) {
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the local stream volume is left unchanged and the
        // service receives the volume broadcast instead.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
        	sendBroadcast(new Intent("unc.umusic.ACTION.SERVICE.VOLUME_DOWN"));
        	return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
        	sendBroadcast(new Intent("unc.umusic.ACTION.SERVICE.VOLUME_UP"));
        	return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU){
        	// The menu key toggles the popup, which appears centered at the bottom of the content
        	// view.
        	if(!menuPopup.isShowing()){
				View rootView = findViewById(android.R.id.content);
				menuPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else{
				menuPopup.dismiss();
			}
			return true;
        } 
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public final void onUpgradeSuccess(DlnaDevice stats) {
		// runOnUiThread runs the runnable at once when already on the UI thread and posts it
		// otherwise.
		runOnUiThread( new UpgradeSuccessRunnable(this, stats) );
	}

	@Override
	public final void onUpgradeFailed(DlnaDevice stats) {
		runOnUiThread( new UpgradeFailRunnable(this, stats) );
	}
	
	@Override
	public final void onUpgradeProgress(DlnaDevice stats, int events) {
		
	}
}

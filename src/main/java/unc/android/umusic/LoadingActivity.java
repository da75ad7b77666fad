/*
 * Start screen that checks for an app update and then searches for devices. onCreate shows an
 * update dialog when one is available. It then creates the ScanController, which starts its loop
 * thread, and shows ScanPanel, wired to the controller as its only listener. onResume starts a
 * scan only when pendingResume is true, that is when no update was offered or the dialog's right
 * button set it. From here the user moves to the media catalog or the settings screen, or exits.
 * onDestroy releases the scan panel and stops the controller's thread.
 */
package unc.android.umusic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.rentetor.android.ui.UpdateDialog;

import unc.android.panel.BasePanel;
import unc.android.umusic.media.MediaCatalogActivity;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.setting.WifiApManager;
import unc.android.umusic.setting.uMusicSettingActivity;
import unc.android.umusic.utils.DownloadController;

/**
 * Start screen: checks for an update and scans for devices.
 */
public class LoadingActivity extends Activity {

	PinPanel pinPanel;
	ScanPanel scanPanel;
	BasePanel currentPanel;
	ScanController searchPanel;
	
	DownloadController updateManager;
	/**
	 * False while the update dialog waits for an answer, so onResume does not start a scan behind
	 * it.
	 */
	boolean pendingResume;  
	
	public LoadingActivity() {
		this.pendingResume = false;
	}
	
	/**
	 * The scan panel and its wiring are created once; later calls only inflate its layout again.
	 */
	public final void showScanPanel() {
		if (this.scanPanel == null) {
			this.scanPanel = new ScanPanel(this);
			// setListener replaces any earlier listener, so scan results go only to this panel.
			this.searchPanel.setListener(this.scanPanel);
			this.scanPanel.setController(this.searchPanel);
		}
		this.scanPanel.setContentLayout(R.layout.load_scan_device_layout);
		this.currentPanel = this.scanPanel;
	}
	
	public final void stopScan() {
		this.scanPanel.restartScan();
	}
	
	public final void showPinPanel() {
		if (this.pinPanel == null) {
			this.pinPanel = new PinPanel(this);
		}
		this.pinPanel.setContentLayout(R.layout.configuration_pin);
		this.currentPanel = this.pinPanel;
	}
	
	public final void openMediaCatalog() {
		// Stores the connected device from the last search in the shared WifiApManager before this
		// activity finishes.
		WifiApManager.getInstance().setCurrentDevice(this.searchPanel.getSearchResult());
		Intent intent = new Intent(this, MediaCatalogActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, R.anim.push_down_out1);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		// Back on key down exits the app; the event is still passed to super afterwards.
		case KeyEvent.KEYCODE_BACK:
		    if (event.getAction() == KeyEvent.ACTION_DOWN)
		        exitApp();
		    break; 
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	public final void openSettings() {
		Intent intent = new Intent(this, uMusicSettingActivity.class);
		intent.setAction("UMUSIC_ADD_DEVICE_FIRST");
		startActivity(intent);
		finish();
		overridePendingTransition(0, R.anim.push_down_out1);
	}
	
	public final void exitApp() {
		this.finish();
		UMusicService.shutdown(true);
		int i = uMusicApplication.getLaunchMode();
		// Launch mode 2 starts another app's component instead of ending the process; any other
		// mode ends the process with System.exit(0).
		if(2 == i)
		{
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("dare.cn.smarthome","dare.cn.smarthome.ui.login.SmartHomeBaseActivity"));
			intent.setAction(Intent.ACTION_VIEW);
			Log.d("time", "setAction start " + System.currentTimeMillis());
			startActivity(intent);
		} else {
			System.exit(0);
		}	
		
		
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		WifiApManager.init(this);
		this.updateManager = DownloadController.getInstance(this);
		try {
			// Blocks the main thread for 500 ms before the update check.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (this.updateManager.hasUpdate(true)) {
			// Left button starts the download; right button dismisses the dialog and allows
			// scanning.
			UpdateDialog pDialog = new UpdateDialog(this);
			pDialog.setLeftClickListener(new RetryClickListener(this, pDialog));
			pDialog.setRightClickListener(new ExitClickListener(this, pDialog));
			pDialog.setMessage(this.updateManager.getUpdateMessage());
			pDialog.show();
			this.pendingResume = false;
		} else {
			this.pendingResume = true;
		}
		// The controller must exist before showScanPanel, which wires it to the panel.
		this.searchPanel = new ScanController(this);
		this.showScanPanel();
	}
	
	@Override
	protected void onDestroy() {
		// Only the scan panel is released here; shutdown then waits for the controller's loop
		// thread to finish its current message.
		this.scanPanel.release();
		this.searchPanel.shutdown();
		this.scanPanel = null;
		this.searchPanel = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.currentPanel.onPause();
	}
	
	@Override
	protected void onResume() {
		// Restarts scanning only when the scan panel is in front and no update dialog is pending.
		if (this.currentPanel == this.scanPanel && this.pendingResume) {
			this.scanPanel.restartScan();
		}
		this.currentPanel.onResume();
		super.onResume();
	}

}

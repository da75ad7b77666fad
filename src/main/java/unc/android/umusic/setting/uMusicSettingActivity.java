/*
 * Shows one BasePanel at a time and swaps panels as the setup moves on. The intent action picks
 * the first panel, a chosen device switches to the MusicSettingView, and the exits go back to a
 * list. DlnaController is the shared presenter. Each new panel becomes its listener, so only the
 * panel on screen gets the callbacks. onDestroy removes the controller from WifiApManager's
 * observers and shuts it down with the configure panel.
 */
package unc.android.umusic.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unc.android.panel.BasePanel;
import unc.android.umusic.Device;
import unc.android.umusic.R;
import unc.android.umusic.media.MediaCatalogActivity;

/**
 * Speaker setup. By its action it shows the new speakers to add ("UMUSIC_ADD_DEVICE_FIRST" from
 * the start screen, "UMUSIC_ADD_DEVICE" from the menu) or the speakers on the network
 * ("UMUSIC_CONFIGURE_DEVICE"); a speaker picked from either opens the Wi-Fi and name form.
 */
public class uMusicSettingActivity extends Activity {
	String panelTag;
	BasePanel currentPanel;
	DlnaController dlnaController;
	UpnpConfigurePanel configurePanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WifiApManager must be initialised before getInstance is used on the next lines.
		WifiApManager.init(this);
		dlnaController = new DlnaController(this);
		WifiApManager.getInstance().addObserver(dlnaController);
		configurePanel = new UpnpConfigurePanel(this);
		// The intent action is the first panel tag. Any action other than UMUSIC_CONFIGURE_DEVICE,
		// null included, shows the chooser.
		showPanel(getIntent().getAction());
	}

	final void setPanelTag(String tag) {
		panelTag = tag;
	}

	final void showPanel(String tag) {
		setPanelTag(tag);
		showPanel();
	}

	final void showPanel() {
		if ("UMUSIC_CONFIGURE_DEVICE".equals(panelTag)) {
			DeviceListView deviceList = new DeviceListView(this);
			deviceList.setConfigurePanel(configurePanel);
			show(deviceList, R.layout.device_list);
		} else {
			WifiChooserView chooser = new WifiChooserView(this);
			chooser.setListener(dlnaController);
			chooser.setDevices(dlnaController.getWxtAps());
			// Only UMUSIC_ADD_DEVICE makes the chooser refreshable; UMUSIC_ADD_DEVICE_FIRST does
			// not.
			chooser.setRefreshable("UMUSIC_ADD_DEVICE".equals(panelTag));
			dlnaController.setListener(chooser);
			show(chooser, R.layout.wifi_chooser);
			// The scan is requested only after the chooser is the listener and on screen, so the
			// scan results reach this chooser.
			dlnaController.requestScan();
		}
	}

	/** The panel shown before is let go here, once the new one takes its place. */
	private void show(BasePanel panel, int layout) {
		// The old panel is released before the new one takes its layout. On the very first show
		// there is nothing to release.
		if (currentPanel != null) {
			currentPanel.release();
		}
		currentPanel = panel;
		panel.setContentLayout(layout);
	}

	final void closeCurrentPanel() {
		// The panel is only paused here; it stays current and is not released.
		currentPanel.onPause();
	}

	final void onDeviceSelected() {
		MusicSettingView settingView = new MusicSettingView(this);
		settingView.setPresenter(dlnaController);
		dlnaController.setListener(settingView);
		show(settingView, R.layout.music_setting);
	}

	/** A speaker on the network: its name and network are set over its own address. */
	final void showDeviceSetting(Device device) {
		dlnaController.selectDevice(device);
		onDeviceSelected();
	}

	final void exitSetting() {
		// Rebuilds the list for the tag already held, because onDeviceSelected does not change
		// panelTag. Leaving the form therefore returns to the list it came from.
		showPanel();
	}

	final void exitHostSetting() {
		// Switches to the list of speakers on the network, whichever list was shown first.
		showPanel("UMUSIC_CONFIGURE_DEVICE");
	}

	final void finishSetting() {
		startActivity(new Intent(this, MediaCatalogActivity.class));
		finish();
	}

	final void onPromptConfirm() {
		exitSetting();
	}

	final void onPromptCancel() {
		// Cancel leaves setup for the media catalog and closes this activity.
		finishSetting();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has always shown a panel before onResume, so currentPanel is set here.
		currentPanel.onResume();
	}

	@Override
	protected void onPause() {
		currentPanel.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The panel is released before the controller and the configure panel shut down.
		currentPanel.release();
		WifiApManager.getInstance().deleteObserver(dlnaController);
		dlnaController.shutdown();
		configurePanel.shutdown();
		super.onDestroy();
	}
}

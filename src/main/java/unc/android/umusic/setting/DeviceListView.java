/*
 * Runs the device settings panel: it lists known devices sorted by name, reloads them on request,
 * and drives firmware upgrades through confirmation and notice dialogs. onViewReady wires the
 * views, builds a DeviceAdapter over the devices field and registers with DeviceEventBus and
 * DeviceUpgrader; onRelease undoes all of this, so the two calls must pair. Upgrade callbacks may
 * arrive off the UI thread, so each one is handed to the UI thread as a small Runnable that reads
 * and changes devices, adapter and the dialog fields directly. Tapping an upgrade button sets
 * configurePanel's device, and confirming calls requestUpgrade, which starts the upgrade in
 * DeviceUpgrader.
 */
package unc.android.umusic.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentetor.android.ui.DialogKind;
import com.rentetor.android.ui.PromptDialog;
import com.rentetor.android.ui.TitleLayout;
import com.rentetor.android.ui.UpdateDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unc.android.panel.BasePanel;
import unc.android.umusic.AppState;
import unc.android.umusic.Device;
import unc.android.umusic.R;
import unc.android.umusic.media.MediaCatalogActivity;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.utils.DeviceEventBus;
import unc.android.umusic.utils.DeviceUpgradeListener;

public final class DeviceListView extends BasePanel implements DeviceUpgradeListener{
	private RelativeLayout frame;
	private ListView deviceList;
	private TitleLayout titleLayout;
	private TextView networkLabel;

	/**
	 * Package-visible so the helper Runnables can redraw the list.
	 */
	DeviceAdapter adapter;
	private UpdateDialog confirmDialog;
	/**
	 * These dialogs are package-visible so the helper listeners and Runnables can dismiss them.
	 */
	PromptDialog upgradeDialog;
	PromptDialog resultDialog;
	PromptDialog infoDialog;
	private UpnpConfigurePanel configurePanel;

	/**
	 * Row index of the last upgrade tap; it is read when the confirmation's left button names the
	 * device, and stays -1 until the first tap.
	 */
	private int selectedIndex = -1;
	private View addButton = null;
	/**
	 * A sorted copy of AppState's list; the adapter shows this same object, so row positions and
	 * button tags index straight into it.
	 */
	List devices;

	public DeviceListView(Context context) {
		super(context, null);
	}

	/**
	 * Must be set before any upgrade button is tapped, because onClick calls into it without a
	 * null check.
	 */
	public void setConfigurePanel(UpnpConfigurePanel panel) {
		this.configurePanel = panel;
	}

	@Override
	protected final void onRelease() {
		// release resource
		this.titleLayout = null; 
		this.devices = null; 
		this.configurePanel = null; 
		this.resultDialog = null; 
		this.networkLabel = null; 

		// The adapter is detached before the fields are cleared, so the list stops asking it for
		// rows.
		if(this.deviceList != null) {
			this.deviceList.destroyDrawingCache();
			this.deviceList.removeAllViewsInLayout();
			this.deviceList.setAdapter(null);
			this.adapter = null;
			this.deviceList = null; 
		}

		// Unregistering stops callbacks that would otherwise post work touching the fields cleared
		// above.
		DeviceEventBus.getInstance().unregister(this);		
		DeviceUpgrader.getInstance().removeListener(this);

		// frame is used without a check, so releasing expects onViewReady to have run first.
		frame.removeAllViewsInLayout();
		frame.removeAllViews();
		frame = null;
	}

	@Override
	protected final void onViewReady() {
		frame = (RelativeLayout)findView(R.id.frame);
		titleLayout = (TitleLayout) findView(R.id.title);
		networkLabel = (TextView)findView(R.id.cur_network);
		deviceList = (ListView)findView(R.id.wifi_device_list);
		deviceList.setOnItemClickListener(new DeviceClickListener(this));

		titleLayout.setTitle(getHalfWidthString(R.string.configure_device));
		titleLayout.setTitleIconResource(R.drawable.btn_refresh);
		titleLayout.setBackVisible(true);		
		titleLayout.setBackClickListener(this);
		titleLayout.setTitleIconClickListener(this);
		networkLabel.setOnClickListener(new RefreshClickListener(this));

		infoDialog = new PromptDialog(context, DialogKind.CONFIGURATION_UPGRADE_DIALOG);
		infoDialog.setCenterClickListener(new PanelDismissListener(this));
		findView(R.id.wifi_pic).setOnClickListener(new WifiPicClickListener(this));

		adapter = new DeviceAdapter(context);
		// The listener is set before the adapter is attached, so every row inflated afterwards
		// gets it.
		adapter.setItemClickListener(this);
		deviceList.setAdapter(adapter);		

		// The list is filled before registering, so the first callbacks already find devices set.
		refreshDevices();
		DeviceEventBus.getInstance().register(this);	
		DeviceUpgrader.getInstance().addListener(this);

		addButton = findView(R.id.add_device);
		addButton.setOnClickListener(this);
	}

	@Override
	protected final void onMessage(Message message) {

		// what 300 updates one device's MAC, version and upgrade flag, 301 shows the result
		// dialog, and 302 closes it.
		switch(message.what) {
		case 300:
			Bundle bundle = message.getData();

			if(bundle != null) {
				String name = bundle.getString("name");
				String version = bundle.getString("version");
				String path = bundle.getString("mac");
				// need_upgrade is passed to setPosition, and the adapter enables the upgrade
				// button when that value is above 0.
				int position = bundle.getInt("need_upgrade");

				for(Iterator iterator = devices.iterator(); iterator.hasNext();) {
					Device device = (Device)iterator.next();
					// Matching is by name: only the first device with that name is updated, and an
					// unknown name changes nothing, although the list still redraws.
					if(device.getName().equals(name)) {
						DlnaDevice stats = (DlnaDevice)device;
						stats.setPath(path);
						stats.setVersion(version);
						stats.setPosition(position);
						break;
					}
				}

				adapter.notifyDataSetChanged();
			}
			return;

		case 301:
			if(((Activity)context).isFinishing() == false){
				// The result dialog is built once and reused until ResultDialogDismissListener or
				// what 302 clears the field.
				if(resultDialog == null) {
					resultDialog = new PromptDialog(context, DialogKind.CONFIGURATION_UPGRADE_DIALOG);
					resultDialog.setCenterClickListener(new ResultDialogDismissListener(this));
				}
				resultDialog.show();
			}
			return;

		case 302:
			// Only arg1 values of 99 and above close the dialog; 98 leaves it open.
			if(message.arg1 > 98 && resultDialog != null) {
				resultDialog.dismiss();
				resultDialog = null;
			}

		default:
			break;
		}
	}

	@Override
	public final void onDeviceUpdated(boolean isLoaded) {
		// With a null context the callback is dropped.
		if(context != null) {
			/** update view in UI thread refresh display */
			Log.d("", "zzzzzzzzzzzzzzzzz updateDevice");
			((Activity)context).runOnUiThread(new RefreshRunnable(this));
		}
	} 

	@Override
    public final void onUpgradeProgress(DlnaDevice device, int status) {
		if(context != null) {
			/** update view in UI thread */
			((Activity)context).runOnUiThread(new UpgradeProgressRunnable(this, device, status));
		}
	}

	@Override
	public final void onUpgradeFailed(DlnaDevice device) {
		if(context != null) {
			Log.d("jdoe", " upgrad failed === "+device.getName());
			/** update view in UI thread */
			((Activity)context).runOnUiThread(new UpgradeFailedRunnable(this, device));
		}
	}

	@Override
	public final void onUpgradeSuccess(DlnaDevice device) {
		if(context != null) {
			/** update view in UI thread */
			((Activity)context).runOnUiThread(new UpgradeSuccessRunnable(this, device));
		}
	}

	/**
	 * Blocks the calling thread for 100 ms on each try, reading the connected SSID up to five
	 * times and stopping at the first non-null value, so it takes 100 to 500 ms; for example, an
	 * SSID found on the second try costs 200 ms.
	 */
	public final void refreshDevices()
	{
		WifiApManager wifiApManager = WifiApManager.getInstance();
		String str = null;
		int t = 5;
		do
		{
			str = WifiApManager.stripQuotes(wifiApManager.getConnectedSsid());	
			if(str != null) {
				networkLabel.setText(str);
			}
			else {
				networkLabel.setText("");
			}

			try {
				Thread.sleep(100L);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
		while(--t > 0 && str == null);

		// The first visible row is kept so the list returns to the same scroll position after
		// reloading.
		int i = deviceList.getFirstVisiblePosition();
		// ArrayList.clone copies only the list, so sorting here does not reorder AppState's list
		// while the device objects stay shared with it; the cast requires AppState to hold an
		// ArrayList.
		devices = (ArrayList)AppState.getDevices().clone();
		DeviceNameComparator deviceNameComparator = new DeviceNameComparator(this);
		Collections.sort(devices, deviceNameComparator);
		adapter.setDevices(devices);
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
		deviceList.setSelection(i);

		// Broadcasts a device search request every time the list is refreshed.
		Intent intent = new Intent("unc.umusic.ACTION.SERVICE.SEARCH");
		context.sendBroadcast(intent);
	}

	@Override
	public final void onClick(View view)
	{
		switch(view.getId()) {
		case R.id.back:
			Intent backIntent = new Intent(context, MediaCatalogActivity.class);			
			context.startActivity(backIntent);
			break;
		case R.id.title_icon:
			refreshDevices();
			break;
		case R.id.add_device:
			((uMusicSettingActivity)context).setPanelTag("UMUSIC_ADD_DEVICE");
			((uMusicSettingActivity)context).showPanel();
			break;
		case R.id.musicStaSetting:
			// The tag is the row position that DeviceAdapter set on the button.
			int pos = ((Integer)view.getTag()).intValue();
			Device d = (Device)devices.get(pos);
			((uMusicSettingActivity)context).showDeviceSetting(d);
			break;
		case R.id.musicStaUpgrade:
			int p = ((Integer)view.getTag()).intValue();
			selectedIndex = p;
			DlnaDevice device = (DlnaDevice)devices.get(p);
			// The panel needs the device before requestUpgrade is called from the confirmation.
			configurePanel.setSelectedDevice(device);
			switch(device.upgradeState) {
			// State 0 asks for confirmation; any other state only reports that an upgrade is
			// downloading (state 1) or upgrading, and closes that notice after 5 s.
			case 0:
				confirmDialog = new UpdateDialog(context);
				DeviceEventBus.getInstance();
				String ss = DeviceEventBus.getCurrentSsid();
				if(ss != null) {
					confirmDialog.setMessage(ss);
				}
				confirmDialog.setLeftClickListener(this);
				confirmDialog.setRightClickListener(this);
				confirmDialog.show();	
				break;
			default:
				upgradeDialog = new PromptDialog(context, DialogKind.CONFIGURATION_UPGRADE_DIALOG);
				String msg = ((device.upgradeState == 1) ? context.getString(R.string.umusic_downloading) : context.getString(R.string.umusic_upgrading));
				upgradeDialog.setMessage(msg);
				upgradeDialog.setCenterClickListener(this);
				upgradeDialog.show();
				new Handler().postDelayed(new DismissDialogRunnable(this), 5000L);
				break;
			}
			break;
		case R.id.left_btn:
			if(confirmDialog != null) {
				confirmDialog.dismiss();
			}

			// Starts the upgrade of the device chosen on the last upgrade tap, then names that
			// device in a notice that closes itself after 5000 ms.
			configurePanel.requestUpgrade();
			upgradeDialog = new PromptDialog(context, DialogKind.CONFIGURATION_UPGRADE_DIALOG);
			String name = ((Device) devices.get(selectedIndex)).getName();
			upgradeDialog.setMessage(context.getString(R.string.host_update_prompt, name));
			upgradeDialog.setCenterClickListener(this);
			upgradeDialog.show();
			new Handler().postDelayed(new DismissDialogDelayRunnable(this), 5000L);
			break;
		// The center button belongs to whichever upgrade notice is currently held in
		// upgradeDialog.
		case R.id.center_btn:
			upgradeDialog.dismiss();
			break;
		case R.id.right_btn:
			confirmDialog.dismiss();
			break;
		}
	}
}

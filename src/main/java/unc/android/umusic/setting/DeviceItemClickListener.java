/*
 * Handles a tap in the setting view's popup list, which shows either music-device access points or
 * Wi-Fi networks depending on showDevices. In device mode it selects the tapped device through the
 * presenter and shows its name. In network mode it decides whether the password field and check
 * are needed, shows the network name and clears the typed password. Either way the popup is then
 * dismissed.
 */
package unc.android.umusic.setting;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;
import java.util.List;

import unc.android.umusic.Device;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final MusicSettingView view;
	private final boolean showOpen;

	DeviceItemClickListener(MusicSettingView view,
			boolean showOpen) {
		this.view = view;
		this.showOpen = showOpen;
	}

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		if (this.view.showDevices) {
			List<Device> deviceList = this.view.presenter
					.getWxtAps();
			// deviceNames can hold more rows than the presenter's list, so only an index inside
			// that list reaches selectDevice; the index and the name are stored either way.
			if (position < deviceList.size()) {
				this.view.presenter.selectDevice((Device) deviceList
						.get(position));
			}
			this.view.selectedIndex = position;
			this.view.nameText.setText((CharSequence) this.view.deviceNames
					.get(this.view.selectedIndex));
		} else {
			// Unless showOpen is set, row 0 is a special entry that needs no password and shows
			// the hint instead.
			if (this.showOpen || position != 0) {
				this.view.passwordRequired = true;
				String wifiName = (String) this.view.configNames
						.get(position);

				List deviceList = this.view.presenter.getNormalAps();
				Iterator iterator = deviceList.iterator();
				while (iterator.hasNext()) {
					Device device = (Device) iterator.next();

					boolean isSame = WifiApManager.compareSsids(
							device.getName(), wifiName) == 0 ? true : false;
					if (isSame) {
						// open networks need no password
						this.view.passwordRequired = ((RendererDevice) device).port != 17;
						break;
					}
				}
				this.view.wifiHintText.setVisibility(View.INVISIBLE);

			} else {
				this.view.passwordRequired = false;
				this.view.wifiHintText.setVisibility(View.VISIBLE);
			}
			this.view.wifiCodeEdit
					.setVisibility(this.view.passwordRequired ? View.VISIBLE : View.INVISIBLE);
			this.view.passwordCheck
					.setVisibility(this.view.passwordRequired ? View.VISIBLE : View.INVISIBLE);
			this.view.selectedConfigIndex = position;
			this.view.wifiNameText
					.setText((CharSequence) this.view.configNames
							.get(this.view.selectedConfigIndex));
			// Clears any password typed for the network that was chosen before.
			this.view.wifiCodeEdit.setText("");
		}
		this.view.popup.dismiss();
	}
}

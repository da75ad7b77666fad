package unc.android.umusic.setting;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;
import java.util.List;

import unc.android.umusic.Device;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final MusicSettingView view;
	private final boolean showOpen;

	DeviceItemClickListener(MusicSettingView paramMusicSettingView,
			boolean paramBoolean) {
		this.view = paramMusicSettingView;
		this.showOpen = paramBoolean;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (this.view.showDevices) {
			List<Device> deviceList = this.view.presenter
					.getWxtAps();
			if (paramInt < deviceList.size()) {
				this.view.presenter.selectDevice((Device) deviceList
						.get(paramInt));
			}
			this.view.selectedIndex = paramInt;
			this.view.nameText.setText((CharSequence) this.view.deviceNames
					.get(this.view.selectedIndex));
		} else {
			if (this.showOpen || paramInt != 0) {
				this.view.passwordRequired = true;
				String wifiName = (String) this.view.configNames
						.get(paramInt);

				List deviceList = this.view.presenter.getNormalAps();
				Iterator cont = deviceList.iterator();
				while (cont.hasNext()) {
					Device localDevice = (Device) cont.next();

					boolean isSame = WifiApManager.compareSsids(
							localDevice.getName(), wifiName) == 0 ? true : false;
					if (isSame) {
						// open networks need no password
						this.view.passwordRequired = ((RendererDevice) localDevice).port != 17;
						break;
					}
				}
				this.view.wifiHintText.setVisibility(4);

			} else {
				this.view.passwordRequired = false;
				this.view.wifiHintText.setVisibility(0);
			}
			this.view.wifiCodeEdit
					.setVisibility(this.view.passwordRequired ? 0 : 4);
			this.view.passwordCheck
					.setVisibility(this.view.passwordRequired ? 0 : 4);
			this.view.selectedConfigIndex = paramInt;
			this.view.wifiNameText
					.setText((CharSequence) this.view.configNames
							.get(this.view.selectedConfigIndex));
			this.view.wifiCodeEdit.setText("");
		}
		this.view.popup.dismiss();
	}
}

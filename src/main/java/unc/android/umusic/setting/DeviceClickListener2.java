package unc.android.umusic.setting;

import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.Device;

final class DeviceClickListener2 implements AdapterView.OnItemClickListener {
    
    final WifiChooserView owner;
    
    DeviceClickListener2(final WifiChooserView wifiChooserView) {
        owner = wifiChooserView;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, 
                            final int position, final long rowId) {
        owner.listener.selectDevice((Device)owner.devices.get(position));
        ((uMusicSettingActivity)owner.context).onDeviceSelected();
    }

}

/*
 * Passes the tapped device from the chooser list to the chooser's listener. It then tells the
 * settings activity to open the device form.
 */
package unc.android.umusic.setting;

import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.Device;

final class WifiDeviceClickListener implements AdapterView.OnItemClickListener {
    
    final WifiChooserView owner;
    
    WifiDeviceClickListener(final WifiChooserView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, 
                            final int position, final long rowId) {
        // The position indexes owner.devices directly, so the list must show those devices in that
        // order. owner.context must be the uMusicSettingActivity. The device is selected before
        // the form opens, the same order showDeviceSetting uses.
        owner.listener.selectDevice((Device)owner.devices.get(position));
        ((uMusicSettingActivity)owner.context).onDeviceSelected();
    }

}

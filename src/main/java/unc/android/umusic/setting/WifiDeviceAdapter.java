/*
 * ListView adapter that shows each entry of a device list as a row with the device's name.
 * setDevices must be called before the list view asks for a count, because getCount reads the list
 * directly. The list is held by reference, so changes made by the owner show up after
 * notifyDataSetChanged. Rows are inflated once and then reused through a holder kept in the view's
 * tag.
 */
package unc.android.umusic.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import unc.android.umusic.Device;
import unc.android.umusic.R;

/**
 * Wifi 设备的适配器
 * 
 */
public final class WifiDeviceAdapter extends BaseAdapter {
    
    private WifiDeviceViewHolder holder = null;
    private List devices = null;
    private final LayoutInflater inflater;    

    /**
     * 构造函数
     * @param context Context
     */
    public WifiDeviceAdapter(final Context context) { 
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);          
    }
    
    /**
     * 设置设备列表
     * @param devices 查询得到的设备列表
     */
    public void setDevices(List devices) {
        this.devices = devices;        
    }
    
    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(final int position) {
        // Positions past the end give null, and getView then leaves the row's name text unchanged.
        if (position >= devices.size()) {
            return null;
        }
        return devices.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        Device device = (Device) getItem(position);        
        View view = convertView;

        // A recycled row brings its holder in the tag, so the view lookups run only for newly
        // inflated rows.
        if (view == null) {
            holder = new WifiDeviceViewHolder();
            view = inflater.inflate(R.layout.music_ap_device_item,
                                    parent, false);
            holder.status = (TextView) view.findViewById(R.id.wifiStatus);
            holder.name = (TextView) view.findViewById(R.id.musicApName);
            view.setTag(holder);
        } else {
            holder = (WifiDeviceViewHolder) view.getTag();
            holder.position = position;
        }

        if (device != null) {
            holder.name.setText(device.getName());
        }

        return view;
    }    
}

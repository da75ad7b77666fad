/*
 * Orders RendererDevice entries by index, lowest first, and breaks ties by name with
 * String.compareTo; WifiChooserView.setDevices uses it to sort the list in place.
 */
package unc.android.umusic.setting;

import java.util.Comparator;

/**
 * Device 设备比较类
 */
public final class DeviceComparator implements Comparator {

    final WifiChooserView owner;

    /**
     * 构造函数
     * @param wifiChooserView wifiChooserView引用
     */
    public DeviceComparator(final WifiChooserView wifiChooserView) {
        owner = wifiChooserView;
    }

    /*
     * 先比较两个设备的序号，如果相同将他们根据名称排序
     */
    @Override
    public int compare(final Object first, final Object second) {
        RendererDevice a = (RendererDevice)first;
        RendererDevice b = (RendererDevice)second;

        int result = a.index - b.index;
        // Indexes 1 and 3 give -2 straight away; equal indexes fall through to the name
        // comparison.
        return result == 0 ? a.getName().compareTo(b.getName()) : result;
    }
}

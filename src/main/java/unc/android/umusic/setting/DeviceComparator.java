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
    public int compare(final Object object1, final Object object2) {
        RendererDevice device1 = (RendererDevice)object1;
        RendererDevice device2 = (RendererDevice)object2;

        int result = device1.index - device2.index;
        return result == 0 ? device1.getName().compareTo(device2.getName()) : result;
    }
}

/*
 * Sorts devices by name using String.compareTo, which compares UTF-16 code units, so case matters:
 * "Zed" sorts before "amp" because 'Z' (90) is below 'a' (97).
 */
package unc.android.umusic.setting;

import java.util.Comparator;

import unc.android.umusic.Device;

public final class DeviceNameComparator implements Comparator
{
	final DeviceListView owner;

	public DeviceNameComparator(DeviceListView deviceListView) {
		super();
		owner = deviceListView;
	}

	@Override
	public final int compare(Object first, Object second) {
		Device d1 = (Device)first;
		Device d2 = (Device)second;
		return d1.getName().compareTo(d2.getName());
	}
}

/*
 * Every method except getName has a default, so implementers override only what applies to them.
 * Several defaults forward to another getter: getType returns getEnabled, getBssid returns
 * getAddress and getIp returns getId. Overriding the target therefore changes both results.
 */
package unc.android.umusic;

/**
 * A device the app knows of: an access point found by the Wi-Fi scan (setting.RendererDevice,
 * type 0 or 1) or a DLNA renderer found by the engine (service.DlnaDevice, type 2).
 */
public interface Device {

	String getName();

	default void setName(String name) {
	}

	default int getType() {
		return getEnabled();
	}

	default int getEnabled() {
		return 0;
	}

	default String getBssid() {
		return getAddress();
	}

	default String getIp() {
		return getId();
	}

	default String getUrl() {
		return null;
	}

	default void setUrl(String url) {
	}

	default String getId() {
		return null;
	}

	default String getPath() {
		return "";
	}

	default String getDescription() {
		return null;
	}

	default String getAddress() {
		return null;
	}
}

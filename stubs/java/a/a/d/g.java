/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d;

/** A UPnP device. */
public class g {
	public String j() {
		return "";
	}

	public boolean o() {
		return false;
	}

	public boolean p() {
		return false;
	}

	public i e(String serviceType) {
		return null;
	}
}

/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d;

/** A UPnP state variable. */
public class l {
	public c_2 f() {
		return null;
	}
}

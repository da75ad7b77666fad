/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d;

/** The allowed range of a state variable. */
public class c_2 {
	public String a() {
		return "0";
	}

	public String b() {
		return "0";
	}
}

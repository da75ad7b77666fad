/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.e;

/** The library's debug log. */
public class c {
	public static void a(String tag, String message) {
	}
}

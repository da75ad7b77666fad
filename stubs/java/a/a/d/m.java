/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d;

/** The library's settings. */
public class m {
	public static void a(int flag) {
	}

	public static void b() {
	}
}

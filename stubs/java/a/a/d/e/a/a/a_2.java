/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d.e.a.a;

import a.a.d.g;

/** The media controller (control point). */
public class a_2 {
	public void a(a.a.d.b.b listener) {
	}

	public void a(a.a.d.c.a_2 listener) {
	}

	public void a(a.a.d.e.a.b.g mediaServer) {
	}

	public boolean e() {
		return false;
	}

	public boolean f() {
		return false;
	}

	public boolean c() {
		return false;
	}

	public boolean a(g device) {
		return false;
	}

	public boolean a(g device, String uri) {
		return false;
	}

	public boolean a(g device, long timeout) {
		return false;
	}

	public static boolean a(g device, int volume) {
		return false;
	}

	public static boolean b(g device) {
		return false;
	}

	public static boolean c(g device) {
		return false;
	}

	public static boolean d(g device) {
		return false;
	}

	public static boolean e(g device) {
		return false;
	}
}

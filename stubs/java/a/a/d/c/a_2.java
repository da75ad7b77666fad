/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d.c;

/** Told of a device's events. */
public interface a_2 {
	void a(String name, String value);
}

/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d.b;

/** Told of devices that come and go. */
public interface b {
	void a(a.a.d.g device);

	void b(a.a.d.g device);
}

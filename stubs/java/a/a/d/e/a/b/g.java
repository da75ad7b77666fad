/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d.e.a.b;

/** The local media server device. */
public class g extends a.a.d.g {
}

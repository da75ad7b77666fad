/* Stand-in for the UPnP control-point library that dlna/* imports under these names (not to be had
 * under them): the members dlna/* calls, finding and controlling nothing. */
package a.a.d;

/** A UPnP service. */
public class i {
	public a_2 e(String actionName) {
		return null;
	}

	public l f(String variableName) {
		return null;
	}
}

/* Stand-in for the WeChat SDK that HttpHelper imports under these names (not to be had under them):
 * the members the app uses; sharing always answers that nothing was sent. */
package com.tencent.mm.sdk.openapi;

/** The WeChat API. */
public class e {
	/** The last request handed to it. */
	public j request;

	/** Sends a request to WeChat; nothing is sent. */
	public boolean a(j request) {
		this.request = request;
		return false;
	}
}

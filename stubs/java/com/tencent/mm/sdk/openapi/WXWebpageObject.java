/* Stand-in for the WeChat SDK that HttpHelper imports under these names (not to be had under them):
 * the members the app uses; sharing always answers that nothing was sent. */
package com.tencent.mm.sdk.openapi;

/** A web page to share. */
public class WXWebpageObject {
	/**
	 * Unlike the SDK's class, this one holds only the address, with no argument check.
	 */
	public String webpageUrl;
}

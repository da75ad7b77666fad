/* Stand-in for the WeChat SDK that HttpHelper imports under these names (not to be had under them):
 * the members the app uses; sharing always answers that nothing was sent. */
package com.tencent.mm.sdk.openapi;

/** A request that sends a message. */
public class j {
	public String a;
	public WXMediaMessage b;
	public int c_3;
}

/* Stand-in for the WeChat SDK that HttpHelper imports under these names (not to be had under them):
 * the members the app uses; sharing always answers that nothing was sent. */
package com.tencent.mm.sdk.openapi;

/** A message with its media object. */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	/**
	 * Takes only a web page object, where the SDK's constructor takes any media object.
	 */
	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

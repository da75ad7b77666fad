/*
 * Builds a GET URL from the fixed base, a path and encoded parameters, and reads the reply as
 * JSON. Subclasses add their parameters in their constructors before read is called.
 */
package unc.android.umusic.media.yqts.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unc.android.umusic.media.ximalaya.HttpHelper;

/**
 * A request to the audiobook service: its path under the service's one address, and its
 * parameters.
 */
public class ApiRequest {
	static final String BASE_URL = "http://api.yqts.example:8090/";
	private final StringBuilder url;

	public ApiRequest(String path) {
		url = new StringBuilder(BASE_URL).append(path);
	}

	public void addParam(String name, String value) {
		try {
			// The first parameter adds '?' and later ones add '&'. For example, addParam("page",
			// "2") on a path with no query appends "?page=2". Values are UTF-8 URL-encoded, and a
			// null value becomes the text "null" through String.valueOf.
			url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=')
					.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	public String buildUrl() {
		return url.toString();
	}

	/** The reply as JSON, or null when there is none or it is not JSON. */
	final JSONObject read() {
		String reply = HttpHelper.httpGet(buildUrl());
		try {
			// An empty or broken reply ends as null, the same as no reply, so callers check only
			// for null.
			return reply == null ? null : new JSONObject(reply);
		} catch (JSONException e) {
			return null;
		}
	}
}

/*
 * Reads a paged list one page per next call and tracks progress across calls. page counts the
 * pages read, loaded counts the items, and count is the total the service last reported. hasMore
 * compares loaded with count. kind chooses which record type each item becomes.
 */
package unc.android.umusic.media.yqts.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request for one page of a list: {"count": all, "list": [...]}.
 */
public class ListRequest extends ApiRequest {
	/**
	 * Starts at -1 until the first page is read, so hasMore is true before any reply.
	 */
	private int count = -1;
	private int loaded;
	private int page;
	private final String kind;

	/**
	 * @param kind "book", "class" or "audio": what the list holds
	 */
	public ListRequest(String path, String kind) {
		super(path);
		this.kind = kind;
	}

	public boolean hasMore() {
		return count < 0 || loaded < count;
	}

	/** The next page, or null when it could not be read. */
	public List next() {
		// The page number goes on a copy, so it never piles up on this request. For example,
		// "api/v1/book/search.json?keyword=x" is sent as "...?keyword=x&page=1", then "&page=2" on
		// the next call.
		ApiRequest request = new ApiRequest(buildUrl().substring(BASE_URL.length()));
		request.addParam("page", String.valueOf(page + 1));
		JSONObject reply = request.read();
		JSONArray list = reply == null ? null : reply.optJSONArray("list");
		// A failed read, or a reply without a "list" array, returns null and leaves page, loaded
		// and count unchanged, so the next call asks for the same page again.
		if (list == null) {
			return null;
		}
		List items = new ArrayList();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (kind.equals("book")) {
				items.add(BookInfo.from(item));
			} else if (kind.equals("class")) {
				items.add(ClassInfo.from(item));
			} else {
				AudioInfo audio = new AudioInfo();
				audio.id = item.optInt("id");
				audio.title = item.optString("title");
				// A JSON null url stays a Java null instead of becoming a string.
				audio.url = item.isNull("url") ? null : item.optString("url");
				items.add(audio);
			}
		}
		page++;
		loaded += items.size();
		// count is replaced from every reply. A missing count reads as 0, which makes hasMore
		// false.
		count = reply.optInt("count");
		return items;
	}
}

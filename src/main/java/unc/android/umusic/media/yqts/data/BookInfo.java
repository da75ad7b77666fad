/*
 * Book record. It is Serializable so it can travel as an Intent extra between screens.
 */
package unc.android.umusic.media.yqts.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An audiobook.
 */
public class BookInfo implements Serializable {
	public int id;
	public String name;
	public String author;
	public String coverUrl;
	public int price;

	/**
	 * optInt and optString give 0 and an empty string for missing keys, so a partial item never
	 * throws.
	 */
	static BookInfo from(JSONObject json) {
		BookInfo book = new BookInfo();
		book.id = json.optInt("id");
		book.name = json.optString("name");
		book.author = json.optString("author");
		book.coverUrl = json.optString("coverUrl");
		book.price = json.optInt("price");
		return book;
	}
}

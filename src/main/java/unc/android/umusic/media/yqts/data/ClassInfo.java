/*
 * Class record. It is Serializable so it can travel as an Intent extra.
 */
package unc.android.umusic.media.yqts.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A class of audiobooks.
 */
public class ClassInfo implements Serializable {
	public int id;
	public String name;
	public int price;

	/**
	 * Missing keys read as 0 or an empty string, never as an exception.
	 */
	static ClassInfo from(JSONObject json) {
		ClassInfo info = new ClassInfo();
		info.id = json.optInt("id");
		info.name = json.optString("name");
		info.price = json.optInt("price");
		return info;
	}
}

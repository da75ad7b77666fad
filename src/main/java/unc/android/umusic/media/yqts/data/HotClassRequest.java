/*
 * Paged list of hot classes, parsed as ClassInfo items.
 */
package unc.android.umusic.media.yqts.data;

/**
 * The recommended classes.
 */
public class HotClassRequest extends ListRequest {
	public HotClassRequest() {
		super("api/v1/class/hot.json", "class");
	}
}

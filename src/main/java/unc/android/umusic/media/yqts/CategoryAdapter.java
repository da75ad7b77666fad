/*
 * RequestAdapter for the class list endpoint, reading its items under the class key, with no
 * parameters.
 */
package unc.android.umusic.media.yqts;

import unc.android.umusic.media.yqts.data.ListRequest;

/**
 * The classes of audiobooks.
 */
final class CategoryAdapter extends RequestAdapter {
	CategoryAdapter() {
		super(new ListRequest("api/v1/class/list.json", "class"));
	}
}

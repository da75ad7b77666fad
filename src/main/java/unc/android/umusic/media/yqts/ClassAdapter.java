/*
 * RequestAdapter for the books endpoint, reading its items under the book key, filtered by the
 * classId parameter.
 */
package unc.android.umusic.media.yqts;

import unc.android.umusic.media.yqts.data.ListRequest;

/**
 * The books of one class.
 */
final class ClassAdapter extends RequestAdapter {
	ClassAdapter(int classId) {
		super(request(classId));
	}

	private static ListRequest request(int classId) {
		ListRequest request = new ListRequest("api/v1/class/books.json", "book");
		request.addParam("classId", String.valueOf(classId));
		return request;
	}
}

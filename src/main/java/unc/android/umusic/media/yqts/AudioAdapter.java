/*
 * RequestAdapter for a book's audios: the request names the audio endpoint and the audio list key
 * and carries the book id and the session token.
 */
package unc.android.umusic.media.yqts;

import unc.android.umusic.media.yqts.data.ListRequest;

/**
 * The audios of one book; those the account has not bought come without their address.
 */
final class AudioAdapter extends RequestAdapter {
	final YqtsAudioActivity activity;

	AudioAdapter(int bookId, YqtsAudioActivity activity) {
		super(request(bookId));
		this.activity = activity;
	}

	private static ListRequest request(int bookId) {
		ListRequest request = new ListRequest("api/v1/book/audios.json", "audio");
		request.addParam("bookId", String.valueOf(bookId));
		// The token is read once, when the adapter is built.
		request.addParam("token", SessionManager.getToken());
		return request;
	}
}

/*
 * Holder filled by the register call: code 0 means success, and description is the text shown to
 * the user.
 */
package unc.android.umusic.media.yqts;

/**
 * The status the service answers with: code 0 for success, and its description.
 */
final class ResponseStatus {
	final YqtsEmailRegisterActivity activity;
	int code;
	String description;

	ResponseStatus(YqtsEmailRegisterActivity activity) {
		this.activity = activity;
	}
}

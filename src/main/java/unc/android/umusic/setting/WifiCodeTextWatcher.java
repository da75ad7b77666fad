/*
 * Checks the password field after each edit and removes the mask once it is no longer the whole
 * text.
 */
package unc.android.umusic.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The password field of a speaker on the network starts with a mask in place of the password it
 * has; once the user types, the mask goes, so it is never sent as a password.
 */
final class WifiCodeTextWatcher implements TextWatcher {
	private static final String MASK = "********";
	final MusicSettingView view;

	WifiCodeTextWatcher(MusicSettingView view) {
		this.view = view;
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable text) {
		int mask = text.toString().indexOf(MASK);
		// Text exactly equal to the mask is left alone so the field can show it. If a letter is
		// typed, as in "********a", the mask is deleted and "a" remains. The delete triggers this
		// watcher again, and that call finds no mask.
		if (mask >= 0 && text.length() != MASK.length()) {
			text.delete(mask, mask + MASK.length());
		}
	}
}

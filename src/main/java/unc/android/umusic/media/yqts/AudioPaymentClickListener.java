/*
 * Starts the payment screen with a PaymentInfo of type 3 that carries the activity's bookInfo,
 * passed as the PaymentInfo extra.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.view.View;

import unc.android.umusic.media.yqts.data.PaymentInfo;

/**
 * Offers the book for sale.
 */
final class AudioPaymentClickListener implements View.OnClickListener {
	final YqtsAudioActivity activity;

	AudioPaymentClickListener(YqtsAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PaymentInfo info = new PaymentInfo();
		// The class listener sends type 2 with classInfo, and the category listener sends type 1
		// with neither.
		info.type = 3;
		info.bookInfo = activity.bookInfo;
		activity.startActivity(new Intent(activity, YqtsPaymentActivity.class).putExtra("PaymentInfo", info));
	}
}

/*
 * Starts the payment screen with a PaymentInfo of type 1 and neither a book nor a class set,
 * unlike the class and audio payment listeners.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.view.View;

import unc.android.umusic.media.yqts.data.PaymentInfo;

/**
 * Offers everything for sale.
 */
final class CategoryPaymentClickListener implements View.OnClickListener {
	final YqtsActivity activity;

	CategoryPaymentClickListener(YqtsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PaymentInfo info = new PaymentInfo();
		info.type = 1;
		activity.startActivity(new Intent(activity, YqtsPaymentActivity.class).putExtra("PaymentInfo", info));
	}
}

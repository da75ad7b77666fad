/*
 * Starts the payment screen with a PaymentInfo of type 2 that carries the activity's classInfo.
 * The audio listener sends 3 with bookInfo, and the category listener sends 1 with neither.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.view.View;

import unc.android.umusic.media.yqts.data.PaymentInfo;

/**
 * Offers the class for sale.
 */
final class ClassPaymentClickListener implements View.OnClickListener {
	final YqtsClassActivity activity;

	ClassPaymentClickListener(YqtsClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PaymentInfo info = new PaymentInfo();
		info.type = 2;
		info.classInfo = activity.classInfo;
		activity.startActivity(new Intent(activity, YqtsPaymentActivity.class).putExtra("PaymentInfo", info));
	}
}

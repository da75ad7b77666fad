/*
 * Runs the activity's payment callable off the main thread and reports the outcome on it. A true
 * result broadcasts YQTS_PAYMENT_SUCCESS; anything else shows a not-paid toast.
 */
package unc.android.umusic.media.yqts;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.concurrent.Callable;

import unc.android.umusic.R;

/**
 * Sends the order; only one the service says is paid is announced as paid.
 */
final class PaymentConfirmTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final Callable order;

	PaymentConfirmTask(YqtsPaymentActivity activity) {
		// The application context is kept instead of the activity, so the broadcast and the toast
		// do not depend on the activity being alive when the order returns.
		this.context = activity.getApplicationContext();
		this.order = activity.paymentTask;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		try {
			// Only an exact Boolean.TRUE counts as paid. False, null, a value of another type, or
			// any exception thrown by call all count as not paid.
			return Boolean.TRUE.equals(order.call());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected final void onPostExecute(Boolean paid) {
		if (paid) {
			context.sendBroadcast(new Intent("unc.android.umusic.intent.action.YQTS_PAYMENT_SUCCESS"));
		} else {
			Toast.makeText(context, R.string.yqts_not_paid, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Confirms a purchase before an order is placed. onCreate requires a cached session token and
 * account id, otherwise it sends the user to login. It reads the PaymentInfo extra, shows a hint
 * with the price or remaining points, and builds a GlobalOrder, ClassOrder or BookOrder as the
 * Callable paymentTask. Confirm starts a PaymentConfirmTask and closes the screen; cancel just
 * closes it.
 */
package unc.android.umusic.media.yqts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.Callable;

import unc.android.umusic.R;
import unc.android.umusic.media.yqts.data.BookInfo;
import unc.android.umusic.media.yqts.data.BookOrder;
import unc.android.umusic.media.yqts.data.ClassInfo;
import unc.android.umusic.media.yqts.data.ClassOrder;
import unc.android.umusic.media.yqts.data.GlobalOrder;
import unc.android.umusic.media.yqts.data.PaymentInfo;
import unc.android.umusic.utils.SettingsStore;

public class YqtsPaymentActivity extends Activity {
	private TextView hintView;
	private String orderToken;
	private String accountId;
	private int uid;
	Callable paymentTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		orderToken = SessionManager.getToken();
		accountId = SessionManager.getAccountId();
		uid = SettingsStore.create(this).getInt("yqts_uid");
		// Both values are required; the early return keeps setContentView and the lookups below
		// from running, so no views exist after this redirect.
		if (orderToken == null || accountId == null) {
			Toast.makeText(getApplicationContext(),R.string.yqts_please_login, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getApplicationContext(),YqtsLoginActivity.class));
			finish(); 
			return;
		}
		setContentView(R.layout.yqts_payment_layout);
		hintView = (TextView) findViewById(R.id.hint);
		PaymentInfo paymentInfo = (PaymentInfo) 
				getIntent().getSerializableExtra("PaymentInfo");
		// Type 1 is a global order, 2 a class and 3 a book; any other type leaves paymentTask
		// null.
		if (paymentInfo.type == 1) {    
			// With no cached points the hint shows 0 instead of failing on null.
			int leftJifen = SessionManager.getPointsInfo() == null ? 0 : SessionManager.getPointsInfo().points;
			hintView.setText(getString(R.string.yqts_order_global_hint, leftJifen));
			paymentTask = new GlobalOrder(orderToken, accountId, uid);
		} else if (paymentInfo.type == 2) {
			ClassInfo classInfo = paymentInfo.classInfo;
			hintView.setText(getString(R.string.yqts_order_cp_hint,classInfo.name, classInfo.price));
			paymentTask = new ClassOrder(orderToken, accountId, uid,classInfo.id);
		} else if (paymentInfo.type == 3) {
			BookInfo bookInfo = paymentInfo.bookInfo;
			hintView.setText( getString(R.string.yqts_order_book_hint, bookInfo.name, bookInfo.price) );
			paymentTask = new BookOrder(orderToken, accountId, uid,bookInfo.id);
		}


	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.confirm:
			// The task is started and the activity finishes immediately, so the task runs while
			// holding a finishing activity.
			new PaymentConfirmTask(this).execute();
			finish();

			break;
		}
	}

}

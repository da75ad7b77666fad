/*
 * Home screen for recommendations: a paged list fed by hot-book and hot-class requests, plus an
 * account panel showing name, points (jifen) and yuedian. On creation the panel is filled from
 * SessionManager's cache, or a login task is started; points are fetched if not cached. A
 * LoginReceiver listens for login, logout and payment-success broadcasts between onCreate and
 * onDestroy. A HotCommendRefreshRunnable is posted ten seconds after each resume and removed on
 * pause. showUserInfo is private and reaches other classes through the static updateUserInfo.
 */
package unc.android.umusic.media.yqts;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unc.android.umusic.R;
import unc.android.umusic.media.MoreRefreshListView;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.media.yqts.data.HotBookRequest;
import unc.android.umusic.media.yqts.data.HotClassRequest;
import unc.android.umusic.media.yqts.data.HotCommendInfo;
import unc.android.umusic.media.yqts.data.LoginRequest;
import unc.android.umusic.utils.SettingsStore;

public class YqtsHotCommendActivity extends BaseActivity implements	View.OnClickListener {
	private ImageView loginIcon = null;
	TextView accountNameView = null;
	TextView yuedianView = null;
	TextView jifenView = null;
	private MoreRefreshListView commendList = null;
	HotCommendAdapter commendAdapter;
	Handler handler;
	Runnable refreshTask;
	
	private LoginReceiver loginReceiver = null;

	/**
	 * Static accessor so tasks and receivers in the package can refresh the account panel.
	 */
	static void updateUserInfo(YqtsHotCommendActivity activity, HotCommendInfo userInfo) {
		activity.showUserInfo(userInfo);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleLayout.setTitle(this.getString(R.string.hot_commend));
		titleLayout.setTitleIconResource(R.drawable.btn_yqts_icon_normal);
		titleLayout.setTitleIconClickListener(null);

		View.inflate(this, R.layout.yqts_hot_commend, contentContainer);

		commendList = (MoreRefreshListView) contentContainer.findViewById(R.id.hot_commend);
		loginIcon = (ImageView) contentContainer.findViewById(R.id.goto_login);
		accountNameView = (TextView) contentContainer.findViewById(R.id.account_name);
		jifenView = (TextView) contentContainer.findViewById(R.id.jifen);
		yuedianView = (TextView) contentContainer.findViewById(R.id.yuedian);

		findViewById(R.id.login_to).setOnClickListener(this);
		findViewById(R.id.fenlei).setOnClickListener(this);

		commendAdapter = new HotCommendAdapter(this, new HotBookRequest(), new HotClassRequest());
		commendList.setAdapter(commendAdapter);
		commendList.setOnItemClickListener(new HotCommendItemClickListener(this));

		handler = new Handler();
		refreshTask = new HotCommendRefreshRunnable(this);
		
		// All three actions go to one receiver, which is unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"unc.android.umusic.intent.action.YQTS_LOGIN");
		intentFilter.addAction("unc.android.umusic.intent.action.YQTS_LOGOUT");
		intentFilter.addAction("unc.android.umusic.intent.action.YQTS_PAYMENT_SUCCESS");
		loginReceiver = new LoginReceiver( this);
		registerReceiver(loginReceiver, intentFilter);
		
		SettingsStore prefs = SettingsStore.create(this);
		String ruid = prefs.getString("yqts_ruid");
		HotCommendInfo cachedUserInfo = SessionManager.getUserInfo();
		Log.d(" YqtsHotCommendActivity ==>","RUID == " + ruid);
		// Compares with the literal text "null", so a Java null from getString skips this branch
		// and falls through to the cache check or startLogin.
		if ("null".equals(ruid)) {
			accountNameView.setText(getString(R.string.no_login_tip));
			jifenView.setVisibility(android.view.View.GONE);
			yuedianView.setVisibility(android.view.View.GONE);
		} else if (cachedUserInfo != null) { 
			showUserInfo(cachedUserInfo);

		} else {  
			startLogin();
		}

		// Points are fetched only when SessionManager has no cached value, independent of which
		// login branch ran above.
		if (SessionManager.getPointsInfo() == null) {
			new PointsInfoTask(this).execute();
		}

	}

	/**
	 * The color span covers characters 3 to the end of each formatted string; a formatted text of
	 * 8 characters colors characters 3 through 7. Both formats must produce at least 3 characters,
	 * or setSpan throws.
	 */
	private void showUserInfo(HotCommendInfo cachedUserInfo) {
		jifenView.setVisibility(android.view.View.VISIBLE);
		yuedianView.setVisibility(android.view.View.VISIBLE);
		accountNameView.setText(cachedUserInfo.name);
		jifenView.setText( this.getString(R.string.jifen,
				cachedUserInfo.jifen));
		yuedianView.setText( this.getString(R.string.yuedian,
				cachedUserInfo.yuedian));
		
		String jifenString = jifenView.getText().toString();
		String yuedianString = yuedianView.getText().toString();
		SpannableStringBuilder style=new SpannableStringBuilder(jifenView.getText().toString());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.yqts_jifen_yuedian_text_color));
		style.setSpan(colorSpan,3,jifenString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jifenView.setText(style);
		
		SpannableStringBuilder yuedianStyle=new SpannableStringBuilder(yuedianView.getText().toString());
		yuedianStyle.setSpan(colorSpan,3,yuedianString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		yuedianView.setText(yuedianStyle);
	}

	/**
	 * Removing the login_to click listener keeps the user from opening another account screen
	 * while the login task runs; the method always returns false.
	 */
	final boolean startLogin() {

		findViewById(R.id.login_to).setOnClickListener(null);
		accountNameView.setText(R.string.logining);
		LoginRequest request = new LoginRequest(this.getApplicationContext());
		new HotCommendLoginTask(this,request).execute();
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_to:
			SettingsStore prefs = SettingsStore.create(this);
			// Any stored ruid, even the text "null", leads to the personal centre; onCreate treats
			// that text as logged out.
			if (prefs.hasKey("yqts_ruid")) {
				intent = new Intent(getApplicationContext(),
						YqtsPersonalCenterActivity.class);
			} else {
				intent = new Intent(getApplicationContext(),
						YqtsLoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.fenlei:
			intent = new Intent(getApplicationContext(), YqtsActivity.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	protected void onPause() {
		// Removing the pending runnable on pause keeps it from firing while the activity is not in
		// the foreground.
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted 10000 ms after every resume; paired with the removal in onPause, so at most one
		// post from here is pending.
		handler.postDelayed(refreshTask, 10000);
	}


	protected void onDestroy() {
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

}

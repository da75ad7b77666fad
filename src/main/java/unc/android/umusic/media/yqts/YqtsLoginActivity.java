/*
 * Logs in with a user name and password. onClick locks the inputs and starts an ExplicitLoginTask;
 * enableInputs unlocks them again. activateDevice and explicitLogin run blocking HTTP calls and
 * report success as a boolean: the first stores the server uid under "yqts_uid", the second stores
 * the user name and the returned ruid. The register button opens the e-mail registration screen
 * and closes this one.
 */
package unc.android.umusic.media.yqts;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONObject;

import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.media.ximalaya.HttpHelper;
import unc.android.umusic.media.yqts.data.ApiRequest;
import unc.android.umusic.utils.SettingsStore;

public class YqtsLoginActivity extends BaseActivity implements View.OnClickListener {
	EditText userNameEdit = null;
	EditText passwordEdit = null;
	Button loginButton = null;
	private Button registerButton = null;
	SettingsStore prefs = null;
	Toast loginToast;


	/**
	 * Reports success unless an exception is thrown anywhere, including a reply without "userInfo"
	 * or "uid"; on the main thread the blocking GET would throw.
	 */
	final boolean activateDevice() {
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String macAddress = wm.getConnectionInfo().getMacAddress();

		ApiRequest request = new ApiRequest("api/v1/user/useractivation.json");
		request.addParam("mac", macAddress);
		String activateResult = request.buildUrl();
		boolean isSucceed = true;
		try {
			String result = HttpHelper.httpGet(activateResult);
			Log.d("YqtsDebug", "result === " + result);
			JSONObject reply = new JSONObject(result);
			JSONObject userInfo = reply.getJSONObject("userInfo");
			int uid = userInfo.getInt("uid");
			prefs.putInt("yqts_uid", uid);  
		} catch (Exception e) {
			isSucceed = false;
			e.printStackTrace();
		}
		return isSucceed;
	}

	/**
	 * The user name and uid go in the query string; the ruid is saved only when the reply has
	 * "userInfo" with "ruid". Any parse failure returns false and leaves prefs unchanged.
	 */
	final boolean explicitLogin(String userName,String password,int uid) {
		boolean isSucceed = true;
		ApiRequest request = new ApiRequest("api/v1/user/explicitlogin.json");
		Log.d("YqtsDebug", "userName === " + userName);
		request.addParam("username", userName); 
		request.addParam("uid", String.valueOf(uid));
		// The password travels in the body of a POST, not in the request address.
		String explicitLoginResult = HttpHelper.httpPost(request.buildUrl(), "password=" + URLEncoder.encode(password));
		try {
			Log.d("YqtsDebug", " rresult == " + explicitLoginResult);
			JSONObject reply = new JSONObject(explicitLoginResult);
			JSONObject userInfo = reply.getJSONObject("userInfo");
			String ruid = userInfo.getString("ruid");
			prefs.putString("yqts_username", userName);
			prefs.putString("yqts_ruid", ruid);
		} catch (Exception e) {
			isSucceed = false;
			e.printStackTrace(); 
		}
		return isSucceed;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginbt:
			// Inputs are disabled before the task starts so a second tap cannot launch another
			// login; enableInputs undoes all three.
			userNameEdit.setEnabled(false);
			passwordEdit.setEnabled(false);
			loginButton.setEnabled(false);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

			String userName = userNameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			new ExplicitLoginTask(this, userName,password).execute();
			// The long toast is kept in a field so it remains reachable after this method returns.
			loginToast = Toast.makeText(getApplicationContext(),
					R.string.logining, Toast.LENGTH_LONG);
			loginToast.show();
			break;
		case R.id.register:
			startActivity(new Intent(getApplicationContext(),YqtsEmailRegisterActivity.class));
			// Finishing here means going back from registration does not return to this login
			// screen.
			finish();
			break;
		}

	}

	/**
	 * Static so code outside the activity can re-enable the fields locked by onClick.
	 */
	static void enableInputs(YqtsLoginActivity loginActivty) {
		loginActivty.userNameEdit.setEnabled(true);
		loginActivty.passwordEdit.setEnabled(true);
		loginActivty.loginButton.setEnabled(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleLayout.setTitle(this.getString(R.string.login));
		titleLayout.setTitleIconResource(R.drawable.btn_yqts_icon_normal);
		titleLayout.setTitleIconClickListener(null);

		findViewById(R.id.mini_play_bar).setVisibility(View.GONE);

		View.inflate(this, R.layout.yqts_login_layout, contentContainer);
		userNameEdit = (EditText) contentContainer.findViewById(R.id.user_name);
		passwordEdit = (EditText) contentContainer.findViewById(R.id.password);
		loginButton = (Button) contentContainer.findViewById(R.id.loginbt);
		registerButton = (Button) contentContainer.findViewById(R.id.register);
		
		prefs = SettingsStore.create(getApplicationContext());
		// The same onClick handles both buttons and tells them apart by view id.
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

	}

}

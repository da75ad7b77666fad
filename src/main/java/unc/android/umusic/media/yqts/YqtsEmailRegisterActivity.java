/*
 * Registers an account by e-mail and password and stores what the server returns in SettingsStore.
 * onClick checks the three fields, then starts a RegisterTask and disables the button; that task
 * reaches the private registerByEmail through the static register method. activateDevice sends the
 * Wi-Fi hardware address to the activation endpoint and stores the returned uid under "yqts_uid".
 * Both network methods parse a JSON reply with a "status" object and return it as a
 * ResponseStatus.
 */
package unc.android.umusic.media.yqts;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONObject;

import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.media.ximalaya.HttpHelper;
import unc.android.umusic.media.yqts.data.ApiRequest;
import unc.android.umusic.uMusicApplication;
import unc.android.umusic.utils.SettingsStore;

public class YqtsEmailRegisterActivity extends BaseActivity{
	private EditText userNameEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	Button registerButton;
	SettingsStore prefs; 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleLayout.setTitle(getString(R.string.register));
		titleLayout.setTitleIconResource(R.drawable.btn_yqts_icon_normal);
		// A null listener makes the title icon do nothing on this screen.
		titleLayout.setTitleIconClickListener(null);
		
		// The mini play bar is hidden while registering.
		findViewById(R.id.mini_play_bar).setVisibility(View.GONE);
		
		View.inflate(this, R.layout.yqts_email_register_layout, contentContainer);
		userNameEdit = (EditText) contentContainer.findViewById(R.id.user_name);
		passwordEdit = (EditText) contentContainer.findViewById(R.id.password);
		confirmPasswordEdit = (EditText) contentContainer.findViewById(R.id.confirm_password);
		registerButton = (Button) contentContainer.findViewById(R.id.register);
		
		prefs = SettingsStore.create(getApplicationContext());
		
	}
	/**
	 * Runs a blocking HTTP GET, so it must not be called on the main thread. It returns null when
	 * the request or JSON parsing fails before the status is read; if only "userInfo" is missing,
	 * the status is returned but no uid is stored.
	 */
	final ResponseStatus activateDevice() {
		
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String macAddress = wm.getConnectionInfo().getMacAddress();
	 
		ApiRequest request = new ApiRequest("api/v1/user/useractivation.json");
		request.addParam("mac", macAddress);
		String activateResult = request.buildUrl();
		ResponseStatus user = null;
		try {
			String result = HttpHelper.httpGet(activateResult);
			Log.d("YqtsDebug", "result === " + result);
			JSONObject reply = new JSONObject(result);
			JSONObject status = reply.getJSONObject("status");
			user = new ResponseStatus(this);
			user.code = status.getInt("code");
			user.description = status.getString("description");
			
			JSONObject userInfo = reply.getJSONObject("userInfo");
			int uid = userInfo.getInt("uid");
			prefs.putInt("yqts_uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Same blocking pattern as activateDevice: null on an early failure. If "registerInfo" is
	 * missing, the status is still returned, but neither the name nor the ruid is saved. The ruid
	 * goes through a second store built from the application context rather than through prefs.
	 */
	private ResponseStatus registerByEmail(String userName,String password) {
		ResponseStatus user = null;
		ApiRequest request = new ApiRequest("api/v1/user/registerbyemail.json");
		request.addParam("email",userName);
		// The password travels in the body of a POST, not in the request address.
		String registerResult =HttpHelper.httpPost(request.buildUrl(), "password=" + URLEncoder.encode(password));
		try {
			JSONObject reply = new JSONObject(registerResult);
			JSONObject status = reply.getJSONObject("status");
			user = new ResponseStatus(this);
			user.code = status.getInt("code");
			user.description = status.getString("description");
			JSONObject registerInfo = reply.getJSONObject("registerInfo");
			String ruid = registerInfo.getString("ruid");
			String name = registerInfo.getString("userName");
			prefs.putString("yqts_username", name);
			SettingsStore.create(uMusicApplication.getContext()).putString("yqts_ruid", ruid);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Static entry point that lets other classes in the package call the private registerByEmail.
	 */
	static ResponseStatus register(YqtsEmailRegisterActivity activity, String userName, String password) {
		return activity.registerByEmail(userName, password);
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.register:
		
			// Any field that is empty or only whitespace stops here. The next check compares the
			// two passwords untrimmed, so "abc" and "abc " count as different.
			if(userNameEdit.getText().toString().trim().equals("") ||  passwordEdit.getText().toString().trim().equals("")
				|| confirmPasswordEdit.getText().toString().trim().equals("") ){
				Toast.makeText(getApplicationContext(), R.string.yqts_please_input, Toast.LENGTH_SHORT).show();
			}else if(!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())){
				Toast.makeText(getApplicationContext(), R.string.yqts_password_inconsistent, Toast.LENGTH_SHORT).show();
			}else{
				String userName = userNameEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				// The button is disabled once the task starts, so a second tap cannot send a
				// duplicate registration.
				new RegisterTask(this, userName,password).execute();
				Toast.makeText(getApplicationContext(), R.string.yqts_registering, Toast.LENGTH_SHORT).show();
				registerButton.setEnabled(false);
			}
			break;
		}
		
	}
}

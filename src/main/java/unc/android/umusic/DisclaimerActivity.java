/*
 * Shows the bundled license HTML from the app's assets in a WebView, under a title bar whose back
 * control finishes the activity.
 */
package unc.android.umusic;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.rentetor.android.ui.TitleLayout;

/**
 * License Disclaimer
 */
public class DisclaimerActivity extends Activity {
	private WebView webView;
	private TitleLayout titleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		
		titleLayout = (TitleLayout)this.findViewById(R.id.title);
		webView = (WebView)this.findViewById(R.id.web);
		webView.loadUrl("file:///android_asset/umusic_license.html");
		titleLayout.setBackResource(R.drawable.btn_back);
		titleLayout.setTitle(getString(R.string.announcement));
		titleLayout.setBackClickListener(new DisclaimerBackListener(this));
	}

}

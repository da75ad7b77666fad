/*
 * Shows the app version and lets the user act on an available update or open the license page. The
 * upgrade button and its badge start enabled and shown; onCreate greys and hides them when the
 * download controller reports no update. Clicking upgrade disables them and opens a dialog: its
 * right button restores them, and its left button closes it and starts the download. Completion
 * callbacks are received only between onResume and onPause, and re-enable the button through the
 * UI handler.
 */
package unc.android.umusic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentetor.android.ui.BadgeView;
import com.rentetor.android.ui.TitleLayout;
import com.rentetor.android.ui.UpdateDialog;

import unc.android.umusic.utils.CompletionListener;
import unc.android.umusic.utils.DownloadController;

/**
 * About Activity
 */
public class AboutActivity extends Activity 
implements View.OnClickListener,CompletionListener {
	private TitleLayout titleLayout;
	private TextView versionText;
	Button upgradeButton;
	private Button announcementButton;
	DownloadController updateManager;
	/**
	 * Created with the activity, so work posted here runs on the main looper.
	 */
	private Handler uiHandler = new Handler();
	BadgeView updateBadge = null;
	UpdateDialog updateDialog = null;
	
	/**
	 * Returns null if the package manager cannot find this package.
	 */
	private String getVersionName(){
		String version=null;
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = null;
		}
		return version;
		
	}
	
	@Override
	public final void onComplete() {
		// Posting through uiHandler makes the button and badge change on the main thread,
		// whichever thread reports completion.
		uiHandler.post(new UpgradeRunnable(this));
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(id==R.id.upgrade){
			this.upgradeButton.setTextColor(Color.rgb(170, 170, 170));
			this.upgradeButton.setEnabled(false);
			if(updateBadge.isShown()){
				updateBadge.hide();
			}
		
			// The update text is read from the controller on each click, so the dialog shows its
			// current message.
			updateDialog.setMessage(updateManager.getUpdateMessage());
			updateDialog.show();
			
			updateDialog.setRightClickListener(new UpgradeClickListener(this));
			updateDialog.setLeftClickListener(new DismissClickListener(this));
			
		}else if(id==R.id.announcement){			
			startActivity(new Intent(this, DisclaimerActivity.class));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		titleLayout = (TitleLayout)findViewById(R.id.title);
		versionText = (TextView)findViewById(R.id.version);
		upgradeButton = (Button)findViewById(R.id.upgrade);
		announcementButton = (Button)findViewById(R.id.announcement);
		updateManager = DownloadController.getInstance(this);
		updateBadge = new BadgeView(this, upgradeButton);
		updateBadge.setImageResource(R.drawable.main_ui_update_icon);
		updateBadge.resetPosition();
		updateBadge.setBadgeMargin(10, 0);
		titleLayout.setBackResource(R.drawable.btn_back);
		titleLayout.setTitle(getString(R.string.about));
		titleLayout.setBackClickListener(new BackClickListener(this));
		// The badge is shown first and hidden just below when there is no update, so it stays
		// visible only when hasUpdate(true) is true.
		updateBadge.show();
		versionText.setText("V"+ getVersionName());

		if(!updateManager.hasUpdate(true)){
			this.upgradeButton.setTextColor(Color.rgb(170, 170, 170));
			this.upgradeButton.setEnabled(false);
			updateBadge.hide();
		}
		
		upgradeButton.setOnClickListener(this);
		announcementButton.setOnClickListener(this);	
		// The dialog is created only here, and onClick relies on it existing.
		updateDialog = new UpdateDialog(this);		
	}

	@Override
	protected void onPause() {
		// Drops the completion listener while the activity is not in front; onResume registers it
		// again.
		updateManager.removeListener();
		super.onPause();
	}

	@Override
	protected void onResume() {
		updateManager.setListener((CompletionListener) this);
		super.onResume();
	}

}

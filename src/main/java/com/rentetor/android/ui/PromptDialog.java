/*
 * Builds one of several prompt dialogs from a single layout, chosen by the DialogKind passed in.
 * The constructor inflates the layout, finds its views, and then lets the kind decide the message
 * text, button labels and visibility, and the window's vertical offset. Callers attach button
 * listeners after construction through the setters. For the exit kind, an auto-stop check box is
 * shown whose state is saved by AutoStopClickListener and read back through isAutoStop.
 */
package com.rentetor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unc.android.umusic.utils.Logger;
import unc.android.umusic.R;

public final class PromptDialog extends Dialog {

	/**
	 * Package-private so AutoStopClickListener can read the box's checked state.
	 */
	CheckBox autoStopBox;
	private TextView messageText = null;
	private Button leftButton = null;
	private Button rightButton = null;
	private Button centerButton = null;
	private ImageView warningIcon;
	private ProgressBar progressBar = null;
	private ViewGroup contentView = null;
	private Context context = null;
	private DialogKind type;

	public PromptDialog(Context context, DialogKind type) {
		super(context, R.style.scan_setting_dialog_style);
		this.context = context;
		contentView = (ViewGroup) ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.scan_setting_dialog_layout, null);
		warningIcon = (ImageView) contentView.findViewById(R.id.warning_icon);
		leftButton = (Button) contentView.findViewById(R.id.left_btn);
		centerButton = (Button) contentView.findViewById(R.id.center_btn);
		rightButton = (Button) contentView.findViewById(R.id.right_btn);
		messageText = (TextView) contentView.findViewById(R.id.warning_content);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.upgrading_progress);
		autoStopBox = (CheckBox) contentView.findViewById(R.id.auto_stop);
		setContentView(contentView);
		this.type = type;
		// Touches outside the window do not close any kind of dialog.
		// CONFIGURATION_NEXT_MUSIC_DIALOG also disables the back key.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// The base vertical offset of -100 pixels applies to every kind. EXIT_APP_DIALOG and
		// DISCOVERY_NEW_VERSION_DIALOG replace it with 200.
		params.y = -100;

		// Any view a case does not touch keeps the look given by the layout. Kinds that reach
		// default get the layout unchanged apart from the offset.
		switch (this.type) {
		case NO_DEVICE_DISCOVERY_DIALOG:
			Logger.debug("ui_debug", "no device");
			messageText.setText(R.string.no_device_warning);
			leftButton.setText(R.string.scan_device_agin);
			rightButton.setText(R.string.configure);
			break;
		case NO_WIFI_OPEN_DIALOG:
			// Single-action kinds hide the side buttons and show only the center one. INVISIBLE
			// keeps their space, so the center button's position does not shift.
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setText(R.string.open_wifi);
			messageText.setText(R.string.no_wifi_open_warning);
			break;
		case CONFIGURATION_NEXT_MUSIC_DIALOG:
			rightButton.setText(R.string.enter_application);
			leftButton.setText(R.string.configure_next);
			setCancelable(false);
			break;
		case CONFIGURATION_UPGRADE_DIALOG:
			messageText.setText(R.string.umusic_upgrading);
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setText(R.string.confirm);
			warningIcon.setVisibility(View.INVISIBLE);
			break;
		case CONFIGURATION_WIFI_TIMOUT_DIALOG:
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setText(R.string.confirm);
			messageText.setText(R.string.switch_wifi_time_out_warning);
			break;
		case CONFIGURATION_WIFI_UNFIND_DIALOG:
			messageText.setText(R.string.wifi_unfind_warning);
			centerButton.setText(R.string.cancel);
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			centerButton.setVisibility(View.VISIBLE);
			break;
		case DOWNLOAD_XIMALAYA_DIALOG:
			messageText.setText(R.string.download_xmly);
			rightButton.setText(R.string.cancel);
			leftButton.setText(R.string.confirm);
			break;
		case EXIT_APP_DIALOG:
			// Reads the preferences file and key that AutoStopClickListener writes to, since it is
			// handed this same object. When nothing is stored yet, the box starts checked.
			SharedPreferences pref = this.context.getSharedPreferences("perference", Context.MODE_PRIVATE);
			boolean checked = pref.getBoolean("AUTO_STOP", true);
			autoStopBox.setChecked(checked);
			autoStopBox.setVisibility(View.VISIBLE);
			autoStopBox.setOnClickListener(new AutoStopClickListener(this, pref));
			messageText.setText(R.string.exit_hint);
			rightButton.setText(R.string.cancel);
			leftButton.setText(R.string.confirm);
			params.y = 200;
			break;
		case DISCOVERY_NEW_VERSION_DIALOG:
			messageText.setText(R.string.new_client_version);
			rightButton.setText(R.string.cancel);
			leftButton.setText(R.string.confirm);
			params.y = 200;
			break;
		case WIFI_SICK_DIALOG:
			messageText.setText(R.string.wifi_sick_err);
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setText(R.string.check_wifi);
			break;
		case LOCAL_MEDIA_SCAN:
			messageText.setText(R.string.scanning_media);
			rightButton.setVisibility(View.INVISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setText(R.string.cancel);
			warningIcon.setVisibility(View.INVISIBLE);
			break;
		// This is the only kind that shows all three buttons, with the center one between confirm
		// and never-prompt.
		case WIFI_SLEEP_PROMPT:
			centerButton.setVisibility(View.VISIBLE);
			leftButton.setText(R.string.confirm);
			centerButton.setText(R.string.cancel);
			rightButton.setText(R.string.never_prompt);
			messageText.setText(R.string.wifi_sleep_policy_change_prompt);
			break;
		default:
			break;
		}
		// This runs after the switch, so any kind-specific y offset is part of the attributes
		// applied to the window.
		onWindowAttributesChanged(params);
		window.setAttributes(params);
	}

	public final void setDismissListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	/**
	 * Buttons have no click listener until one of these setters is called, so clicks before that
	 * do nothing.
	 */
	public final void setLeftClickListener(View.OnClickListener listener) {
		this.leftButton.setOnClickListener(listener);
	}

	public final void setMessage(String message) {
		this.messageText.setText(message);
	}
			
	/**
	 * Reflects the live box state. The box is made visible only for EXIT_APP_DIALOG, so other
	 * kinds return whatever state the layout gives it.
	 */
	public final boolean isAutoStop(){
		return autoStopBox.isChecked();
	}

	public final void setCenterClickListener(
			View.OnClickListener listener) {
		this.centerButton.setOnClickListener(listener);
	}

	public final void setRightClickListener(View.OnClickListener listener) {
		this.rightButton.setOnClickListener(listener);
	}
	
	/**
	 * Makes the message text itself a click target and underlines it so it reads as a link.
	 */
	public final void setMessageClickListener(View.OnClickListener listener) {
	  messageText.setOnClickListener(listener);
	  messageText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
	}
	
}

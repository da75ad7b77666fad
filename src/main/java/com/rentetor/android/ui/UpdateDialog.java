/*
 * Builds an update prompt with a two-button layout, a fixed default message, and a width scaled to
 * the screen. Callers replace the message and attach the left and right button listeners after
 * construction.
 */
package com.rentetor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import unc.android.umusic.R;

public final class UpdateDialog extends Dialog {

	private TextView messageText = null;
	
	private Button leftButton = null;
	private Button rightButton = null;
	private Button centerButton = null;
	private ProgressBar progressBar = null;
	private ViewGroup contentView = null;
	private Context context = null;

	public UpdateDialog(Context context) {
		super(context, R.style.scan_setting_dialog_style);
		this.context = context;
		// Touches outside the window do not dismiss the dialog; the back key still can.
		setCanceledOnTouchOutside(false);
		contentView = (ViewGroup) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.update_dialog_layout, null);
		leftButton = (Button) contentView.findViewById(R.id.left_btn);
		centerButton = (Button) contentView.findViewById(R.id.center_btn);
		rightButton = (Button) contentView.findViewById(R.id.right_btn);
		messageText = (TextView) contentView.findViewById(R.id.warning_content);
		setContentView(contentView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 宽度  
		float density = dm.widthPixels / 480.0F;
		int height = dm.heightPixels;
		// The width keeps the same share of the screen width at any resolution. For example, a
		// 720-pixel screen gives a scale of 1.5 and a width of 654 pixels.
		params.width = (int) (436.0F * density);
		// Offsets the window 100 pixels vertically from its gravity position.
		params.y = -100;
		// This default message shows until setMessage replaces it.
		messageText.setText("升级的主要内容：\n\n1.测试仪下就知道\n2.策啊哈第\n3.士大夫赛迪网额外儿童\n4.aafsdfa\n5.测试仪下就知道\n6.策啊哈第\n7.士大夫赛迪网额外儿童\n8.aafsdfa");
		leftButton.setText(R.string.update_at_onece);
		rightButton.setText(R.string.update_late);
		// The width and offset take effect only once the attributes are set back on the window.
		onWindowAttributesChanged(params);  
	    dialogWindow.setAttributes(params);  
	}

	/**
	 * The left button gets no click listener until this is called.
	 */
	public final void setLeftClickListener(View.OnClickListener listener)
	{
		this.leftButton.setOnClickListener(listener);
	}

	public final void setMessage(String message)
	{
		this.messageText.setText(message);
	}

	/**
	 * The right button gets no click listener until this is called.
	 */
	public final void setRightClickListener(View.OnClickListener listener)
	{
		this.rightButton.setOnClickListener(listener);
	}
	
	
}

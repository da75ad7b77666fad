/*
 * Title bar layout that inflates a shared bar with a back button, title text and title icon into
 * itself. It exposes setters so screens can change the text, icons, back button visibility and
 * click handlers. A layout mode is also read from a styled attribute at construction.
 */
package com.rentetor.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unc.android.umusic.AttrIds;
import unc.android.umusic.R;

public class TitleLayout extends RelativeLayout{

	private Context context = null;

	private int layoutMode;

	private ViewGroup titleBar = null;

	private ImageView backButton = null;

	private TextView titleText = null;

	private ImageView titleIcon = null;

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These resets repeat the field initializers. Every view field is reassigned below.
		this.layoutMode = -1;
		this.titleBar = null;
		this.backButton = null;
		this.titleText = null;
		this.titleIcon = null;
		this.context = context;
		TypedArray attributes = context.obtainStyledAttributes(
				attrs, AttrIds.TITLE_LAYOUT);
		// Reads the first attribute of AttrIds.TITLE_LAYOUT, falling back to -1 when the XML does
		// not set it.
		this.layoutMode = attributes.getInteger(0, -1);
		// The TypedArray must be recycled once read, because it is a shared resource.
		attributes.recycle();
		// With attachToRoot true, inflate returns the root, so titleBar is this layout itself and
		// the bar's views become its children.
		this.titleBar = (ViewGroup) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.comm_title_bar, this, true);
		this.backButton = ((ImageView) this.titleBar.findViewById(R.id.back));
		this.titleText = ((TextView) this.titleBar
				.findViewById(R.id.title_content));
		this.titleIcon = ((ImageView) this.titleBar
				.findViewById(R.id.title_icon));
	}

	public final ImageView getTitleIcon() {
		return titleIcon;
	}
	
	/**
	 * Takes a drawable resource id and shows it as the title icon.
	 */
	public final void setTitleIconResource(int title_play_icon) {
		this.titleIcon.setImageResource(title_play_icon);
	}

	public final void setBackClickListener(View.OnClickListener listener) {
		this.backButton.setOnClickListener(listener);
	}

	public final void setTitle(String title) {
		this.titleText.setText(title);
	}

	public final void setBackVisible(boolean visible) {
		ImageView button = this.backButton;
		int i;
		// 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden back button still takes up its
		// space in the bar.
		if (visible)
			i = 0;
		else
			i = 4;
		button.setVisibility(i);
	}

	public final void setBackResource(int resId) {
		this.backButton.setBackgroundResource(resId);
	}

	public final void setTitleIconClickListener(
			View.OnClickListener listener) {
		this.titleIcon.setOnClickListener(listener);
	}
}

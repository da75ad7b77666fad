/*
 * Toggle button that shows its state as an on or off background image and keeps that state in its
 * own field. A click flips the state and setFavorite changes it only when it differs; both repaint
 * and notify the single stored listener. reloadIcons repaints without notifying.
 */
package com.rentetor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import unc.android.umusic.R;

public class FavoriteButton extends CompoundButton implements View.OnClickListener {

	/**
	 * Separate from CompoundButton's own checked state; isChecked is not overridden here.
	 */
	private boolean checked = false;
	private OnCheckedChangeListener checkedChangeListener = null;
	private int onResId = R.drawable.btn_favorite_big_on;
	private int offResId =R.drawable.btn_favorite_big_off;
	private Context context = null;
	
	public FavoriteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Listens to its own clicks, so a later setOnClickListener call would replace the
		// toggling.
		setOnClickListener(this);
	}
	
	private void updateBackground() {
		if (checked) {
			setBackgroundResource(onResId);
		} else {
			setBackgroundResource(offResId);
		}
		
		if (null != checkedChangeListener) {
			checkedChangeListener.onCheckedChanged(this, checked);
		}
	}
	
	public final void reloadIcons() {	
		onResId = R.drawable.btn_favorite_big_on;
		offResId =R.drawable.btn_favorite_big_off;
		
		if (checked) {
			setBackgroundResource(onResId);
		} else {
			setBackgroundResource(offResId);
		}
	}
	
	public final void setFavorite(boolean value) {
		// Setting the current value neither repaints nor calls the listener.
		if (value != checked) {
			checked = value;
			
			updateBackground();
		}
	}

	@Override
	public void onClick(View v) {
		checked = !checked;
		updateBackground();
	}
	
	@Override
	public void setOnCheckedChangeListener(
			 OnCheckedChangeListener listener) {
		// Stored here rather than passed to super, so only updateBackground calls it, with this
		// class's state.
		checkedChangeListener = listener;
	}

}

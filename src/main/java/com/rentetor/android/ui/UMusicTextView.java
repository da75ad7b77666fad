/*
 * Subclasses TextView with the three standard view constructors, each passing straight to the
 * superclass and adding nothing of its own.
 */
package com.rentetor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UMusicTextView extends TextView{

	public UMusicTextView(Context context) {
		super(context);
	}

	public UMusicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UMusicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}

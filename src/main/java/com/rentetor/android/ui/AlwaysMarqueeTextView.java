/*
 * Text view whose focus callback does nothing, so the parent class's focus handling never runs;
 * the two-argument constructor also reads and discards one styled attribute.
 */
package com.rentetor.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;

import unc.android.umusic.AttrIds;

public class AlwaysMarqueeTextView extends UMusicTextView {
	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Only the two-argument constructor, the one layout inflation calls, reads the styled
		// attributes, and the array is recycled right after.
		TypedArray arrayattributes = context.obtainStyledAttributes(attrs, AttrIds.ALWAYS_MARQUEE_TEXT_VIEW);
		// The value is read but not used.
		arrayattributes.getInteger(0, 0xfff1f2f3);
        arrayattributes.recycle();
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
	}

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,Rect previouslyFocusedRect) {
		// Focus changes are ignored.
	}
}

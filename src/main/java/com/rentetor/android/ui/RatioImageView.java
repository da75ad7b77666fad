/*
 * Image view that can force an aspect ratio based on its measured width. The ratios come from two
 * float XML attributes in the app's namespace.
 */
package com.rentetor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
	
	private float ratioXY;
	private float ratioYX;
	

	public RatioImageView(Context context) {
		this(context, null);
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without attributes (created from code) both ratios stay 0 and the default measuring is used
		if (attrs != null) {
			// Both attributes default to 0 when absent, which means that ratio is off.
			ratioXY = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/unc.android.umusic",
					"layout_ratio_xy", 0);
			ratioYX = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/unc.android.umusic",
					"layout_ratio_yx", 0);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// ratioYX wins when both ratios are set. For example, width 300 with ratioYX 0.5 gives
		// height 150.
		if (ratioYX != 0) {
	      setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * ratioYX));
		} else if (ratioXY != 0){
		  // Here the width is scaled and the old width becomes the height. For example, width 200
		  // with ratioXY 1.5 measures 300 wide and 200 tall.
		  setMeasuredDimension((int) (getMeasuredWidth() * ratioXY), getMeasuredWidth()) ;
		}
	}

}

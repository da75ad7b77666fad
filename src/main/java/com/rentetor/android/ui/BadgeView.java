/*
 * Badge image view drawn on a rounded, colored background and placed by frame-layout gravity over
 * another view. Given a target, the constructor moves it into a new FrameLayout that takes its old
 * slot and params, then adds the badge to that frame hidden. For a TabWidget the frame goes inside
 * one tab's view instead. Without a target the badge shows at once. show builds the background if
 * none is set and applies position and margins, and isShown reports the flag that show and hide
 * set.
 */
package com.rentetor.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;

/**
 * Badge placed over a target view, or over a tab of a TabWidget,
 * that can be shown or hidden.
 */
public class BadgeView extends ImageView {

	/**
	 * Kept to create the wrapping FrameLayout in the constructor.
	 */
	private Context context;
	/**
	 * View the badge overlays; for a TabWidget it is replaced by the chosen tab's view.
	 */
	private View target;
	private boolean visible;
	/**
	 * Static and rebuilt by each constructor, so all badges share the pair from the most recently
	 * created one.
	 */
	private static Animation inAnimation=null;
	private static Animation outAnimation =null;
	// Defaults
	private static final int ANIMATION_DURATION = 200;

	/**
	 * Paint color used when show first builds the drawable.
	 */
	private int badgeColor;
	/**
	 * Cached rounded background, built on the first show that finds no background set.
	 */
	private ShapeDrawable badgeDrawable;

	/*
	 * telling what tabbar you have to use if you use the widget on tab widget
	 */
	private int tabIndex = 0;

	/*
	 * Position constants
	 */
	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;
	/**
	 * Picks the branch in show; resetPosition sets it back to this top-right default.
	 */
	private int position = POSITION_TOP_RIGHT;

	private static final int defaultBadgeColor = Color.parseColor("#CCFF0000");
	/**
	 * Pixel margins that show applies from the edges the badge is anchored to; set through
	 * setBadgeMargin.
	 */
	private int heightoffset;
	private int widthoffset;

	public BadgeView(Context context, AttributeSet attrs) {
		// The default style attribute is the platform text view style.
		this(context, attrs, android.R.attr.textViewStyle);
	}
	
	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null);
	}

	/**
	 * Every public constructor ends here; the layout-inflation paths pass a null target.
	 */
	private BadgeView(Context context, AttributeSet attrs, int defStyle, View target) {
		super(context, attrs, defStyle);
		this.context = context;
		this.target = target;

		// Padding is set before any show, so it is in place when the badge first appears.
		default_Init();

		inAnimation = new AlphaAnimation(0, 1);
		inAnimation.setInterpolator(new DecelerateInterpolator());
		inAnimation.setDuration(ANIMATION_DURATION);

		outAnimation = new AlphaAnimation(1, 0);
		outAnimation.setInterpolator(new AccelerateInterpolator());
		outAnimation.setDuration(ANIMATION_DURATION);

		visible = false;

		if (this.target != null) {
			View animatedView = this.target;
			// Params and parent are captured before the target is moved, because removeView
			// detaches it from its parent.
			ViewGroup.LayoutParams params = animatedView.getLayoutParams();
			ViewParent animatedViewParent = animatedView.getParent();
			FrameLayout container = new FrameLayout(this.context);

			if (animatedView instanceof TabWidget) {
				// tabIndex is 0 here, so the first tab's view becomes the target.
				animatedView = ((TabWidget) animatedView).getChildTabViewAt(tabIndex);
				this.target = animatedView;
				((ViewGroup) animatedView).addView(container, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				// The badge starts GONE, so it takes no space until show is called.
				this.setVisibility(View.GONE);
				container.addView(this);
			} else {
				// The cast requires the target to already have a ViewGroup parent.
				ViewGroup group = (ViewGroup) animatedViewParent;
				int index = group.indexOfChild(animatedView);

				group.removeView(animatedView);

				// The frame takes the target's index and params, so siblings keep their order. The
				// target becomes the frame's first child and the badge is added after it, so the
				// badge draws on top.
				group.addView(container, index, params);
				container.addView(animatedView);

				this.setVisibility(View.GONE);
				container.addView(this);
				group.invalidate();
			}

		} else {
			// Without a target the badge is visible at once, with params meant for a FrameLayout
			// parent.
			show();
		}
	}

	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target);
	}

	/**
	 * Scales by display density and truncates; for example, 5 dip at density 2.0 gives 10 px.
	 */
	private int dipToPx(int dip) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, getResources()
				.getDisplayMetrics());
	}

	private void default_Init() {
		this.badgeColor = defaultBadgeColor;
		this.heightoffset = this.widthoffset = 0;	
		final int paddingPixels = dipToPx(5);
		// 5 dip of left and right padding, none vertical.
		setPadding(paddingPixels, 0, paddingPixels, 0);
	}

	public final void show() {

		// The rounded drawable is built only once, and becomes the background while none is set.
		if (getBackground() == null) {
			if (badgeDrawable == null) {
				int radius = dipToPx(8);
				// RoundRectShape takes eight values, an x and a y radius for each corner, so all
				// corners get 8 dip.
				float[] radiusArray = new float[] { radius, radius, radius, radius, radius, radius,
						radius, radius };
				RoundRectShape rr = new RoundRectShape(radiusArray, null, null);
				ShapeDrawable drawable = new ShapeDrawable(rr);
				drawable.getPaint().setColor(badgeColor);
				badgeDrawable = drawable;
			}
			setBackgroundDrawable(badgeDrawable);
		}

		// Fresh params on each call so the latest offsets apply; they are FrameLayout params
		// because the badge sits in a frame.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// For example, the top-right default with setBadgeMargin(4, 6) gives top margin 6 and
		// right margin 4.
		switch (this.position) {

		case BadgeView.POSITION_TOP_LEFT:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.setMargins(widthoffset, heightoffset, 0, 0);
			break;

		case BadgeView.POSITION_TOP_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.setMargins(0, heightoffset, widthoffset, 0);
			break;

		case BadgeView.POSITION_BOTTOM_LEFT:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			params.setMargins(widthoffset, 0, 0, heightoffset);
			break;

		case BadgeView.POSITION_BOTTOM_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params.setMargins(0, 0, widthoffset, heightoffset);
			break;

		case BadgeView.POSITION_CENTER:
			params.gravity = Gravity.CENTER;
			// Center placement ignores the offsets.
			params.setMargins(0, 0, 0, 0);
			break;
		}

		setLayoutParams(params);

		setVisibility(View.VISIBLE);
		visible = true;
	}

	/**
	 * Takes effect on the next show, the only reader of the offsets.
	 */
	public final void setBadgeMargin(int horizontalOffset, int verticalOffset) {
		this.widthoffset = horizontalOffset;
		this.heightoffset = verticalOffset;
	}

	/**
	 * Leaves layout params alone; the next show rebuilds them.
	 */
	public final void hide() {
		setVisibility(View.GONE);
		visible = false;
	}

	/**
	 * Affects only the next show.
	 */
	public final void resetPosition() {
		position = BadgeView.POSITION_TOP_RIGHT;
	}

	@Override
	public boolean isShown() {
		return visible;
	}
}

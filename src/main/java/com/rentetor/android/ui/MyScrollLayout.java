/*
 * Lays its children out as full-width pages in a row and moves between them with the view's own
 * scroll offset, leaving the children in place. A horizontal move beyond a twentieth of the width
 * takes the gesture from the children. Dragging then follows the finger, and on release the page
 * changes only if the drag passed a quarter of the width. currentPage is the one piece of state
 * that layout, dragging and snapping all read.
 */
package com.rentetor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages side by side, one screen wide each; a horizontal swipe moves to the next or previous page
 * and tells the page listener the new page's index.
 */
public class MyScrollLayout extends ViewGroup {
	/**
	 * Index of the page shown; onLayout and each drag compute scroll offsets from it, and only
	 * snapToPage changes it.
	 */
	private int currentPage;
	/**
	 * X of the last ACTION_DOWN, set by whichever of the two touch methods sees it.
	 */
	private float downX;
	private ValueListener pageListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageListener(ValueListener listener) {
		this.pageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the parent's own specs, so every page is measured as wide as the
			// whole layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-applies the scroll after layout so a width change keeps the same page; for example
		// page 2 at width 720 scrolls to 1440.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		// Example: width 720 needs more than 36 px of horizontal movement before the drag is
		// intercepted; vertical movement alone never intercepts.
		return event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > getWidth() / 20f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset follows the finger from the page's resting offset; dragging left lowers x
			// and so raises the scroll.
			scrollTo((int) (currentPage * getWidth() + downX - event.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
			float moved = downX - event.getX();
			int page = currentPage;
			// Example: width 720, a 200 px left swipe exceeds 180 and goes to the next page, while
			// 150 px snaps back; the first and last pages never move past the ends.
			if (moved > getWidth() / 4f && page < getChildCount() - 1) {
				page++;
			} else if (-moved > getWidth() / 4f && page > 0) {
				page--;
			}
			snapToPage(page);
			break;
		}
		// Consumes every event so the view keeps receiving MOVE and UP for the gesture.
		return true;
	}

	private void snapToPage(int page) {
		// Jumps without animation, then notifies only if the page actually changed, so a snap-back
		// calls no listener.
		scrollTo(page * getWidth(), 0);
		if (page != currentPage) {
			currentPage = page;
			if (pageListener != null) {
				pageListener.onValue(page);
			}
		}
	}
}

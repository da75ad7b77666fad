/*
 * onDraw splits the view's height into 27 equal rows, A to Z and then #, and onTouchEvent maps a
 * touch's y to the same rows, so the drawn letters and the touched letters line up. The dialog
 * view and the listener are both optional and may be set at any time.
 */
package unc.android.umusic.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index beside a list: touching a letter shows it in the dialog view and tells the
 * listener.
 */
public class SideBar extends View {

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint();
	private TextView dialogView;
	private ResultListener listener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setDialogView(TextView dialogView) {
		this.dialogView = dialogView;
	}

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// At 540 px high, each row is 20 px and the text 16 px, with A's baseline at y 16 and B's
		// at 36.
		float rowHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(rowHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lifting or cancelling only hides the letter; the listener hears nothing.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (dialogView != null) {
				dialogView.setVisibility(View.INVISIBLE);
			}
			// Returning true for every event, ACTION_DOWN included, keeps the later moves of the
			// gesture coming to this view.
			return true;
		}
		// At 540 px high, a touch at y 100 gives 100 / 540 * 27 = 5, the letter F. The cast
		// truncates toward zero, so a touch up to one row above the top also gives A.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index >= 0 && index < LETTERS.length) {
			if (dialogView != null) {
				dialogView.setText(LETTERS[index]);
				dialogView.setVisibility(View.VISIBLE);
			}
			// Called on every down and move inside the bar, so the same letter can arrive many
			// times in a row.
			if (listener != null) {
				listener.onResult(LETTERS[index]);
			}
		}
		return true;
	}
}

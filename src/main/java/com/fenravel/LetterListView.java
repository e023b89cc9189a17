/*
 * Draws 27 index labels in equal rows and turns touches into letter callbacks; onTouchEvent sets
 * selected and calls invalidate, and onDraw then colours that row blue.
 */
package com.fenravel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index bar of "#" and A to Z. Touching or dragging over a letter passes it to the
 * listener, once per letter reached.
 */
public class LetterListView extends View {
	static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private StringCallback letterListener;
	private int selected = -1;
	private Paint paint = new Paint();

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnLetterSelectedListener(StringCallback listener) {
		letterListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float rowHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// Text fills 80% of a row or of the width, whichever is smaller: a 540 px tall bar has 20
		// px rows, so the text is 16 px if the bar is at least 20 px wide.
		paint.setTextSize(Math.min(rowHeight * 0.8F, width * 0.8F));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selected ? Color.BLUE : Color.DKGRAY);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits a fifth of a row above the row's bottom edge.
			canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - rowHeight * 0.2F, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a row: on a 540 px bar, y 100 gives 100 / 540 * 27 = 5, the letter E.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A move that stays on the same letter fires nothing, and so does an index past either
			// end.
			if (index != selected && index >= 0 && index < LETTERS.length) {
				selected = index;
				if (letterListener != null) {
					letterListener.onResult(LETTERS[index]);
				}
				invalidate();
			}
			break;
		// Any other action, such as up or cancel, clears the highlight.
		default:
			selected = -1;
			invalidate();
			break;
		}
		return true;
	}
}

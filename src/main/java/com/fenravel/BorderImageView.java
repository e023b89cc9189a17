/*
 * Draws the image as usual, then strokes a gray rectangle over it as a border.
 */
package com.fenravel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnetix.pocketlife.R;

public class BorderImageView extends ImageView {

	private Paint borderPaint = new Paint();
	
	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {

			super.onDraw(canvas);
			// The clip bounds serve as the border box, so the line follows the canvas's current
			// clip. Stroke width 1 is in pixels, and the rectangle is drawn after super so it sits
			// on top of the image.
			Rect rect = canvas.getClipBounds();
			borderPaint.setColor(getResources().getColor(R.color.gray));
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(1);
			canvas.drawRect(rect, borderPaint);
		
	}

}

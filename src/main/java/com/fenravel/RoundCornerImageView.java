/*
 * Image view clipped to a rectangle with 10px rounded corners, filled with a background colour
 * under the image.
 */
package com.fenravel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnetix.pocketlife.R;

public class RoundCornerImageView extends ImageView{

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		RectF rectF = new RectF(0,0,w,h);
		path.addRoundRect(rectF, 10, 10, Path.Direction.CW);
		// Clipping before both the colour fill and super.onDraw rounds the corners of each; the
		// fill uses the transparent1 colour resource.
		canvas.clipPath(path);
		canvas.drawColor(getResources().getColor(R.color.transparent1));
		super.onDraw(canvas);
	}

	
}

/*
 * Text view that paints its own content in onDraw without calling TextView's drawing: white, bold,
 * anti-aliased text, preceded by the left compound drawable when one is set.
 */
package com.fenravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class NavTextView extends TextView{

	public NavTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public NavTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(getTextSize());
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		
		int viewWidth = this.getWidth(),viewHeight = this.getHeight();
		
		String text = this.getText().toString();
		
		//估算文字宽度，实际上应该测量
		float textMeasureWidth = text.length() * getTextSize();
		
		// Example: width 200 with 10px padding on each side gives 80, so the text starts at 80 -
		// 80/2 = 40.
		int textWidth = viewWidth / 2-this.getPaddingLeft()-this.getPaddingRight();
		if(drawables[0] != null){
			// The left drawable must be a BitmapDrawable for this cast to hold.
			Bitmap bitmap = ((BitmapDrawable)drawables[0]).getBitmap();
			
			int bitmapWidth = bitmap.getWidth();
			
			
			canvas.drawBitmap(bitmap,textWidth - textMeasureWidth /2 ,this.getPaddingTop(), paint);
			// The text follows the bitmap, shifted by its width plus the left padding; the
			// baseline is at (paddingTop + height) / 2.
			canvas.drawText(text, textWidth - textMeasureWidth /2+bitmapWidth+this.getPaddingLeft(), (this.getPaddingTop()+viewHeight)/2, paint);
		}else{
			canvas.drawText(text, textWidth - textMeasureWidth /2, (this.getPaddingTop()+viewHeight)/2, paint);
		}
	}

}

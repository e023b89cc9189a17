/*
 * An EditText that inserts emoticons as bracketed text covered by an image span. The field shows
 * the bitmap while its text keeps the "[name]" code.
 */
package com.ixnetix.pocketlife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class SmiliesEditText extends EditText {
	/**
	 * 插入表情
	 *
	 * @param bitmap
	 * @param emotetext
	 */
	public final void insertSmiley(Bitmap bitmap, String emotetext) {
		// For emotetext "smile" the inserted text is "[smile]", and the span covers all seven
		// characters, so the image replaces the whole code.
		String str = "["+emotetext+"]";
		SpannableString ss = new SpannableString(str);
		ss.setSpan(new ImageSpan(bitmap, ImageSpan.ALIGN_BASELINE),
				0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		Editable eb = getText();
		int cusor = getSelectionStart();
		// Insertion happens at the selection start, so with a range selected the new text goes
		// before it and nothing is replaced.
		eb.insert(cusor, ss);
	}

	public final void insertImage(Bitmap bitmap, String emotetext) {
		insertSmiley(bitmap, emotetext);
	}

	public SmiliesEditText(Context context){
	super(context);
	}

	public SmiliesEditText(Context context,AttributeSet attr){	
	super(context, attr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	}

/*
 * A plain GridView subclass that exposes the three standard constructors and adds no behaviour of
 * its own.
 */
package com.fenravel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BigHeadPasteGridView extends GridView{

	public BigHeadPasteGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BigHeadPasteGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public BigHeadPasteGridView(Context context) {
		super(context);
	}
	
}

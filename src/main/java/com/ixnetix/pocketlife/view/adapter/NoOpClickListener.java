/*
 * Click listener tied to a ContactAdapter2 whose empty onClick means a click on the view it is set
 * on has no effect.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	final ContactAdapter2 adapter;
	
	NoOpClickListener(ContactAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		//空点击响应
	}
}

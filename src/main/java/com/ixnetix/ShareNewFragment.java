/*
 * Share list fragment that sets filter type "1" before calling the base class's onViewCreated.
 */
package com.ixnetix;

import android.os.Bundle;
import android.view.View;

public class ShareNewFragment extends com.fenravel.ShareListFragment {
	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		this.setFilterType("1");
		
		super.onViewCreated(view, savedInstanceState);
	}


}

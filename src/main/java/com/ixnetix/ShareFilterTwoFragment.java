/*
 * Share list fragment that sets filter type "2" before calling the base class's onViewCreated.
 */
package com.ixnetix;

import android.os.Bundle;
import android.view.View;

public class ShareFilterTwoFragment extends com.fenravel.ShareListFragment {

	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		this.setFilterType("2");
		
		super.onViewCreated(view, savedInstanceState);
	}


}

/*
 * When a child row is tapped in AddressActivity's expandable list, hands the chosen province and
 * city back to the caller and closes the activity.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

final class AddressChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final AddressActivity activity;

	AddressChildClickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The tapped child view is cast to TextView, so child rows must be TextViews. Its text
		// becomes the selected city.
		activity.selectedCity = (((TextView) v).getText() + "");
		Intent intent = new Intent();
		intent.putExtra("data", activity.selectedProvince
				+ ":" + activity.selectedCity);
		// -1 is Activity.RESULT_OK. The extra has the form province:city, so a province "X" and a
		// tapped "Y" give "X:Y".
		activity.setResult(-1, intent);
		activity.finish();
		return true;
	}
}

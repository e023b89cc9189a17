package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

final class AddressChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final AddressActivity activity;

	AddressChildClickListener(AddressActivity paramAddressActivity) {
		this.activity = paramAddressActivity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong) {
		// The child view is cast to TextView, and its text becomes the city.
		activity.selectedCity = (((TextView) paramView).getText() + "");
		Intent localIntent = new Intent();
		// The result is "province:city", for example "Guangdong:Shenzhen".
		localIntent.putExtra("data", activity.selectedProvince
				+ ":" + activity.selectedCity);
		// -1 is Activity.RESULT_OK.
		activity.setResult(-1, localIntent);
		activity.finish();
		return true;
	}
}

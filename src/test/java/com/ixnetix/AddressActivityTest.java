/*
 * Robolectric test for AddressActivity. It checks 34 provinces in both the adapter and the city
 * list, then taps a province group to expand it. It then taps that province's second city and
 * expects the activity to finish with RESULT_OK and "province:city" in the "data" extra.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The province/city picker returns "province:city".
 */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

	@Test
	public void tappingACityReturnsProvinceAndCity() {
		AddressActivity picker = Robolectric.buildActivity(AddressActivity.class).setup().get();
		ExpandableListView list = picker.addressList;
		assertEquals(34, picker.adapter.getGroupCount());
		assertEquals(34, picker.cities.size());

		// 广东 is group 18; a tap on it expands it, its cities follow it in the list.
		list.performItemClick(picker.adapter.getGroupView(18, false, null, list), 18, 18);
		assertTrue(list.isGroupExpanded(18));
		// Flat position 20 is child 1 of group 18: the expanded group 18 sits at 18, its first
		// city at 19, and the second at 20.
		list.performItemClick(picker.adapter.getChildView(18, 1, false, null, list), 20, 1);

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("广东:深圳", result.getStringExtra("data"));
	}
}

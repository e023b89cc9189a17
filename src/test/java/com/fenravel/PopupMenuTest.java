/*
 * Robolectric test for PopupMenu. It builds a menu over two items and swaps in a three-item list
 * after init. It then shows the menu below an anchor view and checks that a row click hands the
 * row and its index to the ItemFilter and dismisses the menu.
 */
package com.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuTest {

	@Test
	public void tappingARowPassesItToTheFilterAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View anchor = new View(activity);
		activity.setContentView(anchor);
		// Runs queued main-thread work so the content view is in place before the menu uses it as
		// an anchor.
		shadowOf(Looper.getMainLooper()).idle();
		List<PickerItem> items = new ArrayList<PickerItem>();
		items.add(new PickerItem(0, "所有人", "All"));
		items.add(new PickerItem(0, "bob", "bob@x"));
		final List<String> picked = new ArrayList<String>();
		PopupMenu menu = new PopupMenu(activity, 260, items);
		menu.init();
		menu.setItemFilter(new ItemFilter() {
			public boolean filter(PickerItem item, int index) {
				picked.add(index + ":" + item.data);
				// The filter returns false, yet the assertions below expect the menu to close
				// after the click.
				return false;
			}
		});
		List<PickerItem> replaced = new ArrayList<PickerItem>(items);
		replaced.add(new PickerItem(0, "carol", "carol@x"));
		// The list is swapped after init, so the count of 3 and the carol row clicked below only
		// hold if setItems reaches the shown adapter.
		menu.setItems(replaced);
		menu.showAsDropDown(anchor);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isShowing());

		ListView listView = (ListView) menu.getContentView();
		assertEquals(3, listView.getAdapter().getCount());
		listView.performItemClick(null, 2, 2);

		// Index 2 with data carol@x shows that the filter received the row from the replaced list,
		// not from the original two.
		assertEquals("[2:carol@x]", picked.toString());
		assertFalse(menu.isShowing());
	}
}

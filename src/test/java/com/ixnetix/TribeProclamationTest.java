/*
 * Builds TribeProclamationActivity with no login or backend and checks that its list has three
 * rows, the third of them named 社区广播. Nothing is connected, so there is no teardown.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community broadcast screen lists its three fixed rows. */
@RunWith(RobolectricTestRunner.class)
public class TribeProclamationTest {
	@Test
	public void showsThreeBroadcasts() {
		TribeProclamationActivity activity = Robolectric.buildActivity(TribeProclamationActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.tribe_broadcast_list);
		assertEquals(3, list.getAdapter().getCount());
		// Index 2 is the third row, rendered fresh with a null convertView.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("社区广播", ((TextView) row.findViewById(R.id.tribe_broadcast_list_name)).getText().toString());
	}
}

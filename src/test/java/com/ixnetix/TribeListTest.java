/*
 * Opens TribeListActivity with the extras typeId, typeName and optional keywords, and reads the
 * tribe names its list shows once loaded. setUp logs in as 1001 and waits until three tribe
 * classes are cached, since the list joins each tribe to its class name, as in the [音乐] prefix of
 * a row's text. Type id 2 is a class, -1 is 我的部落 and -2 a keyword search. The tests check the list
 * contents, the first row's owner and the switch to the grid view.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.api.TribeTypeLoader;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tribe list of a class, of "我的部落" and of a search fills from the server's
 * answer through the cache; the user's own tribes come first.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeListTest {
	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		// The tribes tab has cached the classes the list joins to.
		TribeTypeLoader.loadTribeTypes();
		// The poll calls loadTribeTypes again each time and stops once it returns all three
		// classes.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TribeTypeLoader.loadTribeTypes().size() == 3;
			}
		});
	}

	static TribeListActivity open(String typeId, String typeName, String keywords) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeListActivity.class);
		intent.putExtra("typeId", typeId);
		intent.putExtra("typeName", typeName);
		// Keywords are added only for a search, so class lists and 我的部落 are opened without that
		// extra.
		if (keywords != null) {
			intent.putExtra("keywords", keywords);
		}
		return TribeTestSupport.open(intent);
	}

	static List<String> names(final ListView list) throws Exception {
		// Rows arrive asynchronously. Once any row is present, all names are read in adapter
		// order.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TribeInfo) list.getAdapter().getItem(i)).getTribeName());
		}
		return names;
	}

	@Test
	public void classListShowsItsTribes() throws Exception {
		TribeListActivity activity = open("2", "音乐", null);
		// The title comes straight from the typeName extra.
		assertEquals("音乐", ((TextView) activity.findViewById(R.id.layout_zone_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.tribe_list2);
		assertTrue(names(list).contains("音乐之家"));
		View row = list.getAdapter().getView(0, null, list);
		// The about line is the class name in brackets followed by the tribe's description: [音乐]
		// plus 每晚一起唱歌.
		assertEquals("[音乐]每晚一起唱歌", ((TextView) row.findViewById(R.id.tribe_list_item2_about)).getText().toString());

		((CheckBox) activity.findViewById(R.id.layout_zone_chk)).setChecked(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.myZoneGridView).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void myTribesPutOwnTribesFirst() throws Exception {
		// With -1 the list holds the user's tribes, and the first row must be one created by the
		// logged-in 13800001001.
		TribeListActivity activity = open("-1", "我的部落", null);
		List<String> names = names((ListView) activity.findViewById(R.id.tribe_list2));
		assertTrue(names.contains("音乐之家"));
		assertTrue(names.contains("体验部落"));
		TribeInfo first = (TribeInfo) ((ListView) activity.findViewById(R.id.tribe_list2)).getAdapter().getItem(0);
		assertEquals("13800001001", first.getCreateUser());
	}

	@Test
	public void searchFindsByName() throws Exception {
		TribeListActivity activity = open("-2", "闲聊", "闲聊");
		// Comparing the whole list as a string asserts that exactly one tribe, 闲聊吧, matches.
		assertEquals("[闲聊吧]", names((ListView) activity.findViewById(R.id.tribe_list2)).toString());
	}
}

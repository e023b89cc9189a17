package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MenuItem;
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen's tribes tab shows the tribe classes of get_tribe_classInfo and the
 * menu grid; a class, the search box and the menu open the tribe list.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeMainTest {
	TribeMainActivity tribes;

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		// The screen takes its time to listen (as on a busy phone): the class sync it starts, a call
		// to the local stand-in, may end first, and the grid must fill all the same.
		TribeDao.listeners = new ArrayList<TribeDataListener>() {
			@Override
			public boolean add(TribeDataListener listener) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				return super.add(listener);
			}
		};
		// Robolectric's ActivityThread lacks the system context that LocalActivityManager reads.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_tribe).performClick();
		tribes = (TribeMainActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void showsClassesAndMenu() throws Exception {
		final GridView types = (GridView) tribes.findViewById(R.id.tribe_index_gridview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return types.getAdapter() != null && types.getAdapter().getCount() == 3;
			}
		});
		assertEquals("娱乐", ((TribeType) types.getAdapter().getItem(0)).getTypeName());
		assertEquals("体验", ((TribeType) types.getAdapter().getItem(2)).getTypeName());
		ListAdapter menu = ((GridView) tribes.findViewById(R.id.tribe_index_gridview2)).getAdapter();
		assertEquals(3, menu.getCount());
		assertEquals("我的部落", ((MenuItem) menu.getItem(0)).getText());
		assertEquals("部落公告", ((MenuItem) menu.getItem(1)).getText());
		assertEquals(View.VISIBLE, tribes.findViewById(R.id.layout_tribe_help_9).getVisibility());

		shadowOf(types).performItemClick(1);
		Intent list = TribeSessionSupport.started(TribeListActivity.class);
		assertEquals(TribeListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("typeId"));
		assertEquals("音乐", list.getStringExtra("typeName"));
	}

	@Test
	public void searchNeedsWordsAndOpensSearchList() {
		tribes.findViewById(R.id.tribe_index_search).performClick();
		assertEquals("你没有输入任何内容", ShadowToast.getTextOfLatestToast());
		((EditText) tribes.findViewById(R.id.tribe_index_headTexts)).setText(" 闲聊 ");
		tribes.findViewById(R.id.tribe_index_search).performClick();
		Intent list = TribeSessionSupport.started(TribeListActivity.class);
		assertEquals("-2", list.getStringExtra("typeId"));
		assertEquals("闲聊", list.getStringExtra("keywords"));
	}
}

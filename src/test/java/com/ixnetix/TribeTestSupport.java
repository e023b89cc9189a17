package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.pocketlife.model.api.TribeCreator;
import com.ixnetix.pocketlife.model.api.TribeTypeLoader;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Tribes the tests make and find the way the app does. */
final class TribeTestSupport {
	private TribeTestSupport() {
	}

	/** A new tribe of class 1 ("娱乐") created as TribeCreateActivity does, by the logged-in user. */
	static String createTribe(String verify) {
		return createTribe("1", verify);
	}

	static String createTribe(String classId, String verify) {
		String name = "进来坐" + System.nanoTime() % 1000000;
		TribeInfo tribe = new TribeInfo();
		TribeType type = new TribeType();
		type.setTypeId(classId);
		tribe.setTribeType(type);
		tribe.setTribeName(name);
		tribe.setDescription("欢迎");
		tribe.setProvince("广东");
		tribe.setCity("广州");
		tribe.setFace("/upload/tribe/x.png");
		tribe.setAuthentication(verify);
		assertEquals("1", TribeCreator.createTribe(tribe));
		return name;
	}

	/** The tribes tab's class cache, which the tribe lists join to. */
	static void cacheTypes() throws Exception {
		TribeTypeLoader.loadTribeTypes();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TribeTypeLoader.loadTribeTypes().size() == 3;
			}
		});
	}

	/** The search list ("-2") for the name, once it shows the one tribe. */
	static TribeListActivity search(String name) throws Exception {
		cacheTypes();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeListActivity.class);
		intent.putExtra("typeId", "-2");
		intent.putExtra("typeName", name);
		intent.putExtra("keywords", name);
		TribeListActivity list = open(intent);
		final ListView listView = (ListView) list.findViewById(R.id.tribe_list2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listView.getAdapter().getCount() == 1;
			}
		});
		return list;
	}

	/**
	 * Opens a tribe list and waits until it shows tribes. Its load task reads the cache while the
	 * server's rows are fetched and stored: when they are posted first, the cached read replaces
	 * them, and they show on a later call (as TribeRepository says). The list is then opened again.
	 */
	static TribeListActivity open(Intent intent) throws Exception {
		for (int call = 1;; call++) {
			TribeListActivity list = Robolectric.buildActivity(TribeListActivity.class, intent).setup().get();
			final ListView listView = (ListView) list.findViewById(R.id.tribe_list2);
			if (AppHost.waitFor(10, () -> listView.getAdapter().getCount() > 0) || call == 3) {
				return list;
			}
		}
	}

	/** The ids of the tribes the cache lists as joined, which MessageService keeps announcements for. */
	static List<String> joinedIds() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		List<String> ids = new ArrayList<String>();
		for (TribeInfo tribe : new TribeDao(helper.getReadableDatabase()).queryTribes("-1", null)) {
			ids.add(tribe.getTribeId());
		}
		helper.close();
		return ids;
	}

	/** Robolectric's ActivityThread lacks the system context that LocalActivityManager reads. */
	static void allowEmbeddedActivities() {
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
	}
}

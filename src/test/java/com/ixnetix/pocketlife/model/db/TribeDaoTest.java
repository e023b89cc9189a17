/*
 * Checks TribeDao on a fresh Robolectric database: lookups of announcements by id, the unread
 * count for the saved user, and a room message read back by its room. setUp saves the user before
 * it opens the database, and tearDown closes the helper after every test.
 */
package com.ixnetix.pocketlife.model.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.model.UserInfo;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tribe cache's announcement and room-message rules. */
@RunWith(RobolectricTestRunner.class)
public class TribeDaoTest {
	DatabaseHelper helper;
	TribeDao dao;

	@Before
	public void setUp() {
		UserInfo me = new UserInfo();
		me.setPHONE("13800001001");
		AppConfig.saveUserInfo(me);
		helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		dao = new TribeDao(db);
	}

	@After
	public void tearDown() {
		helper.close();
	}

	/**
	 * Every announcement goes to one fixed room and only the content varies, so the tests tell
	 * rows apart by their content.
	 */
	static TribeAnnouncement announcement(String text) {
		TribeAnnouncement a = new TribeAnnouncement();
		a.setTribeJId("t1@conference.im.example");
		a.setTribeName("音乐之家");
		a.setReleaseState("每晚一起唱歌");
		a.setReleaseImage("");
		a.setReleaseTime("" + System.currentTimeMillis());
		a.setReleaseContent(text);
		return a;
	}

	@Test
	public void announcementIsFoundByItsWholeId() {
		for (int i = 1; i <= 11; i++) {
			dao.insertAnnouncement(announcement("公告" + i), "13800001001");
		}
		// Ids 1 to 11 exist and "1" is a prefix of "10" and "11", so a prefix match would give
		// three rows; only the first insert may come back.
		List<Map<String, Object>> rows = dao.queryAnnouncementsById("1");
		assertEquals(1, rows.size());
		assertEquals("公告1", rows.get(0).get("releaseContent"));
	}

	@Test
	public void unreadCountsOnlyMyUnreadAnnouncements() {
		dao.insertAnnouncement(announcement("a"), "13800001001");
		dao.insertAnnouncement(announcement("b"), "13800001001");
		// This row is stored under another phone than the saved user's, so the count is 2, then 1
		// once the first row is marked read.
		dao.insertAnnouncement(announcement("c"), "13800001002");
		assertEquals(2, dao.getUnreadCount());
		dao.markAnnouncementRead("1");
		assertEquals(1, dao.getUnreadCount());
	}

	@Test
	public void roomMessageKeepsLogoAndType() {
		TribeSummary message = new TribeSummary();
		message.setId("PR");
		message.setName("T");
		message.setDescription("你好");
		// The room JID goes in the cover slot, which is what queryMessages searches by.
		message.setCover("t1@conference.im.example");
		message.setLastActive(1L);
		dao.insertMessage(message);
		TribeSummary back = dao.queryMessages("t1@conference.im.example", true).get(0);
		assertEquals("PR", back.getId());
		assertEquals("T", back.getName());
		assertEquals("你好", back.getDescription());
	}
}

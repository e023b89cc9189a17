/*
 * Checks the local-music picker against a fake media store. AudioProvider backs MediaStore's
 * authority with an in-memory SQLite table, and setUp fills it with three rows: a real 4096-byte
 * temp mp3, a .wav and an oversized mp3. Each test then builds TribeMusicListLocalActivity, which
 * reads that table. The first test goes through the server's upload and format reply; the others
 * check the size limit, the retry after a failed format, and cancel. setUp must register the
 * provider before any activity is built, because the list is read when the activity is set up.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's music button opens the local music list; the user picks an mp3, it is
 * uploaded to the stand-in as bgmp3, the filelive@ bot formats it over XMPP, and the screen
 * returns the file to the room. Then the rules it rests on: only *.mp3 is listed, files over
 * 6 MiB are refused, and a failed format offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicTest {
	MessageService service;
	/**
	 * A real file on disk, so the uploaded row points at bytes that exist and its _size equals
	 * song.length().
	 */
	File song;

	/** The phone's media store (external audio), which Robolectric does not have. */
	public static class AudioProvider extends ContentProvider {
		/**
		 * Static so add() can fill the table after Robolectric creates the provider, and the
		 * activity's query sees the same rows.
		 */
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, so every provider created starts from an
			// empty table.
			db = SQLiteDatabase.create(null);
			// The columns are the external-audio fields the activity reads, plus _id, which cursor
			// adapters need.
			db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT,"
					+ " album TEXT, _size INTEGER, duration INTEGER, _data TEXT, _display_name TEXT)");
			return true;
		}

		/**
		 * title_key is set to the title, so sorting on it orders rows by title; album is left
		 * blank.
		 */
		static void add(String title, String artist, long size, long duration, String path, String name) {
			ContentValues v = new ContentValues();
			v.put("title", title);
			v.put("title_key", title);
			v.put("artist", artist);
			v.put("album", "");
			v.put("_size", size);
			v.put("duration", duration);
			v.put("_data", path);
			v.put("_display_name", name);
			db.insert("audio", null, v);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Ignores the uri and hands projection, selection and sort order straight to the one
			// table, so the activity's own filter (such as mp3 only) runs as SQL here.
			return db.query("audio", projection, selection, args, null, null, sortOrder);
		}

		@Override
		public String getType(Uri uri) {
			// The picker only reads, so the write and type methods do nothing and return null or
			// 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The session and upload need the backend up before login.
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		service = TribeSessionSupport.connect();
		song = File.createTempFile("song", ".mp3");
		FileOutputStream out = new FileOutputStream(song);
		out.write(new byte[4096]);
		out.close();
		// Registering under MediaStore.AUTHORITY sends the activity's media-store query to
		// AudioProvider.
		Robolectric.buildContentProvider(AudioProvider.class).create(MediaStore.AUTHORITY);
		AudioProvider.add("小夜曲", "<unknown>", song.length(), 185000, song.getPath(), "xiaoyequ.mp3");
		AudioProvider.add("铃声", "某人", 2048, 3000, "/sdcard/ring.wav", "ring.wav");
		// 7 * 1024 * 1024 = 7340032 bytes, above the 6 MiB limit of 6291456, so this row lists but
		// cannot be sent.
		AudioProvider.add("长曲", "乐队", 7 * 1024 * 1024, 3900000, "/sdcard/long.mp3", "long.mp3");
	}

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
		song.delete();
	}

	/**
	 * A null convertView makes the adapter build a fresh row, so the checkbox read back shows the
	 * adapter's current state.
	 */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void pickedSongIsUploadedFormattedAndReturned() throws Exception {
		final ActivityController<TribeMusicListLocalActivity> controller = Robolectric
				.buildActivity(TribeMusicListLocalActivity.class).setup();
		final TribeMusicListLocalActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.tribe_music_list_local_listview);
		// The .wav is not listed; titles come sorted, the unknown artist is named, the length is m:ss.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("小夜曲", ((TextView) row(list, 0).findViewById(R.id.tribe_music_list_local_item_musicName)).getText().toString());
		assertEquals("未知艺术家", ((TextView) row(list, 0).findViewById(R.id.tribe_music_list_local_item_singer)).getText().toString());
		assertEquals("3:05", ((TextView) row(list, 0).findViewById(R.id.tribe_music_list_local_item_time)).getText().toString());
		// 3900000 ms is 3900 s, which is 65 min 0 s, so minutes are not folded into hours; row 0's
		// 185000 ms gives 3:05.
		assertEquals("65:00", ((TextView) row(list, 1).findViewById(R.id.tribe_music_list_local_item_time)).getText().toString());

		shadowOf(list).performItemClick(0);
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.tribe_music_list_local_item_check)).isChecked());
		activity.findViewById(R.id.tribe_music_list_local_update).performClick();

		// Upload and the format reply arrive off the main thread, so the test polls until the
		// activity finishes itself.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// filelive@ answers mResult 1 only for a file the stand-in received as bgmp3.
		assertEquals("格式音乐成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String fileName = shadowOf(activity).getResultIntent().getStringExtra("fileName");
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("updateMusic", false));
		assertTrue(fileName, fileName.endsWith(".mp3"));
		controller.destroy();
	}

	@Test
	public void songOverSixMegabytesIsRefused() throws Exception {
		TribeMusicListLocalActivity activity = Robolectric.buildActivity(TribeMusicListLocalActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.tribe_music_list_local_listview);
		// Row 1 is the 7 MiB song.
		shadowOf(list).performItemClick(1);
		activity.findViewById(R.id.tribe_music_list_local_update).performClick();
		assertEquals("请选择小于6M的音乐", ShadowToast.getTextOfLatestToast());
		// No progress dialog means the refusal came before any upload started.
		assertEquals(null, activity.progressDialog);
		// Tapping the chosen row again unselects it.
		shadowOf(list).performItemClick(1);
		assertEquals(-1, activity.selectedIndex);
	}

	@Test
	public void failedFormatOffersRetry() throws Exception {
		final TribeMusicListLocalActivity activity = Robolectric.buildActivity(TribeMusicListLocalActivity.class).setup().get();
		// A file the stand-in never received: filelive@ answers ZH with mResult 0.
		activity.pendingUrl = "never-uploaded.mp3";
		activity.findViewById(R.id.tribe_music_list_local_update).performClick();
		final Button update = (Button) activity.findViewById(R.id.tribe_music_list_local_update);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "重试".equals(update.getText().toString());
			}
		});
		assertEquals("格式音乐出错", ShadowToast.getTextOfLatestToast());
		// After a failure the screen stays open, so the user can retry.
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void cancelReturnsNothing() {
		TribeMusicListLocalActivity activity = Robolectric.buildActivity(TribeMusicListLocalActivity.class).setup().get();
		activity.findViewById(R.id.tribe_music_list_local_cancel).performClick();
		// Cancel finishes with RESULT_CANCELED and no extras.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}

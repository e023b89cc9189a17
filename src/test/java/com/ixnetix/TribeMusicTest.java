/*
 * Runs the background-music switch as the tribe creator. A small file is written to the cache dir
 * and uploaded as a bgmp3 for user 1001. A tribe is then created and opened from the search list
 * into TribeActivity, where, on pager page 0, the music button opens a dialog listing 添加音乐
 * followed by the tracks. The row whose fileName ends the uploaded path is clicked, and the test
 * waits for the 音乐已切换 toast. The message service is connected before the room opens and
 * disconnected in tearDown.
 */
package com.ixnetix;

import static com.ixnetix.pocketlife.service.TribeSessionSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.service.MessageService;
import com.ixnetix.pocketlife.service.TribeSessionSupport;
import com.ixnetix.pocketlife.utils.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * On the room's first page the creator opens the background-music list (his uploaded
 * tracks) and picks a track; the room's music server confirms the switch.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeMusicTest {
	MessageService service;

	@After
	public void tearDown() {
		TribeSessionSupport.disconnect(service);
	}

	@Test
	public void creatorSwitchesBackgroundMusic() throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		TribeTestSupport.allowEmbeddedActivities();
		// A track the creator uploaded before, as the local music list does.
		File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "歌.mp3");
		FileOutputStream out = new FileOutputStream(mp3);
		// Four bytes starting with the ID3 tag marker are enough for the upload, which needs a
		// file, not playable audio.
		out.write(new byte[] { 'I', 'D', '3', 3 });
		out.close();
		// The returned path ends with the stored file name, which is matched against the dialog
		// rows.
		final String path = new HttpHelper().upload(mp3.getPath(), HttpHelper.Type.bgmp3, "1001");
		String name = TribeTestSupport.createTribe("0");
		service = TribeSessionSupport.connect();
		TribeListActivity list = TribeTestSupport.search(name);
		// Item 0 of the search is the new tribe. Tapping it as creator starts TribeActivity.
		shadowOf((ListView) list.findViewById(R.id.tribe_list2)).performItemClick(0);
		Intent intent = TribeSessionSupport.started(TribeActivity.class);
		TribeActivity room = Robolectric.buildActivity(TribeActivity.class, intent).setup().get();

		// The music button must be visible on page 0 for the creator before it is clicked.
		room.viewPager.setCurrentItem(0);
		assertEquals(View.VISIBLE, room.musicButton.getVisibility());
		room.musicButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView tracks = (ListView) dialog.findViewById(R.id.tribe_background_music_listview);
		assertEquals("添加音乐", ((Map<?, ?>) tracks.getAdapter().getItem(0)).get("title"));
		int row = -1;
		// Index 0 is the 添加音乐 entry, so the search starts at 1, with fileList sharing indexes with
		// the dialog rows. The leading slash keeps a name like abc.mp3 from matching a path ending
		// in xabc.mp3.
		for (int i = 1; i < room.fileList.size(); i++) {
			if (path.endsWith("/" + room.fileList.get(i).get("fileName"))) {
				row = i;
			}
		}
		assertTrue(row > 0);
		// The dialog list has no header, so the fileList index is used directly as the click
		// position.
		tracks.performItemClick(null, row, row);
		// The switch is confirmed later, so the test polls for the 音乐已切换 toast.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "音乐已切换".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}

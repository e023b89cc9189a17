/*
 * Robolectric tests for BigHeadPasteActivity and BigHeadPasteScanActivity. setUp logs in and
 * rebuilds the bhp folder with an empty 200001 subfolder for local pictures. It also resets the
 * static selection mode and deletes templates 1 and 2 of user 1001 on the server. Each test opens
 * the activity, waits for the third tab's static adapter to fill, then drives tabs, grid cells and
 * dialog buttons. Results are checked against the per-tab adapters, files on disk, the local DAO
 * and the server list.
 */
package com.ixnetix;

import static com.ixnetix.ShareTestSupport.login;
import static com.ixnetix.ShareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.api.BigHeadPasteDao;
import com.ixnetix.pocketlife.model.api.XkWebApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo-frame picker's tabs, its item actions, pick mode, my templates and the browser. */
@RunWith(RobolectricTestRunner.class)
public class BigHeadPasteActivityTest {
	/**
	 * Folder holding local pictures and downloaded templates; setUp clears it before each test.
	 */
	File bhp;

	@Before
	public void setUp() throws Exception {
		login();
		bhp = new File(AppConfig.appDataDir, "bhp");
		// Removes files from earlier tests so the picture counts start from zero.
		deleteAll(bhp);
		new File(bhp, "200001").mkdirs();
		// The static flag outlives a single activity, so it is reset before each test.
		BigHeadPasteActivity.selectionMode = false;
		// my templates on the server start empty
		XkWebApi.deleteXk(1, 1001);
		XkWebApi.deleteXk(2, 1001);
	}

	/**
	 * Deletes depth first, because File.delete does not remove a non-empty directory. A missing
	 * file gives null children, and only the final delete runs.
	 */
	static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}

	/**
	 * Writes a 60 by 60 single-colour PNG with the given name into the 200001 folder, which the
	 * first tab lists as local pictures.
	 */
	void picture(String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFCC8844);
		try (FileOutputStream out = new FileOutputStream(new File(new File(bhp, "200001"), name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Starts the activity with type as its "type" extra. It waits until the recommended tab, index
	 * 2, has items, because that static adapter fills after start.
	 */
	BigHeadPasteActivity open(int type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigHeadPasteActivity.class).putExtra("type", type);
		final BigHeadPasteActivity activity = Robolectric.buildActivity(BigHeadPasteActivity.class, intent).setup().get();
		waitFor(() -> BigHeadPasteActivity.adapters.get(2).getCount() > 0);
		return activity;
	}

	/** Turns to the tab as a tap on its title does, and taps the grid cell at position. */
	static View tapCell(BigHeadPasteActivity activity, int tab, int position) throws Exception {
		activity.tabLayouts.get(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = activity.gridViews.get(tab);
		// Measures and lays out the grid at a fixed 480 by 800 so it creates child views and
		// getChildAt returns the tapped cell.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		View cell = grid.getChildAt(position);
		grid.performItemClick(cell, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return cell;
	}

	@Test
	public void tabsShowLocalPicturesAndRecommendedTemplates() throws Exception {
		picture("a.png");
		picture("b.png");
		final BigHeadPasteActivity activity = open(0);
		waitFor(() -> BigHeadPasteActivity.adapters.get(0).getCount() == 2);
		assertEquals("(2)", activity.tabCounts.get(0).getText().toString());
		// Recommended template 1, with server path xk/1.png, is the one the later tests download
		// and pick.
		BigHeadPaste recommended = BigHeadPasteActivity.adapters.get(2).getItems().get(0);
		assertEquals(1, recommended.getGlobalId());
		assertEquals("xk/1.png", recommended.getPath());
	}

	@Test
	public void downloadingARecommendedTemplateAddsItToMyTemplates() throws Exception {
		final BigHeadPasteActivity activity = open(0);
		tapCell(activity, 2, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bigHeadPasteDialogDownload).performClick();
		// A download adds the template to tab 1, writes 1.png into bhp, and registers it for user
		// 1001 on the server.
		waitFor(() -> BigHeadPasteActivity.adapters.get(1).getCount() == 1);
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(bhp, "1.png").length() > 0);
		assertEquals(1, XkWebApi.getXkList(1001, 0).size());

		// Downloading it again stores no second copy.
		final int toasts = ShadowToast.shownToastCount();
		tapCell(activity, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bigHeadPasteDialogDownload).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(1, new BigHeadPasteDao(new DatabaseHelper(activity).getReadableDatabase()).listPaged(1, 0).size());
	}

	@Test
	public void pickModeReturnsTheChosenTemplate() throws Exception {
		final BigHeadPasteActivity activity = open(1);
		tapCell(activity, 2, 0);
		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, result.getIntExtra("id", 0));
		assertEquals("xk/1.png", result.getStringExtra("serverpath"));
		assertTrue(new File(result.getStringExtra("localpath")).length() > 0);
	}

	@Test
	public void aTemplateSentToThePhotoScreenFramesIt() throws Exception {
		final BigHeadPasteActivity activity = open(0);
		tapCell(activity, 2, 0);
		// The photo button starts SMSFriendContentPhoneActivity. Building that screen from the
		// captured intent must set a drawable on photoImage.
		ShadowDialog.getLatestDialog().findViewById(R.id.bigHeadPasteTab3Photo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent photo = shadowOf(activity).getNextStartedActivity();
		assertEquals(SMSFriendContentPhoneActivity.class.getName(), photo.getComponent().getClassName());
		SMSFriendContentPhoneActivity screen = Robolectric.buildActivity(SMSFriendContentPhoneActivity.class, photo)
				.setup().get();
		assertNotNull(screen.photoImage.getDrawable());
	}

	@Test
	public void myTemplatesComeFromTheServerAndCanBeDeleted() throws Exception {
		// Template 2 exists only on the server, so tab 1 can show it only after the server fetch.
		XkWebApi.addXk(2, 1001);
		final BigHeadPasteActivity activity = open(0);
		activity.tabLayouts.get(1).performClick();
		// reaching the end of the (empty) list fetches my templates from the server
		new PagingScrollListener(activity).onScrollStateChanged(activity.gridViews.get(1),
				AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		waitFor(() -> BigHeadPasteActivity.adapters.get(1).getCount() == 1);
		assertEquals(2, BigHeadPasteActivity.adapters.get(1).getItems().get(0).getGlobalId());
		// 管理: delete marks show, and a mark deletes the template here and on the server
		activity.contentButtons.get(1).performClick();
		assertTrue(BigHeadPasteActivity.selectionMode);
		// Tapping the cell also opens a dialog, which is dismissed so that the cell's child 1, the
		// delete mark, can be clicked.
		RelativeLayout cell = (RelativeLayout) tapCell(activity, 1, 0);
		ShadowDialog.getLatestDialog().dismiss();
		cell.getChildAt(1).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, BigHeadPasteActivity.adapters.get(1).getCount());
		assertEquals(0, XkWebApi.getXkList(1001, 0).size());
	}

	@Test
	public void browsingLocalPicturesDeletesAndReloadsTheFirstTab() throws Exception {
		picture("a.png");
		picture("b.png");
		final BigHeadPasteActivity activity = open(0);
		waitFor(() -> BigHeadPasteActivity.adapters.get(0).getCount() == 2);
		activity.contentButtons.get(0).performClick();
		// The first content button opens the browser for a result. The test builds that screen
		// itself from the captured intent.
		Intent browse = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BigHeadPasteScanActivity.class.getName(), browse.getComponent().getClassName());

		ActivityController<BigHeadPasteScanActivity> scan = Robolectric.buildActivity(BigHeadPasteScanActivity.class, browse).setup();
		assertEquals(2, scan.get().pathList.size());
		// Item 0 of the options leads to a dialog whose delete button removes a.png from the list
		// and the disk and sets RESULT_OK.
		new PasteOptionsDialog(scan.get()).onItemClick(null, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bigHeadPasteTab1Delete).performClick();
		assertEquals(1, scan.get().pathList.size());
		assertFalse(new File(new File(bhp, "200001"), "a.png").exists());
		assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());

		// Passing the result back makes the first tab reload, after which it counts one picture.
		shadowOf(activity).receiveResult(browse, Activity.RESULT_OK, null);
		waitFor(() -> BigHeadPasteActivity.adapters.get(0).getCount() == 1);
		assertEquals("(1)", activity.tabCounts.get(0).getText().toString());
	}

	@Test
	public void browserReturnsAServerTemplate() throws Exception {
		// Type 2 browses server templates, and "return" makes a pick finish with a downloaded
		// local file path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigHeadPasteScanActivity.class)
				.putExtra("type", 2).putExtra("return", true);
		final BigHeadPasteScanActivity scan = Robolectric.buildActivity(BigHeadPasteScanActivity.class, intent).setup().get();
		waitFor(() -> scan.pathList.size() > 0);
		assertEquals("xk/1.png", scan.pathList.get(0));
		new PasteOptionsDialog(scan).onItemClick(null, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scan.isFinishing());
		assertTrue(new File(shadowOf(scan).getResultIntent().getStringExtra("localpath")).length() > 0);
	}

	@Test
	public void localPicturesArePagedTenAtATimeWithoutRepeats() throws Exception {
		// Twelve pictures named pa to pl: the first load shows 10, and a task started at offset 10
		// adds the remaining 2.
		for (int i = 0; i < 12; i++) {
			picture("p" + (char) ('a' + i) + ".png");
		}
		final BigHeadPasteActivity activity = open(0);
		waitFor(() -> BigHeadPasteActivity.adapters.get(0).getCount() == 10);
		new LoadLocalPicturesTask(activity).execute(10);
		waitFor(() -> BigHeadPasteActivity.adapters.get(0).getCount() == 12);
		java.util.Set<String> paths = new java.util.HashSet<String>();
		for (BigHeadPaste p : BigHeadPasteActivity.adapters.get(0).getItems()) {
			paths.add(p.getLocalPath());
		}
		// Twelve distinct local paths show that the second page repeated nothing from the first.
		assertEquals(12, paths.size());
	}
}

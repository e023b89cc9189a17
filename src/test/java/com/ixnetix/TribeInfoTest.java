/*
 * Exercises the tribe details screen reached by long-pressing the first row of a search. setUp
 * logs in as creator 1001 and creates a fresh tribe before each test, so every test works on its
 * own name. One test switches to 1003 to check the read-only fields and then joins and leaves. The
 * other two tests stay as creator to rename the tribe through TribeCreateActivity and to delete
 * it. Membership after each change is checked through TribeSaveChecker.checkMembers.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.api.TribeSaveChecker;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A long press in the tribe list opens the details; others
 * join and leave there, the creator edits or dismisses the tribe.
 */
@RunWith(RobolectricTestRunner.class)
public class TribeInfoTest {
	/**
	 * The name createTribe returned for this test; each test searches for it.
	 */
	String name;

	@Before
	public void setUp() throws Exception {
		standin.Backend.ensureRunning();
		TribeSessionSupport.login("1001", "13800001001", "pw1001", "阿明");
		name = TribeTestSupport.createTribe("0");
	}

	/** Long press on the only row, "查看部落详情", and the details screen it opens. */
	static TribeInfoActivity details(TribeListActivity list) {
		ListView listView = (ListView) list.findViewById(R.id.tribe_list2);
		// The long-click listener is called directly with a null view and position 0, so the tribe
		// must be row 0. The dialog it shows is the one whose first item is then clicked.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = TribeSessionSupport.started(TribeInfoActivity.class);
		assertEquals(TribeInfoActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the captured intent so the screen receives the tribe it was started for,
		// exposed as tribeInfo.
		return Robolectric.buildActivity(TribeInfoActivity.class, intent).setup().get();
	}

	static String text(TribeInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void otherUserJoinsAndLeaves() throws Exception {
		// Switching to 1003 before the search makes the screen render for a non-creator: the
		// delete view is hidden and the button offers to join.
		TribeSessionSupport.login("1003", "13800001003", "pw1003", "新来的");
		TribeInfoActivity info = details(TribeTestSupport.search(name));
		TribeInfo tribe = info.tribeInfo;
		assertEquals(name, text(info, R.id.tribeIngfoTribeName));
		// The address view joins province and city with a dash, giving 广东-广州 for the tribe
		// createTribe made.
		assertEquals("广东-广州", text(info, R.id.tribeInfoTribeAddress));
		assertEquals("娱乐", text(info, R.id.tribeInfoTribeClass));
		assertEquals("不需要", text(info, R.id.tribeInfoTribeConfirm));
		assertEquals("阿明", text(info, R.id.tribeInfoCreateUser));
		assertEquals(View.GONE, info.findViewById(R.id.tribeInfoTribeDel).getVisibility());

		Button action = (Button) info.findViewById(R.id.tribeInfoTribeBtOk);
		assertEquals("加入部落", action.getText().toString());
		// Joining completes within the click: the toast, the new label and the membership check
		// are all asserted right after it.
		action.performClick();
		assertEquals("加入部落成功", ShadowToast.getTextOfLatestToast());
		assertEquals("解除部落关系", action.getText().toString());
		assertTrue(TribeSaveChecker.checkMembers(tribe.getTribeId()));

		// Once the user is a member, the same button asks for confirmation first. Leaving runs
		// after the positive button, so the main looper is idled before the toast is read.
		action.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否解除部落关系？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("解除成功", ShadowToast.getTextOfLatestToast());
		// A successful leave closes the details screen and removes the membership.
		assertTrue(info.isFinishing());
		assertFalse(TribeSaveChecker.checkMembers(tribe.getTribeId()));
	}

	@Test
	public void creatorEditsTheTribe() throws Exception {
		TribeInfoActivity info = details(TribeTestSupport.search(name));
		Button action = (Button) info.findViewById(R.id.tribeInfoTribeBtOk);
		assertEquals("编辑部落", action.getText().toString());
		// For the creator the button opens the editor with edit=true, prefilled with the current
		// name.
		action.performClick();
		Intent edit = TribeSessionSupport.started(TribeCreateActivity.class);
		assertTrue(edit.getBooleanExtra("edit", false));
		TribeCreateActivity editor = Robolectric.buildActivity(TribeCreateActivity.class, edit).setup().get();
		assertEquals(name, ((EditText) editor.findViewById(R.id.tribeCreateTribeName)).getText().toString());
		((EditText) editor.findViewById(R.id.tribeCreateTribeName)).setText(name + "改");
		editor.findViewById(R.id.tribeCreateTribeBtOk).performClick();
		// Saving finishes later, so the test polls for the 修改成功 toast.
		TribeSessionSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// Finding the tribe under the new name proves the rename. City and description keep the
		// values createTribe gave them.
		TribeListActivity renamed = TribeTestSupport.search(name + "改");
		TribeInfo tribe = (TribeInfo) ((ListView) renamed.findViewById(R.id.tribe_list2)).getAdapter().getItem(0);
		assertEquals("广州", tribe.getCity());
		assertEquals("欢迎", tribe.getDescription());
	}

	@Test
	public void creatorDismissesTheTribe() throws Exception {
		TribeInfoActivity info = details(TribeTestSupport.search(name));
		// The id is read before deleting, since the screen finishes afterwards.
		String id = info.tribeInfo.getTribeId();
		View delete = info.findViewById(R.id.tribeInfoTribeDel);
		// The delete view is visible only to the creator, unlike the GONE state the non-member
		// sees.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion runs after the confirm button, so the looper is idled before the toast and
		// finish are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("部落删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		assertFalse(TribeSaveChecker.checkMembers(id));
	}
}

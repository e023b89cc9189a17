/*
 * Checks the profile screens after a login done before each test. My profile must show what the
 * server holds, and its collections row must open the collect list. Editing the profile is saved
 * both locally and on the server, and the test then writes the first values back. Another user's
 * profile must show that user with a friendship button. A timed-out profile request must reach the
 * user as a toast, forced through the static UserInfoApi.timedOut flag.
 */
package com.ixnetix;

import static com.ixnetix.ShareTestSupport.login;
import static com.ixnetix.ShareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.model.api.UserInfoApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My profile, editing it, and another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class ShareProfileTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	/**
	 * Reads the text of the TextView with this id on the given screen.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myProfileShowsTheServersData() throws Exception {
		final ShareMyInforMationActivity activity = Robolectric.buildActivity(ShareMyInforMationActivity.class).setup().get();
		// The profile arrives after setup, so the test waits until both the profile object and the
		// name field are filled.
		waitFor(() -> activity.profile != null && text(activity, R.id.tv_share_name).length() > 0);
		assertEquals("阿明", text(activity, R.id.tv_share_name));
		// The address field shows a fixed prefix followed by two place names separated by two
		// spaces.
		assertEquals("所在地：广东  广州", text(activity, R.id.tv_share_addr));
		assertEquals("爱唱歌", text(activity, R.id.tv_share_remark));
		activity.findViewById(R.id.layout_myCollect).performClick();
		// The started intent is read from the application's shadow, not from the activity's.
		Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShareMyTribeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("mycollect", next.getStringExtra("type"));
	}

	@Test
	public void editedProfileIsSavedOnTheServer() throws Exception {
		final Share_edit_userActivity edit = Robolectric.buildActivity(Share_edit_userActivity.class).setup().get();
		// The edit screen opens with the current nickname already filled in.
		assertEquals("阿明", ((EditText) edit.findViewById(R.id.edit_user_nickname)).getText().toString());
		((EditText) edit.findViewById(R.id.edit_user_nickname)).setText("阿明明");
		((EditText) edit.findViewById(R.id.edit_user_age)).setText("26");
		edit.findViewById(R.id.edit_user_save).performClick();
		// The save goes to the server in the background, and the screen finishes only after that
		// completes.
		waitFor(() -> edit.isFinishing());
		assertEquals("修改资料成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("阿明明", AppConfig.getUserInfo().getNICKNAME());
		FeedItem me = UserInfoApi.getUserInfo("1001", "13800001001").get(0);
		// The server's answer for user 1001 holds the nickname in getTime and the age in
		// getCreateTime. The face address, read through getAuthor, must be the one already stored,
		// since the edit never touches it.
		assertEquals("阿明明", me.getTime());
		assertEquals("26", me.getCreateTime());
		assertEquals("http://photos.example/face/1.jpg", me.getAuthor());
		// put the seed back
		final Share_edit_userActivity back = Robolectric.buildActivity(Share_edit_userActivity.class).setup().get();
		((EditText) back.findViewById(R.id.edit_user_nickname)).setText("阿明");
		((EditText) back.findViewById(R.id.edit_user_age)).setText("25");
		// The nickname and age are written back so that later tests still find 阿明, aged 25.
		back.findViewById(R.id.edit_user_save).performClick();
		waitFor(() -> back.isFinishing());
	}

	@Test
	public void othersProfileOffersFriendship() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareBlogUserInfoActivity.class)
				.putExtra("buddyid", "1002").putExtra("buddyname", "13800001002");
		final ShareBlogUserInfoActivity activity = Robolectric.buildActivity(ShareBlogUserInfoActivity.class, intent).setup().get();
		// The friend's data loads after setup, and buddy stays null until it has arrived.
		waitFor(() -> activity.buddy != null);
		assertEquals("小红", text(activity, R.id.tv_share_name));
		Button add = (Button) activity.findViewById(R.id.btn_share_add);
		assertEquals(View.VISIBLE, add.getVisibility());
		// Either label passes, since the button text depends on whether the two users are already
		// friends.
		assertTrue(add.getText().toString().equals("加为好友") || add.getText().toString().equals("解除关系"));
	}

	/**
	 * timedOut is static and lives on for the rest of the test JVM. The finally block clears it
	 * even when the wait fails, so later tests do not see a timeout.
	 */
	@Test
	public void aTimedOutProfileRequestIsToldToTheUser() throws Exception {
		// An earlier request to the profile service timed out.
		UserInfoApi.timedOut = true;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareBlogUserInfoActivity.class)
				.putExtra("buddyid", "1002").putExtra("buddyname", "13800001002");
		try {
			Robolectric.buildActivity(ShareBlogUserInfoActivity.class, intent).setup();
			waitFor(() -> ShadowToast.showedToast("网络连接超时"));
		} finally {
			UserInfoApi.timedOut = false;
		}
	}
}

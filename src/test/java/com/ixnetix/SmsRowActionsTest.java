/*
 * Exercises taps and long presses on rows of SMSContentActivity's chat list, using the logged-in
 * session and the Smack friend from SmsSessionTest. Each test seeds sms_message through
 * SmsTestSupport and rewrites columns with raw SQL to reach the wanted state. It then opens the
 * chat, drives a row, answers the dialog, and checks the list, the table, the started intent or
 * the playback flags. Where the work runs off the main thread, it waits with
 * TribeSessionSupport.waitFor.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.service.TribeSessionSupport;
import com.ixnetix.streammedia.StreamMediaCenter;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * What a tap or a long press on a chat row does.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRowActionsTest extends SmsSessionTest {
	/**
	 * setup() takes the activity through create, start and resume, so the chat list is filled from
	 * the table before any tap.
	 */
	SMSContentActivity open() {
		return Robolectric.buildActivity(SMSContentActivity.class, SmsTestSupport.chatIntent(other, "小红")).setup()
				.get();
	}

	/**
	 * Passes row as both position and id, with a null row view.
	 */
	static void tap(SMSContentActivity chat, int row) {
		ListView list = (ListView) chat.findViewById(R.id.sms_chat_listview);
		list.performItemClick(null, row, row);
	}

	/**
	 * Clicks the positive button of the newest AlertDialog. It then idles the main looper, so work
	 * posted by the click runs before the test checks results.
	 */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFailedMessageIsSentAgainOnTap() throws Exception {
		// store always writes isok as true, so the row is turned into a failed one afterwards.
		SmsTestSupport.store(other, true, "刚才没发出去", System.currentTimeMillis(), true);
		SmsTestSupport.sql("update sms_message set isok=0");
		// The inbox is taken before the tap so the resent packet is collected.
		BlockingQueue<DefaultPacketExtension> inbox = TribeSessionSupport.inbox(friend);
		SMSContentActivity chat = open();
		tap(chat, 0);
		assertEquals("是否重发此私信？？？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();

		// The resend reaches the friend as an extension tagged TS that carries the stored text in
		// mText. The row turns to isok=1 later, hence the wait.
		assertEquals("刚才没发出去", TribeSessionSupport.next(inbox, "TS").getValue("mText"));
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SmsTestSupport.count("select count(id) from sms_message where isok=1") == 1;
			}
		});
	}

	@Test
	public void aReceivedFileIsDownloadedThenOpened() throws Exception {
		SmsTestSupport.store(other, false, "http://photos.example/face/1.jpg", System.currentTimeMillis(), true);
		// Turns the row into an M-type message with a size text. Its content is the remote address
		// the file comes from.
		SmsTestSupport.sql("update sms_message set msgType=?, imgsize=?", SType.M.name(), "5KB");
		final SMSContentActivity chat = open();
		tap(chat, 0);
		confirm();

		// One-element array, so the anonymous Callable can hand the started intent out.
		final Intent[] view = new Intent[1];
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return view[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals("image/jpeg", view[0].getType());
		File file = new File(view[0].getData().getPath());
		// The saved file's name starts with M_M and is not empty. Its path is written both to the
		// in-memory row and to the subject column of exactly one row.
		assertTrue(file.getName().startsWith("M_M"));
		assertTrue(file.length() > 0);
		assertEquals(file.getAbsolutePath(), chat.smsList.get(0).getLocalPath());
		assertEquals(1, SmsTestSupport.count("select count(id) from sms_message where subject=?", file.getAbsolutePath()));
	}

	@Test
	public void longPressDeletesTheMessage() throws Exception {
		SmsTestSupport.store(other, false, "第一条", System.currentTimeMillis() - 1000, true);
		SmsTestSupport.store(other, false, "第二条", System.currentTimeMillis(), true);
		SMSContentActivity chat = open();
		assertEquals(2, chat.smsList.size());
		ListView list = (ListView) chat.findViewById(R.id.sms_chat_listview);
		// Calls the long-click listener directly. Item 0 of the menu dialog leads to the confirm
		// dialog, and confirming removes the older row from the list and the table.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		confirm();

		assertEquals(1, chat.smsList.size());
		assertEquals("第二条", chat.smsList.get(0).getSmsContext());
		assertEquals(0, SmsTestSupport.count("select count(id) from sms_message where msg=?", "第一条"));
	}

	@Test
	public void aVoiceMessagePlaysOnTapAndStopsAtItsEnd() throws Exception {
		// An earlier recording of the friend's voice message.
		AppHost.microphone();
		File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "M_Avoice.spx");
		StreamMediaCenter recorder = new StreamMediaCenter(1, true);
		recorder.startRecordSpeex(voice.getAbsolutePath());
		Thread.sleep(600);
		recorder.stopRecordSpeex();
		recorder.close();
		// Resets ShadowAudioRecord's source after the roughly 600 ms recording, which must have
		// written some bytes.
		ShadowAudioRecord.clearSource();
		assertTrue(voice.length() > 0);
		SmsTestSupport.store(other, false, "http://www.server.example/upload/sounds/v.spx", System.currentTimeMillis(), true);
		// subject holds the local recording's path and avlenght is 1, so the row points at the
		// file just recorded.
		SmsTestSupport.sql("update sms_message set msgType=?, subject=?, avlenght=?", SType.A.name(), voice.getAbsolutePath(), "1");

		final SMSContentActivity chat = open();
		tap(chat, 0);
		// The tap starts playback at once: the row is flagged playing and notPlaying is false.
		// When the short clip ends, both flip back.
		assertTrue(chat.smsList.get(0).getIfPlanAudio());
		assertFalse(chat.notPlaying);
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chat.notPlaying && !chat.smsList.get(0).getIfPlanAudio();
			}
		});
	}
}

/*
 * Covers each attachment button of the chat's send panel: gallery image, framed camera photo,
 * voice, video and file. Each test opens the chat with friend (accounts and connections inherited
 * from SmsSessionTest) and opens an attachment screen through tap, which returns the
 * started-for-result intent. It then runs or plays that screen and passes its result back with
 * handBack or receiveResult. delivered takes the packet the friend got and waits for the chat's
 * own row to be stored as ok. Finally the uploaded URL is downloaded with fetch and compared with
 * the local file.
 */
package com.ixnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.ixnetix.pocketlife.AppHost;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.service.TribeSessionSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Each attachment screen opened from the chat's send panel returns its file, the
 * chat uploads it to the stand-in backend and sends its URL to the friend (a Smack client).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsMediaTest extends SmsSessionTest {
	/**
	 * Both are set in openChat; the inbox is opened before the chat exists, so no packet sent
	 * during a test is missed.
	 */
	SMSContentActivity chat;
	BlockingQueue<DefaultPacketExtension> inbox;

	@Before
	public void openChat() throws Exception {
		inbox = TribeSessionSupport.inbox(friend);
		chat = Robolectric.buildActivity(SMSContentActivity.class, SmsTestSupport.chatIntent(other, "小红")).setup()
				.get();
	}

	@After
	public void closeChat() {
		// Clears any ShadowAudioRecord source so that none carries over to the next test.
		ShadowAudioRecord.clearSource();
	}

	/** Opens an attachment screen from the chat's send panel; returns what the chat started. */
	IntentForResult tap(int id) {
		// sms_chat_btn_face opens the send panel; the attachment button is clicked only after it.
		chat.findViewById(R.id.sms_chat_btn_face).performClick();
		chat.findViewById(id).performClick();
		IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		assertNotNull(started);
		return started;
	}

	/** The chat gets the screen's result as Android hands it back. */
	void handBack(IntentForResult started, Activity screen) {
		// The screen must have finished itself with RESULT_OK before its result intent is passed
		// to the chat under the original request intent.
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
	}

	void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the click run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read reports no more bytes.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static byte[] read(File file) throws Exception {
		// Local files go through the same URL reading as uploads, by way of a file: URI.
		return fetch(file.toURI().toString());
	}

	static File write(File file, byte[] data) throws Exception {
		// Missing parent directories are created first, so files can be written under folders that
		// do not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	/**
	 * Fills a bitmap with one colour and returns its JPEG bytes at quality 90; also used as plain
	 * file content for the frame and the video clip.
	 */
	static byte[] jpeg(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The friend's copy of the message, and the chat's own row marked sent. */
	DefaultPacketExtension delivered(final SType type) throws Exception {
		// msType must equal the enum constant's name, and fromUser the chat's own account.
		DefaultPacketExtension sent = TribeSessionSupport.next(inbox, "TS");
		assertEquals(type.name(), sent.getValue("msType"));
		assertEquals(me, sent.getValue("fromUser"));
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one row to the friend with isok=1 and this msgType; polled because it is
				// stored after the send, not at once.
				return SmsTestSupport.count("select count(id) from sms_message where address=? and isok=1 and msgType=?",
						other, type.name()) == 1;
			}
		});
		return sent;
	}

	@Test
	public void galleryImageIsSentAfterConfirming() throws Exception {
		IntentForResult started = tap(R.id.sms_send_img);
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		// Request code 0 is the gallery pick with ACTION_GET_CONTENT.
		assertEquals(0, started.requestCode);
		File picture = write(new File(chat.getCacheDir(), "pick.jpg"), jpeg(80, 60, Color.RED));
		// The gallery hands back the picked picture.
		shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file://" + picture.getAbsolutePath())));
		// A gallery pick needs confirmation before it is sent.
		confirm();

		DefaultPacketExtension sent = delivered(SType.I);
		assertTrue(sent.getValue("mAccessories").startsWith("http://"));
		// The uploaded bytes must have exactly the local file's length.
		assertEquals(read(picture).length, fetch(sent.getValue("mAccessories")).length);
	}

	@Test
	public void framedPhotoIsTakenAndSentAtOnce() throws Exception {
		IntentForResult started = tap(R.id.sms_send_photo);
		assertEquals(1, started.requestCode);
		final SMSFriendContentPhoneActivity camera = Robolectric
				.buildActivity(SMSFriendContentPhoneActivity.class, started.intent).setup().get();
		SurfaceHolder holder = camera.previewSurface.getHolder();
		// The preview surface's callbacks are called by hand with a 480x640 size, as a real
		// surface would report them.
		for (SurfaceHolder.Callback callback : shadowOf(camera.previewSurface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}

		// 魔法相框 opens the frame picker, which hands back a frame it has downloaded.
		camera.findViewById(R.id.sms_friend_content_phone_rahmen).performClick();
		IntentForResult picker = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(BigHeadPasteActivity.class.getName(), picker.intent.getComponent().getClassName());
		// The frame button starts BigHeadPasteActivity with request code 1024.
		assertEquals(1024, picker.requestCode);
		File frame = write(new File(camera.getCacheDir(), "frame1.png"), jpeg(48, 64, Color.BLUE));
		shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
				.putExtra("localpath", frame.getAbsolutePath()).putExtra("serverpath", "xk/1.png").putExtra("id", 1));

		// The shutter; the camera then delivers its JPEG.
		camera.findViewById(R.id.sms_friend_content_phone_photograph).performClick();
		// The JPEG callback is called directly with a 640x480 image. noRahmen is static, so its
		// value is shared by every instance.
		camera.jpegCallback.onPictureTaken(jpeg(640, 480, Color.GREEN), camera.camera);
		assertTrue(SMSFriendContentPhoneActivity.noRahmen);
		camera.findViewById(R.id.sms_friend_content_phone_send).performClick();
		// The photo's path comes back in the tmpPhotoFile extra and lies under a bhp folder.
		File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("tmpPhotoFile"));
		assertTrue(photo.getPath().contains("/bhp/"));
		assertTrue(photo.length() > 0);
		handBack(started, camera);

		DefaultPacketExtension sent = delivered(SType.I);
		assertEquals(photo.length(), fetch(sent.getValue("mAccessories")).length);
	}

	@Test
	public void recordedVoiceIsUploadedAndSent() throws Exception {
		// AppHost.microphone() runs before the recorder screen is built.
		AppHost.microphone();
		IntentForResult started = tap(R.id.sms_send_audio);
		assertEquals(2, started.requestCode);
		SMSFriendContentRecordActivity recorder = Robolectric
				.buildActivity(SMSFriendContentRecordActivity.class, started.intent).setup().get();
		// Recording starts by itself; the start button stops it.
		Thread.sleep(1500);
		recorder.findViewById(R.id.sms_friend_content_recorder_start).performClick();
		// The preview plays for about the recording's length, then the recorder is ready again.
		recorder.findViewById(R.id.sms_friend_content_recorder_play).performClick();
		assertFalse(recorder.ready);
		// AppHost.waitFor(10, ...) must return true once ready is set again after the preview.
		assertTrue(AppHost.waitFor(10, () -> recorder.ready));
		recorder.findViewById(R.id.sms_friend_content_recorder_send).performClick();
		// The recording's path comes back under the rtmpUrl extra and must end in .spx.
		File voice = new File(shadowOf(recorder).getResultIntent().getStringExtra("rtmpUrl"));
		assertTrue(voice.getName().endsWith(".spx"));
		assertTrue(voice.length() > 0);
		handBack(started, recorder);

		DefaultPacketExtension sent = delivered(SType.A);
		assertTrue(sent.getValue("mSound").startsWith("http://"));
		assertEquals(voice.length(), fetch(sent.getValue("mSound")).length);
		// The time extra returned by the recorder is sent unchanged as the packet's length field.
		assertEquals(shadowOf(recorder).getResultIntent().getStringExtra("time"), sent.getValue("length"));
	}

	@Test
	public void leavingTheRecorderEndsItsRecording() throws Exception {
		AppHost.microphone();
		IntentForResult started = tap(R.id.sms_send_audio);
		ActivityController<SMSFriendContentRecordActivity> recorder = Robolectric
				.buildActivity(SMSFriendContentRecordActivity.class, started.intent).setup();
		Thread.sleep(500);
		// Back, while the recording that started by itself runs.
		recorder.pause().stop().destroy();
		final File voice = new File(recorder.get().recordPath);
		// The file stops growing.
		assertTrue(AppHost.waitFor(10, () -> {
			long length = voice.length();
			Thread.sleep(300);
			return voice.length() == length;
		}));
	}

	@Test
	public void recordedVideoIsUploadedAndSent() throws Exception {
		IntentForResult started = tap(R.id.sms_send_video);
		assertEquals(3, started.requestCode);
		final SMSFriendContentLiveActivity video = Robolectric
				.buildActivity(SMSFriendContentLiveActivity.class, started.intent).setup().get();
		video.findViewById(R.id.sms_friend_content_live__Surface_start).performClick();
		// The surface becomes visible asynchronously after start is clicked.
		TribeSessionSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return video.surfaceView.getVisibility() == android.view.View.VISIBLE;
			}
		});
		SurfaceHolder holder = video.surfaceView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(video.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		// The recorder writes the clip.
		write(new File(video.videoPath), jpeg(32, 32, Color.GRAY));
		// Real time passes between the start and stop clicks before the clip is sent.
		Thread.sleep(1100);
		video.findViewById(R.id.sms_friend_content_live__Surface_stop).performClick();
		video.findViewById(R.id.sms_friend_content_live_send).performClick();
		handBack(started, video);

		DefaultPacketExtension sent = delivered(SType.V);
		// Request code 3 delivers the clip with msType V; the download must match videoPath's
		// length and mFrame must be 0.
		assertEquals(new File(video.videoPath).length(), fetch(sent.getValue("mVideo")).length);
		assertEquals("0", sent.getValue("mFrame"));
	}

	@Test
	public void pickedFileIsSentAfterConfirming() throws Exception {
		// The phone has its SD card in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// notes.txt is written at the root of external storage, which must read as mounted for the
		// picker.
		File file = write(new File(Environment.getExternalStorageDirectory(), "notes.txt"), "会议纪要".getBytes("UTF-8"));
		IntentForResult started = tap(R.id.sms_send_file);
		assertEquals(4, started.requestCode);
		AddOpenFileActivity picker = Robolectric.buildActivity(AddOpenFileActivity.class, started.intent).setup()
				.get();
		// The clicked row is the file's index in currentFiles, so the click selects notes.txt
		// wherever it is sorted.
		int row = java.util.Arrays.asList(picker.currentFiles).indexOf(file);
		picker.fileListView.performItemClick(null, row, row);
		assertEquals(file.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("filePath"));
		handBack(started, picker);
		// A picked file, like a gallery image, needs confirmation before it is sent.
		confirm();

		DefaultPacketExtension sent = delivered(SType.M);
		// The content must survive as UTF-8, and size must equal the local length in bytes.
		assertEquals("会议纪要", new String(fetch(sent.getValue("mImage")), "UTF-8"));
		assertEquals(String.valueOf(file.length()), sent.getValue("size"));
	}
}

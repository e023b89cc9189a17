/*
 * Runs one audio call screen, outgoing or incoming according to the intent's type extra. onCreate
 * validates the extras and builds the peer address and this user's stream path. setupCall then
 * fills the caller display from the local database and either dials or rings: dialing retries the
 * invite up to three times and waits on broadcast receivers under a 30-second timeout, while
 * ringing waits for hang-up. Package-private fields and static helpers let separate receiver and
 * listener classes drive the call, and onDestroy releases whatever is still registered.
 */
package com.ixnetix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.CallRecord;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;
import com.fenravel.InCallTouchUi;
import com.fenravel.TimerTextView;
import com.ixnetix.streammedia.StreamMediaCenter;

import java.util.Date;
import java.util.HashMap;

public class PhoneCallActivity extends BaseActivity {
	final private String tag = "PhoneCallActivity";
	ImageView avatarView;
	private TextView nameView;
	TimerTextView timerView;
	Button hangUpButton;
	InCallTouchUi touchUi;
	/**
	 * 1 dials out and 2 receives; onCreate finishes for any other value, and saveCallRecord maps
	 * it to a record type.
	 */
	int callType;
	String peerNumber, sipAddress;
	private String peerName, peerAvatarUrl;
	BroadcastReceiver rosterReceiver;
	/**
	 * myRtmp is built in onCreate; peerRtmp is set there only for callType 2, from the contactRtmp
	 * extra.
	 */
	String myRtmp, peerRtmp;
	boolean isConnected = false;
	StreamMediaCenter myStreamCenter;
	StreamMediaCenter peerStreamCenter;
	DatabaseHelper dbHelper;
	private BroadcastReceiver pickupReceiver;
	private BroadcastReceiver answerReceiver;
	private BroadcastReceiver hangupReceiver;
	// 是否在线
	private boolean isOnline = false;
	boolean isPeerReady = false;
	boolean peerBusy = false;

	View.OnClickListener onCallButtonClick = new CallHangupClickListener(this);

	// callType 1呼出 2 呼入
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonecall);
		/* 进入拨号页面时，如果当前系统正在语音录制，强制停止 */
		if (AppApplication.getInstance().getVoiceRecorder() != null
				&& AppApplication.getInstance().getVoiceRecorder().isRecording()
				&& !AppApplication.getInstance().getVoiceRecorder().isStopped()) {
			AppApplication.getInstance().getVoiceRecorder().stop();
		}
		avatarView = (ImageView) findViewById(R.id.imgphonecallpeople);
		nameView = (TextView) findViewById(R.id.txtphonecallname);
		timerView = (TimerTextView) findViewById(R.id.txtphonecalltime);
		hangUpButton = (Button) findViewById(R.id.overphone);
		hangUpButton.setOnClickListener(onCallButtonClick);
		touchUi = (InCallTouchUi) findViewById(R.id.inCallTouchUi);
		touchUi.setTriggerListener(new PhoneCallStateListener(this));

		// Validation: type must be 1 or 2, and type 2 also needs a non-empty contactRtmp extra.
		boolean calltypeFlag = false;
		callType = this.getIntent().getIntExtra("type", 0);
		if (callType == 1 || callType == 2) {
			calltypeFlag = true;
			if (callType == 2) {
				peerRtmp = this.getIntent().getStringExtra("contactRtmp");
				if (peerRtmp == null || "".equals(peerRtmp)) {
					calltypeFlag = false;
				}
			}
		}
		if (calltypeFlag) {
			peerNumber = this.getIntent().getStringExtra("number");
			if (peerNumber != null && !"".equals(peerNumber)
					&& !"null".equalsIgnoreCase(peerNumber)) {
				peerName = this.getIntent().getStringExtra("user");
				peerAvatarUrl = this.getIntent().getStringExtra("userImg");
				sipAddress = new StringBuilder(peerNumber).append("@im.example")
						.toString();
				// The current time in milliseconds is appended, so the stream path changes with
				// each call's start time even for the same user.
				myRtmp = "rtmp://media.example:1935/sip/" + ExtMessage.Type.P
						+ AppConfig.getUserInfo().getUID()
						+ (new Date().getTime());
			} else {
				calltypeFlag = false;
			}
		}

		// On any failed check the activity shows a short toast, logs the missing parameters and
		// finishes without touching the database.
		if (calltypeFlag) {
			setupCall();
		} else {
			Toast.makeText(this, "通话失败", Toast.LENGTH_SHORT).show();
			Logger.debug(tag, "缺省页面必须参数 type(1/2) 或 number");
			this.finish();
		}

	}

	/**
	 * Runs only after onCreate's checks pass, so peerNumber is non-empty; it keeps dbHelper for
	 * saveCallRecord and closes the lookup's own database handle at once.
	 */
	private void setupCall() {
		// 数据库查询号码
		dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		PhoneFreeDao pfDao = new PhoneFreeDao(db);
		RoomInfo freeMode = pfDao.findByPhone(peerNumber);
		db.close();
		if (freeMode != null) {
			ImageLoader2 imageLoader2 = new ImageLoader2(this);
			imageLoader2.display(freeMode.getBanner(), avatarView);// 号码对应显示相应的图片头像
			nameView.setText(freeMode.getDisplayName() == null ? freeMode
					.getCreator() : freeMode.getDisplayName());// 号码对应显示相应的呼叫者
		} else {
			ImageLoader2 imageLoader2 = new ImageLoader2(this);
			imageLoader2.display(peerAvatarUrl, avatarView);
			nameView.setText(peerName);
		}

		if (callType == 1) {
			timerView.setText("对方接听中请稍后···");
			hangUpButton.setVisibility(View.VISIBLE);
			touchUi.setVisibility(View.GONE);
			HashMap<String, Integer> onOfflineStates = AppApplication.getInstance().getMessageService()
					.getPresenceStates();
			// Online only if the presence map exists, contains the number and maps it to 1; any
			// other state counts as offline.
			if (onOfflineStates != null && onOfflineStates.containsKey(peerNumber)
					&& onOfflineStates.get(peerNumber) == 1) {
				isOnline = true;
			} else {
				isOnline = false;
			}
			//判断是否为客服电话
			if (AppConfig.servicePhone.equals(peerNumber)) {
				isOnline = true;
			}
			if (isOnline) {
				AppApplication.getInstance().getMessageService()
						.requestPresence(sipAddress);
				// At most three invite attempts; success breaks out with count at 0, 1 or 2, so
				// count reaches 3 only when all three sends failed, e.g. one failure then success
				// leaves count at 1.
				int count = 0;
				while (count < 3) {
					if (ExtMessageSender.sendAudioCallRequest(
							sipAddress, myRtmp)) {
						break;
					}
					count++;
				}
				if (count == 3) {
					isOnline = false;
				}
			}

			if (!isOnline) {
				// Offline path: this tone is not looped (false), unlike the dialing tone below,
				// and hang-up handling is handed to Mp3Player through the registered action.
				Mp3Player.playResource(this,
						MP3Resource.CALL_PHONE_NOTARRIEVED_TONE, false);// 对方不在线或暂未接听
				Mp3Player.register(this, new PhoneCallHangupAction(this));
			} else {
				Mp3Player.playResource(this,
						MP3Resource.CALL_PHONE_DIALLING_TONE, true);
				// Online path: receivers for the p_rf and p_an broadcasts are kept in fields so
				// they can be unregistered later, and a timeout action is armed for 30 * 1000 =
				// 30000 ms.
				IntentFilter filter = new IntentFilter("p_rf");
				pickupReceiver = new PhoneCallBusyReceiver(this);
				registerReceiver(pickupReceiver, filter);
				IntentFilter filter1 = new IntentFilter("p_an");
				answerReceiver = new PhoneCallAcceptReceiver(this);
				registerReceiver(answerReceiver, filter1);
				timerView.setTimeout(new PhoneCallNotArrivedAction(this), 30 * 1000L);
			}
		} else if (callType == 2) {
			timerView.setText("来自免费音频电话 ···");
			isOnline = true;
			// 播放来电铃声
			Mp3Player.playRingtone(this);
			// 注册挂断的receiver
			registerHangupReceiver();
		}
	}

	/**
	 * Each unregister helper skips a null receiver and then clears the field, so calling it twice
	 * or before any registration does nothing more.
	 */
	final void unregisterPickupReceiver() {
		if (pickupReceiver != null) {
			unregisterReceiver(pickupReceiver);
		}
		pickupReceiver = null;
	}

	final void unregisterAnswerReceiver() {
		if (answerReceiver != null) {
			unregisterReceiver(answerReceiver);
		}
		answerReceiver = null;
	}

	final void registerHangupReceiver() {
		IntentFilter filter = new IntentFilter("p_hu");
		hangupReceiver = new SessionHangupReceiver(this);
		registerReceiver(hangupReceiver, filter);
	}

	final void unregisterHangupReceiver() {
		if (hangupReceiver != null) {
			unregisterReceiver(hangupReceiver);
		}
		hangupReceiver = null;
	}

	final void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(new long[] { 0, 250 }, -1);
	}

	// 保存通话记录，duration 为毫秒
	static void saveCallRecord(PhoneCallActivity activity, long duration) {
		// Needs dbHelper from setupCall. Duration is stored in whole seconds by integer division,
		// so 65432 ms becomes 65. callType 1 is stored as type 2 and any other value as 1; status
		// is always 0.
		CallRecord record = new CallRecord();
		record.setNumber(activity.peerNumber);
		record.setTime(String.valueOf(System.currentTimeMillis()));
		record.setDuration(String.valueOf(duration / 1000L));
		if (activity.callType == 1) {
			record.setType("2");
		} else {
			record.setType("1");
		}
		record.setStatus("0");
		SQLiteDatabase db = activity.dbHelper.getReadableDatabase();
		new PhoneFreeDao(db, activity.getContentResolver()).insertCallRecord(record);
		db.close();
	}

	static void markPeerReady(PhoneCallActivity activity) {
		activity.isPeerReady = true;
	}

	static void registerRosterReceiver(PhoneCallActivity activity) {
		IntentFilter filter = new IntentFilter(
				"com.ixnetix.pocketlife.action.ROSTER_ONLINE");
		activity.rosterReceiver = new PeerOfflineReceiver(activity);
		activity.registerReceiver(activity.rosterReceiver, filter);
	}

	// 通话接通后开始计时并建立音频流
	static void startCall(PhoneCallActivity activity) {
		Logger.debug(activity.tag, "通话成功");
		Logger.debug(activity.tag, "对方号码： " + activity.peerNumber);
		Logger.debug(activity.tag, "对方rtmp： " + activity.peerRtmp);
		Logger.debug(activity.tag, "我的rtmp： " + activity.myRtmp);
		activity.avatarView.setKeepScreenOn(true);
		activity.vibrate();
		activity.isConnected = true;
		activity.timerView.startTimer(new CallTimerListener(activity));
		// Both stream centers are built with 1 here, where the video screen uses 3; the own center
		// connects to myRtmp and the peer center to peerRtmp, which must already be set.
		activity.myStreamCenter = new StreamMediaCenter(1, false);
		activity.peerStreamCenter = new StreamMediaCenter(1, false);
		activity.myStreamCenter.Connect(activity.myRtmp);
		activity.peerStreamCenter.Connect(activity.peerRtmp);
		activity.peerStreamCenter.setStreamMediaCenterListener(new PhoneStreamListener(activity));
		new StreamPlayThread(activity).start();
	}

	static void markPeerBusy(PhoneCallActivity activity) {
		activity.peerBusy = true;
	}

	// The names the receivers, tick actions and listeners call.
	final void stopRinging() { unregisterPickupReceiver(); }
	/**
	 * Like stopRinging, each forwards to exactly one member, so behavior follows the target rather
	 * than the name: clearDialingState unregisters the p_an receiver, startCallMedia registers the
	 * roster receiver, onCallConnected the hang-up receiver, startCallTimer runs startCall and
	 * stopCallMedia only sets peerBusy.
	 */
	final void clearDialingState() { unregisterAnswerReceiver(); }
	final void startCallMedia() { registerRosterReceiver(this); }
	final void onCallConnected() { registerHangupReceiver(); }
	final void startCallTimer() { startCall(this); }
	final void stopCallMedia() { markPeerBusy(this); }
	final void cancelNotArrivedTimer() { timerView.stop(); }
	final void recordCallDuration(long duration) { saveCallRecord(this, duration); }

	@Override
	protected void onDestroy() {
		// The helpers ignore null fields, so this also works after onCreate's early finish; the
		// player is stopped and finishCall runs in either case.
		unregisterPickupReceiver();
		unregisterAnswerReceiver();
		unregisterHangupReceiver();
		if (rosterReceiver != null) {
			unregisterReceiver(rosterReceiver);
		}
		rosterReceiver = null;
		Mp3Player.stopPlayer();
		AppApplication.getInstance().finishCall();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The back key is consumed so it cannot close the call screen; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows the mic queue of a tribe room. onCreate registers a room listener on TribeActivity, shows
 * the toggle area and creates the timer only for the room's creator, and shows a one-time help
 * overlay. When the creator is offline or the room is not live, it rebuilds the queue from the
 * service binder's room state. It keeps only online members other than the current user, shows
 * them through the adapter made in the constructor and, if the room is linked, sends a broadcast
 * on behalf of the first one left. setCurrentSpeaker marks the speaker and starts a 30-second
 * timer.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.TimerTextView;

import java.util.ArrayList;
import java.util.List;

public class TribeMicMembersActivity extends TribeBaseMicUserActivity implements View.OnClickListener {
    public TimerTextView timerView;
	BaseAdapter memberAdapter;
	View toggleArea;
	ImageView toggleImage;
	TextView toggleText;
	List<TribeMember> micMembers = new ArrayList<TribeMember>();
	TribeMember currentSpeaker;
	private ListView listView;
	private SharedPreferences prefs;
	private RelativeLayout helpLayout;
	@SuppressWarnings("unused")
	private final String logTag = "TribeMicMembersActivity";
	
	public TribeMicMembersActivity() {
		memberAdapter = new MicMemberAdapter2(this);
	}
	
	// Asks for confirmation before assigning the member to go live
	static void confirmAssignLive(TribeMicMembersActivity activity, TribeMember member) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("指派" + member.getMemberNick() + "直播？");
		builder.setPositiveButton("确定", new AssignMemberClickListener(activity, member));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	static void setCurrentSpeaker(TribeMicMembersActivity activity, TribeMember member) {
		activity.currentSpeaker = member;
		activity.memberAdapter.notifyDataSetChanged();
		// 30000 ms gives 30 seconds before TribeMicTimeoutCallback runs; timerView is created in
		// onCreate only when the current user is the creator.
		activity.timerView.startTimer(new TribeMicTimeoutCallback(activity), 30000L);
	}
	
	static void vibrate(TribeMicMembersActivity activity) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern {0, 250} means no delay, then 250 ms of vibration; repeat index -1 plays it
		// once.
		long[] pattern = new long[2];
		pattern[1] = 250L;
		vibrator.vibrate(pattern, -1);
	}
	
	@Override
	public void onClick(View v) {
		//当显示帮助时退出
		if (v == helpLayout) {
			if (helpLayout.getVisibility() == View.VISIBLE) {
				helpLayout.setVisibility(View.GONE);
			}	
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_qianmai);
		TribeActivity.addListener(new TribeMicRoomListener(this));

		toggleArea = findViewById(R.id.tribe_qianmai_openclose_area);
		toggleImage = (ImageView) findViewById(R.id.tribe_qianmai_openclose_img);
		toggleText = (TextView) findViewById(R.id.tribe_qianmai_openclose_txt);
		
		String createUser = getIntent().getStringExtra("createUser");
		// Creator status compares the current user name with the "createUser" extra; only the
		// creator sees the toggle area.
		boolean isCreate = AppConfig.getUserInfo().getUSERNAME().equals(createUser);
		if(isCreate){
			toggleArea.setVisibility(View.VISIBLE);
		}else {
			toggleArea.setVisibility(View.GONE);
		}
		
		
		toggleText.setText("开启抢麦");
		toggleImage.setImageResource(R.drawable.n219);
		toggleArea.setBackgroundResource(R.drawable.n34);
		// The tag starts as Boolean false, in step with the initial text, image and background set
		// just above.
		toggleArea.setTag(false);
		toggleArea.setOnClickListener(new TribeMicSwitchListener(this));		

		prefs = getSharedPreferences("tribeMcFirset", 0);
		
		if(AppConfig.getUserInfo().getUSERNAME().equals(getIntent().getStringExtra("createUser"))){
			timerView = new TimerTextView(this);
		}
		listView = (ListView) findViewById(R.id.weblistView);
		listView.setAdapter(memberAdapter);
		listView.setOnItemClickListener((new MicMemberItemClickListener(this)));
		helpLayout = (RelativeLayout) findViewById(R.id.layout_tribe_qm_help);
		helpLayout.setOnClickListener(this);
		
		//首次进入此页面则显示帮助页面
		if (prefs.getBoolean("first", false)) {
			helpLayout.setVisibility(View.GONE);
		} else {
			helpLayout.setVisibility(View.VISIBLE);
    		SharedPreferences.Editor prefsEditor = prefs.edit();
    		prefsEditor.putBoolean("first", true);
    		prefsEditor.commit();
		}
		
		MessageServiceBinder binder = AppApplication.getInstance().getServiceBinder();
		MicLiveState roomInfo = binder.getRoomInfo();
		String roomCreator = getIntent().getStringExtra("createUser");
		// Without a service the whole rebuild is skipped; otherwise it runs when the creator is
		// missing from the online users or the room is not live.
		if (GlobalData.service != null && (!GlobalData.service.getOnlineUsers().contains(roomCreator) || !roomInfo.isLive())) {
			List<TribeMember> tempMicMembers = roomInfo.getMicMembers();
			if (tempMicMembers.isEmpty()) {
				return;
			}
			// The first queued member is marked "live" before the filtering below.
			tempMicMembers.get(0).setLiveState("live");
			List<Integer> removeIndex = new ArrayList<Integer>();
			for (int i = 0; i < tempMicMembers.size(); i++) {
				// A member is dropped when offline or when it is the current user, e.g. [me, B
				// offline, C online] gives indexes [0, 1] and leaves [C].
				if (!GlobalData.service.getOnlineUsers().contains(tempMicMembers.get(i).getMemberName()) || AppConfig.getUserInfo().getUSERNAME().equals(tempMicMembers.get(i).getMemberName())) {
					removeIndex.add(i);
				}
			}
			
			// remove from the end so the remaining indexes stay valid
			for (int i = removeIndex.size() - 1; i >= 0; i--) {
				try {
					// intValue() selects the index-based remove(int); passing the Integer itself
					// would pick remove(Object), and no TribeMember would match it.
					tempMicMembers.remove(removeIndex.get(i).intValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			micMembers.clear();
			micMembers.addAll(tempMicMembers);
			memberAdapter.notifyDataSetChanged();
			
			try {
				// Sent only when someone remains and the room is linked; the sender fields come
				// from the first remaining member.
				if (!micMembers.isEmpty() && roomInfo.isLinked()) {
					//连麦图标
					Intent intent = new Intent("com.ixnetix.wbl.action.WN_BROADCAST");
					intent.putExtra("mType", ExtMessage.Type.WN.toString());
					//判断是视频连麦还是音频连麦
					if (roomInfo.getLinkType() == 1) {
						intent.putExtra("mLogo", ExtMessage.Logo.ASTARTSUCC.toString());
					} else {
						intent.putExtra("mLogo", ExtMessage.Logo.VSTARTSUCC.toString());
					}
					intent.putExtra("mSType", ExtMessage.SType.T.toString());
					intent.putExtra("mText", "");
					intent.putExtra("mTs", "");
					// roomJid, roomId and roomName are not declared in this class, so these are
					// inherited fields.
					intent.putExtra("roomJid", roomJid);
					intent.putExtra("roomId", roomId);
					intent.putExtra("roomName", roomName);
					intent.putExtra("sessionId", "");
					intent.putExtra("fromUser", micMembers.get(0).getMemberName());
					intent.putExtra("fromNick", micMembers.get(0).getMemberNick());
					sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Logger.debug(logTag,"部落麦人员页面退出");
		}
		return super.onKeyDown(keyCode, event);
	}
}

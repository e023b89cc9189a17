/*
 * Shows the room's mic member list, a grab on/off toggle and a help overlay shown on the first
 * visit. Static helpers take the activity as an argument and can confirm assigning a member to
 * broadcast, mark a member as selected with a 30 s countdown, or vibrate the device. The countdown
 * view is created only when the current user is the room creator, so selectMember needs that user.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Context;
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

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.TimerTextView;

import java.util.ArrayList;
import java.util.List;

public class TribeExpMicMembersActivity extends TribeBaseMicUserActivity
		implements View.OnClickListener {

	private final String logTag = "TribeExpMicMembersActivity";
	private ListView micList;
	List<TribeMember> micMembers = new ArrayList<TribeMember>();

	BaseAdapter micAdapter = new MicMemberAdapter(this);
	View openCloseArea;
	ImageView openCloseImg;
	TextView openCloseTxt;

	public TimerTextView countdownText;

	String selectedNick;

	private SharedPreferences prefs;

	private RelativeLayout helpLayout;

	// 确认指派该成员直播
	static void confirmAssignLive(TribeExpMicMembersActivity activity, TribeMember member) {
		// Cancel has a null listener, so it only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("指派" + member.getMemberNick() + "直播？");
		builder.setPositiveButton("确定", new AssignSpeakerListener(activity, member));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	static void selectMember(TribeExpMicMembersActivity activity, TribeMember member) {
		activity.selectedNick = member.getMemberNick();
		activity.micAdapter.notifyDataSetChanged();
		// The adapter refresh redraws the rows after selectedNick changes; 30000 ms gives a 30 s
		// countdown.
		activity.countdownText.startCountdown(new GrabTimeoutCallback(activity), 30000L);
	}

	static void vibrate(TribeExpMicMembersActivity activity) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern {0, 250} means no delay, then 250 ms of vibration; a repeat index of -1
		// plays it once.
		long[] pattern = new long[2];
		pattern[1] = 250L;
		vibrator.vibrate(pattern, -1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_qianmai);

		TribeActivity.addListener(new MicStateCallback(this));

		openCloseArea = findViewById(R.id.tribe_qianmai_openclose_area);
		openCloseImg = (ImageView) findViewById(R.id.tribe_qianmai_openclose_img);
		openCloseTxt = (TextView) findViewById(R.id.tribe_qianmai_openclose_txt);

		openCloseArea.setVisibility(View.VISIBLE);
		openCloseTxt.setText("开启抢麦");
		openCloseImg.setImageResource(R.drawable.n219);
		openCloseArea.setBackgroundResource(R.drawable.n34);
		// The tag starts as false, matching the "open grab" label and icon shown first.
		openCloseArea.setTag(false);
		openCloseArea.setOnClickListener(new GrabToggleListener (this));

		prefs = getSharedPreferences("tribeMcFirset", 0);
		if (AppConfig.getUserInfo().getUSERNAME()
				.equals(getIntent().getStringExtra("createUser"))) {
			countdownText = new TimerTextView(this);
		}

		micList = (ListView) findViewById(R.id.weblistView);
		micList.setAdapter(micAdapter);
		
		micList.setOnItemClickListener(new MicMemberClickListener(this));

		helpLayout = (RelativeLayout) findViewById(R.id.layout_tribe_qm_help);
		helpLayout.setOnClickListener(this);
		// The help overlay shows only on the first visit; the "first" flag is committed as soon as
		// the overlay is shown.
		if (prefs.getBoolean("first", false)) {
			helpLayout.setVisibility(View.GONE);
		} else {
			helpLayout.setVisibility(View.VISIBLE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("first", true);
			edit.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug(logTag, "部落麦人员页面退出");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// 关闭帮助页面
		if (view == helpLayout && helpLayout.getVisibility() == View.VISIBLE) {
			helpLayout.setVisibility(View.GONE);
		}
	}

}

/*
 * Composes a tribe announcement: onCreate copies the room name, description, face, JID and id from
 * the intent into a TribeAnnouncement and wires the back, send and SMS buttons to
 * TribeAnnouncementWriteClickListener. The static sendAnnouncement posts an announcement through a
 * SOAP sendMessage call and returns a status string, and createChat opens a chat through the
 * message binder.
 */
package com.ixnetix;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public class TribeAnnouncementWriteActivity extends BaseActivity {

	private ImageView backButton;

	private ImageView sendButton;

	TextView contentText;

	ImageView smsButton;
	
	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 用于临时保存草稿，发送成功后遗弃
	 */
	String draft = null;

	TribeAnnouncement announcement;
	
	/**
	 * 是否正在发送帖子
	 */
	boolean sending = false;
	
	/**
	 * 发送公告信息
	 */
	@SuppressWarnings("unchecked")
	public static String sendAnnouncement(TribeAnnouncement announcement) {
		// Returns "0" on timeout or any exception, including a null field reaching trim; the
		// response's first property when an object comes back; and "2" when the call returns none.
		String sendState;
		try {
			sendState = "2";
			// Insertion order is kept, so parameters go out as name, pass, body, to, mName, mFace,
			// mDes; the capacity of 1 only sets the starting size.
			LinkedHashMap<String, Object> sendMessage = new LinkedHashMap<String, Object>(
					1);
			// 帐号
			sendMessage.put("name", AppConfig.getUserInfo().getPHONE().trim());// 微部落接口的帐号
			// 密码
			sendMessage.put("pass", AppConfig.getUserInfo().getPASSWORD2()
					.trim());// 微部落接口的密码
			// 内容
			sendMessage.put("body", announcement.getReleaseContent().trim());// 发送内容
			// 部落jid
			sendMessage.put("to", announcement
					.getTribeJId().trim());// 部落JID
			// 微部落名称
			sendMessage.put("mName", announcement.getTribeName().trim());// 微部落名称
			// 部落头像
			sendMessage.put("mFace", announcement.getReleaseImage().trim());// 部落头像
			// 部落描述
			sendMessage.put("mDes", announcement.getReleaseState().trim());// 描述
			WebService ws = new WebService(AppConfig.xmppInterfaceUrl,
					"urn:xmppInterface");
			SoapObject rec_object = ws.getSoapObject("sendMessage",
					"urn:xmppInterface", sendMessage);
			if (ws.isTimeOut) {
				sendState = "0";
			} else {
				try {
					if (rec_object != null && !rec_object.equals("")) {
						sendState = rec_object.getProperty(0).toString();
					}
				} catch (Exception e) {
					e.getMessage();
					sendState = "0";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			sendState = "0";
		}
		return sendState;
	}
	
	/**
	 * 创建会话
	 */
	static void createChat(String jid) {
		// Success is only logged; a false result or an exception opens no chat and nothing reaches
		// the caller.
		try {
			if (AppApplication.getInstance().getMessageBinder().createChat(jid)) {
				System.out.println("创建会话成功：" + jid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_announcement_write);
		
		context=this;
		announcement=new TribeAnnouncement();
	
		backButton=(ImageView)findViewById(R.id.tribe_btn_back);
		backButton.setOnClickListener(new TribeAnnouncementWriteClickListener(this, (byte) 0));
		
		sendButton=(ImageView)findViewById(R.id.tribe_share_content_send);
		sendButton.setOnClickListener(new TribeAnnouncementWriteClickListener(this, (byte) 0));
		
		smsButton=(ImageView)findViewById(R.id.tribe_share_content_sms);
		smsButton.setOnClickListener(new TribeAnnouncementWriteClickListener(this, (byte) 0));
		
		contentText=(TextView)findViewById(R.id.tribe_et_share_write_content);
		
		// sendAnnouncement trims each of these, so an intent extra that is absent makes it return
		// "0".
		announcement.setTribeName(getIntent().getStringExtra("roomName"));
		announcement.setReleaseState(getIntent().getStringExtra("description"));
		announcement.setReleaseImage(getIntent().getStringExtra("roomFace"));
		announcement.setTribeJId(getIntent().getStringExtra("roomJid"));
		announcement.setTribeId(getIntent().getStringExtra("roomId"));
	}
	
}

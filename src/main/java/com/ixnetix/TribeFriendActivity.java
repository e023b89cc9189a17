/*
 * Lets the user pick one of their tribes and send an invitation into it, with a typed message, for
 * the user whose id arrives in the intent. loadTribes fills friends with one RoomInfo per tribe
 * returned by the tribe service. sendInvite sends for the first entry whose visible flag is set
 * and closes the screen on success. The text box accepts smileys, and onActivityResult takes
 * picked photos, camera shots, audio, video or files, fills the media fields, and then either asks
 * for confirmation or calls sendInvite directly. appContext and friendListView are static, so each
 * onCreate overwrites them with the newest instance's values.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.KeyValuePair;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.api.TribeJsonParser;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.ImageCompressor;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.SmileyParser;
import com.ixnetix.pocketlife.utils.SmileyResources;
import com.ixnetix.pocketlife.utils.SmiliesEditText;
import com.ixnetix.pocketlife.view.adapter.FaceGridAdapter;
import com.ixnetix.pocketlife.view.adapter.FriendGridAdapter;
import com.fenravel.MyFaceBar;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public class TribeFriendActivity extends BaseActivity {
	/** 选中图片的缩略图 */
	public static Bitmap selectedBitmap = null;
	GridView inviteGrid;
	com.ixnetix.pocketlife.view.adapter.FriendGridAdapter inviteAdapter;
	/** 头像栏 */
	private MyFaceBar faceBar;
	RelativeLayout helpView;
	View headerView;
	ImageView rahmenImage;
	LinearLayout sendPanel;
	ImageButton faceButton;
	/** 文本编辑框 */
	private SmiliesEditText inputEdit;
	/** 发表按钮 */
	private Button sendButton;
	static ListView friendListView;
	/**
	 * Static and set to the activity in onCreate; toasts, the invite grid adapter and the image
	 * compressor use it, so it must be assigned before initInviteGrid runs.
	 */
	static Context appContext;
	static com.ixnetix.pocketlife.view.adapter.ContactAdapter friendAdapter;
	Handler handler = new FriendListHandler(this);
	/** 表情选择网格 */
	GridView faceGrid = null;
	private LinearLayout faceLayout, photoLayout, audioLayout, videoLayout,
			imageLayout, fileLayout;
	/**
	 * Request codes matched by the switch in onActivityResult; a result is handled only when its
	 * picker was started with the matching code.
	 */
	private final int requestAlbum = 0;
	private final int requestCamera = 1;
	private final int requestAudio = 2;
	private final int requestVideo = 3;
	private final int requestFile = 4;

	/**
	 * Filled by onActivityResult from the chosen attachment; mediaSize and mediaTime are numbers
	 * kept as strings, and messageType starts as T and becomes I, A, V or M depending on the
	 * source.
	 */
	private String mediaPath = "";
	private String mediaSize = "0";
	private String faceName;
	private ExtMessage.SType messageType = ExtMessage.SType.T;
	private String mediaTime = "0";
	private String xkId = "0";
	private SmileyParser emojiManager;
	private String pendingData = "";
	private String pendingInfo = "";
	/**
	 * One RoomInfo per invitable tribe, appended by loadTribes; sendInvite picks from it the first
	 * entry with isVisible() true.
	 */
	ArrayList<RoomInfo> friends = new ArrayList<RoomInfo>();
	ProgressDialog progressDialog;

	/**
	 * Entries shown in the invite grid header; initInviteGrid seeds it with one item, and
	 * sendInvite refuses to run when it is empty.
	 */
	ArrayList<KeyValuePair> inviteItems = new ArrayList<KeyValuePair>();

	boolean allSelected = false;

	private String inviteText = "";

	/** 图片压缩
	 * 将图片缩放为100x75
	 * 
	 * @param origin 原图
	 * @return 新的bitmap
	 */
	private static Bitmap scaleBitmap(Bitmap origin) {
		int width = 100;
		int height = 75;
		int w = origin.getWidth();
		int h = origin.getHeight();
		// The two factors are computed independently, so the aspect ratio is not kept: 400x300
		// scales by 0.25 and 0.25 to 100x75, while 200x300 scales by 0.5 and 0.25 and also comes
		// out 100x75, stretched.
		Matrix matrix = new Matrix();
		// 目标宽高
		float scaleWidth = (float) (width) / w;
		float scaleHeight = (float) (height) / h;
		// 2. 执行缩放
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap rBitmap = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);//原图，开始x，y，宽，高
		return rBitmap;
	}

	/**
	 * 从字节数组中获得缩略bitmap
	 */
	private static Bitmap decodeSampledBitmap(byte[] buff) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass only reads the dimensions into opt, so outHeight is known before any
		// pixels are allocated.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(buff, 0, buff.length, opt);
		opt.inJustDecodeBounds = false;
		try {
			// The sample size is the height divided by 200, truncated: a 1000-pixel-tall image
			// gives 5, while anything under 400 pixels gives 0 or 1 and is decoded at full size.
			int sampleSize = (int) (opt.outHeight / (float) 200);
			opt.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		} catch (Exception e) {
		}
		// The second pass decodes the pixels at the chosen sample size; the result may still
		// exceed 100x75, which callers handle with scaleBitmap.
		return BitmapFactory.decodeByteArray(buff, 0, buff.length, opt);
	}

	/**
	 * Finds the grid inside the inflated list header and binds it to inviteItems with one starter
	 * entry; inviteGrid is only set here, before onCreate attaches its click listener.
	 */
	void initInviteGrid(View v) {
		inviteGrid = (GridView) v.findViewById(R.id.grid);
		KeyValuePair pair = new KeyValuePair();
		pair.setValue("私信...");
		pair.setName("1");
		inviteItems.add(pair);
		inviteAdapter = new FriendGridAdapter(appContext, inviteItems);
		inviteGrid.setAdapter(inviteAdapter);
	}

	final void sendInvite() {
		try {
			// An empty selection list stops with a toast before the text is read or anything is
			// sent.
			if (inviteItems.isEmpty()) {
				Toast.makeText(appContext, "请选部落", Toast.LENGTH_SHORT).show();
				return;
			}
			inviteText = inputEdit.getText() + "";
			// The first tribe whose visible flag is set is the one invited to; if no flag is set,
			// the method ends silently without a toast.
			RoomInfo selected = null;
			for (RoomInfo roomInfo : friends) {
				if (roomInfo.isVisible()) {
					selected = roomInfo;
					break;
				}
			}
			if (selected != null) {
				// These values are read back from the RoomInfo slots loadTribes filled and passed
				// to the sender, along with an address of the form user@domain built from the
				// "user" extra and the configured XMPP domain.
				String tribeId = selected.getCreator();
				String invitor = selected.getCreateTime();
				String tribePassword = selected.getMemberCount();
				String self =getIntent().getStringExtra("user");
				boolean isSent = ExtMessageSender.sendJoinInvite(self + "@" + AppConfig.xmppDomain, invitor, tribePassword, tribeId, inviteText);
				// Only a reported success closes the screen; a failure leaves it open so the user
				// can try again.
				if (isSent) {
					Toast.makeText(this, "邀请已发送", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(this, "邀请发送失败", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取可邀请的部落列表 */
	static void loadTribes(TribeFriendActivity activity) {
		try {
			// Asks the tribe service, over SOAP with a timeout value of 5000, for the tribes into
			// which the current user can invite the intent's "id" user, passing 0 for both paging
			// values.
			String youUid = activity.getIntent().getStringExtra("id");
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(1);
			params.put("myUid", AppConfig.getUserInfo().getUID());
			params.put("youUid", youUid);
			params.put("lastTid", 0);
			params.put("pageSize", 0);
			WebService service = new WebService(AppConfig.tribeInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject soapObject = service.getSoapObject("get_tribe_invite",
					"urn:tribeInterfaceAction", params);
			List<TribeInfo> tribes;
			// A timeout leaves tribes null, so no entry is added and the catch below ends the
			// method.
			if (service.isTimeOut) {
				tribes = null;
			} else {
				tribes = TribeJsonParser.parseTribes(soapObject.getProperty(0)
						.toString(), true);
			}
			for (int i = 0; i < tribes.size(); i++) {
				TribeInfo info = tribes.get(i);
				// Each TribeInfo is repacked into a RoomInfo: banner holds the face, creator the
				// tribe name, memberCount the tribe id and createTime the tribe jid, and
				// sendInvite reads them back from the same slots.
				RoomInfo roomInfo = new RoomInfo();
				roomInfo.setBanner(info.getFace());
				roomInfo.setCreator(info.getTribeName());
				roomInfo.setMemberCount(info.getTribeId());
				roomInfo.setCreateTime(info.getTribeJid());
				activity.friends.add(roomInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void insertFace(int resId) {
		// A resource name has the form package:type/entry, so the part after the slash is the
		// entry name used as the smiley code.
		faceName = getResources().getResourceName(resId).split("/")[1]
				.toString();
		// The box holds at most 140 characters and the inserted code is the name plus two
		// brackets. With 130 characters typed, a five-letter name needs 7 and fits in the 10 left;
		// at 135 characters it is skipped without notice.
		if (140 - inputEdit.length() >= faceName.length() + 2) {
			Editable s = inputEdit.getText();
			s.insert(inputEdit.getSelectionStart(),
					emojiManager.replaceSmileys("[" + faceName + "]"));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip all handling. A picture that can't be read is reported; every other
		// exception inside is swallowed, so a failed pick leaves the previous media fields in place.
		if (resultCode == RESULT_OK) {
			try {
				ContentResolver resolver = this.getContentResolver();
				// The send panel is hidden while the result is handled; the error and no-data
				// paths show it again before returning.
				sendPanel.setVisibility(View.GONE);
				String tmpFile;
				Cursor cursor = null;
				switch (requestCode) {
				case requestAlbum:
					// An album result without data restores the panel and returns.
					if (data != null && data.getData() != null) {
						Uri PicUri = data.getData();
						Logger.debug("SMSFriendActivity", "PicUri:"
								+ PicUri.toString());

						if (PicUri.toString().toLowerCase()
								.startsWith("content://")) {
							cursor = resolver.query(PicUri, null, null, null,
									null);
							cursor.moveToFirst();
							int index = cursor.getColumnIndex("_data");
							tmpFile = cursor.getString(cursor
									.getColumnIndex("_data"));
						} else if (PicUri.toString().toLowerCase()
								.startsWith("file:///")) {
							tmpFile = PicUri.toString().replace("file://", "");
						} else {
							tmpFile = "";
						}

						Logger.debug("SMSFriendActivity", "tmpFile:" + tmpFile);

						// The picture is compressed first, and every later step works on the
						// compressed file, including the size stored in mediaSize.
						mediaPath = ImageCompressor.compressImage(appContext,
								tmpFile);
						File file = new File(mediaPath);
						FileInputStream ins = null;
						try {
							ins = new FileInputStream(file);
							// The buffer is sized by available() and filled with a single read
							// call.
							byte[] buffer = new byte[ins.available()];
							ins.read(buffer);
							Bitmap b = decodeSampledBitmap(buffer);
							// Only pictures that already fit within 100x75 are inserted into the
							// text box as an image; larger ones are kept only as a scaled
							// thumbnail in selectedBitmap.
							if (b.getWidth() > 100 || b.getHeight() > 75) {
								selectedBitmap = scaleBitmap(b);
							} else {
								selectedBitmap = b;
								// 插入SmiliesEditText
								inputEdit.insertImage(b, "/图片");
							}
							mediaSize = file.length() + "";
							ins.close();
						} catch (Exception e) {
							mediaPath = "";
							sendPanel.setVisibility(View.VISIBLE);
							Toast.makeText(appContext, "图片无法读取", Toast.LENGTH_SHORT).show();
							return;
						} finally {
							if (ins != null) {
								try { ins.close(); } catch (Exception e2) {}
							}
							if (cursor != null) {
								cursor.close();
							}
						}
						// Album pictures wait on a confirmation dialog, and its listeners decide
						// what happens next.
						messageType = ExtMessage.SType.I;
						new AlertDialog.Builder(this)
								.setTitle("提示")
								.setMessage("是否发送选择的图片？")
								.setPositiveButton("确定",
										new ConfirmDialogListener(this))
								.setNegativeButton("取消",
										new DialogCancelListener(this)).show();

					} else {
						sendPanel.setVisibility(View.VISIBLE);
						return;
					}

					break;
				case requestCamera:
					// Camera results carry the photo path in the tmpPhotoFile extra and go through
					// the same compress and decode steps as album pictures, but go to sendInvite
					// at once without a confirmation dialog.
					tmpFile = data.getStringExtra("tmpPhotoFile");
					mediaPath = ImageCompressor.compressImage(appContext,
							tmpFile);
					File file = new File(mediaPath);
					FileInputStream ins = null;
					try {
						ins = new FileInputStream(file);
						byte[] buffer = new byte[ins.available()];
						ins.read(buffer);
						Bitmap b = decodeSampledBitmap(buffer);
						if (b.getWidth() > 100 || b.getHeight() > 75) {
							selectedBitmap = scaleBitmap(b);
						} else {
							selectedBitmap = b;
							// 插入SmiliesEditText
							inputEdit.insertImage(b, "/照片");
						}
						mediaSize = file.length() + "";
						ins.close();
					} catch (Exception e) {
						mediaPath = "";
						sendPanel.setVisibility(View.VISIBLE);
						Toast.makeText(appContext, "图片无法读取", Toast.LENGTH_SHORT).show();
						return;
					} finally {
						if (ins != null) {
							try { ins.close(); } catch (Exception e2) {}
						}
					}
					messageType = ExtMessage.SType.I;
					sendInvite();
					break;
				case requestAudio:
					// Audio and video results carry a stream URL and a duration as extras, video
					// also carries an xkid value, and both go straight to sendInvite.
					mediaPath = data.getStringExtra("rtmpUrl");
					mediaTime = data.getStringExtra("time");
					System.out.println("得到路径" + mediaPath + "、、得到时长："
							+ mediaTime);
					Logger.debug("SMSFriendActivity", "收到audio连接:" + mediaPath);
					messageType = ExtMessage.SType.A;
					sendInvite();
					break;
				case requestVideo:
					mediaPath = data.getStringExtra("rtmpUrl");
					mediaTime = data.getStringExtra("time");
					xkId = data.getStringExtra("xkid");
					messageType = ExtMessage.SType.V;
					sendInvite();
					break;
				case requestFile:
					System.out.println(data.getLongExtra("fileSize", 0));
					// Files above 4 MB (4194304 bytes) are refused with a toast before any media
					// field changes; exactly 4194304 bytes is accepted.
					if (data.getLongExtra("fileSize", 0) > 1024 * 1024 * 4) {
						Toast.makeText(appContext, "文件操过上限大小：4MB",
								Toast.LENGTH_SHORT).show();
						return;
					}
					mediaPath = data.getStringExtra("filePath");
					mediaSize = data.getLongExtra("fileSize", 0) + "";
					String fileName = data.getStringExtra("fileName");
					messageType = ExtMessage.SType.M;
					// Accepted files, like album pictures, wait on a confirmation dialog.
					new AlertDialog.Builder(this)
							.setTitle("是否发送选择的文件?")
							.setMessage("大文件传送需要一定时间，我们会在传送完成时通知您.")
							.setPositiveButton("确定",
									new ConfirmDialogListener(this))
							.setNegativeButton("取消",
									new DialogCancelListener(this)).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
		}
		// Reached only when no branch returned early; the returns above skip this superclass call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_friends);
		this.faceBar = (MyFaceBar) super.findViewById(R.id.sms_content_faceBar);

		this.rahmenImage = (ImageView) findViewById(R.id.sms_friends_rahmen);
		// The frame image and the face button start hidden but still get click listeners, so they
		// respond once something shows them.
		this.rahmenImage.setVisibility(View.GONE);
		this.rahmenImage.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		this.friendListView = (ListView) findViewById(R.id.sms_select_freephone_listview);
		this.helpView = (RelativeLayout) findViewById(R.id.sms_friend_help);

		this.faceButton = (ImageButton) findViewById(R.id.sms_chat_btn_face);
		faceButton.setVisibility(View.GONE);
		this.faceButton.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		// 创建SmiliesEditText
		this.inputEdit = (SmiliesEditText) findViewById(R.id.sms_chat_edit_addcontent_friends);
		inputEdit.setHint("在这里输入邀请信息");
		this.inputEdit.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		this.sendButton = (Button) findViewById(R.id.sms_chat_bt_send);
		this.sendButton.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		// FaceLayout
		this.sendPanel = (LinearLayout) findViewById(R.id.sms_includef_send);
		this.faceGrid = (GridView) findViewById(R.id.sms_face_grid);
		this.faceLayout = (LinearLayout) findViewById(R.id.sms_send_face);
		this.faceLayout.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		this.photoLayout = (LinearLayout) findViewById(R.id.sms_send_photo);
		this.photoLayout.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		this.audioLayout = (LinearLayout) findViewById(R.id.sms_send_audio);
		this.audioLayout.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		this.imageLayout = (LinearLayout) findViewById(R.id.sms_send_img);
		this.imageLayout.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		this.fileLayout = (LinearLayout) findViewById(R.id.sms_send_file);
		this.fileLayout.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		this.videoLayout = (LinearLayout) findViewById(R.id.sms_send_video);
		this.videoLayout.setOnClickListener(new FriendChatClickListener(this, (byte) 0));
		// 填入表情图标
		ArrayList<Integer> itemList = new ArrayList<Integer>();
		// The smiley grid lists every icon id from SmileyResources in array order.
		for (int i = 0, N = SmileyResources.smileyIconIds.length; i < N; ++i) {
			itemList.add(SmileyResources.smileyIconIds[i]);
		}
		FaceGridAdapter facesGridAdapter = new FaceGridAdapter(this, itemList);
		this.faceGrid.setAdapter(facesGridAdapter);
		// appContext is assigned here, before initInviteGrid and SmileyParser.init use it.
		appContext = this;

		// Missing user info only leaves the face bar unset; the exception is ignored.
		try {
			faceBar.setUserInfo(this, AppConfig.getUserInfo().getFACE(), AppConfig
					.getUserInfo().getUSERNAME());
		} catch (Exception e) {
		}
		// SmileyParser.init runs before getInstance fetches the shared parser that insertFace
		// uses.
		SmileyParser.init(appContext);
		emojiManager = SmileyParser.getInstance();// 表情管理器
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.sms_friend_list_header, null);
		initInviteGrid(headerView);
		// The header holding the invite grid becomes the first row of the list.
		friendListView.addHeaderView(headerView);

		// The help overlay shows only while the "friend" flag in the loginFirset preferences is
		// still false; the flag is written true on every start, so only the first visit sees it.
		SharedPreferences prefs = getSharedPreferences("loginFirset",
				Context.MODE_PRIVATE);
		if (prefs.getBoolean("friend", false)) {
			System.out.println("进入了true");
			helpView.setVisibility(View.GONE);
		} else {
			System.out.println("进入了false");
			helpView.setVisibility(View.VISIBLE);
		}
		prefs.edit().putBoolean("friend", true).commit();// 标记帮助页已显示过
		helpView.setOnClickListener(new HideViewClickListener2(this));

		faceGrid.setOnItemClickListener(new FriendSearchItemClickListener(this));// 选中表情监听活动
		inputEdit.setOnFocusChangeListener(new SearchFocusListener(this));

		friendListView.setOnItemClickListener(new FriendSelectListener(this));
		// This listener is attached after initInviteGrid because inviteGrid is null until that
		// call.
		inviteGrid.setOnItemClickListener(new SelectedFriendRemoveListener(this));
		// The load thread starts last, after all views and listeners are set up.
		FriendLoadThread thread = new FriendLoadThread(this);
		thread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes one layer per press: an open send panel is closed and the face button
		// background reset, an open face grid is swapped for the send panel, and the screen closes
		// only when neither is shown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (sendPanel.getVisibility() == View.VISIBLE) {
				sendPanel.setVisibility(View.GONE);
				faceButton.setBackgroundResource(R.drawable.n160);
			} else if (faceGrid.getVisibility() == View.VISIBLE) {
				faceGrid.setVisibility(View.GONE);
				sendPanel.setVisibility(View.VISIBLE);
			} else {
				this.finish();
			}
		}
		// Returns false for every key, including back after it was handled above.
		return false;
	}
}

/*
 * Composes a post with smileys, an optional picture from the gallery or camera and an optional
 * live video, then sends it as a share, forward or reply, or sends feedback text. The intent's
 * "type" extra, read in onCreate, sets the title, which tools are visible, the fields copied into
 * microBo on send and the back-key prompt. Picker buttons launch other activities with request
 * codes, and onActivityResult turns their results into imagePath, videoUrl, recordTime and frameId
 * and shows previewLayout. On send, the text is checked for non-blank content and handed to
 * FeedbackTask or MicroBoPostTask.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.task.FeedbackTask;
import com.ixnetix.pocketlife.task.MicroBoPostTask;
import com.ixnetix.pocketlife.utils.ImageCompressor;
import com.ixnetix.pocketlife.utils.SmileyParser;
import com.ixnetix.pocketlife.utils.SmileyResources;
import com.ixnetix.pocketlife.utils.SmiliesEditText;
import com.ixnetix.pocketlife.view.adapter.FaceGridAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ShareWriteActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult in onClick and matched in onActivityResult,
	 * so they must stay distinct.
	 */
	private final int requestGallery = 0;
	private final int requestCamera = 1;
	private final int requestLive = 3;
	/**
	 * imagePath and videoUrl hold the attachments chosen so far: a gallery result clears videoUrl
	 * and a live result clears imagePath.
	 */
	String imagePath;
	String videoUrl;
	String recordTime;
	/**
	 * Photo-frame id sent with a video; it stays "0" until a live result replaces it with the
	 * returned "xkid" extra.
	 */
	String frameId = "0";
	/**
	 * Ceiling used by insertFace when deciding whether a smiley tag still fits.
	 */
	private final int maxTextLength = 140;
	/**
	 * Created once in onCreate and filled in place on each send.
	 */
	private MicroBoInfo microBo = null;// 微薄信息实例
	private String shareType = null;// 微薄分享类型
	private ImageButton backButton;// 退出按钮
	SmiliesEditText contentEditText;// 编辑内容框
	TextView tipsText;// 文字提醒
	private ImageButton faceButton;// 表情按钮
	private ImageButton photoButton;// 图片按钮
	private ImageButton cameraButton;// 相机按钮
	private ImageButton videoButton;// 视频按钮
	private ImageButton closeButton;// 预览layout关闭
	private ImageView imagePreview;// 预览图片
	ImageButton sendButton;// 发送按钮
	private TextView titleText;// 标题
	private RelativeLayout previewLayout;// 预览图layout
	GridView faceGrid;// 表情列表grid
	private SmileyParser faceManager;// 表情解析
	private String faceName;// 表情名称
	private LinearLayout toolsLayout;// 选择图片等

	/**
	 * 计算加载图片的缩放比例
	 * 
	 * @param options
	 *            已读取尺寸的图片参数
	 * @return 缩放比例
	 */
	private static int calculateSampleSize(BitmapFactory.Options options) {
		// Picks a sample size so the decoded bitmap has roughly 128*128 pixels; small factors are
		// rounded up to a power of two and larger ones to a multiple of 8.
		final int REQUIRED_SIZE = 128;

		// 加载图片最佳缩放比例
		double iSqrt = Math.sqrt((double) options.outWidth * options.outHeight
				/ (REQUIRED_SIZE * REQUIRED_SIZE));
		int initialSize = (int) Math.ceil(iSqrt);
		// 1024x768 gives sqrt(48)=6.93, ceil 7, rounded to 8; 4000x3000 gives about 27.06, ceil
		// 28, rounded to 32; anything under 128*128 pixels gives 1, so it is decoded at full size.
		if (initialSize <= 8) {
			int temp = 1;
			while (temp < initialSize) {
				temp <<= 1;
			}
			initialSize = temp;
		} else {
			initialSize = (initialSize + 7) / 8 * 8;
		}

		return initialSize;

	}

	/**
	 * Closes a stream and ignores a failing close, so the decode steps after it carry on.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 插入带表情的文字
	 * 
	 * @param icon
	 */
	public final void insertFace(final int icon) {
		// getResourceName returns "package:type/entry", and the part after the slash is taken as
		// the smiley's name, e.g. "smile".
		faceName = ShareWriteActivity.this.getResources().getResourceName(icon)
				.split("/")[1].toString();
		// The tag is the name in square brackets, so "smile" needs 7 free characters; with 135 of
		// 140 used nothing is inserted, but focus still returns to the editor.
		if ((maxTextLength - contentEditText.length()) >= faceName.length() + 2) {
			Editable edit = contentEditText.getText();// 先获取Edittext中的内容
			int start = contentEditText.getSelectionStart();
			edit.insert(start, faceManager.replaceSmileys("[" + faceName + "]"));// 光标所在位置插入文字
		}
		contentEditText.requestFocus();
	}

	/**
	 * 拍照、相册和视频返回
	 * 
	 * @param requestCode
	 *            请求
	 * @param resultCode
	 *            结果
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// data is read only for RESULT_OK; cancelled results go straight to super.
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			switch (requestCode) {
			case requestGallery:// 相册
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the dimensions so calculateSampleSize can size the
					// second, real decode; the stream is reopened because the first pass consumed
					// it.
					options.inJustDecodeBounds = true;
					InputStream in = cr.openInputStream(uri);
					BitmapFactory.decodeStream(in, null, options);
					closeQuietly(in);
					int be = calculateSampleSize(options);
					options.inSampleSize = be;// 设置缩放比例
					// 重新读入图片，注意这次要把options.inJustDecodeBounds 设为false哦
					options.inJustDecodeBounds = false;
					in = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
					closeQuietly(in);
					previewLayout.setVisibility(View.VISIBLE);
					imagePreview.setImageBitmap(bitmap);
					String[] proj = { MediaStore.Images.Media.DATA };
					// The file path comes from the MediaStore DATA column for the picked uri; a
					// null path stops with a toast and hides the preview again.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// 获得图片路径所在列的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// 将光标移至开头 ， 这个很重要， 不小心很容易引起越界
					cursor.moveToFirst();

					// 最后根据索引值获取图片路径
					imagePath = cursor.getString(column_index);
					if (imagePath == null) {
						previewLayout.setVisibility(View.GONE);
						Toast.makeText(ShareWriteActivity.this, "操作失败!", 200).show();
						break;
					}

					// 判断获取的gif图片的尺寸是否超过450*450
					if (imagePath.endsWith("gif")
							|| imagePath.endsWith("GIF")) {
						Bitmap bitmapSize = BitmapFactory
								.decodeFile(imagePath);
						if (bitmapSize.getWidth() > 450
								|| bitmapSize.getHeight() > 450) {
							Toast.makeText(ShareWriteActivity.this,
									"图片尺寸不能超过450*450", 100).show();
							previewLayout.setVisibility(View.GONE);
							imagePath = null;
							return;
						}
					} else
						imagePath = ImageCompressor.compressImage(
								ShareWriteActivity.this, imagePath);
					// A picked picture drops any earlier video.
					videoUrl = null;
				} catch (FileNotFoundException e) {
					previewLayout.setVisibility(View.GONE);
					Toast.makeText(ShareWriteActivity.this, "操作失败!", 200).show();
					imagePath = null;
				}
				break;
			case requestCamera:// 拍照
				// The camera activity returns its file path in the "tmpPhotoFile" extra; the
				// compressed copy is decoded at full size for the preview, and a null path from
				// the compressor leaves the preview untouched.
				imagePath = ImageCompressor.compressImage(
						ShareWriteActivity.this,
						data.getStringExtra("tmpPhotoFile"));
				if (imagePath != null) {
					Uri uri_camera = Uri.fromFile(new File(imagePath));
					try {
						InputStream in = cr.openInputStream(uri_camera);
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						closeQuietly(in);
						previewLayout.setVisibility(View.VISIBLE);
						imagePreview.setImageBitmap(bitmap);
					} catch (FileNotFoundException e) {
						previewLayout.setVisibility(View.GONE);
						Toast.makeText(ShareWriteActivity.this, "操作失败!", 200)
								.show();
						imagePath = null;
					}
				}
				break;
			case requestLive:// 视频
				// A live result drops any picture and keeps the stream address, recording time and
				// frame id from the returned extras; previewLayout is shown without an image being
				// set.
				imagePath = null;
				videoUrl = data.getStringExtra("rtmpUrl");
				recordTime = data.getStringExtra("time");
				frameId = data.getStringExtra("xkid");
				System.out.println("得到相框id：" + frameId);
				previewLayout.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == faceButton) {
			// Each tap toggles the smiley grid between shown and gone.
			if (faceGrid.getVisibility() == View.VISIBLE) {
				faceGrid.setVisibility(View.GONE);
			} else {
				faceGrid.setVisibility(View.VISIBLE);
			}
		} else if (v == photoButton) {// 相册
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, requestGallery);
		} else if (v == cameraButton) {// 照相
			Intent intent = new Intent();
			intent.putExtra("type", "friend");
			intent.setClass(this, SMSFriendContentPhoneActivity.class);
			startActivityForResult(intent, requestCamera);
		} else if (v == videoButton) {// 视频
			Intent intent = new Intent();
			intent.setClass(this, SMSFriendContentLiveActivity.class);
			startActivityForResult(intent, requestLive);
		} else if (v == closeButton) {
			// Clearing only happens while imagePreview is visible; it drops both attachments and
			// hides the preview.
			if (imagePreview.getVisibility() == View.VISIBLE) {
				imagePath = null;
				videoUrl = null;
				previewLayout.setVisibility(View.GONE);
			}
		} else if (v == sendButton) {
			// forward and reply copy the target's id, user id and nickname from the launching
			// intent and differ only in TYPE; advice sets nothing, because feedback sends only the
			// text; any other type posts under the current user's name with TYPE "first".
			if (shareType.equalsIgnoreCase("forward")) {
				microBo.setTid(this.getIntent().getStringExtra("forwardid"));
				microBo.setUserid(this.getIntent().getStringExtra("forwardUid"));
				microBo.setUserNickname(this.getIntent().getStringExtra(
						"forwradname"));
				microBo.setTYPE("forward");
			} else if (shareType.equalsIgnoreCase("reply")) {
				microBo.setTid(this.getIntent().getStringExtra("forwardid"));
				microBo.setUserid(this.getIntent().getStringExtra("forwardUid"));
				microBo.setUserNickname(this.getIntent().getStringExtra(
						"forwradname"));
				microBo.setTYPE("reply");
			} else if (shareType.equalsIgnoreCase("advice")) {
				// 意见与反馈操作
			} else {
				// 默认发送分享操作
				microBo.setUserNickname(AppConfig.getUserInfo().getUSERNAME());
				microBo.setTYPE("first");
			}
			microBo.setContent(contentEditText.getText().toString());

			if (imagePath != null && !"".equals(imagePath)) {
				microBo.setIMG_UP_lOCAL_URL(imagePath);
			}
			if (videoUrl != null && !"".equals(videoUrl)) {
				String vu = videoUrl.split("/")[videoUrl.split("/").length - 1];
				microBo.setVideoLink(vu);
				microBo.setVideoUrl(videoUrl);
				microBo.setPhotoframe(frameId);
			}
			boolean isValidate = false;
			// Whitespace-only text counts as empty: "   " trims to length 0, shows the toast and
			// sends nothing.
			if (contentEditText.getText().equals("")
					|| contentEditText.getText().toString().trim().length() <= 0) {
				Toast.makeText(ShareWriteActivity.this, "说点什么吧!", 100).show();
			} else {
				isValidate = true;
			}

			if (isValidate) {
				// advice sends the plain text through FeedbackTask; every other type sends the
				// filled microBo through MicroBoPostTask.
				if (shareType.equals("advice")) {
					new FeedbackTask(this).execute(contentEditText.getText()
							.toString());
				} else {
					new MicroBoPostTask(this).execute(microBo);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_write);

		// 初始化表情列表
		SmileyParser.init(this);
		faceManager = SmileyParser.getInstance();

		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		contentEditText = (SmiliesEditText) findViewById(R.id.et_share_write_content);
		tipsText = (TextView) findViewById(R.id.tv_share_write_tips);
		faceButton = (ImageButton) findViewById(R.id.share_content_face);
		photoButton = (ImageButton) findViewById(R.id.share_content_photo);
		cameraButton = (ImageButton) findViewById(R.id.share_content_camare);
		videoButton = (ImageButton) findViewById(R.id.share_content_video);
		sendButton = (ImageButton) findViewById(R.id.share_content_send);
		faceGrid = (GridView) findViewById(R.id.share_facef_grid);
		closeButton = (ImageButton) findViewById(R.id.share_content_close);
		imagePreview = (ImageView) findViewById(R.id.share_content_imgUrl);
		previewLayout = (RelativeLayout) findViewById(R.id.layout);
		toolsLayout = (LinearLayout) findViewById(R.id.layout_tools);
		titleText = (TextView) findViewById(R.id.share_title);
		// Known types set the title; forward, reply and advice also hide and disable the video
		// button, and advice hides the whole tool row. Any other or missing type keeps the
		// layout's defaults.
		shareType = this.getIntent().getStringExtra("type");
		if (shareType != null) {
			if (shareType.equals("first")) {
				titleText.setText("晒分享");
			} else if (shareType.equals("forward")) {
				titleText.setText("转发");
				videoButton.setClickable(false);
				videoButton.setVisibility(View.GONE);
			} else if (shareType.equals("reply")) {
				titleText.setText("写评论");
				videoButton.setClickable(false);
				videoButton.setVisibility(View.GONE);
			} else if (shareType.equals("advice")) {
				titleText.setText("意见与反馈");
				toolsLayout.setVisibility(View.GONE);
				videoButton.setClickable(false);
				videoButton.setVisibility(View.GONE);
			}
		}
		microBo = new MicroBoInfo();

		faceButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// Taps on grid cells go to ShareWriteItemClickListener, which receives this activity.
		faceGrid.setOnItemClickListener(new ShareWriteItemClickListener(this));

		// The grid lists every id in SmileyResources.smileyIconIds in array order.
		ArrayList<Integer> faceData = new ArrayList<Integer>();
		int smileyIconIds[] = SmileyResources.smileyIconIds;
		int SMILEIE_NUM = smileyIconIds.length;
		for (int i = 0; i < SMILEIE_NUM; i++) {
			faceData.add(smileyIconIds[i]);
		}
		FaceGridAdapter faceAdapter = new FaceGridAdapter(this, faceData);
		faceGrid.setAdapter(faceAdapter);

		// Every edit of the content is reported to ShareWriteTextWatcher, which also receives this
		// activity.
		contentEditText.addTextChangedListener(new ShareWriteTextWatcher(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never finishes the activity directly; it only opens a confirm dialog whose positive
		// button is handled by ShareWriteFinishListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			String msg = null;
			// Each known type gets its own prompt; for any other type msg stays null and the
			// dialog shows only its title and buttons.
			if (shareType.equals("advice")) {
				msg = "还没有发表建议,你确定要返回吗?";
			} else if (shareType.equals("first")) {
				msg = "还没有发表分享,确定要退出?";
			} else if (shareType.equals("reply")) {
				msg = "还没有写评论,确定要退出?";
			} else if (shareType.equals("forward")) {
				msg = "还没有转发，确定要退出?";
			}

			new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
					.setPositiveButton("确定", new ShareWriteFinishListener(
									this)).setNegativeButton("取消", null).
					show();
			return true;
		}
		// Only back is reported as handled; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}

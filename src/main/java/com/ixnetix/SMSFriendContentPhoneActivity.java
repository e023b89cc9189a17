/*
 * Shows a camera preview, takes a still photo and merges it with a picked frame image into one
 * preview bitmap. The camera follows the preview surface: surfaceCreated opens it, surfaceChanged
 * sets the picture size and starts the preview, and surfaceDestroyed stops and frees it. The taken
 * photo is held in the static bitmapTake, shared with the click and picture callback classes.
 * mergePhoto draws the frame at photoPath over that photo and sets the static noRahmen to tell
 * whether a frame was drawn. A frame picked under request 1024, from a picker result or the
 * starting intent, updates photoPath and then merges again.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

import java.io.IOException;

public class SMSFriendContentPhoneActivity extends BaseActivity implements SurfaceHolder.Callback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置窗口参数
																													
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置照片背景透明

		setContentView(R.layout.sms_friend_content_phone);

		// 初始化对象
		frameLayout = (LinearLayout) findViewById(R.id.sms_friend_content_phone_rahmen);
		photographLayout = (LinearLayout) findViewById(R.id.sms_friend_content_phone_photograph);
		sendLayout = (LinearLayout) findViewById(R.id.sms_friend_content_phone_send);

		previewSurface = (SurfaceView) findViewById(R.id.sms_friend_content_phone__Surface);
		previewImage = (ImageView) findViewById(R.id.sms_friend_content_phone__SurfaceImage);
		photoImage = (ImageView) findViewById(R.id.sms_friend_content_phone__xk);// 喜卡图像

		photographLayout.setOnClickListener(new PhotoTakeClickListener(this));
		frameLayout.setOnClickListener(new PhotoFrameClickListener(this));
		sendLayout.setOnClickListener(new PhotoSaveClickListener(this));
		// A frame chosen in the photo-frame picker (BigHeadPasteHandler) comes in the starting intent.
		if (getIntent().hasExtra("localpath")) {
			// The starting intent is handled like a picker result, so a frame passed in is merged
			// as soon as a photo exists.
			onActivityResult(1024, RESULT_OK, getIntent());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {// requestCode 等于 我在开始Activity 传递的值
		case 1024:
			if (resultCode == RESULT_OK) {// resultCode 等于 我在结束Activity 的
											// RESULT_OK
				try {
					Bundle bd = data.getExtras();
					if (bd == null) {
						Toast.makeText(this, "选择失败,重新选择", Toast.LENGTH_LONG)
								.show();
						break;
					}
					String localpath = bd.getString("localpath");
					String serverpath = bd.getString("serverpath");
					int xkId = bd.getInt("id");
					// The frame changes only with a local path, a server path and a positive id,
					// but mergePhoto runs either way, so a rejected result merges the photo again
					// with the previous frame.
					if (localpath != null && serverpath != null && xkId > 0) {
						photoImage.setVisibility(View.VISIBLE);
						String path = bd.getString("localpath");
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						photoImage.setImageBitmap(bitmap);
						photoPath = path;
					}
					mergePhoto();
				} catch (Exception e) {
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Bitmap mergedBitmap = null;
	Camera camera;// 照相机
	private SurfaceHolder surfaceHolder; // 预览holder
	SurfaceView previewSurface; // 预览surface
	ImageView previewImage; // 预览image
	ImageView photoImage; // 喜卡image
	private String photoPath;
	private LinearLayout photographLayout; // 照相功能
	private LinearLayout frameLayout; // 喜卡功能
	private LinearLayout sendLayout; // 发送功能
	BitmapFactory.Options opt = new BitmapFactory.Options();// Bitmap工厂
	Camera.PictureCallback jpegCallback = new PhotoPictureCallback(this);

	static int left = 0;
	static int top = 0;
	static boolean noRahmen = false;
	/**
	 * Static, so every instance and the listener classes share the taken photo; the back key sets
	 * it to null.
	 */
	static Bitmap bitmapTake = null;
	String lastPath;

	/**
	 * Does nothing until a photo is taken. The photo is scaled and turned 90 degrees and, when the
	 * frame file decodes, covered by the frame stretched to the same size; the result goes to
	 * mergedBitmap and the preview image.
	 */
	final void mergePhoto() {
		if (bitmapTake != null) {
			Bitmap bit1 = bitmapTake;

			// 相机拍照主题用（加载图片）
			int srcWidth = bit1.getWidth(); // 取得原图片的宽度
			int srcHeight = bit1.getHeight(); // 取得原图片的高度
			// The width factor is never above 1: a 320-wide photo gives 320/480 ≈ 0.67 and a
			// 640-wide one gives 480/640 = 0.75. The height factor is height over 640, so 480
			// gives 0.75 and a 640x480 photo becomes 480x360, then 360x480 after the turn.
			float scaleWidth = 480 > srcWidth ? srcWidth / 480f : 480f / srcWidth;
			float scaleHeight = srcHeight / 640f;
			// create a matrix for the manipulation 缩放图片动作
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight); // 根据需要放大的倍数
			matrix.postRotate(90);
			bit1 = Bitmap.createBitmap(bit1, 0, 0, srcWidth, srcHeight, matrix,
					true);

			String bit2Path = photoPath;
			if (bit1 == null) {
				mergedBitmap = null;
			} else {
				int width = bit1.getWidth(); // 主图的宽度
				int height = bit1.getHeight(); // 主图的高度

				// 加载合成图片
				Bitmap bit2 = BitmapFactory.decodeFile(bit2Path);

				// With no decodable frame, the scaled photo is shown alone and noRahmen is false.
				if (bit2 == null) {
					mergedBitmap = bit1;
					noRahmen = false;
				} else {
					// 创建透明Bitmap
					Bitmap bit = Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bit);
					canvas.drawBitmap(bit1, 0, 0, null); // 绘制主图在左上角

					Matrix matrix2 = new Matrix();
					// The frame is stretched on each axis to the photo's size, so a 720x960 frame
					// over a 360x480 photo is scaled by 0.5 both ways and covers it exactly.
					float scaleWidth2 = (float) width / (float) bit2.getWidth(); // 合成图放大的倍数
					float scaleheight2 = (float) height / (float) bit2.getHeight();
					matrix2.postScale(scaleWidth2, scaleheight2);
					canvas.drawBitmap(bit2, matrix2, null); // 绘制合成图
					canvas.save(Canvas.ALL_SAVE_FLAG); // 保存
					canvas.restore();// 存储
					mergedBitmap = bit;
					noRahmen = true;
				}
			}
			previewImage.setImageBitmap(mergedBitmap);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// While a taken photo is on show, back returns to the live preview and drops the photo
			// instead of leaving; otherwise a dialog asks first, and false is returned either way.
			if (previewImage.getVisibility() == View.VISIBLE) {

				previewSurface.setVisibility(View.VISIBLE);
				photoImage.setVisibility(View.VISIBLE);
				previewImage.setVisibility(View.GONE);
				camera.startPreview();
				bitmapTake = null;
			} else {

				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("是否放弃拍照？")
						.setPositiveButton("确定",new PhotoExitDialogListener(this))
						.setNegativeButton("取消", new PhotoCancelDialogListener(this)).show();

			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		surfaceHolder = previewSurface.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		super.onResume();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// A camera that surfaceCreated failed to open or attach is null here, and no preview
		// starts.
		if (camera == null) {
			return;
		}
		// 获取摄像头参数
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPictureSize(640, 480);
		camera.setParameters(parameters);

		try {
			// 设置预览视频输出的显示
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// A failed attach frees the camera and leaves it null, so later callbacks skip it.
			camera.release();
			camera = null;
			return;
		}
		camera.startPreview(); // 开始预览
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 打开摄像头
		camera = Camera.open();
		try {
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {

			// The preview callback is cleared before stopping, so no frame arrives after release.
			camera.setPreviewCallback(null);
			camera.stopPreview(); // 停止预览

			camera.release();
			camera = null;
		}
	}
}

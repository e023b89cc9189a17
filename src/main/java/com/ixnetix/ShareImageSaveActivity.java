/*
 * Full-screen image viewer that loads a bitmap from the "imgUrl" extra and supports drag, pinch
 * zoom, button zoom and saving as PNG. One Matrix (imageMatrix) is the live transform. savedMatrix
 * is a snapshot taken when a touch starts, and every drag or zoom step is computed from that
 * snapshot rather than added onto the last step. minScale and maxScale bound the zoom. After each
 * change, centerImage recenters the image or pulls it flush to the screen edges.
 */
package com.ixnetix;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.ImageLoader;
import com.ixnetix.pocketlife.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片放大展示界面
 * 添加放大 缩小，下载功能功能
 * */
public class ShareImageSaveActivity extends BaseActivity implements OnClickListener,OnTouchListener{
	
	private ImageButton zoomButton;
	private ImageButton downButton;
	private ImageButton smallButton;
	private ImageView imageView;
	Bitmap bitmap;
	private int screenWidth;
	private int screenHeight;
	private Matrix imageMatrix;
	/**
	 * Scale at which the whole bitmap fits on screen, the smaller of the width and height ratios.
	 * It is also the lower bound for zooming out.
	 */
	private float minScale;
	// 记录开始触屏时候的矩阵信息用于后面的矩阵运算 
	private Matrix savedMatrix;
	// 保存开始触屏时候的坐标
	private PointF lastPoint = new PointF();
	// 保存两个触屏点之间距离
	private float oldDistance;
	// 保存两触屏点的中点坐标
	private PointF midPoint = new PointF();
	// 记录当前图片相对于屏幕的缩放比例
	private float currentScale = 1.0F;
	// 上一次缩放比例 用于缩放恢复
	private float lastScale = 1.0F;
	// 无动作、平移、缩放 三种动作的标识
	private final int MODE_NONE   = 0;//(开始时的模式)
	private final int MODE_DRAG   = 1;//(移动图片的模式)
	private final int MODE_ZOOM   = 2;//(放大缩小围标识)
	// 当前正在发生的动作标识
	private int mode = MODE_NONE;
	//图片url
	private String imageUrl = null;
	//最大缩放倍数 
	private final float maxScale = 4F;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_image_zoom);
		imageUrl = getIntent().getStringExtra("imgUrl");
		
		imageView = (ImageView) findViewById(R.id.imgShow);
		zoomButton = (ImageButton) findViewById(R.id.img_btn_zoom);
		downButton = (ImageButton) findViewById(R.id.img_btn_down);
		smallButton = (ImageButton)findViewById(R.id.img_btn_small);

		// The buttons stay unclickable until showImage has a bitmap and attaches their listeners.
		downButton.setClickable(false);
		smallButton.setClickable(false);
		zoomButton.setClickable(false);
		
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		
		// 获取屏幕信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		if(imageUrl!=null)
		{
			try
			{
				// When loadBitmap returns null, the method still returns early with no toast. The
				// ShareImageLoadCallback built on this activity is handed to the loader.
				bitmap= ImageLoader.loadBitmap(imageUrl, imageView,new ShareImageLoadCallback(this));
				if(bitmap!=null)
				{
					showImage();
				}
				return;
			}catch (Exception e) {
				// 加载出错时提示失败
			}
		}
		// Reached only when there is no URL or when loadBitmap throws.
		Toast.makeText(this,"图片加载失败!", 100).show();
	}
	/**显示图片*/
	final void showImage() {
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.setLongClickable(true);
		
		// 使图片居中的代码
		// 如果图片宽高都小于屏幕宽高，则拉伸图片至屏幕大小 
		minScale = Math.min((float) screenWidth / (float) bitmap.getWidth(),
				            (float) screenHeight / (float) bitmap.getHeight());
	   // 如果小于一则使图片完全显示在屏幕内，如果大于一则扩大到相应大小
		if (minScale <= 1.0) {
			// Both branches scale by minScale and store it as the current and last scale. Example:
			// a 1080x1920 screen and a 2160x1440 bitmap give min(0.5, 1.33) = 0.5, so the image is
			// shown at 1080x720.
			imageMatrix.postScale(minScale, minScale);
			currentScale = minScale;
			lastScale = currentScale;
		} else {
			currentScale = minScale;
			imageMatrix.postScale(minScale, minScale);
			lastScale = currentScale;
		}
		centerImage();
		imageView.setImageMatrix(imageMatrix);
		downButton.setClickable(true);
		smallButton.setClickable(true);
		zoomButton.setClickable(true);
		// 按钮添加上点击事件
		downButton.setOnClickListener(this);
		smallButton.setOnClickListener(this);
		zoomButton.setOnClickListener(this);
	}
	/**
	 * 平移、缩放 动作进行后使图片回到正确的位置
	 */
	private void centerImage() {
	   //创建一个新的矩阵
	   Matrix matrix = new Matrix();
	   //将当前图片矩阵赋值给新的矩阵
	   matrix.set(imageMatrix);
	   //获取原始图片区域
	   RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
	   //使矩阵根据图片大小进行变换
	   matrix.mapRect(rect);
	   // rect is the bitmap's bounds after the current matrix, i.e. where it sits on screen now.
	   // Example: a 720-high image with top 0 on a 1920 screen gets deltaY = (1920-720)/2 - 0 =
	   // 600.
	   float deltaX = 0, deltaY = 0;
	   float height = rect.height();
	   float width = rect.width();
	   //图片高度小于屏幕时使图片垂直居中
	   if (height < screenHeight) {
			deltaY = (screenHeight - height) / 2 - rect.top;
	   } else if (rect.top > 0) {
	        //图片从上方超出屏幕时，使其紧贴屏幕顶部
			deltaY = -rect.top;
	    } else if (rect.bottom < screenHeight) {
	    	//图片从下方超出屏幕时，使其底部紧贴屏幕下端
			deltaY = imageView.getHeight() - rect.bottom;
	    }
	    //图片宽度小于屏幕时使图片水平居中
		if (width < screenWidth) {
			deltaX = (screenWidth - width) / 2 - rect.left;
	    } else if (rect.left > 0) {
	    	//当图片从左方超出屏幕时，使左方紧贴屏幕
			deltaX = -rect.left;
	    } else if (rect.right < screenWidth) {
	    	//当图片从右边超出屏幕时，使右边紧贴屏幕
			deltaX = screenWidth - rect.right;
	    }
	
	    // Only a translation is added, so the scale set by the caller is kept.
	    imageMatrix.postTranslate(deltaX, deltaY);
	}
	@Override
	public void onClick(View v) {
		if (v == downButton) {
			// 下载图片
			if(bitmap!=null)
			{
				// The file name comes from the current time in milliseconds, so each save writes a
				// new file.
				File file = new File(AppConfig.IMAGE_SAVE_PATH + "/" + System.currentTimeMillis() + ".png");
				try {
					file.getParentFile().mkdirs();
					file.createNewFile();
					FileOutputStream stream = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						stream.flush();
					} finally {
						stream.close();
					}
					Toast.makeText(this, "图片保存至:" + file.getAbsoluteFile(), 100).show();
				} catch (IOException e) {
					Logger.error("share_edit_userActivity", e.getMessage());
					Toast.makeText(this, "图片保存失败!", 100).show();
				}
			}		
		} else if (v == smallButton) {
			// Starts again from the snapshot of the last touch-down and scales it by
			// currentScale*0.8 around midPoint, which is the last pinch midpoint, or (0,0) if
			// there has been none. Example: 0.55 * 0.8 = 0.44 becomes minScale 0.5 after the
			// clamp.
			imageMatrix.set(savedMatrix);
			float curScale=currentScale * 0.8F;
			currentScale = curScale < minScale ? minScale : curScale;
			lastScale = currentScale;
			imageMatrix.postScale(currentScale, currentScale, midPoint.x,midPoint.y);
			centerImage();

			imageView.setImageMatrix(imageMatrix);
		} else if (v == zoomButton) {
			imageMatrix.set(savedMatrix);
			// Zooms in by 1.25 with an upper limit of maxScale. Example: 3.5 * 1.25 = 4.375 is
			// clamped to 4.
			float curScale=currentScale * 1.25F;
			currentScale = curScale > maxScale ? maxScale : curScale;
			lastScale = currentScale;
			imageMatrix.postScale(currentScale, currentScale, midPoint.x,midPoint.y);
			centerImage();

			imageView.setImageMatrix(imageMatrix);
		}
	}

	// 触碰两点间距离
		private static float spacing(MotionEvent event) {
			// Distance between the first two pointers. It is only called while at least two
			// pointers are down, which means ACTION_POINTER_DOWN or zoom mode.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key closes the viewer and is consumed. A back press that is not a repeat also
		// cancels the pending image load first.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ImageLoader.cancelLoading();
		}
		finish();
		return true;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下 
		case MotionEvent.ACTION_DOWN:
		    // Snapshot the matrix and the finger position so that ACTION_MOVE can apply the total
		    // offset since touch-down.
		    savedMatrix.set(imageMatrix);
		    lastPoint.set(event.getX(), event.getY());
		    mode = MODE_DRAG;
		    break;
		// 副点按下    
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// 如果连续两点距离大于10，则判定为多点模式  
		        if (oldDistance > 10f) {
		        	// Zooming starts only when the two fingers are more than 10px apart, which
		        	// keeps a small spacing from producing a huge scale ratio.
		        	savedMatrix.set(imageMatrix);
		        	midPoint.set((event.getX(0) + event.getX(1)) / 2,(event.getY(0) + event.getY(1)) / 2);
		        	mode = MODE_ZOOM;
		   }
		 break;  
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		  mode = MODE_NONE;
		  break;
		
		case MotionEvent.ACTION_MOVE:
		    // 拖动模式  
		   if (mode == MODE_DRAG) {
		       imageMatrix.set(savedMatrix);
		       imageMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() -lastPoint.y);
		   }
		       // 多点触摸模式  
		  else if (mode == MODE_ZOOM) {
		      float newDistance = spacing(event);
		      // 两点离得够近的话，图片不进行缩放  
		      if (newDistance > 10f){
		         imageMatrix.set(savedMatrix);
		         // The scale is the ratio of the current finger spacing to the starting spacing,
		         // applied to the snapshot. Example: going from 200px to 300px gives 1.5x the
		         // starting size.
		         currentScale = newDistance / oldDistance;
		         imageMatrix.postScale(currentScale,currentScale,midPoint.x,midPoint.y);
		      }
		    }
		    break;
		}
		
		// 矩阵数组
		float[] values = new float[9];
		// 将图片最初的变换矩阵拷贝到数组中
		imageMatrix.getValues(values);
		// 缩放限制
		if (mode == MODE_ZOOM) {
			// 小于最小比例时恢复到最小比例，达到最大倍数时恢复到缩放前
			if (values[Matrix.MSCALE_X] <= minScale) {
				// setScale replaces the whole matrix with a plain scale and drops any translation,
				// and centerImage below then places the image again.
				imageMatrix.setScale(minScale, minScale);
		    }
		   if (values[Matrix.MSCALE_X] >= maxScale) {
		      // At or above maxScale, the pinch is undone back to the snapshot taken when it
		      // began.
		      imageMatrix.set(savedMatrix);
		   }
		}
		// 将调整完毕的矩阵使图片回到正确的位置
		centerImage();
		view.setImageMatrix(imageMatrix);
		// Returning true keeps this view receiving the move and up events of the gesture.
		return true;
	}
}

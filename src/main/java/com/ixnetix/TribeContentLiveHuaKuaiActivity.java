/*
 * A screen with a slider button that follows horizontal finger movement reported to the activity's
 * touch handler. Releasing while the button is pressed animates it back to its start, and
 * `SlideAnimationListener` handles the animation events. Moves are allowed only while the finger
 * stays within 20 px vertically of the first touch recorded. Slide progress goes to
 * `GrabProgressListener`, and the exit button uses `HideClickListener`.
 */
package com.ixnetix;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixnetix.pocketlife.R;
import com.fenravel.SlidableButton;

public class TribeContentLiveHuaKuaiActivity extends BaseActivity {

	SlidableButton slidableButton;
	ImageButton exitButton;
	RelativeLayout contentLayout;
	int touchCount = 0;
	int startY = 0;
	int screenWidth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_content_live_huakuai);
		// The screen width bounds how far the button may slide.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		slidableButton = (SlidableButton) findViewById(R.id.tribe_content_huakuai_btn);
		exitButton = (ImageButton) findViewById(R.id.tribe_content_huakuai_exit);
		contentLayout = (RelativeLayout) findViewById(R.id.tribe_content_huakuai_all);
		exitButton.setOnClickListener(new HideClickListener(this));
		slidableButton.setSlideListener(new GrabProgressListener(this));
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP && slidableButton.isPressedDown()) {// 按钮按下的状态，松手直接恢复自带位置
			slidableButton.resetPressed();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slidableButton.getLayoutParams();
			int x1 = 0;
			// Ending at minus `leftMargin` moves the button back to its layout origin: with a
			// margin of 150 it travels 150 px left over 500 ms.
			int x2 = 0 - layoutParams.leftMargin;
			int y1 = 0;
			int y2 = 0;
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, x1, Animation.ABSOLUTE, x2,
					Animation.RELATIVE_TO_SELF, y1, Animation.ABSOLUTE, y2);
			translateAnimation.setStartOffset(0);
			translateAnimation.setDuration(500);
			translateAnimation.setFillBefore(true);
			translateAnimation.setInterpolator(new AccelerateInterpolator());
			translateAnimation.setAnimationListener(new SlideAnimationListener(this));
			slidableButton.startAnimation(translateAnimation);
		} else {// 手指滑动到按钮位置，记忆当前手指的Y坐标position,下一次只有Y位置与记忆位置差值20格，才允许移动
			// The right limit is the screen width minus both buttons minus 60: 720 - 80 - 100 - 60
			// gives 480.
			int left = screenWidth - exitButton.getWidth()
					- slidableButton.getWidth() - 60;
			int right = (int) event.getX() - exitButton.getWidth();
			// `startY` is recorded only while `touchCount` is 0; later events move the button only
			// if y stays strictly within 20 px of it.
			if (touchCount == 0) {
				startY = (int) event.getY();
			} else {
				if (!((startY - 20) < event.getY() && (startY + 20) > event.getY())) {

				} else {
					// The target is the touch x minus the exit button width, clamped to [0, left]:
					// x 300 with an 80 px exit button slides to 220.
					slidableButton.slideTo(Math.min(left, Math.max(0, right)));
				}
			}
			touchCount++;
		}
		// Always returns false, so the event is never reported as consumed.
		return false;
	}

}

/*
 * Dial pad screen where each key press vibrates briefly and then edits or acts on the number in
 * one text field. Digit keys append the text of their view tag, the delete key trims the last
 * character, and the add key opens the system contact editor with the number. The call key either
 * starts PhoneCallActivity or hands the number to the system dialer, depending on the call
 * manager's isFreeNumber check.
 */
package com.ixnetix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;

/**
 * 拨号键盘
 */
public class PhoneKeyboardActivity extends BaseActivity implements OnClickListener {

	private TextView numberText; // 拨打的号码
	private ImageView phoneImage;

	@Override
	public void onClick(View v) {

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern is no delay then 50 ms of vibration; repeat index -1 plays it once.
		long[] pattern = { 0, 50 };
		vibrator.vibrate(pattern, -1);

		if (v.getId() == R.id.jstx_keyboard_add) { // 添加联系人

			Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts");
			Intent mIntent = new Intent(Intent.ACTION_INSERT, uri);
			mIntent.putExtra("phone", numberText.getText().toString());
			startActivity(mIntent);
			numberText.setText("");

		} else if (v.getId() == R.id.jstx_keyboard_call) { // 拨打电话
			String phoneNumber = numberText.getText().toString();
			// An empty field makes the call key do nothing.
			if (!"".equals(phoneNumber)) {
				if(AppApplication.getInstance().getCallManager().isFreeNumber(phoneNumber)){
					Intent it=new Intent(this,PhoneCallActivity.class);
					// Type 1 and the raw number are the extras PhoneCallActivity receives.
					it.putExtra("type", 1);
					it.putExtra("number", phoneNumber);
					startActivity(it);
				}else{
					Uri uri = Uri.parse("tel://" + phoneNumber);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					// Starting ACTION_CALL can throw, for example when no activity handles it or
					// the call permission is missing; the early return keeps the typed number.
					try {
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(this, "拨号失败", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The field is cleared after either branch, unless the dialer failed to start.
				numberText.setText("");
			}
		} else if (v.getId() == R.id.jstx_keyboard_del) { // 退格
			String phoneNumber = numberText.getText().toString();

			if (phoneNumber.length() > 0) {
				// Drops one trailing character, so "1234" becomes "123"; an empty field is left as
				// is.
				numberText.setText(phoneNumber.subSequence(0, phoneNumber.length() - 1));
			}
		} else {
			// Keys with no tag are ignored, so only tagged views add characters.
			if (v.getTag() != null) {// 拨打号码
				numberText.append(v.getTag().toString());
			}
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jstx_phone_keyboard);

		numberText = (TextView) findViewById(R.id.jstx_home_phone_number);
		
		phoneImage =(ImageView) findViewById(R.id.phoneimgcontent02);
		phoneImage.setOnClickListener(new KeyboardCloseClickListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back finishes this screen and returns true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}

/*
 * Handles the two rows of the More tab in one click handler: about opens MoreAboutActivity, and
 * exit asks for confirmation first.
 */
package com.ixnetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenravel.RegAlertDialog;
import com.ixnetix.pocketlife.R;

/**
 * 更多：关于、退出
 */
public class MainMoreActivity extends BaseActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_more);
		findViewById(R.id.mainMoreAbout).setOnClickListener(this);
		findViewById(R.id.mainMoreExit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.mainMoreAbout:
				startActivity(new Intent(this, MoreAboutActivity.class));
				break;
			case R.id.mainMoreExit:
				// The same exit dialog as the main screen's back key, but wired to this screen's
				// MoreExitListener and MoreCancelListener.
				RegAlertDialog dialog = new RegAlertDialog(this);
				dialog.setTitle("退出");
				dialog.setMessage("确定要退出程序吗？");
				dialog.setConfirmButton("退出", new MoreExitListener(this));
				dialog.setCancelButton("取消", new MoreCancelListener(this));
				dialog.show();
				break;
			// Clicks from any other view do nothing.
			default:
				break;
		}
	}
}

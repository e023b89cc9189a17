/*
 * Update screen with checking, version and download areas. When the intent asks for checking, it
 * shows the checking area and starts a background check with the installed version code. Otherwise
 * it shows the version object passed in the intent. showVersion fills in the version details and
 * sets up the buttons, and a forced update also blocks the back key.
 */
package com.ixnetix;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.VersionModel;

public class UpdateActivity extends BaseActivity {

	View checkingArea;
	View downloadArea;
	private View versionArea;
	private boolean forceUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_version);

		String appName = getResources().getString(R.string.app_name);

		TextView msg = (TextView) findViewById(R.id.update_version_area3_msg);
		// The layout's own text is used as a format string, with the app name filled in.
		msg.setText(String.format(msg.getText().toString(), appName));

		checkingArea = findViewById(R.id.update_version_area1);
		versionArea = findViewById(R.id.update_version_area2);
		downloadArea = findViewById(R.id.update_version_area3);

		try {
			// getPackageInfo can throw, so setup sits in a try, and a failure is only printed.
			boolean showChecking = this.getIntent().getBooleanExtra(
					"showChecking", false);

			if (showChecking) {
				checkingArea.setVisibility(View.VISIBLE);

				int versionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;

				if (showChecking) {
					checkingArea.setVisibility(View.VISIBLE);
				}

				new CheckUpdateThread(this, versionCode).start();
			} else {
				VersionModel version = (VersionModel) this.getIntent()
						.getSerializableExtra("version");

				this.showVersion(version);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void showVersion(VersionModel version) {
		TextView versionName = (TextView) versionArea
				.findViewById(R.id.version_name);
		TextView note = (TextView) versionArea.findViewById(R.id.note);
		TextView apkSize = (TextView) versionArea.findViewById(R.id.apkSize);

		versionName.setText(version.getVersionName());
		note.setText(Html.fromHtml(version.getNote()));
		// append adds the size after the label text already in the view.
		apkSize.append(version.getApkSize());

		Button btnPositive = (Button) versionArea
				.findViewById(R.id.btn_positive);
		Button btnNegative = (Button) versionArea
				.findViewById(R.id.btn_negative);
		Button btnDownload = (Button) versionArea
				.findViewById(R.id.btn_downloading);

		// The forced case sets forceUpdate, which onKeyDown checks to consume the Back key with a
		// toast.
		if (version.isForce()) {
			forceUpdate = true;
			btnPositive.setText("必须安装");
			btnNegative.setText("退出");
			btnNegative.setOnClickListener(new NoOpClickListener(this));
		} else {
			btnPositive.setText("下载安装");
			btnNegative.setText("取消");
			btnNegative.setOnClickListener(new CloseUpdateClickListener(this));
		}

		btnPositive
				.setOnClickListener(new DownloadClickListener(this, btnPositive, btnNegative,
						btnDownload));
		versionArea.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so a forced update can't be left. Other keys, and Back
		// without a forced update, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && forceUpdate) {
			Toast.makeText(this, "必须升级后才能使用", Toast.LENGTH_LONG).show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}

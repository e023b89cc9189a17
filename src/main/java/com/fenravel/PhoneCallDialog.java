/*
 * Shows a four-option dialog styled by R.style.PhoneCallDialog. The options report call types 0 to
 * 3, in the order they are wired in onCreate. Each click-listener class reads the dialog's
 * listener field at click time, so setCallTypeListener may be called before or after the dialog is
 * shown.
 */
package com.fenravel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

/** 通话类型选择对话框 */
public final class PhoneCallDialog extends Dialog {
	CallTypeListener callTypeListener;

	Context context;

	public PhoneCallDialog(Context context) {
		super(context, R.style.PhoneCallDialog);
		this.context = context;
	}

	/** 设置通话类型监听 */
	public final void setCallTypeListener(CallTypeListener listener) {
		callTypeListener = listener;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.phonecalldialog);
		// A touch outside cancels the dialog without calling the listener.
		setCanceledOnTouchOutside(true);

		((TextView) findViewById(R.id.phonecalldialogtext)).setOnClickListener(new CallClickListener(this));
		((TextView) findViewById(R.id.phoneyuyindialogtext)).setOnClickListener(new VoiceClickListener(this));
		((TextView) findViewById(R.id.phoneshipingdialogtext)).setOnClickListener(new VideoClickListener(this));
		((TextView) findViewById(R.id.phoneshiliaodialogtext)).setOnClickListener(new ChatClickListener(this));
	}
}

/*
 * Handles taps on the paste list. In page type 0 it paints the tapped row with a fixed highlight
 * color and opens a BigHeadPasteDialog. The option views that dialog shows depend on the
 * activity's static currentTab, and all of them share one BigHeadPasteDialogClickListener. In any
 * other page type it shows the progress dialog and posts message 4, carrying the position, to the
 * activity's handler, except on tab 0. The highlighted row is handed to the dialog's dismiss
 * listener.
 */
package com.ixnetix;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.fenravel.BigHeadPasteDialog;

final class BigHeadPasteItemClickListener implements AdapterView.OnItemClickListener {
	final BigHeadPasteActivity activity;
	
	BigHeadPasteItemClickListener(BigHeadPasteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(activity.pageType == 0){
			RelativeLayout currentItemView = (RelativeLayout) view;
			currentItemView.setBackgroundColor(Color.rgb((int)236, 92 ,0));
			// The child at index 1 must be an ImageButton; if it is null, no dialog opens and the
			// row keeps its highlight.
			ImageButton currentItemButton = ((ImageButton)((RelativeLayout) view).getChildAt(1));
			if(currentItemButton != null){
				// The button's tag must hold a decimal integer, since Integer.valueOf throws
				// NumberFormatException otherwise.
				int selectedIndex = Integer.valueOf(currentItemButton.getTag().toString());
				final Dialog dialog = new BigHeadPasteDialog(activity, BigHeadPasteActivity.currentTab);
				
				dialog.show();
				// One listener instance serves every option view in the dialog and carries the
				// tapped list position.
				BigHeadPasteDialogClickListener onClickListener = new BigHeadPasteDialogClickListener(activity, dialog, position);
				// Tab 2 wires photo, video and download views, and tab 0 wires delete and return.
				// Every other tab value wires photo and video through the Tab2 layout ids.
				if(BigHeadPasteActivity.currentTab == 2){
					TextView photoTextView = (TextView) dialog.findViewById(R.id.bigHeadPasteTab3Photo);
					
					TextView videoTextView = (TextView) dialog.findViewById(R.id.bigHeadPasteTab3Video);

					TextView downTextView = (TextView) dialog.findViewById(R.id.bigHeadPasteDialogDownload);
					downTextView.setOnClickListener(onClickListener);
					
					photoTextView.setOnClickListener(onClickListener);
					videoTextView.setOnClickListener(onClickListener);
				} else if(BigHeadPasteActivity.currentTab == 0){
					TextView deleteTextView = (TextView) dialog.findViewById(R.id.bigHeadPasteTab1Delete);
					
					TextView returnTextView = (TextView) dialog.findViewById(R.id.bigHeadPasteTab1Return);
					
					deleteTextView.setOnClickListener(onClickListener);
					returnTextView.setOnClickListener(onClickListener);
				} else {
					TextView photoTextView = (TextView) dialog.findViewById(R.id.bigHeadPasteTab2Photo);
					
					TextView videoTextView = (TextView) dialog.findViewById(R.id.bigHeadPasteTab2Video);
					
					photoTextView.setOnClickListener(onClickListener);
					videoTextView.setOnClickListener(onClickListener);
				}
				
				dialog.setOnDismissListener(new DialogDismissListener(this, currentItemView));
			}
		} else {
			// On tab 0 this branch ignores the tap. Otherwise the handler receives what=4 with the
			// position under "_id", and the progress dialog is shown before the message is sent.
			if (BigHeadPasteActivity.currentTab != 0) {
				activity.progressDialog.show();
				Message message = new Message();
				message.what = 4;
				Bundle bundle = new Bundle();
				bundle.putInt("_id", position);
				message.setData(bundle);
				activity.handler.sendMessage(message);
			}
		}
	}
}

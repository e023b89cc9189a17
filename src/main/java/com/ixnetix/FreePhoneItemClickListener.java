/*
 * Handles a tap in the free-number list. It stores the tapped contact's name, remark, number and
 * image in its own fields, then opens the call-type dialog, whose FreePhoneChoiceListener reads
 * those fields back.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

import com.ixnetix.pocketlife.model.AppConfig;
import com.fenravel.PhoneCallDialog;

/**
 * 免费号码列表条目事件适配器
 *
 */
public final class FreePhoneItemClickListener implements
		AdapterView.OnItemClickListener {
	final FreePhoneFragment fragment;

	public FreePhoneItemClickListener(FreePhoneFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Overwritten on each click, so they hold the most recently tapped row for the dialog that
	 * click opened.
	 */
	String name;
	String remark;
	String number;
	String userImage;
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the fixed header, filled from AppConfig; list position n maps to contact n
		// - 1, and the number comes from getCreateTime().
		if(position == 0){
			name = "示例客服";
			remark = "示例客服";
			number = AppConfig.servicePhone;
			userImage = AppConfig.iconUrl;
		}else{
			name = PhoneFreeActivity.contactList.get(position - 1).getCreator();
			remark = PhoneFreeActivity.contactList.get(position - 1).getRemark();
			number = PhoneFreeActivity.contactList.get(position - 1).getCreateTime();
			userImage = PhoneFreeActivity.contactList.get(position - 1)
					.getBanner();
		}
		PhoneCallDialog dia = new PhoneCallDialog(fragment.getActivity());
		dia.setCallTypeListener(new FreePhoneChoiceListener(this, dia));
		dia.show();
	}
}

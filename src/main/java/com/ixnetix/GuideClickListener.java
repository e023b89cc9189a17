/*
 * Handles the guide screen's three buttons. Right and left step through pages 0 to 4 and keep the
 * page indicator in step. The start button requires the agreement box to be checked, then passes
 * work to the activity's handler as message 0 or 1.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

/**
 * 点击事件接口
 * 
 */
final class GuideClickListener implements View.OnClickListener {
	final GuideActivity activity;
	
    GuideClickListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.launchButtonRight:// 下一页
                // The bound keeps the page within 0..4. For example, a right click on page 4 does
                // nothing, and a left click on page 0 does nothing.
                if (this.activity.currentPage < 4) {
                	this.activity.showPage(this.activity.currentPage + 1);
                	// Reads currentPage after showPage returns, so the indicator relies on
                	// showPage having already updated it.
                	this.activity.pageIndicator.setPage(this.activity.currentPage);
                }
                break;

            case R.id.launchButtonLeft1:// 上一页
                if (this.activity.currentPage > 0) {
                	this.activity.showPage(this.activity.currentPage - 1);
                	this.activity.pageIndicator.setPage(this.activity.currentPage);
                }
                break;

            case R.id.launchButtonStartMainActivity:// 进入主页
                if (this.activity.agreeBox.isChecked()) {
                	// An empty imsi sends message 0, which GuideHandler turns into a toast asking
                	// to retry. Any other value sends message 1, which starts LoginTask.
                	if("".equals(this.activity.imsi)){
                		this.activity.handler.sendEmptyMessage(0);
                	}else{
                		this.activity.handler.sendEmptyMessage(1);
                	}
                } else {
                    Toast.makeText(this.activity, "你需要同意,方能进入",
                            Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

}

/*
 * Turns the guide screen's message codes into actions. Code 0 shows a short retry toast, code 1
 * starts a LoginTask with the activity's imsi and invite code, and any other code is ignored.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 消息处理器
 * 
 */
final class GuideHandler extends Handler {
    final GuideActivity activity;

    GuideHandler(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(this.activity.context, "无法取得手机信息,请重试",
                        Toast.LENGTH_SHORT).show();
                break;

            case 1:
                // 注册
                new LoginTask(this.activity).execute(this.activity.imsi,
                        this.activity.inviteCode);
                break;

            default:
                break;
        }
    }
}

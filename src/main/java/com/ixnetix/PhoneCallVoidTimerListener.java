/*
 * Rewrites timerView's text on each hours/minutes/seconds update and ignores elapsed-millisecond
 * updates. Values are not zero-padded; for example, 0, 5 and 7 give 通话0时5分7秒.
 */
package com.ixnetix;

import com.fenravel.TimeListener;

class PhoneCallVoidTimerListener implements TimeListener {
    PhoneCallVoidActivity activity;

    PhoneCallVoidTimerListener(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onElapsedUpdated(long elapsed) {
    }

    @Override
    public void onTimeUpdated(int hours, int min, int sec) {
        // 设置新时间
        activity.timerView.setText(String.format("通话%s时%s分%s秒", hours, min, sec));
    }
}

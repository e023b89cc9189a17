/*
 * Dispatches clicks on the video-recording screen by view id: starting and stopping a recording,
 * switching the camera, opening the frame picker, previewing playback and handing the video back
 * to the caller. The activity's shared flags recording and playing keep recording and playback
 * from overlapping, and each button checks them before acting. Start and stop run a scale
 * animation on the start image. The end of each animation is handled by LiveStartAnimationListener
 * or LiveStopAnimationListener, which finish the button swaps, and the camera switch chains into
 * LiveChangeAnimationListener.
 */
package com.ixnetix;

import android.content.Intent;
import android.content.res.Resources;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;

import java.util.Date;

final class LiveActivityClickListener implements View.OnClickListener {
    final SMSFriendContentLiveActivity activity;

    private LiveActivityClickListener(
            SMSFriendContentLiveActivity smsfriendcontentliveactivity) {
        super();
        this.activity = smsfriendcontentliveactivity;
    }

    LiveActivityClickListener(
            SMSFriendContentLiveActivity smsfriendcontentliveactivity, byte byte0) {
        this(smsfriendcontentliveactivity);
    }

    @Override
    public final void onClick(View view) {
        // Only Resources.NotFoundException is caught and logged; any other exception from these
        // branches propagates to the caller.
        try {
            switch (view.getId()) {
                case R.id.sms_friend_content_live__Surface_start:
                    Toast.makeText(activity.context, "开始录制视频", Toast.LENGTH_SHORT)
                            .show();
                    // Starting is refused while a preview is playing, so the recorder and the
                    // player never run at once.
                    if (activity.playing)
                        Toast.makeText(activity, "请停止播放后录制...", Toast.LENGTH_SHORT).show();
                    else {
                        // The flag is set before the shrink animation even begins, so the frame,
                        // play and send buttons already refuse while it runs.
                        activity.recording = true;
                        // Scales from full size to nothing on both axes; pivot type 1 is
                        // Animation.RELATIVE_TO_SELF, so with 0.5 the image shrinks toward its own
                        // centre.
                        activity.scaleAnimation = new ScaleAnimation(1F, 0F, 1F, 0F, 1, 0.5F,
                                1, 0.5F);
                        // Repeat mode 2 is Animation.REVERSE; the animation lasts 1000 ms.
                        activity.scaleAnimation.setRepeatMode(2);
                        activity.scaleAnimation.setDuration(1000L);
                        activity.startImage.startAnimation(activity.scaleAnimation);
                        activity.scaleAnimation.setAnimationListener(new LiveStartAnimationListener(this));
                    }
                    break;
                case R.id.sms_friend_content_live__Surface_stop:
                    Toast.makeText(activity.context, "停止录制视频", Toast.LENGTH_SHORT).show();
                    activity.recording = false;
                    // The chronometer is stopped and the camera surface is hidden before the
                    // length is worked out.
                    activity.recordTime.stop();
                    activity.surfaceView.setVisibility(SurfaceView.GONE);
                    // The recorded length in seconds is now minus savedPath, both parsed with
                    // dateFormat at that format's precision. For example, 120000 ms apart gives
                    // 120000 / 1000 = 120. If savedPath is null or cannot be parsed, startTime
                    // falls back to 0.
                    String s = activity.dateFormat.format(new Date());
                    try {
                        activity.startTime = (activity.dateFormat.parse(s).getTime() - activity.dateFormat
                                .parse(activity.savedPath).getTime()) / 1000L;
                    } catch (Exception exception) {
                        activity.startTime = 0L;
                    }
                    // This is the reverse of the start animation: it grows the start image from
                    // nothing back to full size about its centre.
                    activity.scaleAnimation = new ScaleAnimation(0F, 1F, 0F, 1F, 1, 0.5F, 1,
                            0.5F);
                    activity.scaleAnimation.setRepeatMode(2);
                    activity.scaleAnimation.setDuration(1000L);
                    activity.startImage.startAnimation(activity.scaleAnimation);
                    activity.scaleAnimation.setAnimationListener(new LiveStopAnimationListener(this));
                    break;
                // Plays back_scale on the change button; LiveChangeAnimationListener then swaps
                // the icon and plays the front animation.
                case R.id.sms_friend_content_live__Surface_change:
                    Toast.makeText(activity.context, "切换录制视频摄像头", Toast.LENGTH_SHORT)
                            .show();
                    Animation animation = AnimationUtils.loadAnimation(activity,
                            R.anim.back_scale);
                    animation.setAnimationListener(new LiveChangeAnimationListener(this));
                    activity.changeImage.startAnimation(animation);
                    break;
                // A frame can only be chosen before recording starts. The picker returns to the
                // activity under request code 1024, with type 1.
                case R.id.sms_friend_content_live_photoframe:
                    if (activity.recording) {
                        Toast.makeText(activity, "请在录制视频之前选择相框", Toast.LENGTH_SHORT).show();
                    } else {
                        // The same background and icon are set on the play button in the send
                        // branch before the screen finishes.
                        activity.playLayout.setBackgroundResource(R.drawable.n40);
                        activity.playImage.setImageResource(R.drawable.n55);
                        Intent intent = new Intent(activity,
                                BigHeadPasteActivity.class);
                        intent.putExtra("type", 1);
                        activity.startActivityForResult(intent, 1024);
                    }
                    break;
                case R.id.sms_friend_content_live_play:
                    Toast.makeText(activity.context, "预览视频", Toast.LENGTH_SHORT).show();
                    // A null, empty or whitespace-only videoPath counts as nothing recorded.
                    if (activity.videoPath == null
                            || activity.videoPath.trim().equals(""))
                        Toast.makeText(activity, "你还未录制视频...", Toast.LENGTH_SHORT).show();
                    else if (activity.recording) {
                        Toast.makeText(activity, "请停止录制后播放...", Toast.LENGTH_SHORT).show();
                    } else if (!activity.playing) {
                        SMSFriendContentLiveActivity.startPlayback(activity);
                    } else {
                        SMSFriendContentLiveActivity.stopPlayback(activity);
                    }
                    break;
                case R.id.sms_friend_content_live_send:
                    Toast.makeText(activity.context, "发送视频", Toast.LENGTH_SHORT).show();
                    if (activity.videoPath == null
                            || activity.videoPath.trim().equals(""))
                        Toast.makeText(activity, "你还未录制视频...", Toast.LENGTH_SHORT).show();
                    else if (activity.recording) {
                        Toast.makeText(activity, "请停止录制后发送...", Toast.LENGTH_SHORT).show();
                    } else {
                        // Playback is stopped before the result is returned, so the player does
                        // not keep running after finish.
                        if (activity.playing)
                            SMSFriendContentLiveActivity.stopPlayback(activity);
                        activity.playLayout.setBackgroundResource(R.drawable.n40);
                        activity.playImage.setImageResource(R.drawable.n55);
                        // The result carries the video path, the length in seconds as a string and
                        // recordId. -1 is Activity.RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("rtmpUrl", activity.videoPath);
                        intent.putExtra("time", "" + activity.startTime);
                        intent.putExtra("xkid", activity.recordId);
                        activity.setResult(-1, intent);
                        activity.finish();
                    }
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}

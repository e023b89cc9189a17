/*
 * Starts or joins a live broadcast from the chat screen's start button, choosing the path by the
 * activity's expStep value. The button's tag works as a busy marker. A click acts only while the
 * tag is null; the method sets the tag at the end, and it is cleared when the shrink animation
 * ends or a choice is made. Step 0 asks for voice or video and calls setExpStepToOne. Step 1 asks
 * again and then starts the live stream. Step 2 connects a StreamMediaCenter to the room's stream
 * and plays it.
 */
package com.ixnetix;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.PlayChoiceDialog;
import com.fenravel.PlayChoiceListener;
import com.ixnetix.streammedia.StreamMediaCenter;

final class LiveToggleClickListener2 implements View.OnClickListener {
    LiveToggleClickListener2(TribeExpChatActivity tribeexpchatactivity)
    {
        activity = tribeexpchatactivity;
    }
    
    public final void onClick(View view)
    {
        if(activity.videoStartButton.getTag() == null)
        {
            // The button shrinks from full size to zero in both axes around its own centre (pivot
            // type 1 at 0.5) over 1000 ms. When the animation ends, the stop button replaces it.
            activity.scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
            activity.scaleAnimation.setRepeatMode(2);
            activity.scaleAnimation.setDuration(1000L);
            activity.videoStartButton.startAnimation(activity.scaleAnimation);
            activity.scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                public final void onAnimationEnd(Animation animation)
                {
                    activity.videoStopButton.setVisibility(View.VISIBLE);
                    activity.videoStartButton.setVisibility(View.GONE);
                    activity.videoStartButton.setTag(null);
                }

                public final void onAnimationRepeat(Animation animation)
                {
                }

                public final void onAnimationStart(Animation animation)
                {
                }
            });
            if(activity.expStep == 1)
            {
                activity.playChoiceDialog = new PlayChoiceDialog(activity);
                // Choice 0 selects voice and choice 1 selects video. Any other value leaves
                // isVideoMode and the labels unchanged, but still swaps the buttons, shows the
                // live layout and calls startLive.
                activity.playChoiceDialog.setChoiceListener(new PlayChoiceListener() {
                    public final void onChoice(PlayChoiceDialog playchoicedialog, int i)
                    {
                        playchoicedialog.disableChoice();
                        if(i == 0)
                        {
                            activity.isVideoMode = false;
                            activity.currentPlayUsername.setText("我 正在语音直播");
                            activity.videoText.setText("我 正在语音直播");
                        } else
                        if(i == 1)
                        {
                            activity.isVideoMode = true;
                            activity.currentPlayUsername.setText("我 正在视频直播");
                            activity.videoText.setText("我 正在视频直播");
                        }
                        activity.videoStopButton.setVisibility(View.VISIBLE);
                        activity.videoStartButton.setVisibility(View.GONE);
                        activity.videoStartButton.setTag(null);
                        // The activity's reference to the dialog is cleared once a choice is made.
                        activity.playChoiceDialog = null;
                        activity.showLiveLayout();
                        activity.startLive();
                    }
                }
                );
                activity.playChoiceDialog.show();
            } else
            if(activity.expStep == 2)
            {
                activity.videoStopButton.setVisibility(View.VISIBLE);
                activity.videoStartButton.setVisibility(View.GONE);
                activity.videoStartButton.setTag(null);
                // Video and voice differ only in the first constructor argument, 3 or 1.
                if(activity.isVideoMode)
                    activity.streamMediaCenter = new StreamMediaCenter(3, false, 1, 2);
                else
                    activity.streamMediaCenter = new StreamMediaCenter(1, false, 1, 2);
                // The stream name is the WN type's string, followed by an underscore and the room
                // id.
                String s = (new StringBuilder(String.valueOf(ExtMessage.Type.WN.toString()))).append("_").append(activity.roomId).toString();
                // Connect returning 1 is treated as success. Any other value is only logged, and
                // nothing is played.
                if(activity.streamMediaCenter.Connect("rtmp://media.example:1935/filelive/", s) == 1)
                {
                    // video is played without rotation, voice without a surface
                    if(activity.isVideoMode ? !activity.streamMediaCenter.PlayNoRotateStream(activity.videoSurface2, true) : !activity.streamMediaCenter.PlayStream(null, true))
                        Logger.debug("TribeExpChatActivity", (new StringBuilder("微部落播放失败  ")).append(ExtMessage.Type.WN.toString()).append("_").append(activity.roomId).append("失败").toString());
                } else
                {
                    Logger.debug("TribeExpChatActivity", (new StringBuilder("微部落连接rtmp ")).append(ExtMessage.Type.WN.toString()).append("_").append(activity.roomId).append("失败").toString());
                }
            } else
            if(activity.expStep == 0)
            {
                TribeExpChatActivity.hideLiveLayout(activity);
                PlayChoiceDialog playchoicedialog1 = new PlayChoiceDialog(activity);
                // Only the mode is recorded here. Choice 1 also shows the live layout and choice 0
                // leaves it hidden. For either choice, and for any other value, setExpStepToOne
                // runs without starting a stream.
                playchoicedialog1.setChoiceListener(new PlayChoiceListener() {
                    public final void onChoice(PlayChoiceDialog playchoicedialog, int i)
                    {
                        playchoicedialog.disableChoice();
                        if(i == 0)
                        {
                            activity.isVideoMode = false;
                        } else
                        if(i == 1)
                        {
                            activity.isVideoMode = true;
                            activity.showLiveLayout();
                        }
                        TribeExpChatActivity tribeexpchatactivity = activity;
                        TribeExpChatActivity.setExpStepToOne(tribeexpchatactivity);
                    }
                }
                );
                playchoicedialog1.show();
            }
            // The tag is set after every branch, including an expStep value with no branch. Later
            // clicks are ignored until the animation's end or a choice clears it.
            activity.videoStartButton.setTag("tag");
        }
    }

    final TribeExpChatActivity activity;

}

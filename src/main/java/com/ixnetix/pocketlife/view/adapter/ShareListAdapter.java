/*
 * Binds MicroBoInfo posts to feed rows showing the author, text with emoticons, relative time,
 * image, video thumbnail, counters and, for reposts, the embedded original post. Row views are
 * found once per inflated view and kept in a MicroBoHolder stored as the row's tag. Every view is
 * set on each call, including visibility in both directions, because recycled rows still show the
 * previous post. Click listeners for the avatar, image, video and forwarded media are created on
 * each bind with this adapter and the relevant post data. The row also carries the post id under
 * R.id.blog_id.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.SmileyParser2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public final class ShareListAdapter extends BaseAdapter {
    /**
     * Reassigned at the start of every getView call, so it refers to the holder of the row bound
     * most recently.
     */
    MicroBoHolder currentHolder;
    Context context;
    private List<MicroBoInfo> items;
    private ImageLoader2 imageLoader;
    private LayoutInflater inflater;
    /**
     * Parses dateline strings of the form yyyy-MM-dd HH:mm using the default locale and time zone.
     */
    private SimpleDateFormat dateFormat;
    SmileyParser2 textFormatter;

    public ShareListAdapter(Context context, List<MicroBoInfo> items) {
        this.currentHolder = null;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new ImageLoader2(context);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.textFormatter = new SmileyParser2(context);
    }

    /**
     * Removes by index without notifying, so the list redraws only after the caller calls
     * notifyDataSetChanged; with a null list it does nothing.
     */
    public final void removeItem(int position) {
        if (this.items != null) {
            this.items.remove(position);
        }
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so the list never asks getView for a position, and
        // getView reads items without a null check.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MicroBoInfo blog = this.items.get(position);
        if (convertView == null) {
            this.currentHolder = new MicroBoHolder(this);
            convertView = this.inflater.inflate(R.layout.share_blog_item, null);
            this.currentHolder.nickNameText = (TextView) convertView.findViewById(R.id.NickName);
            this.currentHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            this.currentHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            this.currentHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            this.currentHolder.videoView = (ImageView) convertView.findViewById(R.id.video);
            this.currentHolder.forwardContentText = (TextView) convertView.findViewById(R.id.zhuan_main_text);
            this.currentHolder.forwardImageView = (ImageView) convertView.findViewById(R.id.zhuan_main_image);
            this.currentHolder.forwardVideoView = (ImageView) convertView.findViewById(R.id.zhuan_main_video);
            this.currentHolder.clientNameText = (TextView) convertView.findViewById(R.id.client_name);
            this.currentHolder.forwardCountText = (TextView) convertView.findViewById(R.id.zhuan_times);
            this.currentHolder.stateText = (TextView) convertView.findViewById(R.id.state_text);
            this.currentHolder.pingCountText = (TextView) convertView.findViewById(R.id.ping_times);
            this.currentHolder.headImage = (ImageView) convertView.findViewById(R.id.img);
            this.currentHolder.transmitLayout = (RelativeLayout) convertView.findViewById(R.id.transmit);
            convertView.setTag(this.currentHolder);
        } else {
            this.currentHolder = (MicroBoHolder) convertView.getTag();
        }
        if (blog.getUserNickname() == null || blog.getUserNickname().equals("")) {
            this.currentHolder.nickNameText.setText("原住民");
        } else {
            this.currentHolder.nickNameText.setText(blog.getUserNickname());
        }
        // Null or empty content shows a fixed placeholder text. Otherwise the content goes through
        // parseEmoticons with null as the first argument.
        if (blog.getContent() == null || "".equals(blog.getContent())) {
            this.currentHolder.contentText.setText("分享");
        } else {
            this.currentHolder.contentText.setText(this.textFormatter.parseEmoticons(null, blog.getContent()));
        }
        try {
            // The dateline is parsed to milliseconds and shown relative to now, for example as a
            // number of minutes ago. A string that does not match the pattern is shown as raw
            // text.
            this.currentHolder.timeText.setText(DateUtils.getRelativeTimeSpanString(this.context, this.dateFormat.parse(blog.getDateline()).getTime()));
        } catch (ParseException e) {
            this.currentHolder.timeText.setText(blog.getDateline());
        }
        // An empty avatar URL loads AppConfig.DEFAULT_HEAD_URL through the same loader rather than
        // a local drawable.
        if (blog.getUserHeadimg() == null || "".equals(blog.getUserHeadimg())) {
            this.imageLoader.display(AppConfig.DEFAULT_HEAD_URL, this.currentHolder.headImage);
        } else {
            this.imageLoader.display(blog.getUserHeadimg(), this.currentHolder.headImage);
        }
        if (blog.getState() == null || "".equals(blog.getState())) {
            this.currentHolder.stateText.setText("掌上E族视频分享很给力!");
        } else {
            this.currentHolder.stateText.setText(blog.getState());
        }
        this.currentHolder.headImage.setOnClickListener(new MicroBoHeadClickListener(this, blog));
        if (blog.getSendFrom() == null || blog.getSendFrom().equals("")) {
            this.currentHolder.clientNameText.setVisibility(View.GONE);
        } else {
            this.currentHolder.clientNameText.setVisibility(View.VISIBLE);
            this.currentHolder.clientNameText.setText(blog.getSendFrom());
        }
        // Missing forward and reply counts both display "0".
        if (blog.getForwards() == null || blog.getForwards().equals("")) {
            this.currentHolder.forwardCountText.setText("0");
        } else {
            this.currentHolder.forwardCountText.setText(blog.getForwards());
        }
        if (blog.getReplys() == null || blog.getReplys() == "" || blog.getReplys().equals("")) {
            this.currentHolder.pingCountText.setText("0");
        } else {
            this.currentHolder.pingCountText.setText(blog.getReplys());
        }
        if (blog.getImageUrl() == null || "".equals(blog.getImageUrl())) {
            this.currentHolder.imageView.setVisibility(View.GONE);
        } else {
            this.currentHolder.imageView.setVisibility(View.VISIBLE);
            this.imageLoader.display(blog.getImageUrl(), this.currentHolder.imageView);
        }
        // The video thumbnail carries the video link under R.id.video_name and the video URL under
        // R.id.video_url, with null turned into an empty string. Its click listener receives the
        // photoframe value.
        if (blog.getVideoImg() == null || "".equals(blog.getVideoImg())) {
            this.currentHolder.videoView.setVisibility(View.GONE);
        } else {
            this.currentHolder.videoView.setVisibility(View.VISIBLE);
            this.imageLoader.display(blog.getVideoImg(), this.currentHolder.videoView);
            this.currentHolder.videoView.setTag(R.id.video_name, blog.getVideoLink() == null ? "" : blog.getVideoLink());
            this.currentHolder.videoView.setTag(R.id.video_url, blog.getVideoUrl() == null ? "" : blog.getVideoUrl());
            this.currentHolder.videoView.setOnClickListener(new MicroBoVideoClickListener(this, blog.getPhotoframe()));
        }
        this.currentHolder.imageView.setOnClickListener(new MicroBoImageClickListener(this, blog));
        // A TYPE of "first" always hides the repost block. Otherwise a missing forward hides it,
        // and a present one shows the original post's text and media.
        if (blog.getTYPE() == null || !blog.getTYPE().equals("first")) {
            if (blog.getMicroBoForwar() == null || "".equals(blog.getMicroBoForwar())) {
                this.currentHolder.transmitLayout.setVisibility(View.GONE);
            } else {
                this.currentHolder.transmitLayout.setVisibility(View.VISIBLE);
                // Empty original content shows a fixed notice in place of the text, so the
                // nickname prefix applies only when content exists.
                if (blog.getMicroBoForwar().getFcontent() != null && !"".equals(blog.getMicroBoForwar().getFcontent())) {
                    // A missing original nickname is replaced by a fixed placeholder name, which
                    // is also passed as the first parseEmoticons argument.
                    if ("".equals(blog.getMicroBoForwar().getFnickname()) || blog.getMicroBoForwar().getFnickname() == null) {
                        try {
                            this.currentHolder.forwardContentText.setText(this.textFormatter.parseEmoticons("原住民xxx", "原住民xxx:" + blog.getMicroBoForwar().getFcontent()));
                        } catch (Exception e2) {
                            Logger.error("forward_text", e2.getMessage());
                        }
                    } else {
                        // The text is the nickname, a colon and the content, so nickname "abc"
                        // with content "hi" gives "abc:hi", and "abc" is also the first
                        // parseEmoticons argument.
                        this.currentHolder.forwardContentText.setText(this.textFormatter.parseEmoticons(blog.getMicroBoForwar().getFnickname(), new StringBuilder(String.valueOf(blog.getMicroBoForwar().getFnickname())).append(":").append(blog.getMicroBoForwar().getFcontent()).toString()));
                    }
                } else {
                    this.currentHolder.forwardContentText.setText("原帖已删除!");
                }
                String fImg = blog.getMicroBoForwar().getFimg();
                String fVideoImg = blog.getMicroBoForwar().getFvideoImg();
                if (fImg == null || "".equals(fImg)) {
                    this.currentHolder.forwardImageView.setVisibility(View.GONE);
                } else {
                    this.currentHolder.forwardImageView.setVisibility(View.VISIBLE);
                    this.imageLoader.display(fImg, this.currentHolder.forwardImageView);
                    this.currentHolder.forwardImageView.setOnClickListener(new MicroBoForwardImageClickListener(this, blog));
                }
                if (fVideoImg == null || "".equals(fVideoImg)) {
                    this.currentHolder.forwardVideoView.setVisibility(View.GONE);
                } else {
                    this.currentHolder.forwardVideoView.setVisibility(View.VISIBLE);
                    this.imageLoader.display(fVideoImg, this.currentHolder.forwardVideoView);
                    // These tags take the forward's link and URL as returned, without the
                    // empty-string fallback used for the post's own video.
                    this.currentHolder.forwardVideoView.setTag(R.id.video_name, blog.getMicroBoForwar().getFvideolink());
                    this.currentHolder.forwardVideoView.setTag(R.id.video_url, blog.getMicroBoForwar().getFvideourl());
                    this.currentHolder.forwardVideoView.setOnClickListener(new MicroBoVideoClickListener(this, blog.getMicroBoForwar().getFphotoframe()));
                }
            }
        } else {
            this.currentHolder.transmitLayout.setVisibility(View.GONE);
        }
        // Keyed tags coexist with the holder stored by setTag(Object), so this does not replace
        // the holder.
        convertView.setTag(R.id.blog_id, blog.getTid());
        return convertView;
    }
}

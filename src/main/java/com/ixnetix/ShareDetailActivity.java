/*
 * Shows one shared post, passed as the "data" intent extra, in a list header: author details,
 * text, image or gif, video and any forwarded post. The post's comments are the list rows below
 * it. onCreate fills the header once and starts a ShareDetailCommentTask with "refresh" when the
 * post reports more than zero replies. The refresh button starts the same task again. A video link
 * whose text before the first slash is "rtmp:" is streamed in place: startPlaying locks the list
 * and opens a StreamMediaCenter, which stopPlaying, onStop and onDestroy close. Other video links
 * play from a cached file, or a dialog offers to download them first.
 */
package com.ixnetix;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BlogDiscussDetail;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.api.XkWebApi;
import com.ixnetix.pocketlife.task.PostActionTask;
import com.ixnetix.pocketlife.utils.CacheDirs;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.SmileyParser2;
import com.ixnetix.pocketlife.view.adapter.DiscussAdapter;
import com.ixnetix.streammedia.StreamMediaCenter;
import com.ixnetix.streammedia.video.VideoPlayView;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareDetailActivity extends ListActivity implements
		View.OnClickListener {
	private View headerView;

	private ImageButton backButton, refreshButton;


	/**
	 * Set in onCreate from the "data" extra; the click branches read it directly, and only the
	 * forward button checks it for null.
	 */
	MicroBoInfo blogInfo;
	private Button discussButton, forwardButton, collectButton;

	/**
	 * liveCoverImage, videoLayout, videoStartButton, videoStopButton and videoPlayView first point
	 * at the main post's controls. onCreate re-points them to the forwarded post's controls when
	 * that post has a video image, so playback drives whichever set was bound last.
	 */
	private ImageView headImage, videoImage, sexImage, forwardImage, forwardVideo,liveCoverImage;

	private LinearLayout videoLayout;
	private RelativeLayout forwardLayout;
	private GifView forwardGif;

	private SimpleDateFormat dateFormat;
	private RelativeLayout sendLayout;
	private ImageView photoImage;
	private GifView gifView;
	private TextView remarkText, nameText, addrText, ageText, tribeTitleText;
	TextView replyNumText;

	private TextView forwardText;
	ListView listView;
	List<BlogDiscussDetail> discussList;
	DiscussAdapter discussAdapter;
	View footView;
	ProgressBar footProgress;

	TextView footMoreText;

	private TextView sourceText, dateText;

	ImageButton videoStartButton,videoStopButton;
	private ImageButton videoModeButton;
	private ScaleAnimation scaleAnimation;
	/**
	 * Link of the main post's video, replaced by the forwarded post's link when that post has a
	 * video image.
	 */
	String videoLink;
	/**
	 * Null while no stream is open; startPlaying creates it, and stopPlaying, onStop and onDestroy
	 * close it and clear it.
	 */
	StreamMediaCenter mediaCenter;
	VideoPlayView videoPlayView;
	private VideoPlayView forwardVideoPlayView;
	/**
	 * playing makes a repeated start or stop click do nothing; hasImage is one flag for both the
	 * main and the forwarded image.
	 */
	private boolean playing = false,loaded = false;
	private boolean hasImage = false;
	int pageNum = 1;
	String lastId = "0";
	final String logTag = "ShareDetailActivity";
	private SmileyParser2 textFormatter;
	private ImageLoader2 imageLoader;
	private String savedUrl = null;


	private void playVideo() {
		String videoUrl = blogInfo.getVideoUrl();
		blogInfo.getVideoLink();
		String vFile = new CacheDirs(this).getAudioDir() + "/"
				+ videoUrl.split("/")[videoUrl.split("/").length - 1];
		File outFile = new File(vFile);
		if (outFile.exists()) {
			Intent i = new Intent(this, SMSPlayLiveActivity.class);
			i.putExtra("vFile", vFile);
			i.putExtra("xkId", blogInfo.getVideoImg());
			startActivity(i);
		} else {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否下载该视频")
					.setPositiveButton("确定",
							new StartLoadDialogListener(this, videoUrl))
					.setNegativeButton("取消", new DownloadCancelListener(this))
					.show();
		}
	}

	/**
	 * Undoes startPlaying: re-enables list scrolling and touch, hides the video layout, closes the
	 * stream and shows the video thumbnail again.
	 */
	final void stopPlaying(){
		listView.setScrollbarFadingEnabled(true);
		listView.setScrollContainer(true);
		listView.setEnabled(true);
		videoLayout.setVisibility(View.GONE);
		if (mediaCenter != null) {
			mediaCenter.close();
			mediaCenter = null;
		}
		videoImage.setVisibility(View.VISIBLE);
		playing = false;
	}

	/**
	 * The list is disabled and stops scrolling while a stream plays, until stopPlaying reverses
	 * it.
	 */
	private void startPlaying() {
		listView.setScrollbarFadingEnabled(false);
		listView.setScrollContainer(false);
		listView.setEnabled(false);
		// The photo frame must parse as an int; any exception here, such as a
		// NumberFormatException for a null or non-numeric frame, only skips the cover overlay and
		// playback still starts.
		try {
			String fxkId=XkWebApi.getXkById(Integer.parseInt(blogInfo.getPhotoframe()));
			String coverImg="http://www.media-host.example/"+fxkId;
			System.out.println("microBoInfo.getPhotoframe():"+coverImg);
			// show the photo frame overlay only when one is set
			if(blogInfo.getPhotoframe()!=null && !blogInfo.getPhotoframe().trim().equals("") && !blogInfo.getPhotoframe().trim().equals("0")) {
				liveCoverImage.setVisibility(View.VISIBLE);
				new ImageLoader2(this).display(coverImg, liveCoverImage);
			}
		}catch(Exception e){

		}
		// Only the first call creates a center, so when onCreate starts both the main and the
		// forwarded stream they share one.
		if(mediaCenter == null)
		mediaCenter = new StreamMediaCenter(3, true);
		playing = true;
		// Shrinks the start button from full size to nothing about its own center over one second.
		scaleAnimation = new ScaleAnimation(1.0f,0,1.0f,0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setDuration(1000);
		videoStartButton.startAnimation(scaleAnimation);
		scaleAnimation.setAnimationListener(new ShareDetailAnimationListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == photoImage) {
			// A gif post hides photoImage, so only static images open ShareImageSaveActivity from
			// here.
			if (photoImage.getVisibility() != View.GONE && hasImage) {
				Intent i = new Intent(this, ShareImageSaveActivity.class);
				i.putExtra("imgUrl", blogInfo.getImageUrl());
				startActivity(i);
			}
		} else if (v == discussButton) {
			// Reply and forward both open ShareWriteActivity with the post's tid, user id and
			// nickname; only the type extra differs.
			Intent i = new Intent(this, ShareWriteActivity.class);
			i.putExtra("forwardid", blogInfo.getTid());
			i.putExtra("forwardUid", blogInfo.getUserid());
			i.putExtra("forwradname", blogInfo.getUserNickname());
			i.putExtra("type", "reply");
			startActivity(i);

		} else if (v == forwardButton) {
			if (blogInfo != null) {
				Intent i = new Intent(this, ShareWriteActivity.class);
				i.putExtra("forwardid", blogInfo.getTid());
				i.putExtra("forwardUid", blogInfo.getUserid());
				i.putExtra("forwradname", blogInfo.getUserNickname());
				i.putExtra("type", "forward");
				startActivity(i);
			}
		} else if (v == collectButton) {
			// Sends the post's tid and user id to PostActionTask, with no handler to report back
			// to.
			new PostActionTask(this, null).execute(new String[] {
					blogInfo.getTid(), blogInfo.getUserid() });
		} else if (v == forwardVideo) {
			if (blogInfo.getMicroBoForwar().getFvideourl().split("/")[0].toLowerCase().equals(
					"rtmp:")) {
				v.setVisibility(View.INVISIBLE);
				videoLayout.setVisibility(View.VISIBLE);
				startPlaying();
			} else
				playVideo();
		} else if (v == videoImage) {
			if (blogInfo.getVideoUrl().split("/")[0].toLowerCase().equals(
					"rtmp:")) {
				v.setVisibility(View.INVISIBLE);
				videoLayout.setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
				startPlaying();
			} else
				playVideo();
		} else if (v == forwardImage) {
			if (forwardImage.getVisibility() != View.GONE && hasImage) {
				Intent i = new Intent(this, ShareImageSaveActivity.class);
				i.putExtra("imgUrl", blogInfo.getMicroBoForwar().getFimg());
				startActivity(i);
			}
		} else if (v == refreshButton) {
			// Reloads the comments with the same "refresh" task that onCreate uses.
			new ShareDetailCommentTask(this, "refresh").execute();
		} else if(v==videoStartButton){
			if(!playing)
                startPlaying();
		} else if(v==videoStopButton){
			if(playing)
				stopPlaying();
		}else if(v==videoModeButton){
			if(playing)
				stopPlaying();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_blog_detail);
		this.discussList = new ArrayList<BlogDiscussDetail>();
		// Without a post the screen closes right after the toast, and all view setup below is
		// skipped.
		if (this.getIntent().getSerializableExtra("data") == null) 
		{
			Toast.makeText(this, "原帖已删除!", 100).show();
			this.finish();
		} 
		else 
		{
			this.blogInfo = (MicroBoInfo) this.getIntent()
					.getSerializableExtra("data");

			textFormatter = new SmileyParser2(this);
			imageLoader = new ImageLoader2(this);
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			headerView = LayoutInflater.from(this).inflate(
					R.layout.share_detail, null);
			// headerView becomes this list's header below, so every header control scrolls with
			// the comments.
			listView = super.getListView();
			backButton = (ImageButton) findViewById(R.id.btn_back);
			backButton.setOnClickListener(this);
		    collectButton = (Button) findViewById(R.id.collect);
		    this.collectButton.setOnClickListener(this);
			photoImage = (ImageView) headerView
					.findViewById(R.id.img_share_photo);
			photoImage.setOnClickListener(this);
			videoLayout = (LinearLayout) headerView
					.findViewById(R.id.video_layout);
			videoImage = (ImageView) headerView
					.findViewById(R.id.img_share_video);
			videoImage.setOnClickListener(this);
			refreshButton = (ImageButton) findViewById(R.id.img_refresh);
			refreshButton.setOnClickListener(this);
			// Both gif views start with a bundled placeholder at 300x300 until a real gif is
			// loaded into them.
			gifView = (GifView) headerView.findViewById(R.id.gifImage);
			gifView.setGifImageType(GifImageType.COVER);
			gifView.setShowDimension(300, 300);
			gifView.setGifImage(R.drawable.n159_01);
			forwardGif = (GifView) headerView.findViewById(R.id.zhuan_main_gif);
			forwardGif.setGifImageType(GifImageType.COVER);
			forwardGif.setShowDimension(300, 300);
			forwardGif.setGifImage(R.drawable.n159_01);
			remarkText = (TextView) headerView
					.findViewById(R.id.tv_share_remark);

			nameText = (TextView) headerView.findViewById(R.id.tv_share_name);
			headImage = (ImageView) headerView
					.findViewById(R.id.img_share_head);
			sexImage = (ImageView) headerView
					.findViewById(R.id.img_share_sex);
			ageText = (TextView) headerView.findViewById(R.id.tv_share_age);
			addrText = (TextView) headerView.findViewById(R.id.tv_share_addr);
			sendLayout = (RelativeLayout) headerView
					.findViewById(R.id.com_send);
			sourceText = (TextView) sendLayout.findViewById(R.id.ping_times);
			dateText = (TextView) sendLayout.findViewById(R.id.client_name);
			tribeTitleText = (TextView) this.findViewById(R.id.tribe_share_title);
			discussButton = (Button) this.findViewById(R.id.disCuss);
			forwardButton = (Button) this.findViewById(R.id.transmit);
			discussButton.setOnClickListener(this);

			forwardButton.setOnClickListener(this);
			replyNumText = (TextView) headerView
					.findViewById(R.id.tv_reply_num);
			remarkText.setText(textFormatter.parseEmoticons(null, blogInfo.getContent()));
			if (blogInfo.getUserNickname() != null
					&& !"".equals(blogInfo.getUserNickname()))
				tribeTitleText.setText(blogInfo.getUserNickname());
			if (blogInfo.getUserNickname() != null
					&& !"".equals(blogInfo.getUserNickname())) {
				nameText.setText(blogInfo.getUserNickname());
			}
			// Without a head image URL, the loader is given AppConfig.serverPrefix instead.
			if (blogInfo.getUserHeadimg() != null
					&& !"".equals(blogInfo.getUserHeadimg()))
				imageLoader.display(blogInfo.getUserHeadimg(), headImage);
			else
				imageLoader.display(AppConfig.serverPrefix, headImage);
			// Age is hidden when it is null, empty, the text "null" or "0".
			if (blogInfo.getAge() != null && !"".equals(blogInfo.getAge())
					&& !"null".equals(blogInfo.getAge()) && !"0".equals(blogInfo.getAge())) {
				ageText.setText(blogInfo.getAge());
			}else{
				ageText.setVisibility(View.GONE);
			}
			// Null, empty or "1" picks one icon and "2" the other; any other value leaves the
			// layout's default image.
			if (blogInfo.getGender() == null || "".equals(blogInfo.getGender())||blogInfo.getGender().equals("1"))
				sexImage.setImageResource(R.drawable.n29);
			else if (blogInfo.getGender().equals("2"))
				sexImage.setImageResource(R.drawable.n30);
			if (blogInfo.getProvince() == null
					|| "".equals(blogInfo.getProvince()))
				addrText.setText("暂无");
			else {
				// The province is appended to whatever text addrText already holds, then the city
				// after two spaces.
				addrText.setText(addrText.getText() + blogInfo.getProvince());
				if (blogInfo.getCity() != null
						&& !"".equals(blogInfo.getCity())) {
					addrText.setText(addrText.getText() + "  "
							+ blogInfo.getCity());
				}
			}
			if (blogInfo.getVideoImg() != null
					&& !"".equals(blogInfo.getVideoImg())) {
				videoImage.setVisibility(View.VISIBLE);
				imageLoader.display(blogInfo.getVideoImg(), videoImage);
			}
			videoLink = blogInfo.getVideoLink();
			// Binds the main post's playback controls; the forwarded branch below may re-point
			// these same fields.
			liveCoverImage = (ImageView) videoLayout.findViewById(R.id.share_friend_content_live__xk);
			videoStartButton= (ImageButton) videoLayout.findViewById(R.id.shareVideoStart);
			videoStopButton = (ImageButton) videoLayout.findViewById(R.id.shareVideoStop);
		    videoModeButton = (ImageButton) videoLayout.findViewById(R.id.shareVideoModeChange);
		    videoPlayView = (VideoPlayView) videoLayout.findViewById(R.id.shareDetailVideoPlayView);
			videoStartButton.setOnClickListener(this);
			videoStopButton.setOnClickListener(this);
			videoModeButton.setOnClickListener(this);
			// A main video served over rtmp starts streaming as soon as the screen opens.
			if (blogInfo.getVideoUrl().split("/")[0].toLowerCase().equals(
					"rtmp:")) {
				videoLayout.setVisibility(View.VISIBLE);
				startPlaying();
			} 
			sourceText.setText("来自:" + blogInfo.getSendFrom());
			replyNumText.setText("共有" + blogInfo.getReplys() + "条评论");
			try {

				// The dateline is shown relative to now. Text that does not match "yyyy-MM-dd
				// HH:mm" is shown as received.
				dateText.setText(DateUtils
						.getRelativeTimeSpanString(dateFormat.parse(
								blogInfo.getDateline()).getTime()));

			} catch (ParseException e) {
				dateText.setText(blogInfo.getDateline());
			}
			// A URL ending in ".gif" uses the gif view and any other URL the plain image view;
			// both set hasImage.
			if (blogInfo.getImageUrl() != null
					&& !"".equals(blogInfo.getImageUrl())) {
				Logger.error("gifUrl", blogInfo.getImageUrl());
				if (blogInfo.getImageUrl().endsWith(".gif")) {
					photoImage.setVisibility(View.GONE);
					gifView.setVisibility(View.VISIBLE);
					imageLoader.displayGif(blogInfo.getImageUrl(), gifView);
					hasImage = true;
				} else {
					gifView.setVisibility(View.GONE);
					photoImage.setVisibility(View.VISIBLE);
					imageLoader.display(blogInfo.getImageUrl(), photoImage);
					hasImage = true;
				}

			} else {
				gifView.setVisibility(View.GONE);
				photoImage.setVisibility(View.GONE);
			}
			forwardLayout = (RelativeLayout) headerView
					.findViewById(R.id.com_transmit);
			forwardText = (TextView) forwardLayout
					.findViewById(R.id.zhuan_main_text);
			forwardImage = (ImageView) forwardLayout
					.findViewById(R.id.zhuan_main_image);
			forwardVideo = (ImageView) forwardLayout
					.findViewById(R.id.zhuan_main_video);
			// The whole forwarded block is hidden when there is no forwarded post.
			if (blogInfo.getMicroBoForwar() == null
					|| "".equals(blogInfo.getMicroBoForwar()))
				forwardLayout.setVisibility(View.GONE);
			else {
				forwardLayout.setVisibility(View.VISIBLE);
				if (blogInfo.getMicroBoForwar().getFcontent() == null
						|| "".equals(blogInfo.getMicroBoForwar().getFcontent()))
					forwardText.setText("原帖已删除!");
				else {
					if ("".equals(blogInfo.getMicroBoForwar().getFnickname())
							|| blogInfo.getMicroBoForwar().getFnickname() == null) {
						// With neither a nickname nor a user name, forwardText keeps its layout
						// text.
						if (blogInfo.getMicroBoForwar().getFusername() == null)
							;
						else {
							// mask part of the user name when no nickname is set
							StringBuffer sb = new StringBuffer(blogInfo
									.getMicroBoForwar().getFusername());
							try {
								// Masks indexes 3 to 6 of the user name: "13812345678" becomes
								// "138****5678". replace() changes sb itself, so the second call
								// rewrites the same range with the same result. A name shorter
								// than 3 characters throws, and then only the content is shown.
								forwardText.setText(textFormatter.parseEmoticons(sb.replace(3, 7, "****").toString(), sb.replace(3, 7, "****").toString()
										+ ":"
										+ blogInfo.getMicroBoForwar().getFcontent()));
							} catch (Exception e) {
								forwardText.setText(textFormatter.parseEmoticons(null, blogInfo.getMicroBoForwar().getFcontent()));
							}
						}
					} else
						forwardText.setText(textFormatter.parseEmoticons(blogInfo.getMicroBoForwar().getFnickname(), blogInfo.getMicroBoForwar().getFnickname()
								+ ":"
								+ blogInfo.getMicroBoForwar().getFcontent()));

				}
				String fimgUrl = blogInfo.getMicroBoForwar().getFimg();
				
				String fvideoUrl = blogInfo.getMicroBoForwar().getFvideoImg();
				// A forwarded image also hides the main post's video thumbnail.
				if (fimgUrl == null || "".equals(fimgUrl)) {
					forwardImage.setVisibility(View.GONE);
					forwardGif.setVisibility(View.GONE);
				} else {
					if (fimgUrl.endsWith(".gif")) {
						forwardGif.setVisibility(View.VISIBLE);
						imageLoader.displayGif(fimgUrl,
								forwardGif);
						videoImage.setVisibility(View.GONE);
					} else {
						forwardImage.setVisibility(View.VISIBLE);
						imageLoader.display(fimgUrl, forwardImage);
						videoImage.setVisibility(View.GONE);
					}
					hasImage = true;
					// forwardImage gets its click listener only here, so it is inert when the
					// forwarded post has no image.
					forwardImage.setOnClickListener(this);
				}
				// Without a forwarded video image, the main post's video controls stay bound.
				if (fvideoUrl == null || "".equals(fvideoUrl)) {

				} else {
					// From here the shared playback fields point at the forwarded post's layout,
					// and the mode button stays on the main layout.
					forwardVideoPlayView = (VideoPlayView) forwardLayout
							.findViewById(R.id.shareDetailVideoPlayView2);
					videoLayout = (LinearLayout) forwardLayout
							.findViewById(R.id.video_layout2);
					liveCoverImage = (ImageView) videoLayout.findViewById(R.id.share_friend_content_live__xk);
					videoStartButton= (ImageButton) videoLayout.findViewById(R.id.shareVideoStart2);
					videoStopButton = (ImageButton) videoLayout.findViewById(R.id.shareVideoStop2);
					videoPlayView = (VideoPlayView) videoLayout.findViewById(R.id.shareDetailVideoPlayView2);
					videoStartButton.setOnClickListener(this);
					videoStopButton.setOnClickListener(this);
					videoLink = blogInfo.getMicroBoForwar().getFvideolink();
					// The stream test uses the forwarded video URL, a different getter from the
					// video image checked above; an rtmp link shows the thumbnail and starts
					// playing at once.
					if (blogInfo.getMicroBoForwar().getFvideourl().split("/")[0].toLowerCase().equals("rtmp:")) {
						videoLayout.setVisibility(View.VISIBLE);
						forwardVideo.setVisibility(View.VISIBLE);
						imageLoader.display(fvideoUrl, forwardVideo);
						forwardVideo.setOnClickListener(this);
						startPlaying();
					}
				}
			}
			// The footer starts with its spinner hidden; LoadMoreClickListener handles taps on it.
			footView = LayoutInflater.from(this).inflate(R.layout.share_foot,
					null);
			footProgress = (ProgressBar) footView.findViewById(R.id.pb);
			footMoreText = (TextView) footView.findViewById(R.id.tv_more);

			footProgress.setVisibility(View.GONE);
			footMoreText.setText("更多");
			footView.setOnClickListener(new LoadMoreClickListener(this));
			discussAdapter = new DiscussAdapter(this, discussList);
			listView.setEnabled(true);
			listView.setScrollbarFadingEnabled(true);
			listView.setScrollContainer(true);
			listView.addHeaderView(headerView);
			headerView.setClickable(false);
			headerView.setOnClickListener(null);
			listView.setAdapter(discussAdapter);
			listView.setOnItemClickListener(new DiscussItemClickListener(this));
			// getReplys must parse as an int; a positive count starts the first comment load, and
			// zero or less removes the footer if one is attached.
			if (Integer.parseInt(blogInfo.getReplys()) > 0)
				new ShareDetailCommentTask(ShareDetailActivity.this, "refresh")
						.execute();
			else {
				if (listView.getFooterViewsCount() > 0)
					listView.removeFooterView(footView);
			}
		}
	}

	/**
	 * Field initialisers run before onCreate, so this handler exists from construction even though
	 * it is declared here.
	 */
	Handler handler = new VideoDownloadHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing here as well as in onStop is harmless: whichever runs second finds null.
		if (mediaCenter != null) {
			mediaCenter.close();
			mediaCenter = null;
		}
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		// Reports pause and resume to MobclickAgent so its session matches the activity's
		// visibility.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The stream is closed whenever the screen leaves view, and the field is cleared so
		// onDestroy does nothing more.
		if (mediaCenter != null) {
			mediaCenter.close();
			mediaCenter = null;
		}
	}
}

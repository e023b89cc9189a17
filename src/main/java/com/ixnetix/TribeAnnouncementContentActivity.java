/*
 * Shows one announcement: onCreate takes the "annId" extra, reads the matching rows into a
 * TribeAnnouncement, marks the announcement read, and fills the title, image, name, description,
 * content and relative-time views. Errors are printed instead of thrown, so the screen still opens
 * with whatever was filled.
 */
package com.ixnetix;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.utils.ImageLoader2;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TribeAnnouncementContentActivity extends BaseActivity {

	/**
	 * 返回键
	 */
	private ImageView backButton;
	
	/**
	 * 对号
	 */
	private ImageView checkButton;
	
	/**
	 * 标题
	 */
	private TextView headText;
	
	/**
	 * 图片
	 */
	private ImageView contentImage;
	
	/**
	 * 名称
	 */
	private TextView nameText;
	
	/**
	 * 描述
	 */
	private TextView stateText;
	
	/**
	 * 内容
	 */
	private TextView contentText;
	
	private TextView timeText;
	
	/**
	 * 图片加载器
	 */
	private ImageLoader2 imageLoader;
	
	private TribeAnnouncement announcement=new TribeAnnouncement();
	
	String announcementId;
	
	Context context;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.tribe_announcement_content);
			context=this;
			backButton=(ImageView)findViewById(R.id.tribe_announcement_content_fan);
			backButton.setOnClickListener(new TribeAnnouncementContentClickListener(this, (byte) 0));
		
			headText=(TextView)findViewById(R.id.tribe_announcement_headText);
		
			checkButton=(ImageView)findViewById(R.id.tribe_announcement_content_check);
			checkButton.setOnClickListener(new TribeAnnouncementContentClickListener(this, (byte) 0));
		
			contentImage=(ImageView)findViewById(R.id.tribe_announcement_content_image);
			nameText=(TextView)findViewById(R.id.tribe_announcement_content_name);
			stateText=(TextView)findViewById(R.id.tribe_announcement_content_state);
			contentText=(TextView)findViewById(R.id.tribe_announcement_content_content);
			timeText=(TextView)findViewById(R.id.tribe_announcement_content_time);
			
			// Used unchanged for both queryAnnouncementsById and markAnnouncementRead.
			announcementId=getIntent().getStringExtra("annId");
			
			try{
				DatabaseHelper dbHelper = new DatabaseHelper(context);
				TribeDao dao = new TribeDao(dbHelper.getReadableDatabase());
				List<Map<String, Object>> list=dao.queryAnnouncementsById(announcementId);
				TribeAnnouncement tribeAnnouncement = new TribeAnnouncement();
				// All rows are copied into the same object, so with several matches the last row's
				// values remain; with none, no setter runs.
				for(int i = 0 ; i < list.size(); i++ ){
					try {
						// Objects.toString with a null default turns a missing column into null
						// instead of throwing.
						tribeAnnouncement.setReleaseImage(Objects.toString(list.get(i).get("releaseImage"), null));
						tribeAnnouncement.setTribeName(Objects.toString(list.get(i).get("tribeName"), null));
						tribeAnnouncement.setReleaseState(Objects.toString(list.get(i).get("releaseState"), null));
						tribeAnnouncement.setReleaseContent(Objects.toString(list.get(i).get("releaseContent"), null));
						tribeAnnouncement.setReleaseTime(Objects.toString(list.get(i).get("releaseTime"), null));
						tribeAnnouncement.setId(Objects.toString(list.get(i).get("id"), null));
						tribeAnnouncement.setTribeJId(Objects.toString(list.get(i).get("tribeJId"), null));
						// True only when the stored value is the text "1".
						tribeAnnouncement.setRead("1".equals(Objects.toString(list.get(i).get("isRead"), null)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs even when the query returned no rows, and before the views are filled.
				dao.markAnnouncementRead(announcementId);
				
				dbHelper.close();
				
				imageLoader = new ImageLoader2(context);
				headText.setText(tribeAnnouncement.getTribeName());
				imageLoader.display(tribeAnnouncement.getReleaseImage(),contentImage);
				nameText.setText(tribeAnnouncement.getTribeName());
				stateText.setText(tribeAnnouncement.getReleaseState());
				contentText.setText(tribeAnnouncement.getReleaseContent());
				try {
					// releaseTime is read as epoch milliseconds and shown relative to now in
					// brackets, e.g. two hours back gives "(2 hours ago)"; a non-numeric value
					// leaves the view as laid out.
					timeText.setText("("+DateUtils.getRelativeTimeSpanString(Long.parseLong(tribeAnnouncement.getReleaseTime())).toString()+")");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}catch(Exception e){
				e.printStackTrace();
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

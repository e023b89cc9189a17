/*
 * Opens the background music picker for a tribe, first rebuilding the activity's shared fileList
 * when it holds at most one entry or musicUpdated is set. The list starts with the add-music
 * entry, followed by one map per fetched track. The pick and long-press callbacks index the same
 * list, so picker positions equal fileList indexes.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.NotifyInfo;
import com.ixnetix.pocketlife.model.api.TribeMusicFetcher;
import com.fenravel.BackgroundMusicDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击背景音乐按钮事件处理器
 * 
 */
final class TribeMusicMenuClickListener implements View.OnClickListener {

	final TribeActivity activity;

	TribeMusicMenuClickListener(TribeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A size of 0 or 1 means no tracks are loaded, so the fetch is repeated on each tap until
		// tracks appear.
		if (activity.fileList.size() <= 1 || activity.musicUpdated) {
			activity.fileList.clear();
			
			// 添加
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", "添加音乐");
			map.put("icon", String.valueOf(R.drawable.n241));
			activity.fileList.add(map);
			
			// 列表
			List<NotifyInfo> musics = TribeMusicFetcher.fetchMusicList();
			for (int i=0; i<musics.size(); i++) {
					map = new HashMap<String, String>();
					map.put("title", musics.get(i).getSubtitle());
					map.put("icon", String.valueOf(R.drawable.n240));
					// The track id comes from the NotifyInfo title and the shown title from its
					// subtitle.
					map.put("mid", musics.get(i).getTitle());
					String filePath = musics.get(i).getFooter();
                    // Keeps the part after the last slash, e.g. music/a/song.mp3 gives song.mp3; a
                    // path with no slash is kept whole, and a null path throws, is caught and
                    // leaves the entry without fileName.
                    try {
                        map.put("fileName",
                                filePath.substring(filePath.lastIndexOf("/") + 1));
                    } catch (Exception e) {
                        e.printStackTrace();                         
                    }
					activity.fileList.add(map);
			}
		}
		// Reset on every open, so a later delete must set it again to force a rebuild.
		activity.musicUpdated = false;
		
		// 选择
		BackgroundMusicDialog picker = new BackgroundMusicDialog(activity);
		picker.setItems(activity.fileList);
		picker.setItemClickListener(new TribeMusicPickCallback(this));
		picker.setItemLongClickListener(new TribeMusicDeleteCallback(this));
		picker.show();
	}
}

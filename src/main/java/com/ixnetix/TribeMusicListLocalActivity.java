/*
 * Screen that lists the device's MP3 tracks from the media store and lets the user pick one to
 * share. Track data lives in musicList as string maps read by the adapter, and selectedIndex marks
 * the pick. confirm checks the picked track's size and starts an upload thread behind a progress
 * dialog. A receiver for the background-music action and an upload handler are set up here. The
 * player is stopped in onStop and released in onDestroy.
 */
package com.ixnetix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.fenravel.TimerTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribeMusicListLocalActivity extends Activity {

	private ListView listView;

	Button updateButton;

	TimerTextView titleView;
	MediaPlayer player;

	private final String tag = "TribeMusicListLocalActivity";

	List<Map<String, String>> musicList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_music_list_local);

		// The receiver registered here is unregistered in onDestroy, which then nulls it so it is
		// unregistered at most once.
		receiver = new MusicConvertReceiver(this);
		IntentFilter iFilter = new IntentFilter("com.ixnetix.pocketlife.BACKGROUND_MUSIC");
		registerReceiver(receiver, iFilter);

		titleView = (TimerTextView) findViewById(R.id.tribe_music_list_local_title);

		player = new MediaPlayer();
		listView = (ListView) findViewById(R.id.tribe_music_list_local_listview);
		updateButton = (Button) this
				.findViewById(R.id.tribe_music_list_local_update);
		musicList = loadLocalMusic();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MusicItemClickListener(this));
	}

	private void stopPlayback() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
		}
	}

	public void cancle(View view) {
		this.setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Field initializers run before onCreate, so the adapter already exists when onCreate sets it
	 * on the list.
	 */
	BaseAdapter adapter = new MusicListAdapter(this);

	private List<Map<String, String>> loadLocalMusic() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		ContentResolver cr = getContentResolver();
		if (cr != null) {
			// 得到一个游标
			Cursor cursor = cr.query(
					android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					null, null, null,
					android.provider.MediaStore.Audio.AudioColumns.TITLE_KEY);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					String title = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					// The media store reports a missing artist as "<unknown>", which is replaced
					// here by a local label.
					if ("<unknown>".equals(artist)) {
						artist = "未知艺术家";
					}
					cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long size = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Audio.Media.SIZE));
					long time = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Audio.Media.DURATION));

					// 必须是绝对路径
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));

					String displayName = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
					// Only names whose last three characters are exactly "mp3" are kept.
					if (displayName.substring(displayName.length() - 3,
							displayName.length()).equals("mp3")) {

						Map<String, String> map = new HashMap<String, String>();
						map.put("title", title);
						map.put("singer", artist);
						// Duration comes in milliseconds and is shown as minutes:seconds with the
						// seconds padded; for example, 185000 ms gives 3:05.
						map.put("time", String.valueOf(time / 1000 / 60) + ":"
								+ (time / 1000 % 60 > 9 ? String.valueOf(time / 1000 % 60)
										: ("0" + (time / 1000 % 60))));
						// Size is stored in megabytes as a float string; for example, 3145728
						// bytes gives 3.0, which confirm parses back for its 6 MB check.
						map.put("size", String.valueOf(size / 1024f / 1024f));
						map.put("url", path);

						list.add(map);
					}
				}
				cursor.close();
			}
		}
		return list;
	}

	public void confirm(View view) {
		// When pendingUrl is set, confirm sends message 4 to the handler instead of starting a new
		// upload.
		if (this.pendingUrl == null) {
			stopPlayback();
			// With nothing selected (selectedIndex -1), confirm only stops playback.
			if (this.selectedIndex != -1) {
				// 验证大小
				float size = Float.parseFloat(musicList.get(selectedIndex).get(
						"size"));
				// Tracks over 6 MB are refused with a toast; exactly 6.0 still passes.
				if (size > 6f) {
					Toast.makeText(this, "请选择小于6M的音乐", Toast.LENGTH_SHORT)
							.show();
				} else {
					String path = musicList.get(selectedIndex).get("url");
					this.progressDialog = new ProgressDialog(this);
					this.progressDialog.setMax(100);
					this.progressDialog
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					this.progressDialog.setMessage("正在分享音乐 · · ·");
					this.progressDialog.setCancelable(false);
					this.progressDialog.show();
					this.sharing = true;
					new MusicUploadThread(this, path).start();
				}
			}
		} else {
			handler.sendEmptyMessage(4);
		}

	}

	@Override
	protected void onStop() {
		stopPlayback();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	BroadcastReceiver receiver;
	ProgressDialog progressDialog = null;
	ProgressDialog loadingDialog = null;
	String pendingTitle = null;

	String pendingUrl = null;

	boolean sharing;

	Handler handler = new MusicUploadHandler(this);

	// 当前选中的列表位置，-1 表示未选中
	int selectedIndex = -1;

}

package com.ixnetix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenravel.BigHeadPasteGalleryFlow;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.model.api.BigHeadPasteDao;
import com.ixnetix.pocketlife.model.api.XkWebApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.view.adapter.ScanGalleryAdapter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Coverflow browser of big head pastes. "type" 0 shows the local pictures under bhp/2NNNNN/ and
 * offers delete (a delete sets RESULT_OK); "type" 2 shows the server's recommended templates,
 * offering download, or with the "return" extra hands the chosen one back to the caller.
 */
public class BigHeadPasteScanActivity extends BaseActivity {

	static final String PICTURE_HOST = "http://www.picture-host.example/";

	/** Bitmaps of the server templates by path, filled off the UI thread by requestBitmap. */
	public static Map<String, Bitmap> bitmapCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	private final Set<String> pendingPaths = Collections
			.synchronizedSet(new HashSet<String>());

	List<BigHeadPaste> pastes = new ArrayList<BigHeadPaste>();
	List<String> pathList = new ArrayList<String>();
	ScanGalleryAdapter adapter;
	Handler handler;
	int scanType = 0;
	int currentPosition = 0;
	int selectedPosition = 0;
	BigHeadPasteDao pasteDao;
	DatabaseHelper dbHelper;
	private BigHeadPasteGalleryFlow gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_head_paste_scan);
		scanType = getIntent().getIntExtra("type", 0);
		dbHelper = new DatabaseHelper(this);
		handler = new PasteScanHandler(this);

		gallery = (BigHeadPasteGalleryFlow) findViewById(R.id.bigHeadPasteScanGallery);
		findViewById(R.id.bigHeadPasteScanClose).setOnClickListener(
				new ScanCloseClickListener(this));

		if (scanType == 0) {
			pathList.addAll(listLocalPictures());
			adapter = new ScanGalleryAdapter(this, pathList, 0);
		} else {
			adapter = new ScanGalleryAdapter(this, pathList, 2);
			new LoadRecommendTask(this).execute();
		}
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new PasteOptionsDialog(this));
		gallery.setOnItemSelectedListener(new ScanSpinnerSelectListener(this));
	}

	/**
	 * The picture files in the bhp/2NNNNN/ folders, the same ones the paste screen's first tab
	 * lists.
	 */
	private List<String> listLocalPictures() {
		List<String> paths = new ArrayList<String>();
		File[] dirs = new File(AppConfig.appDataDir + "/bhp").listFiles();
		if (dirs != null) {
			Arrays.sort(dirs);
			for (File dir : dirs) {
				if (dir.isDirectory() && dir.getName().matches("2[0-9]{5}")) {
					File[] files = dir.listFiles();
					if (files == null)
						continue;
					Arrays.sort(files);
					for (File f : files) {
						if (f.isFile())
							paths.add(f.toString());
					}
				}
			}
		}
		return paths;
	}

	/**
	 * Remembers the item in the middle; reaching the last server template loads the next page.
	 */
	void applySelection(int position) {
		currentPosition = position;
		if (scanType == 2 && position == pathList.size() - 1) {
			new LoadRecommendTask(this).execute();
		}
	}

	/**
	 * The local file of a template, bhp/<globalId>.png, downloaded first when it is missing.
	 */
	String transPasteBigHeadTemplaet(BigHeadPaste paste) {
		File dir = new File(AppConfig.appDataDir, "bhp/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, paste.getGlobalId() + ".png");
		if (!file.exists()) {
			new HttpHelper().download(file.toString(), PICTURE_HOST + paste.getPath());
		}
		return file.toString();
	}

	/**
	 * Adds the template at pos to the user's templates on the server; the reply comes back as
	 * message 3 with "_id", "result" and "type".
	 */
	void startPasteTask(final int pos, final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = XkWebApi.addXk(pastes.get(pos).getGlobalId(),
						Integer.parseInt(AppConfig.getUserInfo().getUID()));
				Message message = new Message();
				message.what = 3;
				Bundle data = new Bundle();
				data.putInt("_id", pos);
				data.putInt("result", result);
				data.putInt("type", type);
				message.setData(data);
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Fetches the template picture for the gallery off the UI thread; message 10 then redraws
	 * the gallery if pos is near the middle.
	 */
	public void requestBitmap(final int pos, final String path) {
		if (!pendingPaths.add(path))
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(PICTURE_HOST + path).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						bitmapCache.put(path, bitmap);
						Message message = new Message();
						message.what = 10;
						Bundle data = new Bundle();
						data.putInt("postion", pos);
						message.setData(data);
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					// the placeholder stays
				}
				pendingPaths.remove(path);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onDestroy();
	}
}

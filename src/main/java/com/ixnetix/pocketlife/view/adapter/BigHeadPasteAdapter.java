/*
 * Shows locally stored or remotely fetched images as square grid cells, one per BigHeadPaste item,
 * each with a delete button whose taps go to a shared DeleteClickListener. Cell size comes from
 * the display width and the column count, so setColumns must be called before the grid binds views
 * if the width should change. What getView loads and whether the delete button shows depend on the
 * static currentTab and selectionMode flags of BigHeadPasteActivity.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.BigHeadPaste;
import com.ixnetix.pocketlife.utils.ImageLoader2;
import com.ixnetix.BigHeadPasteActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BigHeadPasteAdapter extends BaseAdapter {
	Activity activity;
	int columns = 2;
	List<BigHeadPaste> items = new ArrayList<BigHeadPaste>();
	private ImageLoader2 imageLoader;
	private LayoutInflater inflater;
	private Display display;
	private DeleteClickListener clickListener;
	private AbsListView.LayoutParams itemLayoutParams;

	List<String> assetNames;

	public BigHeadPasteAdapter(Activity activity) {
		this.activity = activity;
		display = activity.getWindowManager().getDefaultDisplay();
		inflater = activity.getLayoutInflater();
		// Square cell side is the display width split across columns minus 15 pixels; on a
		// 480-pixel display with 2 columns that is 480 / 2 - 15 = 225.
		int itemLayoutWidth = display.getWidth() / columns - 15;
		itemLayoutParams = new AbsListView.LayoutParams(itemLayoutWidth,
				itemLayoutWidth);
		try {
			// If listing the raw asset folder fails, assetNames stays null.
			assetNames = Arrays.asList(activity.getAssets().list("raw"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		clickListener = new DeleteClickListener(this);
	}

	public final List<BigHeadPaste> getItems() {
		return items;
	}

	/**
	 * Every column count takes the same formula; a count of 0 throws ArithmeticException. The new
	 * size reaches only views bound by later getView calls.
	 */
	public final void setColumns(int colum) {
		this.columns = colum;
		int itemWidth = 0;
		switch (colum) {
		case 1:
		case 2:
		case 3:
		default:
			itemWidth = display.getWidth() / colum - 15;
			break;
		}
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
	 * the grid.
	 */
	public final void setItems(List<BigHeadPaste> items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BigHeadPaste item = items.get(position);
		GridItemHolder itemHolder;
		// Views are inflated once and reused; the holder stored as the view's tag spares repeated
		// findViewById lookups.
		if (convertView == null) {
			System.out.println("   ==  null");
			convertView = inflater.inflate(
					R.layout.big_head_paste_gridview_item, null);
			itemHolder = new GridItemHolder();
			itemHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.bigHeadPasteGridViewItemImage);
			itemHolder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.bigHeadPasteGridViewItemImageButton);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (GridItemHolder) convertView.getTag();
		}

		// load thumbnail

		System.out.println(" position,  path  " + position + "   "
				+ item.getThumbPath());
		Object imageTag = itemHolder.thumbnail.getTag();
		// On tab 0 the local file is always decoded, with no tag check and no network fallback.
		if (BigHeadPasteActivity.currentTab == 0) {
			System.out.println("  curerent  page    000  "+item.getLocalPath());
			loadThumbnail(item.getLocalPath(), itemHolder.thumbnail);

		} else if (imageTag == null
				|| !imageTag.toString().equals(String.valueOf(item.getId()))) {
			if (item.getLocalPath() != null
					&& new File(item.getLocalPath()).exists()) {
				loadThumbnail(item.getLocalPath(), itemHolder.thumbnail);

			} else {
				// The image loader is created only on first need and then kept for every later
				// cell.
				if (imageLoader == null) {
					imageLoader = new ImageLoader2(activity
							.getApplicationContext());
				}
				imageLoader.display("http://www.photo-host.example/"
						+ item.getThumbPath(), itemHolder.thumbnail);
			}
		}
		itemHolder.deleteButton.setTag(item.getId());
		itemHolder.deleteButton.setOnClickListener(clickListener);
		if (BigHeadPasteActivity.currentTab != 1) {
			itemHolder.deleteButton.setVisibility(View.INVISIBLE);
		} else {
			// In selection mode on tab 1 the visibility is left as it is, whether from the
			// inflated layout or from a recycled view.
			if (BigHeadPasteActivity.selectionMode) {
				// 选择模式
			} else {
				// 普通模式
				itemHolder.deleteButton.setVisibility(View.INVISIBLE);
			}
		}
		// This tag replaces the id set above; DeleteClickListener parses the final tag as an index
		// into items.
		itemHolder.deleteButton.setTag(position);
		convertView.setLayoutParams(itemLayoutParams);
		// Column counts 1 to 3 get 10-pixel padding and any other count gets 5 pixels.
		switch (columns) {
		case 1:
			convertView.setPadding(10, 10, 10, 10);
			break;
		case 2:
			convertView.setPadding(10, 10, 10, 10);
			break;
		case 3:
			convertView.setPadding(10, 10, 10, 10);
			break;
		default:
			convertView.setPadding(5, 5, 5, 5);
			break;
		}

		return convertView;
	}

	private void loadThumbnail(String url, ImageView imageView) {
		// If decoding fails, the image view keeps whatever it showed before.
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		if (bitmap != null) {
			// 缩略图scale
			Matrix matrix = new Matrix();
			// Scales the shorter side to the cell width; for an 800x600 bitmap and a 225-pixel
			// cell the factor is 225 / 600 = 0.375.
			matrix.postScale((float) this.itemLayoutParams.width / Math.min(bitmap.getWidth(), bitmap.getHeight()),
					(float) this.itemLayoutParams.width / Math.min(bitmap.getWidth(), bitmap.getHeight()));
			Bitmap myImage = null;
			int cuLen;
			if (bitmap.getWidth() > bitmap.getHeight()) {
				cuLen = (int) bitmap.getHeight();
			} else {
				cuLen = bitmap.getWidth();
			}
			// 裁剪
			myImage = Bitmap.createBitmap(bitmap, 0, 0, cuLen, cuLen, matrix,
					false);
			bitmap.recycle();
			imageView.setImageBitmap(myImage);
		}
	}
}

package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.StyleableIds;
import com.ixnetix.BigHeadPasteScanActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Gallery adapter that shows each image above a faded mirror image of itself, scaled to fit an
 * itemWidth by itemHeight cell. No view is reused, so every getView call decodes the source and
 * builds new bitmaps.
 */
public final class ScanGalleryAdapter extends BaseAdapter {
	private int themeResId;
	private Context context;
	private List<String> paths;
	int itemWidth = 240;
	int itemHeight = 480;
	int sourceMode = 1; // 0: file, 1: asset, 2: activity bitmap cache

	public ScanGalleryAdapter(Context context, List<String> paths,
			int sourceMode) {
		this.context = context;
		this.paths = paths;
		this.sourceMode = sourceMode;
		TypedArray typedArray = this.context
				.obtainStyledAttributes(StyleableIds.platformAttrs);
		// Resource id of the first attribute in platformAttrs, or 0 when the theme does not set
		// it.
		this.themeResId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
	}

	public final List<String> getPaths() {
		return paths;
	}

	/**
	 * Returns the item ID for the item in the given position of the data set.
	 * 
	 * @param position
	 *            The position of the item with respect to other items in the
	 *            data set whose ID is to be returned.
	 * @return The ID of the item.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the data associated with the specified position in the data set.
	 * 
	 * @param position
	 *            The position of the item within the data set whose data we
	 *            want.
	 * @return The data at the specified position.
	 */
	@Override
	public final Object getItem(int position) {
		// This returns the position, not the path. Callers that need the path read it through
		// getPaths().
		return position;
	}

	/**
	 * 项数
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return this.paths.size();
	}

	public final void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public final void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("get view  " + position + "  ," + parent.toString());
		// convertView is ignored, so a new ImageView and new bitmaps are built on every call.
		return createReflectedView(position, paths.get(position));
	}

	/**
	 * create a view with bitmap reflection
	 * 
	 * @param position
	 *            the position of the item
	 * @return an image view of the item with reflection
	 */
	private ImageView createReflectedView(int position, String path) {
		System.out.println("   --- " + path);
		Bitmap bitmap = null;
		switch (sourceMode) {
		case 0:
			bitmap = BitmapFactory.decodeFile(path);
			break;
		case 1:
			try {
				InputStream in = context.getAssets().open("raw/" + path);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.n159);
				e.printStackTrace();
			}
			break;
		case 2:
			// In mode 2 the context must be a BigHeadPasteScanActivity, or the cast below throws.
			// On a cache miss, a placeholder drawable is shown and the activity is asked to load
			// the bitmap for this position.
			bitmap = BigHeadPasteScanActivity.bitmapCache.get(path);
			System.out.println("  the  goal  to get  is   "+path);
			System.out.println(BigHeadPasteScanActivity.bitmapCache.size()+"        ----");
			if (bitmap == null) {
				System.out.println("    get  map  failure");
				bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.n159);
				((BigHeadPasteScanActivity) context).requestBitmap(position,path);
			}
			break;
		// Any mode other than 0, 1 or 2 reads from assets, the same as mode 1.
		default:
			try {
				InputStream in = context.getAssets().open("raw/" + path);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.n159);
				e.printStackTrace();
			}
			break;
		}
		// Every size below comes from the decoded bitmap's width and height.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Create a Matrix for reflection
		Matrix matrix = new Matrix();
		// pre-scale the matrix
		matrix.preScale(1, -1);

		// create the reflection bitmap
		Bitmap reflectionBitmap = Bitmap.createBitmap(bitmap, 0, height / 2,
				width, height / 2, matrix, false);

		// The canvas is height + height/3 tall, so only part of the height/2 mirrored strip fits.
		// For a 300 px high source: the canvas is 400 px, the gap fills rows 300–303, and 96 of
		// the 150 reflection rows show from row 304.
		Bitmap reflectImage = Bitmap.createBitmap(width, (height / 3) + height,
				Bitmap.Config.ARGB_8888);

		// create a canvas for drawing
		Canvas canvas = new Canvas(reflectImage);
		// draw in the original image
		canvas.drawBitmap(bitmap, 0, 0, null);
		// draw in the gap
		Paint defaultPaint = new Paint();
		// A default Paint is opaque black, so this draws a 4 px dark band between the image and
		// its reflection.
		canvas.drawRect(0, height, width, height + 4, defaultPaint);
		// draw in the reflection
		canvas.drawBitmap(reflectionBitmap, 0, height + 4, null);

		// create a shader for the reflection
		Paint paint = new Paint();
		// With DST_IN at the step below, only the gradient's alpha matters. It scales the
		// reflection's existing pixels from 0x70 opacity at the top down to fully transparent.
		LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
				reflectImage.getHeight() + 4, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// draw in the shader
		canvas.drawRect(0, height, width, reflectImage.getHeight() + 4, paint);

		// load the image view
		ImageView imageView = new ImageView(context);
		System.out.println(reflectImage.getWidth() + "  w ,h "
				+ reflectImage.getHeight());
		Matrix mmMatrix = new Matrix();
		System.out.println("  item w,h  "+itemWidth+"  ,  "+itemHeight);
		float fillWidth = (float) itemWidth / (float) reflectImage.getWidth();
		float fillHeight = (float) itemHeight
				/ (float) reflectImage.getHeight();
		// Each axis is shrunk to the cell size but never enlarged. A 300x400 image in a 240x480
		// cell gets x scale 0.8 and y scale 1.
		mmMatrix.postScale((itemWidth > reflectImage.getWidth()) ? 1
				: fillWidth, (itemHeight > reflectImage.getHeight()) ? 1
				: fillHeight);
		Bitmap newBmp = Bitmap.createBitmap(reflectImage, 0, 0, reflectImage
				.getWidth(), reflectImage.getHeight(), mmMatrix, true);
		imageView.setImageBitmap(newBmp);
		// The view size is fixed to the cell whatever the bitmap's final size.
		imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth,
				itemHeight));
		return imageView;
	}
}

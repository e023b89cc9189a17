/*
 * Shrinks an image file larger than 640x480 by decoding it with a sample size and writing the
 * result as a quality-70 JPEG in the image cache directory. It returns the new file's path. When
 * both sides already fit, it returns the input path unchanged. When compressing or writing fails,
 * it returns an empty string.
 */
package com.ixnetix.pocketlife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 
 * @类功能说明 图片进行压缩
 *
 */
public final class ImageCompressor {
	public static String compressImage(Context context, String str) {
		String str2 = "";
		try {
			int width = 640;
			int height = 480;
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(str, boundsOptions);
			int imgWidth = boundsOptions.outWidth;
			int imgHeight = boundsOptions.outHeight;
			if (imgWidth > width || imgHeight > height) {
				double degree;
				// Degree comes from integer division of the longer side. For example, 1600x1200
				// gives 1600/640 = 2, height 600 and inSampleSize 3, while 1000x500 gives degree 1
				// and inSampleSize 2.
				if (imgWidth > imgHeight) {
					degree = imgWidth / width;
					height = ((int) (imgHeight / degree));
				} else {
					degree = imgHeight / height;
					width = ((int) (imgWidth / degree));
				}
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = ((int) degree + 1);
				option.inJustDecodeBounds = false;
				option.outWidth = width;
				option.outHeight = height;
				Bitmap bitmap = BitmapFactory.decodeFile(str, option);
				File imageCacheDir = new CacheDirs(context).getImageDir();
				str2 = imageCacheDir.getAbsolutePath() + "/" + "M"+System.currentTimeMillis() + ".jpg";
				FileOutputStream fos = new FileOutputStream(str2);
				try {
					boolean isCompressOk=bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
					if(isCompressOk){
						fos.flush();
						fos.close();
					} else {
						str2 = "";
					}
				} finally {
					fos.close();
				}
			} else {
				return str;
			}
		} catch (Exception e) {
			str2 = "";
		}
		System.out.println("得到路径：" + str2);
		return str2;
	}
}

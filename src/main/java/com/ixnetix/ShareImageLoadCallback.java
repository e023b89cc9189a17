/*
 * Stores the loaded bitmap on ShareImageSaveActivity and shows it. A null bitmap is stored as
 * well, and then a load-failure toast appears instead of showImage.
 */
package com.ixnetix;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.ixnetix.pocketlife.utils.ImageCallback;

final class ShareImageLoadCallback implements ImageCallback {
    final ShareImageSaveActivity activity;

    ShareImageLoadCallback(ShareImageSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageLoaded(Bitmap imageBitmap) {
        activity.bitmap = imageBitmap;
        if (activity.bitmap != null)
            activity.showImage();
        else {
            Toast.makeText(activity, "图片加载失败...", 200).show();
        }
    }
}

/*
 * Receives the JPEG bytes from the camera and decodes them into the shared static bitmapTake. It
 * then records the preview's size, swaps the live preview for the still image view and asks the
 * activity to merge the photo.
 */
package com.ixnetix;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

final class PhotoPictureCallback implements Camera.PictureCallback {
	
	final SMSFriendContentPhoneActivity activity;
	
	PhotoPictureCallback(SMSFriendContentPhoneActivity smsfriendcontentphoneactivity) {
		super();
		this.activity = smsfriendcontentphoneactivity;
	}

	
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		SMSFriendContentPhoneActivity.bitmapTake = BitmapFactory
				.decodeByteArray(data, 0, data.length);
		// Despite their names, left and top are given the preview's width and height. They are
		// read here, before the surface is hidden.
		SMSFriendContentPhoneActivity.left = activity.previewSurface.getWidth();
		SMSFriendContentPhoneActivity.top = activity.previewSurface.getHeight();
		activity.previewSurface.setVisibility(SurfaceView.GONE);
		activity.photoImage.setVisibility(View.GONE);
		activity.previewImage.setVisibility(View.VISIBLE);
		activity.mergePhoto();
	}
}

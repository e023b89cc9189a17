/*
 * Ties the activity's shared camera field to a preview surface's lifecycle: creating the surface
 * opens the camera, turns the preview 90 degrees and starts it on the activity's video surface,
 * and destroying the surface stops and releases the camera.
 */
package com.ixnetix;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ixnetix.pocketlife.utils.Logger;

import java.io.IOException;

final class CameraPreviewCallback implements SurfaceHolder.Callback {
	final TribeExpChatActivity activity;

	CameraPreviewCallback(TribeExpChatActivity activity) {
		this.activity = activity;

	}
	final public void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
	}

	final public void surfaceCreated(SurfaceHolder holder) {
		Logger.debug("TribeExpChatActivity", "打开摄像头 本地预览");
		this.activity.camera = Camera.open();
		try {
			this.activity.camera.setDisplayOrientation(90);
			this.activity.camera.setPreviewDisplay(this.activity.videoSurface
					.getHolder());
			this.activity.camera.startPreview();

		} catch (IOException e) {
			// A failed preview attach releases the camera and sets the field to null, so the null
			// checks elsewhere skip it.
			this.activity.camera.release();
			this.activity.camera = null;
		}
	}

	final public void surfaceDestroyed(SurfaceHolder holder) {
		if (this.activity.camera != null) {
			Logger.debug("TribeExpChatActivity", "关闭摄像头 取消本地预览");
			this.activity.camera.stopPreview();
			this.activity.camera.release();
			this.activity.camera = null;
		}
	}
}

package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Displays camera preview for an associated Camera object.
 */
public final class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = "CameraPreview";
	/**
	 * Owned by this view once passed in. It is set to null on release, so later calls skip it.
	 */
	private Camera camera;

	/**
	 * True from startPreview in surfaceChanged until stopCameraPreview. Release stops the preview
	 * only when this is set.
	 */
	private boolean previewing;
	/**
	 * Set after the first surfaceChanged so parameters are chosen once. Later surface changes only
	 * restart the preview.
	 */
	private boolean configured;

	SurfaceHolder holder;

	/**
	 * Creates a new instance of CameraPreview
	 * 
	 * @param context
	 *            Application context
	 * @param camera
	 *            Camera object to use for preview
	 */
	public CameraPreview(Context context, Camera camera) {
		super(context);

		this.camera = camera;
	}

	/**
	 * Called when the preview surface is created.
	 * 
	 * @param surfaceHolder
	 *            surface holder
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// Set up the camera preview surface
		try {
			// Binds the preview to the surface. If that fails the camera is released and becomes
			// null.
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);

			// Camera problem, release camera
			releaseCamera();
		}
	}

	/**
	 * Called when the preview surface is destroyed.
	 * 
	 * @param surfaceHolder
	 *            surface holder
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Unregisters before releasing so no more surface callbacks arrive for a released camera.
		surfaceHolder.removeCallback(this);
		releaseCamera();
	}

	/**
	 * Called when the preview surface is changed.
	 * 
	 * @param surfaceHolder
	 *            surface holder
	 * @param format
	 *            format
	 * @param width
	 *            width
	 * @param height
	 *            height
	 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {

		// Aspect ratio of the surface
		double aspectRatio = (double) width / (double) height;

		// Configure the camera only once, on the first surface change. A camera released in
		// surfaceCreated is left alone and never previews.
		if (!configured && camera != null) {
			// Configure for taking pictures
			Camera.Parameters params = camera.getParameters();

			// Choose a preview picture size
			Size pictureSize = chooseSize(params.getSupportedPreviewSizes(),
					height, width, aspectRatio);
			// The preview size follows the surface. For example, a 1280x720 surface gives a target
			// ratio of 1280/720 ≈ 1.78.
			params.setPreviewSize(pictureSize.width, pictureSize.height);

			// Choose a camera picture size
			pictureSize = chooseSize(params.getSupportedPictureSizes(), 1200,
					1600, (double) pictureSize.width
							/ (double) pictureSize.height);
			// The picture size was chosen for a target 1200 high and 1600 wide, with the ratio of
			// the preview size (640x480 gives 1.33), so the photo is framed like the preview.
			params.setPictureSize(pictureSize.width, pictureSize.height);

			params.setPictureFormat(ImageFormat.JPEG);
			params.setJpegQuality(100);

			// Choose a focus mode
			List<String> focusModes = params.getSupportedFocusModes();

			// Continuous-picture focus is preferred and auto is the fallback. If neither is
			// supported, the camera's current focus mode is kept.
			if (focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}

			// None of the settings above affect the camera until this call.
			camera.setParameters(params);

			configured = true;
		}

		if (configured && camera != null) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Stops the camera preview.
	 */
	private void stopCameraPreview() {
		if (camera != null) {
			// Stop auto-focusing
			camera.cancelAutoFocus();

			camera.stopPreview();
		}

		previewing = false;
	}

	/**
	 * Detaches and release the camera.
	 */
	public void releaseCamera() {
		// Release the camera
		if (camera != null) {

			// stopPreview is only issued when a preview was started.
			if (previewing) {
				stopCameraPreview();
			}

			// The camera must not be used after release, and the null below marks that.
			camera.release();
			camera = null;
		}
	}

	/**
	 * Picks a size in three passes, each keeping the size whose height is closest to the target:
	 * first among sizes at most 1.5 x width wide and within 0.15 of the aspect ratio, then without
	 * the ratio test, then any size. Example: for width 1280, 1920x1080 passes (1.5 x 1280 = 1920)
	 * but 2560x1440 does not. Returns null only for a null or empty list.
	 */
	private static Size chooseSize(List<Size> sizes, int height, int width,
			double aspectRatio) {
		Size best = null;

		if (sizes == null)
			return best;

		// Among sizes within 1.5x the width and close to the aspect ratio,
		// find the one closest in height
		double minHeightDiff = Double.MAX_VALUE;
		double ratio;
		for (Size s : sizes) {
			ratio = (double) s.width / (double) s.height;
			if (s.width / (double) width > 1.5
					|| Math.abs(ratio - aspectRatio) > 0.15) {
				continue;
			}

			// Strict less-than keeps the earlier listed size on a tie.
			if (Math.abs(s.height - height) < minHeightDiff) {
				best = s;
				minHeightDiff = Math.abs(s.height - height);
			}
		}

		// Try the closest height within 1.5x the width
		if (best == null) {
			minHeightDiff = Double.MAX_VALUE;
			for (Size s : sizes) {
				if (s.width / (double) width > 1.5) {
					continue;
				}

				if (Math.abs(s.height - height) < minHeightDiff) {
					best = s;
					minHeightDiff = Math.abs(s.height - height);
				}
			}
		}

		// Use whatever we can find
		if (best == null) {
			minHeightDiff = Double.MAX_VALUE;
			for (Size s : sizes) {
				if (Math.abs(s.height - height) < minHeightDiff) {
					best = s;
					minHeightDiff = Math.abs(s.height - height);
				}
			}
		}

		return best;
	}

	/**
	 * Starts the camera.
	 */
	public void startCamera() {
		Log.d(TAG, "Camera Preview...startCamera");

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		holder = this.getHolder();
		// Surface callbacks arrive only after this, and surfaceCreated then attaches the camera.
		holder.addCallback(this);
		// Push buffers are required for camera preview on older platform versions. Newer versions
		// ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Stops the camera.
	 */
	public void stopCamera() {
		Log.d(TAG, "Camera Preview...stopCamera");

		holder = this.getHolder();

		if (camera != null) {
			// Clears any frame callback before stopping so no frames are delivered afterwards.
			camera.setPreviewCallback(null);

			if (previewing) {

				stopCameraPreview();
			}
		}
		previewing = false;
		// The camera stays open here. Only releaseCamera or surfaceDestroyed releases it.
		holder.removeCallback(this);
	}

	/**
	 * Gets whether or not the camera it currently in preview mode
	 * 
	 * @return true=in preview mode, false=not in preview mode
	 */
	public boolean isPreviewing() {
		return previewing;
	}
}

/*
 * Rotates a captured check image off the UI thread and puts the rotated bitmap into an ImageView.
 * Before rotating, doInBackground checks network connectivity and login through
 * CheckCaptureImageReview and records a failed check in a flag. onPostExecute turns those flags
 * into reloadData or resetUi. The view and the source bitmap are held only through WeakReferences,
 * so a source bitmap collected before doInBackground reads it yields a null result and no
 * rotation.
 */
package com.elledor.mobile.android.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class CheckCaptureImageTask extends AsyncTask {
	private WeakReference<ImageView> imageView;
	private WeakReference<Bitmap> sourceBitmap;
	private WeakReference<Bitmap> rotatedBitmap;
	private int targetWidth;
	private int targetHeight;
	final CheckCaptureImageReview review;
	private boolean sessionExpired;
	private boolean noNetwork;
	private Exception failure;

	CheckCaptureImageTask(final CheckCaptureImageReview review,
			final ImageView imageView, final Bitmap bitmap,
			final int targetWidth, final int targetHeight) {
		this.sessionExpired = false;
		this.noNetwork = false;
		this.failure = null;
		this.review = review;
		// Weak references let the view and bitmap be collected while the task runs; after that,
		// get() returns null.
		this.imageView = new WeakReference<ImageView>(imageView);
		this.sourceBitmap = new WeakReference<Bitmap>(bitmap);
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}

	@Override
	protected final void onPreExecute() {}

	@Override
	protected final Object doInBackground(final Object[] params) {
		Object result;
		// If either the network or the login check fails, the result is null, so onPostExecute
		// sets no image and only runs the matching callback.
		if (!CheckCaptureImageReview.isNetworkConnected()) {
			result = null;
			this.noNetwork = true;
		} else if (!this.review.isLoggedIn()) {
			result = null;
			this.sessionExpired = true;
		} else {

			final Matrix matrix = new Matrix();

			// amazonDevice rotates by 180 degrees and otherwise by 90. For example, a 1600x1200
			// source becomes 1200x1600 at 90 and stays 1600x1200 at 180.
			if (this.review.amazonDevice) {
				matrix.postRotate(180);
			} else {
				matrix.postRotate(90);
			}

			// get() returns null if the source bitmap was already collected; that case returns
			// null instead of rotating.
			final Bitmap source = this.sourceBitmap.get();

			if (source == null) {
				result = null;
			} else {
				// rotate the Bitmap
				this.rotatedBitmap = new WeakReference<Bitmap>(Bitmap
						.createBitmap(source, 0, 0, source.getWidth(),
								source.getHeight(), matrix, true)
						);

				result = this.rotatedBitmap.get();
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Bitmap resultBitmap = (Bitmap) result;
		if (resultBitmap != null) {
			this.imageView.get().setImageBitmap(resultBitmap);
		}

		// An expired session outranks no network. The bitmap is set whichever of them applies.
		if (!this.review.isLoggedIn()) {
			this.sessionExpired = true;
		}

		if (this.sessionExpired) {
			this.review.reloadData();
		} else if (this.noNetwork) {
			this.review.resetUi();
		}

		if (resultBitmap != null) {
			this.imageView.get().setImageBitmap(resultBitmap);
		}
	}
}

/*
 * Keeps the terms-and-conditions HTML either downloaded into a private app file or bundled as a
 * raw resource, behind one instance that holds the first Context passed to getInstance.
 * downloadTerms streams the server's /terms response into the file and records the given timestamp
 * in AppPrefs only after a full copy; getTerms reads that file when AppPrefs reports the terms
 * expired and the bundled resource otherwise. Both methods lock on the instance, so a read never
 * overlaps a write.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.StreamReader;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.network.StreamFetcher;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Caches <code>Terms and Conditions</code> file downloaded from server.
 */
public class TermsCache {
	private static final String TAG = TermsCache.class.getSimpleName();

	private Context context;

	private static TermsCache instance;

	private TermsCache(Context context) {
		this.context = context;
	}

	public static TermsCache getInstance(Context context) {
		if (instance == null) {
			instance = new TermsCache(context);
		}
		return instance;
	}

	public final void downloadTerms(Date termsTimestamp) {
		SystemClock.elapsedRealtime();
		try {
			synchronized (this) {
				{
					InputStream in = new StreamFetcher(context,
							"/terms", HttpMethod.GET).openStream();
					FileOutputStream out = null;
					try {
						out = context.openFileOutput("mobile_banking_terms_and_conditions.html",
								Context.MODE_PRIVATE);
						byte[] buf = new byte[4096];
						int bytesRead;
						// Copies in 4096-byte chunks until read returns -1 at the end of the
						// stream.
						while ((bytesRead = in.read(buf)) != -1) {
							out.write(buf, 0, bytesRead);
						}
					} catch (IOException ex) {
						Log.w(TAG, ex);
						// A failed copy returns once finally has closed both streams, before the
						// timestamp is saved, so the stored timestamp changes only after a
						// complete download.
						return;
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException ex) {
								Log.d(TAG, ex.getMessage(), ex);
							}
						}
						try {
							in.close();
						} catch (IOException ex) {
							Log.d(TAG, ex.getMessage(), ex);
						}
					}
				}
				AppPrefs.setTermsTimestamp(context, termsTimestamp);

			}
		} catch (NetworkException ex) {
			// A NetworkException is logged and the timestamp is not saved.
			Log.w(TAG, ex);
		}
	}

	public final String getTerms() {
		SystemClock.elapsedRealtime();
		String terms;
		synchronized (this) {

			// A true result selects the downloaded copy; false selects the bundled resource.
			if (AppPrefs.isTermsExpired(context)) {
				terms = readCachedTerms();
			} else {
				InputStream input = context.getResources().openRawResource(
						R.raw.mobile_banking_terms_and_conditions);
				terms = StreamReader.readStream(input);
			}
		}
		return terms;
	}

	private String readCachedTerms() {
		FileInputStream input = null;
		try {
			input = context.openFileInput("mobile_banking_terms_and_conditions.html");
		} catch (FileNotFoundException ex) {
			Log.w(TAG, ex);
		}
		return StreamReader.readStream(input);
	}
}

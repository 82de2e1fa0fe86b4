/*
 * Fetches a server resource as a raw InputStream instead of parsed JSON, reusing HttpRequest and
 * the device headers from JsonRequest. openStream checks connectivity, runs doRequest and turns a
 * null result into a NetworkException, so any stream it returns is non-null. The caller is left to
 * read and close that stream.
 */
package com.elledor.mobile.android.network;

import com.elledor.mobile.android.RequestConstants;

import android.content.Context;
import android.util.Log;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;

import java.io.InputStream;

import org.apache.http.HttpStatus;

public class StreamFetcher {
		
	private static final String tag = StreamFetcher.class.getSimpleName();

	private final Context context;
	private final HttpMethod method;
	private final String path;
	private final App app;
	private final String baseUrl;

	/**
	 * Uses the REST base URL, while the private constructor accepts any base.
	 */
	public StreamFetcher(Context context, String path, HttpMethod method) {
		this (context, RequestConstants.REST_BASE, path, method);
	}

	private StreamFetcher(Context context, String baseUrl, String path, HttpMethod method) {
		this.context = context;
		this.path = path;
		this.method = method;
		this.app = App.getInstance();
		this.baseUrl = baseUrl;
	}

	public final InputStream openStream() throws NetworkException {
		if (!app.isNetworkConnected()) {
			String message = context.getResources().getString(R.string.message_no_network);
			throw new NetworkException(message);
		}
		InputStream stream = doRequest();
		if (stream == null) {
			String message = context.getResources().getString(R.string.message_unable_to_connect);
			throw new NetworkException(message);
		}
		return stream;
	}

	private InputStream doRequest() throws NetworkException {
		String url = baseUrl + path;
		HttpRequest request = new HttpRequest(url);
		// add headers
		JsonRequest.addDeviceHeaders(app, request);
		// Asks for HTML rather than JSON.
		request.addHeader("Accept", "text/html");

		// execute request
		InputStream result = null;
		try {
			request.execute(method);
			HttpResponseWrapper response = request.getResponse();
			if (response != null) {
				if (response.getStatusCode() == HttpStatus.SC_OK) {
					// Returned unread, and possibly wrapped in a GZIPInputStream by
					// HttpResponseWrapper.
					result = response.getContent();
				} else if (response.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
					Log.e(tag, "Bad Request: " + url + " Message:" + response.getReasonPhrase());
					throw new NetworkException(context.getString(R.string.message_network_bad_request));
				} else {
					if (Log.isLoggable(tag, Log.WARN)) {
						Log.w(tag, "Connection Failed: " + url + " Response Code:"
								+ response.getStatusCode() + " Message:" + response.getReasonPhrase());
					}
				}

			} else {
				if (Log.isLoggable(tag, Log.ERROR)) {
					Log.e(tag, "Connection Failure: " + url);
				}
			}
		} catch (NetworkException e) {
			// Unlike JsonRequest, the bad-request exception is logged here before it is rethrown.
			JsonRequest.logException(e, path);
			throw e;
		} catch (Exception e) {
			JsonRequest.logException(e, path);
		}
		return result;
	}


}

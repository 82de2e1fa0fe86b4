/*
 * Captures the status code, reason phrase and content stream of an Apache HttpResponse,
 * un-gzipping the content when the Content-Encoding header says gzip. It can also deserialize that
 * content with a supplied Jackson ObjectMapper.
 */
package com.elledor.mobile.android.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * An HTTP response from the server.
 * 
 */
public final class HttpResponseWrapper {

	private static final String tag = HttpRequest.class.getSimpleName();

	private InputStream content;
	private int statusCode;
	private String reasonPhrase;

	public HttpResponseWrapper(HttpResponse response) throws IOException {
		InputStream is = null;
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			is = null;
		} else {
			is = entity.getContent();
			Header contentEncoding = response.getFirstHeader(HTTP.CONTENT_ENCODING);
			// The gzip check is case-insensitive, and without the header the raw entity stream is
			// kept. With no entity at all, content stays null.
			content = contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip") ? new GZIPInputStream(
					is) : is;
		}
		statusCode = response.getStatusLine().getStatusCode();
		reasonPhrase = response.getStatusLine().getReasonPhrase();
	}

	/**
	 * Reads the stream directly, so the content can be consumed only once. Returns null when there
	 * is no content or when Jackson fails, logging the error in that case.
	 */
	public final <T> T parse(ObjectMapper jacksonMapper, Class<T> classType) {
		T t = null;
		if (content != null) {
			try {
				t = jacksonMapper.readValue(content, classType);
			} catch (IOException e) {
				if (Log.isLoggable(tag, Log.ERROR)) {
					Log.e(tag, "IO Error", e);
				}
			}
		}
		return t;
	}

	/**
	 * Gets the content of this response.
	 */
	public final InputStream getContent() {
		return content;
	}

	/**
	 * Gets the reason phrase of the response.
	 */
	public final String getReasonPhrase() {
		return reasonPhrase;
	}

	/**
	 * Gets the status code of the response.
	 */
	public final int getStatusCode() {
		return statusCode;
	}
}

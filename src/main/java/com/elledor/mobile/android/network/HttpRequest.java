/*
 * Builds and sends one Apache HttpClient request per call to execute, then keeps the wrapped
 * response for getResponse. Callers add headers and a body first. execute then picks the request
 * class from the HttpMethod, appends form parameters as a query string for GET, applies every
 * collected header, and attaches the body or form entity for POST and PUT. Sending uses a fresh
 * DefaultHttpClient with 30-second timeouts; a failed send is logged and leaves the response field
 * unchanged, which is null for a new instance.
 */
package com.elledor.mobile.android.network;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * A convenience class to access HTTP resources using a convenient interface
 * 
 */
public class HttpRequest {

	private static final String tag = HttpRequest.class.getSimpleName();

	private String url;

	private String username;
	private String password;
	private boolean authenticated;
	private HttpResponseWrapper response;

	/**
	 * Become the URL query for GET and a form-encoded entity for POST or PUT when no body string
	 * is set; DELETE ignores them.
	 */
	private ArrayList<NameValuePair> formParams;
	private ArrayList<NameValuePair> headers;
	private String body;

	public HttpRequest(String url) {
		this.url = url;
		formParams = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
		// Every request asks for gzip, and HttpResponseWrapper undoes that encoding when the
		// server applies it.
		addHeader("Accept-Encoding", "gzip");
	}

	public final void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public final void execute(HttpMethod method) throws UnsupportedEncodingException {
		switch (method) {
		case GET:
			// GET and DELETE carry no entity, so applyBody is skipped for them.
			send(applyHeaders(new HttpGet(url + buildQueryString())));
			break;
		case POST:
			send(applyBody(applyHeaders(new HttpPost(url))));
			break;
		case PUT:
			send(applyBody(applyHeaders(new HttpPut(url))));
			break;
		case DELETE:
			send(applyHeaders(new HttpDelete(url)));
			break;
		default:
			break;
		}
	}

	/**
	 * Headers are added rather than set, so a name added twice is sent twice.
	 */
	private HttpUriRequest applyHeaders(HttpUriRequest request) {
		for (NameValuePair header : headers) {
			request.addHeader(header.getName(), header.getValue());
		}
		if (authenticated) {
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username, password);
			request.addHeader(BasicScheme.authenticate(creds, HTTP.UTF_8, false));
		}
		return request;
	}

	private HttpUriRequest applyBody(HttpUriRequest request) throws UnsupportedEncodingException {
		if (body != null) {
			// A body string takes precedence over form parameters and is sent as UTF-8 JSON.
			request.addHeader("Content-Type", "application/json");
			if (request instanceof HttpPost) {
				((HttpPost) request).setEntity(new StringEntity(body, "UTF-8"));
			} else if (request instanceof HttpPut) {
				((HttpPut) request).setEntity(new StringEntity(body, "UTF-8"));
			}
		} else if (!formParams.isEmpty()) {
			if (request instanceof HttpPost) {
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			} else if (request instanceof HttpPut) {
				((HttpPut) request).setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			}
		}
		return request;
	}

	/**
	 * Builds the query from formParams: for example, a=1 and b="x y" give "?a=1&b=x+y", with '&'
	 * chosen once the buffer holds more than the leading '?'. Only values are URL-encoded, while
	 * names are appended as they are. An empty list gives an empty string.
	 */
	private String buildQueryString() throws UnsupportedEncodingException {
		StringBuffer formString = new StringBuffer();
		if (!formParams.isEmpty()) {
			formString.append("?");
			for (NameValuePair param : formParams) {
				formString.append(formString.length() > 1 ? "&" : "").append(param.getName()).append("=")
						.append(URLEncoder.encode(param.getValue(), HTTP.UTF_8));
			}
		}
		return formString.toString();
	}

	public final HttpResponseWrapper getResponse() {
		return response;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	private void send(HttpUriRequest request) {
		DefaultHttpClient client = new DefaultHttpClient();
		final HttpParams params = client.getParams();
		// Both the connect and the read timeouts are 30000 ms, and a timeout surfaces as an
		// IOException in the catch below.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		try {
			HttpResponse response = client.execute(request);
			// HttpResponseWrapper's constructor can itself throw IOException, which lands in the
			// catch below.
			this.response = new HttpResponseWrapper(response);
		} catch (ClientProtocolException e) {
			client.getConnectionManager().shutdown();
			if (Log.isLoggable(tag, Log.ERROR)) {
				Log.e(tag, "Connection Protocol Error", e);
			}
		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			if (Log.isLoggable(tag, Log.ERROR)) {
				Log.e(tag, "IO Error", e);
			}
		}
	}
}

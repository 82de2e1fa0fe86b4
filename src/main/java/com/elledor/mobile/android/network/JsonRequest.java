/*
 * Sends one JSON request bean to the REST base URL plus a path and turns the reply into a
 * ResultBean subclass. execute checks connectivity, fills in the session token and user ID when
 * the bean has no authentication, restarts the session timer, and delegates to sendRequest.
 * sendRequest serializes the bean, sends it through HttpRequest and parses a 200 reply. Any empty
 * outcome becomes a NetworkException, and a successful reply's application data is handed back to
 * App. addDeviceHeaders and logException are shared with StreamFetcher.
 */
package com.elledor.mobile.android.network;

import com.elledor.mobile.android.RequestConstants;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.AuthenticationBean;
import com.elledor.mobile.rest.bean.request.RequestBean;
import com.elledor.mobile.rest.bean.result.ResultBean;
import com.elledor.mobile.rest.bean.result.StatusBean;

import org.apache.http.HttpStatus;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonRequest {

	private static final String tag = JsonRequest.class.getSimpleName();

	private final Context context;
	private final HttpMethod method;
	private final String path;
	private RequestBean requestBean;
	private final App app;

	public JsonRequest(Context context, String path, HttpMethod method) {
		this(context, null, path, method);
	}

	public JsonRequest(Context context, RequestBean requestBean, String path, HttpMethod method) {
		this.context = context;
		this.requestBean = requestBean;
		this.path = path;
		this.method = method;
		this.app = App.getInstance();
	}

	public final <T extends ResultBean> T execute(Class<T> classType) throws NetworkException {
		if (!app.isNetworkConnected()) {
			String message = context.getString(R.string.message_no_network);
			throw new NetworkException(message);
		}
		// Authentication already present on the bean is kept; otherwise the token and user ID come
		// from the current user session.
		if (requestBean != null && requestBean.getAuthentication() == null) {
			AuthenticationBean authBean = new AuthenticationBean();
			authBean.setToken(app.getUserSession().getToken());
			authBean.setUserID(app.getUserSession().getUserId());
			requestBean.setAuthentication(authBean);
		}
		// The timer is restarted before sending and again after an authenticated reply.
		app.getSessionTimer().restart();
		T response = sendRequest(requestBean, classType);
		// Null covers every failure that sendRequest swallows: no response, a status other than
		// 200 or 400, unparsable JSON or an unexpected exception.
		if (response == null) {
			String message = context.getResources().getString(R.string.message_unable_to_connect);
			throw new NetworkException(message);
		}
		StatusBean status = response.getStatus();
		// Called before the status check, so application data is applied even when the status is
		// not authenticated.
		app.applyApplicationResult(response.getApplication());
		if (status != null && status.isAuthenticated()) {
			app.getSessionTimer().restart();
		}
		return response;
	}

	private <T extends ResultBean> T sendRequest(RequestBean requestBean, Class<T> classType) throws NetworkException {
		String url = RequestConstants.REST_BASE + path;
		HttpRequest request = new HttpRequest(url);
		// add headers
		request.addHeader("Accept", "application/json");
		addDeviceHeaders(app, request);

		// execute request
		T result = null;
		try {
			// serialize request body, if needed
			ObjectMapper jacksonMapper = new ObjectMapper();
			// configure handling of unknown JSON properties
			jacksonMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			if (requestBean != null) {
				request.setBody(jacksonMapper.writeValueAsString(requestBean));
			}
			request.execute(method);
			HttpResponseWrapper response = request.getResponse();
			if (response != null) {
				// Only 200 is parsed. A 400 raises a bad-request NetworkException, and other codes
				// are logged and leave result null.
				if (response.getStatusCode() == HttpStatus.SC_OK) {
					result = response.parse(jacksonMapper, classType);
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
			// Rethrown separately so that the generic catch below does not swallow the bad-request
			// exception.
			throw e;
		} catch (Exception e) {
			logException(e, path);
		}
		return result;
	}

	static void logException(Exception exception, String path) {
		Log.w(tag, "Network request exception: " + path, exception);
	}

	/**
	 * Identifies the device and app build on every request; uid is the per-install ID.
	 */
	static void addDeviceHeaders(App app, HttpRequest request) {
		request.addHeader("deviceType", "Android");
		request.addHeader("deviceVersion", Build.VERSION.RELEASE);
		request.addHeader("deviceSDK", Integer.toString(Build.VERSION.SDK_INT));
		request.addHeader("versionCode", String.valueOf(app.getAppVersion().getVersionCode()));
		request.addHeader("versionName", app.getAppVersion().getVersionName());
		request.addHeader("applicationName", "OD Mobile Banking App");
		request.addHeader("uid", app.getUniqueId());
		request.addHeader("modelID", App.getDeviceName());
	}
}

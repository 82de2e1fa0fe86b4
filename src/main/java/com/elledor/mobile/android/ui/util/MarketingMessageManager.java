/*
 * Drives the single marketing message shown in the app: fetching it, downloading its image,
 * reporting what the user does with it and turning its action into an Intent. One shared instance
 * holds a MarketingMessageState that fetch tasks read for campaign ids and that responses update.
 * loadMessage binds the state and, once an image is cached, marks it visible. continueMessage,
 * clickMessage and snoozeMessage report user actions and store the page view id the server
 * returns. The image is kept both behind a soft reference and in a file, so getImage can decode
 * the file again after the memory copy is reclaimed.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.network.StreamFetcher;
import com.elledor.mobile.android.ui.AtmLocatorActivity;
import com.elledor.mobile.android.ui.BillPayActivity;
import com.elledor.mobile.android.ui.CardOnOffActivity;
import com.elledor.mobile.android.ui.CheckCaptureActivity;
import com.elledor.mobile.android.ui.EasyHelpActivity;
import com.elledor.mobile.android.ui.MoneyPakActivity;
import com.elledor.mobile.android.ui.RecentActivityActivity;
import com.elledor.mobile.android.ui.TransferMoneyActivity;
import com.elledor.mobile.rest.bean.MarketingMessageCampaignContentBean;
import com.elledor.mobile.rest.bean.MarketingMessageCampaignIDBean;
import com.elledor.mobile.rest.bean.result.MarketingMessageResultBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class MarketingMessageManager {
	static final Void[] NO_PARAMS = null;
	static final String LOG_TAG = MarketingMessageManager.class.getSimpleName();
	static final HttpMethod postMethod = HttpMethod.POST;
	private static final HttpMethod getMethod = HttpMethod.GET;
	/**
	 * Created lazily by getInstance; the context of the first caller decides appContext.
	 */
	private static MarketingMessageManager instance;
	/**
	 * One state object shared by every fetch task and image task, so its fields are read and
	 * written from more than one thread.
	 */
	MarketingMessageState state = new MarketingMessageState();
	Context appContext;
	/**
	 * The runtime may clear this bitmap under memory pressure; cachedFilePath names the file the
	 * same bitmap was read from or saved to.
	 */
	SoftReference<Bitmap> cachedBitmap;
	String cachedFilePath;
	
	private MarketingMessageManager(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived instance does
		// not hold on to an activity.
		this.appContext = context.getApplicationContext();
	}

	public static MarketingMessageManager getInstance(Context context) {
		if (instance == null) {
			instance = new MarketingMessageManager(context);
		}
		return instance;
	}

	/**
	 * The callback hears onSuccess only when a message with both beans arrives, and only after the
	 * image step has run. Otherwise it hears nothing, or onError.
	 */
	public void loadMessage(final ResultCallback<?> callback) {
		// Hides the current message before asking for a new one, so isVisible stays false until
		// the new image is ready.
		if (state != null) {
			state.hide();
		}
		new MarketingMessageFetchTask(this, this.state, "/marketingMessage/get", new ResultCallback<MarketingMessageResultBean>() {
			@Override
			public void onSuccess(MarketingMessageResultBean result){
				// Only a successful response that reports a message goes further; otherwise this
				// returns without calling callback.
				if (result != null && result.getStatus().isSuccess() && result.isHasMarketingMessage()){
					MarketingMessageCampaignIDBean campaignIDBean = result.getCampaignIDBean();
					MarketingMessageCampaignContentBean campaignContentBean = result.getCampaignContentBean();
					if (campaignIDBean != null && campaignContentBean != null){
						final int contentId = campaignContentBean.getMobileImageContentID();
						// These are computed before bind, because bind overwrites imageContentId and
						// a later comparison would always be equal.
						final boolean forceDelete = state != null && state.imageContentId != contentId;
						final int oldContentId = state.imageContentId;
						campaignIDBean.getCampaignID().intValue();
						state.bind(campaignIDBean, campaignContentBean);
						// Deleting the old file, reading from disk and downloading all run here on
						// a background thread. onPostExecute calls callback.onSuccess with null
						// even when no bitmap was obtained.
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								// Example: if the previous message used image 7 and the new one
								// uses 9, file 7 is removed before 9 is fetched. When the ids are
								// equal, downloadImage reuses the existing file.
								if (forceDelete){
									File oldImageFile = getImageFile(oldContentId);
									if (oldImageFile != null && oldImageFile.exists())
										oldImageFile.delete();
								}
								int imageContentId = state.imageContentId;
								File imageFile = getImageFile(imageContentId);
								// The endpoint path carries the content id: id 9 requests
								// /marketingMessage/image/9 and is cached in the file named 9.
								String url = "/marketingMessage/image/" + imageContentId;
								Bitmap bitmap = downloadImage(url, imageFile);
								if (bitmap != null) {
									cachedBitmap = new SoftReference<Bitmap>(bitmap);
									cachedFilePath = imageFile.getPath();
									// visible is set only once a bitmap is in hand. isVisible
									// reports this flag, so it turns true only after the image is
									// ready.
									state.show();
								}
								return null;
							}
							@Override
							protected void onPostExecute(Void result){
								callback.onSuccess(null);
							}
						}.execute(NO_PARAMS);
					}
				}
			}
			@Override
			public void onError(Exception exception) {
				callback.onError(exception);
			}
		}).execute(NO_PARAMS);
	}
	
	public void checkState(){
		if (this.state == null){
		}
	}
	
	public void continueMessage() {
		// Only the first continue after a load reaches the server, because bind is the only place
		// continued goes back to false.
		if (this.state == null || this.state.continued)
			return;
		// Set before the task starts so that the request includes pageViewId and repeat calls
		// return early.
		this.state.continued = true;
		new MarketingMessageFetchTask(this, this.state, "/marketingMessage/continue", new ResultCallback<MarketingMessageResultBean>() {
			@Override
			public void onSuccess(MarketingMessageResultBean result){
				if (result != null && result.getStatus().isSuccess()){
					state.pageViewId = result.getCampaignIDBean().getPageViewID();
				}
			}
			// Failures are dropped, and the state keeps its previous page view id.
			@Override
			public void onError(Exception exception) {
			}
		}).execute(NO_PARAMS);
	}
	
	public void clickMessage() {
		if (this.state == null)
			return;
		// Unlike continueMessage, this is not guarded by continued, so every call sends a request
		// and clears visible.
		this.state.hide();
		this.state.continued = true;
		new MarketingMessageFetchTask(this, this.state, "/marketingMessage/click", new ResultCallback<MarketingMessageResultBean>() {
			@Override
			public void onSuccess(MarketingMessageResultBean result){
				if (result != null && result.getStatus().isSuccess()){
					state.pageViewId = result.getCampaignIDBean().getPageViewID();
				}
			}
			@Override
			public void onError(Exception exception) {
			}
		}).execute(NO_PARAMS);
	}
	
	public void snoozeMessage() {
		if (this.state == null)
			return;
		// Hides the message at once, before the server replies; like clickMessage, every call
		// sends a request.
		this.state.hide();
		this.state.continued = true;
		new MarketingMessageFetchTask(this, this.state, "/marketingMessage/snooze", new ResultCallback<MarketingMessageResultBean>() {
			@Override
			public void onSuccess(MarketingMessageResultBean result){
				if (result != null && result.getStatus().isSuccess()){
					state.pageViewId = result.getCampaignIDBean().getPageViewID();
				}
			}
			@Override
			public void onError(Exception exception) {
			}
		}).execute(NO_PARAMS);
	}
	
	public Bitmap getImage(){
		// When the soft reference has been cleared, this decodes the saved file, which gives null
		// if the file cannot be decoded.
		Bitmap bitmap = cachedBitmap.get();
		if (bitmap == null)
			bitmap = BitmapFactory.decodeFile(cachedFilePath);
		return bitmap;
	}
	
	public Intent createActionIntent(Context context){
		Intent intent = null;
		if (this.state == null)
			return intent;
		// An external action opens actionUrl with whichever app handles the URI; NEW_TASK starts
		// it in its own task.
		if (state.externalActionForward){
			if (state.actionUrl != null){
				intent = new Intent(Intent.ACTION_VIEW,Uri.parse(state.actionUrl)); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else if (state.actionForward != null){
			// Maps known forward names to screens, for example "BillPay" to BillPayActivity. An
			// unknown name leaves targetClass null, so the method returns null.
			Class<?> targetClass = null; 
			if ("MoneyPak".equals(state.actionForward)){
				targetClass = MoneyPakActivity.class;
			} else if ("BillPay".equals(state.actionForward)){
				targetClass = BillPayActivity.class;
			} else if ("TransferMoney".equals(state.actionForward)){
				targetClass = TransferMoneyActivity.class;
			} else if ("ATMLocator".equals(state.actionForward)){
				targetClass = AtmLocatorActivity.class;
			} else if ("RecentActivity".equals(state.actionForward)){
				targetClass = RecentActivityActivity.class;
			} else if ("EasyHelpTopN".equals(state.actionForward)){
				targetClass = EasyHelpActivity.class;
			} else if ("EasyDeposit".equals(state.actionForward)){
				targetClass = CheckCaptureActivity.class;
			} else if ("CardOnOffSwitch".equals(state.actionForward)){
				targetClass = CardOnOffActivity.class;
			}
			if (targetClass != null) {
				intent = new Intent(context,targetClass);
				// Together these flags let the opened screen be cleared the next time the task is
				// reset.
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			}
		} 
		return intent;
	}
	
	/**
	 * The file is named after the content id. For example, id 42 becomes data/elledor/42 on
	 * external storage when it is mounted, or 42 in the app cache dir otherwise.
	 */
	private File getImageFile(int contentId) {
		String imageFileName = String.valueOf(contentId);
		File dir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCard = Environment.getExternalStorageDirectory();
			dir = new File(sdCard, "data/elledor");
		} else {
			dir = appContext.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, imageFileName);
	}
	
	Bitmap downloadImage(String url, File file) {
		// The file works as a disk cache: a file that decodes means no network request, while a
		// missing or undecodable file leads to a download.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			try {
				StreamFetcher fetcher = new StreamFetcher(appContext, url, getMethod);
				InputStream imageInputStream = fetcher.openStream();
				try {
					// The stream is closed in finally even if decoding throws, and errors from
					// close are ignored.
					bitmap = BitmapFactory.decodeStream(imageInputStream);
				} finally {
					try {
						imageInputStream.close();
					} catch (Exception ex){
					}
				}
				if (bitmap != null) {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);
						// Saved as PNG, which is lossless, so the quality value has no effect. A
						// failed write is only logged, and the downloaded bitmap is still
						// returned.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} catch (Exception ex){
						Log.w(LOG_TAG,"Trying to write image: " + ex.getMessage());
					} finally {
						if (fos != null){
							try {
								fos.close();
							} catch (Exception ex){
							}
						}
					}
				}
			} catch (Exception ex){
				// Any network or decode failure gives null, so loadMessage never calls show and
				// the message stays hidden.
				Log.w(LOG_TAG,"Trying to download image: " + ex.getMessage());
				bitmap = null;
			}
		}
		return bitmap;
	}

	public boolean isVisible(){
		return this.state != null && this.state.visible;
	}
	
	public boolean isSnoozable(){
		return this.state != null && this.state.snoozable;
	}

	public CharSequence getSnoozeText(){
		// Returns empty text when there is no state; otherwise it returns the value from the last
		// bind, which may be null.
		return this.state != null ? this.state.snoozeText : "";  
	}

	public CharSequence getImageText(){
		return this.state != null ? this.state.imageText : "";  
	}

	/**
	 * Picks the same target as createActionIntent: the URL for an external action, otherwise the
	 * forward name. It returns null when the chosen one is missing, and an external action without
	 * a URL does not fall back to the forward name.
	 */
	public String getActionTarget(){
		if (this.state != null){
			if (state.externalActionForward){
				if (state.actionUrl != null){
					return state.actionUrl;				
				}
			} else if (state.actionForward != null){
				return state.actionForward;
			}
		}
		return null;  
	}
}

/*
 * Confirms a mobile check deposit by showing the amount and the upload progress of the front and
 * rear images, and enables Next once both images have upload tokens. refreshCheckStatus reads the
 * check details from the app attributes under "checkInfo" and derives each side's UploadState;
 * bindRow then draws the row in the matching done, submitting or failed style. A broadcast
 * receiver, registered in onResume and unregistered in onPause, updates a side when the upload
 * service reports a result. The service is bound in onActivityCreated and unbound in onDestroy,
 * and a failed row offers a retry that restarts the upload for that side.
 */
package com.elledor.mobile.android.ui.billpay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.common.DecimalFormatter;
import com.elledor.mobile.android.services.CheckCaptureBinder;
import com.elledor.mobile.android.services.CheckCaptureUploadImageService;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.CheckCaptureActivity;
import com.elledor.mobile.rest.bean.CheckInfoBean;

@SuppressLint("NewApi")
public final class CheckCaptureConfirmFragment extends BaseFragment {
	/**
	 * Both sides start as in progress until a token or broadcast says otherwise.
	 */
	private UploadState frontStatus = UploadState.SUBMITING;
	private UploadState rearStatus = UploadState.SUBMITING;
	private String depositAmountText;
	private BroadcastReceiver uploadReceiver;
	/**
	 * Picks setBackground on API 16 and up, setBackgroundDrawable below.
	 */
	private boolean jellyBeanOrLater = false;
	/**
	 * Filled by refreshCheckStatus and later read when Next is pressed.
	 */
	CheckInfoBean checkInfo;
	App app;						
	/**
	 * Row views stay null until refreshCheckStatus runs; refreshFrontRow and refreshRearRow need
	 * them.
	 */
	View frontRow = null;
	View rearRow = null;
	CheckCaptureUploadImageService uploadService;

	public final UploadState getFrontStatus() {
		return frontStatus;
	}

	public final void setFrontStatus(UploadState frontStatus) {
		this.frontStatus = frontStatus;
	}

	public final UploadState getRearStatus() {
		return rearStatus;
	}

	public final void setRearStatus(UploadState rearStatus) {
		this.rearStatus = rearStatus;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			jellyBeanOrLater = true;

		View v = inflater.inflate(R.layout.check_capture_confirm, container,
				false);
		View buttonBar = v.findViewById(R.id.button_bar);

		app = App.getInstance();
		((Button) this.getActivity().findViewById(R.id.btn_logo))
				.setVisibility(View.GONE);

		Button backBtn = (Button) this.getActivity()
				.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setClickable(true);
		backBtn.setEnabled(true);

		// Next starts disabled and grey; only setNextButtonEnabled(true) turns it on.
		Button nextButton = (Button) buttonBar.findViewById(R.id.btn_positive);
		nextButton.setClickable(false);
		nextButton.setEnabled(false);
		nextButton.setTextColor(this.getResources()
				.getColor(R.color.gray_medium));
		nextButton.setBackgroundColor(this.getResources().getColor(
				R.color.gray_light));
		return v;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AnalyticsTracker.getInstance(this.getActivity()).trackPageView(
				"/CheckCapture/Confirm");
		// buttons
		Button btn = (Button) this.getView().findViewById(R.id.btn_positive);
		btn.setText(R.string.btn_next);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Submits the amount as text plus both image tokens taken from checkInfo.
				logEvent("CheckCapture", "Confirm Submit");
				((CheckCaptureActivity) getActivity()).submitCheck(
						String.valueOf(checkInfo.getDepositAmount()),
						checkInfo.getFrontImageToken(),
						checkInfo.getRearImageToken());
			}
		});

		btn = (Button) this.findView(R.id.btn_negative);
		btn.setText(R.string.btn_cancel);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				logEvent("CheckCapture", "Confirm Cancel");
				// Cancel leaves the screen first, then stops the upload service.
				getActivity().onBackPressed();
				getActivity().stopService(new Intent(getActivity(), CheckCaptureUploadImageService.class));
			}
		});
		
		// Bind to the image upload service
		Intent serviceIntent = new Intent(getActivity().getBaseContext(), CheckCaptureUploadImageService.class);
		// Bound through the application context; onDestroy unbinds through that same context, so
		// the two must stay paired.
		getActivity().getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	protected final void clearUploadService() {
		uploadService = null;
	}
	
	// a property for subscribing or unsubscribing to a service
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			// The service must hand back a CheckCaptureBinder, or this cast throws.
			CheckCaptureBinder serviceBinder = (CheckCaptureBinder) binder; 

			uploadService = serviceBinder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			clearUploadService();
			// On an unexpected disconnect the rows are rebuilt from the stored tokens.
			refreshCheckStatus();
		}

	};


	@Override
	public final void onDestroy()
	{
		this.getActivity().getApplicationContext().unbindService(serviceConnection);
		uploadService = null;
		super.onDestroy();

	}


	final void refreshCheckStatus() {
		boolean nextready = false;
		checkInfo = (CheckInfoBean) app.getAttributes().get("checkInfo");

		double depositAmount = checkInfo.getDepositAmount();
		// Formats with a currency sign and grouping, e.g. 1234.5 becomes "$1,234.50" and a
		// negative value gets a leading "-$".
		depositAmountText = DecimalFormatter.format(depositAmount,
				"$#,##0.00;-$#,##0.00");

		frontRow = this.getView().findViewById(R.id.checkDepoRow2);
		TextView  frontTextFailed = ((TextView)  frontRow.findViewById(R.id.tapToRetryText));

		rearRow = this.getView().findViewById(R.id.checkDepoRow3);
		TextView  rearTextFailed = ((TextView)  rearRow.findViewById(R.id.tapToRetryText));
	        
        
	        
		// A zero or negative amount leaves both statuses as they were and Next disabled.
		if (depositAmount > 0.0) {

			// purple, green, red
			boolean frontReadyTemp = false;
			boolean rearReadyTemp = false;

			// A non-blank token means the upload finished; otherwise a visible retry label, left
			// by an earlier failed row, keeps the side FAILED, and anything else counts as still
			// submitting.
			if (checkInfo.getFrontImageToken() != null
					&& !checkInfo.getFrontImageToken().trim().equals(""))

			{
				frontStatus = UploadState.DONE;
				frontReadyTemp = true;
			} else if (frontTextFailed.getVisibility() == View.VISIBLE) {
				frontStatus = UploadState.FAILED;
			} else {
				frontStatus = UploadState.SUBMITING;
			}

			if (checkInfo.getRearImageToken() != null
					&& !checkInfo.getRearImageToken().trim().equals("")) {
				rearStatus = UploadState.DONE;
				rearReadyTemp = true;
			} else if (rearTextFailed.getVisibility() == View.VISIBLE) {
				rearStatus = UploadState.FAILED;
			} else {
				rearStatus = UploadState.SUBMITING;
			}
			
			// Next is enabled here only when both sides have tokens.
			nextready = frontReadyTemp && rearReadyTemp;
		}
		setNextButtonEnabled(nextready);

		View depositAmountRow = this.getView().findViewById(R.id.checkDepoRow1);

		// The amount row always uses the green done style with the formatted amount.
		showDoneRow(depositAmountRow, this.getResources().getString(
				R.string.check_deposit), depositAmountText);

		refreshFrontRow();
		refreshRearRow();

	}

	@Override
	public final void onResume() {
		// Register broadcast listener
		super.onResume();

		IntentFilter filter = new IntentFilter(
				CheckCaptureUploadImageService.RESULT_ACTION);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		uploadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only an explicit false SESSION_TIMEOUT extra triggers a reload; a missing extra
				// defaults to true and the intent is handled as an upload result.
				if (!intent.getBooleanExtra("SESSION_TIMEOUT", true)) {
					((BaseActivity) getActivity()).reloadData();
				} else {

					String checkSide = intent.getStringExtra("CheckSide");

					// An error extra marks the side FAILED; the side is "front" or, for any other
					// value, rear.
					if (intent.getStringExtra("CheckCaptureUploadImageError") != null) {
						if (isDebugLoggable()) {
							Log.d("onReceive", "Check Image upload Broadcast");
						}

						if (checkSide.equals("front")) {
							setFrontStatus(UploadState.FAILED);
							refreshFrontRow();
						} else {
							setRearStatus(UploadState.FAILED);
							refreshRearRow();
						}
					} else {

						if (checkSide.equals("front")) {
							setFrontStatus(UploadState.DONE);
							refreshFrontRow();

						} else {

							setRearStatus(UploadState.DONE);
							refreshRearRow();
						}

						// Next is enabled only once both sides have reported DONE.
						if (getFrontStatus() == UploadState.DONE
								&& getRearStatus() == UploadState.DONE) {
							setNextButtonEnabled(true);

						}
					}

				}

			}
		};

		// Must stay paired with unregisterReceiver in onPause.
		this.getActivity().registerReceiver(uploadReceiver, filter);
		// Runs after registering so the rows exist before any broadcast is handled.
		refreshCheckStatus();

	}

	@Override
	public final void onPause() {
		super.onPause();
		this.getActivity().unregisterReceiver(uploadReceiver);
	}

	final void refreshFrontRow() {

		// Front of check
		bindRow(frontRow, this.getResources().getString(R.string.front_image),
				frontStatus, "front");
	}

	final void refreshRearRow() {

		// Rear of check
		bindRow(rearRow, this.getResources().getString(R.string.back_image),
				rearStatus, "rear");
	}


	/**
	 * Draws one row for the given state; FAILED also attaches the retry action for that side.
	 */
	private void bindRow(final View row, final String label, UploadState status,
			final String checkSide) {
		switch (status) {
		case DONE:
			showDoneRow(row, label, this.getResources().getString(R.string.done));
			break;
		case SUBMITING:
			showSubmittingRow(row, label);
			break;
		case FAILED:
			ImageView backImage = (ImageView) row.findViewById(R.id.rowImage);
			TextView desText = ((TextView) row.findViewById(R.id.desText));
			TextView desTextVal = ((TextView) row.findViewById(R.id.desTextVal));
			TextView  tapToRetryText = ((TextView)  row.findViewById(R.id.tapToRetryText));

			View dividerVert = row
					.findViewById(R.id.transaction_divider_vert);
			View progBar = row.findViewById(R.id.progressBar);
			View chevBar = row.findViewById(R.id.more_chevron);

			desText.setText(label);
			desTextVal.setText(this.getResources().getString(R.string.failed_to_submit));
			int red = this.getResources().getColor(R.color.red_text);
			desTextVal.setTextColor(red);
			dividerVert.setBackgroundColor(red);
			if(jellyBeanOrLater){
				backImage.setBackground(this.getResources().getDrawable(R.drawable.xmark));
			}else{
				backImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.xmark));
			}
			
			backImage.setVisibility(View.VISIBLE);
			progBar.setVisibility(View.INVISIBLE);
			tapToRetryText.setVisibility(View.VISIBLE);

			// attach retry listener on fail row
			tapToRetryText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Retry needs a network connection; without one only a toast is shown.
					if (app.isNetworkConnected()) {
						// The row shows submitting first, hiding the retry label, so a later
						// refreshCheckStatus reads the side as submitting, not failed.
						showSubmittingRow(row, label);
						Intent uploadIntent = new Intent(
								getActivity().getBaseContext(),
								CheckCaptureUploadImageService.class);
						// The service is told which side to upload again; its result comes back
						// through uploadReceiver.
						uploadIntent.putExtra("CheckSide", checkSide);
						getActivity().startService(uploadIntent);			
					} else {
						String noconnectionString = getResources().getString(R.string.message_no_network);
						Toast.makeText(getActivity(),
								noconnectionString,
								Toast.LENGTH_LONG).show();
					}
				}
			});

			chevBar.setVisibility(View.GONE);


			break;
		}
	}

	/**
	 * Green text and divider, a checkmark, and the spinner and retry label hidden.
	 */
	private void showDoneRow(View row, String label, String desTextString) {
		ImageView backImage = (ImageView) row.findViewById(R.id.rowImage);
		TextView desText = ((TextView) row.findViewById(R.id.desText));
		TextView desTextVal = ((TextView) row.findViewById(R.id.desTextVal));
		TextView  tapToRetryText = ((TextView)  row.findViewById(R.id.tapToRetryText));

		View dividerVert = row.findViewById(R.id.transaction_divider_vert);
		View progBar = row.findViewById(R.id.progressBar);
		View chevBar = row.findViewById(R.id.more_chevron);

		desText.setText(label);

		desTextVal.setText(desTextString);

		int green = this.getResources()
				.getColor(R.color.green_text);
		desTextVal.setTextColor(green);
		dividerVert.setBackgroundColor(green);
		
		if(jellyBeanOrLater){
			backImage.setBackground(this.getResources().getDrawable(R.drawable.checkmark));
		}else{
			backImage.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.checkmark));
		}
		backImage.setVisibility(View.VISIBLE);
		progBar.setVisibility(View.INVISIBLE);
		tapToRetryText.setVisibility(View.INVISIBLE);
		chevBar.setVisibility(View.GONE);
	}

	/**
	 * Purple text and divider with the spinner shown and the status image and retry label hidden.
	 */
	private void showSubmittingRow(View row, String label) {

		ImageView backImage = (ImageView) row.findViewById(R.id.rowImage);
		TextView desText = ((TextView) row.findViewById(R.id.desText));
		TextView desTextVal = ((TextView) row.findViewById(R.id.desTextVal));
		TextView  tapToRetryText = ((TextView)  row.findViewById(R.id.tapToRetryText));

		View dividerVert = row.findViewById(R.id.transaction_divider_vert);
		View progBar = row.findViewById(R.id.progressBar);
		View chevBar = row.findViewById(R.id.more_chevron);

		desText.setText(label);
		desTextVal.setText(this.getResources().getString(R.string.submitting_image));
		int purple = this.getResources().getColor(R.color.purple);
		desTextVal.setTextColor(purple);
		dividerVert.setBackgroundColor(purple);

		backImage.setVisibility(View.INVISIBLE);
		progBar.setVisibility(View.VISIBLE);
		tapToRetryText.setVisibility(View.INVISIBLE);
		chevBar.setVisibility(View.GONE);

	}

	/**
	 * Both branches set clickable and enabled together; the enabled branch also paints the button
	 * green with black text.
	 */
	private void setNextButtonEnabled(boolean enabled) {

		Button nextButton = (Button) this.getView().findViewById(
				R.id.btn_positive);

		if (enabled == false) {
			nextButton.setClickable(enabled);
			nextButton.setEnabled(enabled);
			nextButton.setTextColor(this.getResources().getColor(
					R.color.gray_medium));
		} else {

			nextButton.setClickable(enabled);
			nextButton.setEnabled(enabled);
			nextButton.setBackgroundColor(this.getResources().getColor(
					R.color.green));
			nextButton.setTextColor(this.getResources().getColor(
					R.color.black));

		}

	}

	/**
	 * The activity's capture state is cleared before a new check capture screen starts.
	 */
	public final void retakeCheck() {

		((CheckCaptureActivity) this.getActivity()).clearCaptureState();
		Intent newIntent = new Intent(this.getActivity(),
				CheckCaptureActivity.class);

		startActivity(newIntent);
	}
}

/*
 * Runs mobile check deposit, with an amount-entry tab and a recent-deposits tab. checkDepositLimit
 * sends the amount (code 7); on success it opens CheckCaptureCameraActivity for the front image,
 * which later restarts this activity with the extras callConfirmFragment or isCaptureCancelled.
 * submitCheck (code 2) sends the amount with both image tokens and shows the completion screen,
 * and retrieveImage (code 100) loads the images of a past deposit. The amount and images travel
 * between screens in the App attributes map under fixed keys, and clearCaptureState removes those
 * keys.
 */
package com.elledor.mobile.android.ui;

import com.elledor.mobile.android.RequestConstants;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TabHost.OnTabChangeListener;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.billpay.CheckAmountFragment;
import com.elledor.mobile.android.ui.billpay.CheckCaptureCompleteFragment;
import com.elledor.mobile.android.ui.billpay.CheckCaptureConfirmFragment;
import com.elledor.mobile.android.ui.billpay.CheckDepositDetailFragment;
import com.elledor.mobile.android.ui.billpay.RecentDepositsFragment;
import com.elledor.mobile.android.ui.dialogs.WebInfoDialog;
import com.elledor.mobile.rest.bean.CheckInfoBean;
import com.elledor.mobile.rest.bean.ImageBean;
import com.elledor.mobile.rest.bean.TransactionItemBean;
import com.elledor.mobile.rest.bean.request.ApplicationRequestBean;
import com.elledor.mobile.rest.bean.request.CheckCaptureRequestBean;
import com.elledor.mobile.rest.bean.request.SearchRequestBean;
import com.elledor.mobile.rest.bean.result.CheckCaptureResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CheckCaptureActivity extends BaseActivity {

	public static final Uri CONTENT_URI = Uri.parse("content://com.elledor.mobile.android.ui/");
	
	CheckCaptureTask requestTask = null;

	private CheckCaptureState state;
	private CheckAmountFragment captureFragment;
	private CheckDepositDetailFragment imageDetailFragment;	
	private RecentDepositsFragment depositListFragment;
	private CheckCaptureConfirmFragment depositConfirmFragment;
	private CheckCaptureCompleteFragment depositCompleteFragment;
	private WebInfoDialog helpDialog;
	String makeDepositTabName, recentDepositTabName, currentTab;
	private App app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_capture);
		
		app = App.getInstance();
		makeDepositTabName = getString(R.string.tab_make_deposit);
		recentDepositTabName = getString(R.string.tab_recent_deposit);
		
		// Without intent extras both flags stay false, so a plain launch shows only the amount
		// screen.
		boolean callConfirmPage = false, isCameraCancelled = false;
		if(getIntent().getExtras() != null) {
			callConfirmPage = getIntent().getExtras().getBoolean("callConfirmFragment");
			isCameraCancelled = getIntent().getExtras().getBoolean("isCaptureCancelled");
		}
		   
		// Reused across configuration changes; a new state is built only on first creation.
		state = (CheckCaptureState)getLastCustomNonConfigurationInstance();
		if (state == null) {
			state = new CheckCaptureState(this);
		}
		
		getUiHelper().setupActionBar(getString(R.string.title_check_capture)); 

	    // setup tabs
	    setupTabs(makeDepositTabName, recentDepositTabName);
	    tabHost.setOnTabChangedListener(new OnTabChangeListener() {
	        public void onTabChanged(final String tabId) {
	    	  currentTab = tabId;
	          if(tabId.equalsIgnoreCase(makeDepositTabName))
	        	  showCaptureFragment();
	          else if(tabId.equalsIgnoreCase(recentDepositTabName)){
	        	// load recent deposits
		          CheckCaptureRequestBean requestBean = new CheckCaptureRequestBean.Builder()
											          	.setShowHistory(true)
											          	.setApplication(new ApplicationRequestBean.Builder()
											        			.		setNeedBalance(true)
											        			.				create())
											          .create();
		        	  
		          // Code 0 lists recent deposits and also asks for the balance.
		          requestTask = new CheckCaptureTask(CheckCaptureActivity.this, 0, requestBean, "/checkCapture/init");
		          requestTask.execute(NO_PARAMS);
	          }
	        }
	    });

		// The amount screen is always committed first. When returning from the camera with
		// callConfirmFragment, the confirm screen replaces it in a later commit, so it ends up on
		// top.
		showCaptureFragment();
		
	    if(callConfirmPage) {

	    	FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();		
	    	
			depositConfirmFragment = new CheckCaptureConfirmFragment();
			ft.replace(R.id.generic_frame, depositConfirmFragment);
			ft.commit();
	    }
		// After a cancelled capture, the amount stored by storeDepositAmount is put back into the
		// amount fragment created just above.
		if(isCameraCancelled){
			CheckInfoBean checkInfo = (CheckInfoBean) app.getAttributes().get("checkInfo");
		
			if(checkInfo != null)
				captureFragment.setAmount(checkInfo.getDepositAmount());
		}		
		
		Button btnHelpInfo = (Button)findViewById(R.id.btn_help_info);
		btnHelpInfo.setVisibility(View.VISIBLE);
		btnHelpInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelp();
			}
		});
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    getUiHelper().setupActionBar(getString(R.string.title_check_capture));
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}

	@Override
	protected void onRestart(){
	    super.onRestart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.help_menu, menu);

		return super.onCreateOptionsMenu(menu);	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The menu icon and the on-screen help button both go through showHelp.
			case R.id.helpIcon:
				showHelp();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Commits removal of any earlier popup with the same tag, then shows a new WebInfoDialog
	 * loaded from the checkCapture info page.
	 */
	final void showHelp() {
		trackClick("CheckCapture", "Help");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag("fragment_help_popup");
		if (prev != null) 					
			ft.remove(prev);

		// Create and show the dialog.
		Bundle args = new Bundle();

		args.putString("title", getResources().getString(R.string.tips_title));
		args.putString("dialog_URL", RequestConstants.REST_BASE + "/checkCapture/info");
		helpDialog = WebInfoDialog.newInstance(args);					

		ft.addToBackStack(null);
		ft.commit();
		helpDialog.show(fm, "fragment_help_popup");

	}		
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Each call makes a new amount fragment with no back stack entry, so back from it is handled
	 * by its goBack in onBackPressed.
	 */
	public final void showCaptureFragment() {

		captureFragment = new CheckAmountFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();		
		ft.replace(R.id.generic_frame, captureFragment);
		ft.commit();
	}

	 public final void submitCheck(String checkAmount, String frontImageToken, String rearImageToken){
		// Today is both start and end of the history search sent with the submit, so the window is
		// a single day.
		Date today = Calendar.getInstance().getTime();

		// The amount string must parse as a double. For example, "125.50" becomes 125.5, while a
		// non-numeric string makes Double.parseDouble throw.
		CheckInfoBean checkInfo = buildCheckInfo(checkAmount, frontImageToken, rearImageToken);	    	

		CheckCaptureRequestBean requestBean = new CheckCaptureRequestBean.Builder()
								          		.setCheckInfo(checkInfo)
								          		.setApplication(new ApplicationRequestBean.Builder()
								        				.setNeedBalance(true)
								        				.create())
								        		.setHistory(new SearchRequestBean.Builder()
								        				.setEndDate(today)
								        				.setStartDate(today)
								        				.create())
								          		.setShowHistory(false).create();

		requestTask = new CheckCaptureTask(this, 2, requestBean, "/checkCapture/submit");
		requestTask.execute(NO_PARAMS);
	}
	 
	public final void checkDepositLimit(final String checkAmount) {
		CheckInfoBean checkInfo = buildCheckInfo(checkAmount, null, null);

		// The amount is kept in state with both image tokens null, since no images exist yet.
		state.checkInfo = checkInfo;

		CheckCaptureRequestBean requestBean = new CheckCaptureRequestBean.Builder()
								          	.setCheckInfo(checkInfo)
								          	.setApplication(new ApplicationRequestBean.Builder()
								        			.setNeedBalance(false)
								        			.create())
								          	.setShowHistory(false)
								          	.create();
		// The amount goes into App attributes before the request, so it is there to refill the
		// form if the camera is cancelled or the request fails.
		storeDepositAmount(Double.parseDouble(checkAmount));
		requestTask = new CheckCaptureTask(this, 7, requestBean, "/checkCapture/checkDepositLimit");
		requestTask.execute(NO_PARAMS);
	}
	 
	public final void retrieveImage(String ImageID) {
		 ImageBean checkImage = new ImageBean();
		 checkImage.setID(ImageID);		 
		 
	     CheckCaptureRequestBean requestBean = new CheckCaptureRequestBean.Builder()
									             .setCheckImage(checkImage)
									             .setApplication(new ApplicationRequestBean.Builder()
								        					.setNeedBalance(false)
								        					.create())
									             .setShowHistory(false)
									             .setRetrieveAllImages(true)
									             .create();
		 
		 // Code 100 is handled by showCheckImages, which stores every image the response returns.
		 requestTask = new CheckCaptureTask(this, 100, requestBean, "/checkCapture/retrieveImage");
		 requestTask.execute(NO_PARAMS);
	 }

	 /**
	  * The tokens may be null, as checkDepositLimit passes them.
	  */
	 private static CheckInfoBean buildCheckInfo(String checkAmount, String frontImageToken, String rearImageToken) {
		 return new CheckInfoBean.Builder()
			  .setDepositAmount(Double.parseDouble(checkAmount))
			  .setFrontImageToken(frontImageToken)
			  .setRearImageToken(rearImageToken).create();
	 }
 
	@Override
	protected final void handleResultCode(final int resultCode) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		switch (resultCode) {
			case 0:
				super.handleResultCode(resultCode);
				break;

			case 1:
			case 2:
			case 3:
				break;

			default:
				captureFragment = new CheckAmountFragment();
				ft.replace(R.id.generic_frame, captureFragment);
				CheckInfoBean checkInfo = (CheckInfoBean) app.getAttributes().get("checkInfo");
			
				if(checkInfo != null)
					captureFragment.setAmount(checkInfo.getDepositAmount());
				ft.commit();
				break;
		}
	}

	@Override
	protected final void onResult(final int resultCode, final ResultBean result) {
		CheckCaptureResultBean resultBean = (CheckCaptureResultBean) result;
		
		switch (resultCode) {
			case 0:
					Bundle bundle = new Bundle();
				 
					depositListFragment = new RecentDepositsFragment();
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(depositListFragment);
				 
					ArrayList<TransactionItemBean> deposits = resultBean.getDeposits();
					// The recent-deposits fragment reads its list and labels through state.helper.
					state.helper.setItems(deposits);
					state.helper.setParams(resultBean.getMessages());
					depositListFragment.setDepositPage(state.helper);
					ft.replace(R.id.generic_frame, depositListFragment);
					ft.addToBackStack("checkcapure_list");
				 
					ft.commitAllowingStateLoss();				 
				 
					break;		   

			case 7:
				CheckInfoBean checkInfo = resultBean.getCheckInfo();
				// The amount echoed by the server replaces the stored one, and the image tokens
				// are cleared before the camera opens.
				storeDepositAmount(checkInfo.getDepositAmount());

				Intent newActivity = new Intent(getApplicationContext(), CheckCaptureCameraActivity.class);
				// The camera activity is told to start with the front of the check.
				newActivity.putExtra("isFrontImage", true);
				startActivity(newActivity);

				break;

			case 2:
				Bundle bundle1 = new Bundle();

				TransactionItemBean deposit = resultBean.getSubmittedDep();
				// Without a submitted deposit in the response, the screen does not change.
				if (deposit != null) {
					bundle1.putString("amount", deposit.getAmount());

					depositCompleteFragment = new CheckCaptureCompleteFragment();
					depositCompleteFragment.setArguments(bundle1);
	       			fm = getSupportFragmentManager();
				    ft = fm.beginTransaction();				
				    ft.replace(R.id.generic_frame, depositCompleteFragment);
				    ft.addToBackStack("checkcapure_complete");

					ft.commitAllowingStateLoss();

					// set deposit list
					deposits = resultBean.getDeposits();
					if (deposits != null) {
						// The cached transactions are replaced only when the response carries a
						// list.
						state.transactions = deposits;
					}

					ft.addToBackStack("checkcapture_complete");
				}
				
				break;
			
			case 100:
				showCheckImages(resultBean);
		  		break;
		}
	}

	/**
	 * Reuses the shared checkInfo or creates one. It always clears both tokens, so images from an
	 * earlier attempt are not sent with a new amount.
	 */
	private void storeDepositAmount(double amount) {
		 CheckInfoBean checkInfo = (CheckInfoBean) app.getAttributes().get("checkInfo");
		
		 if (checkInfo == null) {
			 checkInfo = new CheckInfoBean();
		 }

		 checkInfo.setFrontImageToken(null);
		 checkInfo.setRearImageToken(null);
		 checkInfo.setDepositAmount(amount);
		 
		 app.getAttributes().put("checkInfo", checkInfo);
	 }
	
	 private void showCheckImages(CheckCaptureResultBean result) {
	   	// Cached values are read first, so a side missing from the response keeps its previous
	   	// image.
	   	String frontImageValue = (String)app.getAttributes().get("frontImageBase64Value");
	   	String rearImageValue = (String)app.getAttributes().get("rearImageBase64Value");
	   	
		ArrayList<ImageBean> checkImages = result.getCheckImages();
		
		if(checkImages != null) {
			int imgCount = checkImages.size();
			for(int i=0; i<imgCount; i++) {
				ImageBean checkImg = checkImages.get(i);
				String imageName = checkImg.getImageName();
				String imageValue = checkImg.getBase64Image();

				// Only the name "front" is treated as the front; every other name is stored as the
				// rear image, and a null name throws here.
				if(imageName.equals("front")) {
					frontImageValue = imageValue;
					app.getAttributes().put("frontImageBase64Value", frontImageValue);
				} else {
					rearImageValue = imageValue;
					app.getAttributes().put("rearImageBase64Value", rearImageValue);
				}
			}
		}

	    FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();
	    // The detail fragment is created without arguments.
	    imageDetailFragment = new CheckDepositDetailFragment();
	    
	    ft.replace(R.id.generic_frame, imageDetailFragment);
	    ft.addToBackStack("checkcapture_imagedetail");

	    ft.commitAllowingStateLoss();
	 }
	 
	@Override
	public void onBackPressed() {
		// While the menu is open, back only asks to log out. Otherwise the first attached screen
		// in this order handles it, and only when none is attached does the activity get the
		// default back.
		if(slidingMenu != null && slidingMenu.isMenuShowing()) {
			trackClick("CheckCapture", "OnBackPressed, Log Out");
			showDialog(-99); 
			return;
		}
		if (captureFragment != null && captureFragment.isAdded()) {
			captureFragment.goBack();
		} else if (depositConfirmFragment != null && depositConfirmFragment.isAdded()) {
			// Leaving the confirm screen discards the captured images and amount so that the next
			// deposit starts empty.
			depositConfirmFragment.retakeCheck();
			clearCaptureState();
		} else if (depositCompleteFragment != null && depositCompleteFragment.isAdded()) {
			depositCompleteFragment.goBack();
			clearCaptureState();
		} else if (depositListFragment != null && depositListFragment.isAdded()) {
			depositListFragment.goBack();
		} else if (imageDetailFragment != null && imageDetailFragment.isAdded()) {
			FragmentManager fm = getSupportFragmentManager();
		    // From image detail, back pops the back stack to the screen it was opened from.
		    fm.popBackStack();
		} else {
			super.onBackPressed();	
		}	
	}
	
 /**
  * Removes every App attribute key the capture flow uses, including both image tokens' bitmaps and
  * base64 values, so nothing carries into the next deposit.
  */
 public final void clearCaptureState() {
	 app.getAttributes().remove("bitmap");
	 app.getAttributes().remove("checkInfo");
	 
	 // cleanup image values
	 app.getAttributes().remove("frontImageBase64Value");
	 app.getAttributes().remove("rearImageBase64Value");
	
	 app.getAttributes().remove("checkCapture_frontImage");
	 app.getAttributes().remove("checkCapture_rearImage");
 }
}

/*
 * Shows the details of one deposit, read from the TransactionItemBean stored in App attributes
 * under "transactionBean" (RecentDepositsFragment puts it there on a row click). It fills the
 * date, heading, amount and transaction ID, and styles the heading and amount bold italic when the
 * type is "Pending". Two image rows, front and rear, each open CheckCaptureCleanedImageActivity
 * with a base64 string taken from App attributes. onCreateView must run before onActivityCreated,
 * because the background-API flag it sets is read by bindImageRow.
 */
package com.elledor.mobile.android.ui.billpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.CheckCaptureCleanedImageActivity;
import com.elledor.mobile.rest.bean.TransactionItemBean;

@SuppressLint("NewApi")
public final class CheckDepositDetailFragment extends BaseFragment {
    private TransactionItemBean transaction;
    /**
     * Set in onActivityCreated and later read by the row click listeners to fetch the stored
     * images.
     */
    App  app;
	/**
	 * Chosen once in onCreateView; bindImageRow reads it to pick between setBackground and
	 * setBackgroundDrawable.
	 */
	private boolean useBackgroundApi = false;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// set flag to use background api (not backgroundDrawable() api) if we're
		// on Android 4.1 or above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
		{
			useBackgroundApi = true;
		}
		return inflater.inflate(R.layout.check_capture_deposit_details, container, false);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).trackPageView("/CheckCapture/Details");

		app = App.getInstance();
	    getActivity().findViewById(R.id.btn_logo).setVisibility(View.GONE);
	    getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	    // Precondition: the attribute must already hold a TransactionItemBean, otherwise the
	    // getDesc call below fails on null.
	    transaction = (TransactionItemBean) app.getAttributes().get("transactionBean");
	    
	    TextView date = (TextView) findView(R.id.check_deposit_date);
	    // The heading is the first description entry, so the desc list must hold at least one
	    // element.
	    String descriptionTextHeading = transaction.getDesc().get(0);
	   	TextView descriptionHeading = (TextView)findView(R.id.detailHeading);
	   	descriptionHeading.setText(descriptionTextHeading);
	   	TextView deposit = (TextView) findView(R.id.check_deposit_amount);
	   	deposit.setText(transaction.getAmount());
	   	TextView idView = (TextView) findView(R.id.check_deposit_transactionID);
	   	idView.setText(transaction.getID());
        // Comparing from the literal avoids a null type; the match is exact and case-sensitive.
        if ("Pending".equals(transaction.getType()))
        {
    	   	descriptionHeading.setTypeface(null, Typeface.BOLD_ITALIC);
    	   	descriptionHeading.setTextColor(getResources().getColor(R.color.transaction_pending));
    	   	deposit.setTypeface(null, Typeface.BOLD_ITALIC);
    	   	deposit.setTextColor(getResources().getColor(R.color.transaction_pending));
        }
	    date.setText(transaction.getDate());

		// The boolean decides which stored image and which extra key the row's click uses: true
		// for front, false for rear.
		bindImageRow(getView().findViewById(R.id.DetailFrontImage),getResources().getString(R.string.front_image), true);
		bindImageRow(getView().findViewById(R.id.DetailBackImage),getResources().getString(R.string.back_image), false);
	}

	/**
	 * Gives a row a fixed completed look: checkmark icon, progress bar hidden, divider shown, bold
	 * title, and the italic grey "review" label. It then attaches the click that opens the image
	 * viewer.
	 */
	@SuppressWarnings("deprecation")
	private void bindImageRow(final View row,String title, final boolean front)
	 {
			ImageView icon = (ImageView) row.findViewById(R.id.rowImage);
	        View progressVal = row.findViewById(R.id.progressBar);
	        if (useBackgroundApi)
	        {
	           icon.setBackground(getResources().getDrawable(R.drawable.checkmark));
	        } else
	        {
	           icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkmark));
	        }
	        progressVal.setVisibility(View.GONE);
	        View divider = row.findViewById(R.id.transaction_divider_vert); 
	        divider.setVisibility(View.VISIBLE);
	        TextView heading = (TextView) row.findViewById(R.id.desText);
	        TextView desc = (TextView) row.findViewById(R.id.desTextVal);
	        heading.setText(title);
	        heading.setTypeface(null, Typeface.BOLD);
			desc.setText(getResources().getString(R.string.review));
			desc.setTextColor(getResources().getColor(R.color.gray_medium));
			desc.setTypeface(null, Typeface.ITALIC);
			
		    row.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						if(front)
						{
							String frontImage = (String) app.getAttributes().get("frontImageBase64Value");
							
							 // show the stored front image
			                 Intent intent = new Intent(getActivity().getBaseContext(), CheckCaptureCleanedImageActivity.class);
			                 Bundle bundle = new Bundle();
			                 // Each launch sets only one of the keys "frontImage" or "rearImage",
			                 // which matches the side the row was bound for.
			                 bundle.putString("frontImage", frontImage);
			                 intent.putExtras(bundle);
		                     startActivity(intent);
		                     
						}else
						{
							String rearImage = (String) app.getAttributes().get("rearImageBase64Value");
							// show the stored rear image
			                 Intent intent = new Intent(getActivity().getBaseContext(), CheckCaptureCleanedImageActivity.class);
			                 Bundle bundle = new Bundle();
			                 bundle.putString("rearImage", rearImage);
			                 intent.putExtras(bundle);
			                 startActivity(intent);
						}
				}
			
			});

	        
		 }

}

/*
 * Lists recent check deposits from a TransactionData page handed in through setDepositPage. The
 * retained instance keeps that page across recreation. When a page is present, onActivityCreated
 * builds a DepositListAdapter, passes it the page's completeness, last date, messages, scroll
 * position and items, and wires row clicks. A click stores the chosen bean under "transactionBean"
 * and asks CheckCaptureActivity to retrieve images for its ID.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.CheckCaptureActivity;
import com.elledor.mobile.android.ui.util.TransactionData;
import com.elledor.mobile.rest.bean.TransactionItemBean;

import java.util.ArrayList;

public class RecentDepositsFragment extends BaseFragment {
    private static final String TAG = RecentDepositsFragment.class.getSimpleName();

	private TransactionData depositPage;
	App app;
	ListView listView;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.check_capture_recent_deposits_list, container, false);
	}

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);
		
    	app = App.getInstance();
    	AnalyticsTracker.getInstance(getActivity()).trackPageView("/CheckCapture/History");
    	
        getActivity().findViewById(R.id.btn_logo).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.btn_back).setVisibility(View.GONE);
        
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// DepositListAdapter handles the transaction listview
		listView = (ListView) findView(R.id.list_transactions);
		DepositListAdapter adapter = new DepositListAdapter (this, getActivity(),listView);
		
        // Without a page, no header, items or click listener are set up.
        if (depositPage != null)
        {
	        adapter.addHeader(inflater.inflate(R.layout.generic_frame, null));
	        // The adapter first gets an empty list and then the page items are appended to it.
	        adapter.loadTransactions(new ArrayList<TransactionItemBean>());
	        adapter.setHasMore(depositPage.isComplete());
	        adapter.setLastDate(depositPage.getDate());
	        adapter.setMessages(depositPage.getParams());
	        // Example: page 3 gives a scroll position of 1, two below the page number.
	        adapter.setScrollPosition(depositPage.getPage() - 2);
	        adapter.appendTransactions(depositPage.getItems());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									
					// The null check skips any position whose item is not a bean.
					TransactionItemBean value = (TransactionItemBean) listView.getItemAtPosition(position);
					if(value != null )
					{
						// Must be stored before retrieveImage, because the detail screen
						// reads it from this key.
						app.getAttributes().put("transactionBean", value);
						((CheckCaptureActivity) getActivity()).retrieveImage(value.getID());
					}
					
				}
			});
        }
        
    }

	/**
	 * Back returns home.
	 */
	public final void goBack()
	{
		navigateHome();
	}

	/**
	 * Must be called before onActivityCreated for the list to show data, because the page is read
	 * only there.
	 */
	public final void setDepositPage(TransactionData depositPage) {
		this.depositPage = depositPage;
	}

}

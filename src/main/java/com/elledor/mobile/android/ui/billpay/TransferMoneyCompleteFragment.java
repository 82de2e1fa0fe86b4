/*
 * Shows the transfer-money success screen with the session balance, a success label and the
 * messages passed in the arguments under "messages". The first message fills success_msg, and each
 * remaining one is inflated as its own row in group_extra_messages. The action bar shows the logo
 * and hides the back button, and goBack goes home.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;

import java.util.ArrayList;

public class TransferMoneyCompleteFragment extends BaseFragment {
    private static final String TAG = TransferMoneyCompleteFragment.class.getSimpleName();

    App app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onActivityCreated reads the user session from it.
        app = App.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the main layout
        return inflater.inflate(R.layout.transfer_money_complete, null);
    }

    // Handle Activity creation
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        AnalyticsTracker.getInstance(getActivity()).trackPageView("/Transfer Money/Success");
        getActivity().findViewById(R.id.btn_logo).setVisibility(View.VISIBLE);
        ((Button) getActivity().findViewById(R.id.btn_back)).setVisibility(View.GONE);
        Bundle extras = getArguments();
        final TextView balanceVal = ((TextView) findView(R.id.balance_val));
        // The balance views are null-checked, so layouts without them still load.
        if (balanceVal != null) {
            balanceVal.setText(app.getUserSession().getBalance());
            balanceVal.setVisibility(View.VISIBLE);
        }
        ProgressBar balanceProgress = (ProgressBar) findView(R.id.balance_progress);
        if (balanceProgress != null)
            balanceProgress.setVisibility(View.GONE);
        LinearLayout msgGroup = ((LinearLayout) findView(R.id.group_extra_messages));
        // Any children already in the group are removed before rows are added.
        msgGroup.removeAllViews();
        TextView successMsg = (TextView) findView(R.id.success_label);
        successMsg.setText(getString(R.string.transfer_money_success));
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<String> list = extras.getStringArrayList("messages");
        // remove(0) takes the first message out of the list, so the loop adds only the rest; e.g.
        // [A, B, C] puts A in success_msg and adds B and C as two rows.
        if (list != null && !list.isEmpty())
            ((TextView) findView(R.id.success_msg)).setText(list.remove(0));
        // A null or empty list leaves success_msg and the group as the layout has them.
        if (list != null && !list.isEmpty()) {
            for (String msg : list) {
                View v = inflater.inflate(R.layout.pagebody_extra_message, null);
                final TextView extraMsg = (TextView) v.findViewById(R.id.extra_message);
                extraMsg.setText(msg);
                msgGroup.addView(v);
            }
        }
    }

    public final void goBack() {
        navigateHome();
    }
}

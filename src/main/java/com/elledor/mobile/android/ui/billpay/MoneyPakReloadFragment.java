/*
 * Shows the reload screen and sets its menu title; when reload is marked available, it swaps the
 * action bar's logo button for the back button.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elledor.mobile.android.R;

public final class MoneyPakReloadFragment extends BaseFragment {
    /**
     * Stays true when there are no arguments; with arguments, a missing "moneyPakAvail" key reads
     * as false.
     */
    boolean moneyPakAvailable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.moneypak_reload, null);
    }

    // Handle Activity creation
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        Bundle extras = getArguments();
        if (extras != null) {
            moneyPakAvailable = extras.getBoolean("moneyPakAvail");
        }
        setTitle(getString(R.string.title_menu_greendot));
        if (moneyPakAvailable) {
            ((Button) getActivity().findViewById(R.id.btn_logo)).setVisibility(View.GONE);
            ((Button) getActivity().findViewById(R.id.btn_back)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back from this screen goes home through navigateHome.
     */
    public final void goBack() {
        navigateHome();
    }
}

/*
 * Shows ATMs in two expandable groups: group 0 lists ATMs for a state picked from a spinner, and
 * group 1 lists the ATMs returned by the initial request. On first creation it builds and caches
 * the header rows, then starts an AtmLocatorTask with code 0 that asks for the state list.
 * onResult uses that code to fill the spinner and group 1; choosing a state starts a task with
 * code 1 whose ATMs fill group 0. The states list is shared between the spinner adapter and the
 * request code, so spinner positions index it directly.
 */
package com.elledor.mobile.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.ui.util.AtmExpandableAdapter;
import com.elledor.mobile.rest.bean.request.ATMLocatorRequestBean;
import com.elledor.mobile.rest.bean.result.ATMLocatorResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtmLocatorActivity extends BaseActivity {

    static final HttpMethod httpMethod = HttpMethod.POST;
    /**
     * Index 0 holds the empty placeholder and states from the server are appended after it, so
     * spinner position n maps to states.get(n).
     */
    ArrayList<String> states = new ArrayList<String>(51);
    AtmExpandableAdapter adapter;

    private App app;
    private View statePickerView;
    private View loadingRow;
    /**
     * Loading row shown in the state group while the ATMs of the selected
     * state are loaded.
     */
    View bottomLoadingRow;
    /** Shown in the state group when the selected state has no ATMs. */
    private View noAtmRow;
    private View disclaimerView;

    /**
     * Null on first creation; only then are the views built and the initial request sent.
     */
    private AtmLocatorData retainedState;

    /**
     * Order sets the group positions used in every adapter call: 0 for ATMs by state, 1 for the
     * second group.
     */
    private ArrayList<String> groupTitles;
    private ArrayAdapter stateAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atm_locator);

        app = App.getInstance();

        // Stays hidden until a result carries at least one link.
        findViewById(R.id.atm_allpremier_link).setVisibility(View.GONE);

        retainedState = (AtmLocatorData) getLastNonConfigurationInstance();
        if (retainedState == null) {
            retainedState = new AtmLocatorData(this);
            final LayoutInflater inflater = ((LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            final ExpandableListView listView = (ExpandableListView) findViewById(R.id.atm_expandable_list);

            // Setup adapter
            groupTitles = new ArrayList<String>(2);
            groupTitles.add(getString(R.string.atm_locator_atms_by_state));
            groupTitles.add(getString(R.string.atm_locator_school_atms));
            adapter = new AtmExpandableAdapter(this, groupTitles);
            // Footer reuses the message row layout with its description hidden.
            final View footerView = inflater.inflate(R.layout.transaction_row_message, null);
            footerView.findViewById(R.id.transaction_short_desc).setVisibility(View.GONE);
            listView.addFooterView(footerView);

            // Cache views; inflate only once
            loadingRow = inflater.inflate(R.layout.list_loading_row, null);
            // Each row is inflated separately because one View can sit in only one parent at a
            // time.
            bottomLoadingRow = inflater.inflate(R.layout.list_loading_row, null);
            noAtmRow = inflater.inflate(R.layout.list_loading_row, null);
            // INVISIBLE rather than GONE hides the spinner but keeps its space, turning the
            // loading layout into a message row.
            noAtmRow.findViewById(R.id.progressBar_loading).setVisibility(View.INVISIBLE);
            ((TextView) noAtmRow.findViewById(R.id.transaction_short_desc)).setText(R.string.no_atm_found);
            statePickerView = inflater.inflate(R.layout.atm_state_picker, null);
            disclaimerView = inflater.inflate(R.layout.atm_disclaimer, null);

            // Group 1 starts with the loading row, which the first result replaces or rewrites.
            adapter.addHeaderView(0, statePickerView);
            adapter.addHeaderView(1, loadingRow);
            listView.setGroupIndicator(null);
            listView.setAdapter(adapter);
            // Both groups start expanded, and the click listener below keeps them that way.
            listView.expandGroup(0);
            listView.expandGroup(1);

            /*
             * The empty string {@code states.get(0)} represents the default
             * spinner value.
             */
            states.add("");

            /*
             * Prevent the user from collapsing the groups.
             */
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public final boolean onGroupClick(final ExpandableListView parent, final View view,
                        final int groupPosition, final long id) {
                    // Returning true for an expanded group consumes the click so it cannot
                    // collapse; a collapsed group returns false and the default handling expands
                    // it.
                    return parent.isGroupExpanded(groupPosition);
                }
            });

            final ATMLocatorRequestBean requestBean = new ATMLocatorRequestBean();
            requestBean.setStateList(true);
            requestBean.setStartIndex(0);
            // Requests the index range 0 to 999 along with the state list.
            requestBean.setEndIndex(999);

            // Code 0 selects the initial-load branch in onResult and is the only code forwarded by
            // handleResultCode.
            new AtmLocatorTask(this, 0, requestBean, "/atm")
                    .execute(NO_PARAMS);
        }

        Spinner spinner = getStateSpinner();
        // Built on every creation and backed by the same states list, so appending states plus
        // notifyDataSetChanged updates the spinner.
        stateAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, states);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(stateAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public final void onItemSelected(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Clears any empty-result message left from the previous state.
                adapter.removeHeaderView(0, noAtmRow);
                // The first item is a placeholder; selecting it clears the list
                if (position == 0) {
                    adapter.clearChildren();
                    adapter.notifyDataSetChanged();
                } else if (position > 0) {
                    trackEvent("ATM Locator", "State", "Select");
                    Spinner stateSpinner = getStateSpinner();
                    ATMLocatorRequestBean atmLocatorStateRequestBean = new ATMLocatorRequestBean();
                    atmLocatorStateRequestBean.setStateList(false);
                    atmLocatorStateRequestBean.setStartIndex(0);
                    atmLocatorStateRequestBean.setEndIndex(999);
                    // Reads the spinner's position again to index states; it equals position
                    // because both use the same list.
                    atmLocatorStateRequestBean.setState(states.get(stateSpinner.getSelectedItemPosition()));
                    adapter.clearChildren();
                    // The loading row stays in group 0 until the code 1 result removes it.
                    adapter.addHeaderView(0, bottomLoadingRow);
                    adapter.notifyDataSetChanged();
                    new AtmLocatorTask(AtmLocatorActivity.this, 1,
                            atmLocatorStateRequestBean, "/atm").execute(NO_PARAMS);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }

        });
    }

    @Override
    protected void onResume() {
        AnalyticsTracker.getInstance(this).trackPageView("/ATM Locator");
        getUiHelper().setupActionBar(getString(R.string.title_atm_locator));
        super.onResume();
    }

    /**
     * Handles the result of a request. A switch is used to differentiate
     * which request has finished.
     */
    @Override
    protected final void onResult(final int resultCode, final ResultBean resultBean) {
        // Every result handled here is assumed to be an ATMLocatorResultBean.
        final ATMLocatorResultBean atmResultBean = (ATMLocatorResultBean) resultBean;

        // Runs for both result codes; only the first link's URI is used.
        if ((atmResultBean.getLinks() == null) || (atmResultBean.getLinks().size() == 0)) {
            findViewById(R.id.atm_allpremier_link).setVisibility(View.GONE);
        } else {
            // if there a link show the ATM Premiere Icon and a link to the
            // ATM Premiere Web View Activity
            final String uri = atmResultBean.getLinks().get(0).getUri();
            final TextView view = (TextView) findViewById(R.id.atm_allpoint_txt);
            // Setting LinkMovementMethod first makes the TextView keep its text as a Spannable,
            // which the cast below relies on.
            view.setMovementMethod(LinkMovementMethod.getInstance());

            Spannable viewText = (Spannable) view.getText();
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // The URI goes in as Intent data, which AtmPremierViewActivity loads into its
                    // WebView.
                    Intent i = new Intent(getBaseContext(), AtmPremierViewActivity.class);
                    i.setData(Uri.parse(uri));
                    startActivity(i);
                }
            };
            // The span is applied to each match of the literal pattern in the view's current text.
            Pattern allpoint = Pattern.compile("Allpoint");
            Matcher matcher = allpoint.matcher(view.getText());
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end() + 5;
                viewText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setLinkTextColor(Color.BLACK);
            findViewById(R.id.atm_allpremier_link).setVisibility(View.VISIBLE);
        }
        switch (resultCode) {
            case 0:
                // Set the state picker
                states.addAll(Arrays.asList(atmResultBean.getStateList()));
                stateAdapter.notifyDataSetChanged();
                // Hide the loading bar
                statePickerView.findViewById(R.id.progress_atm_state).setVisibility(View.GONE);

                // Display the nearby ATMs
                if (atmResultBean.getAtms() != null && atmResultBean.getAtms().size() > 0) {
                    // With ATMs present, group 1's loading row is swapped for the disclaimer;
                    // otherwise the loading row becomes the "no ATM found" message.
                    adapter.addChildren(1, atmResultBean.getAtms());
                    adapter.removeHeaderView(1, loadingRow);
                    adapter.addHeaderView(1, disclaimerView);
                } else {
                    loadingRow.findViewById(R.id.progressBar_loading).setVisibility(View.INVISIBLE);
                    ((TextView) loadingRow.findViewById(R.id.transaction_short_desc)).setText(R.string.no_atm_found);
                }
                adapter.notifyDataSetChanged();

                break;
            // State lookup: results fill group 0, and an empty list adds the no-ATM row after the
            // loading row is removed.
            case 1:
                // Remove the loading bar
                adapter.removeHeaderView(0, bottomLoadingRow);
                // Insert the new list of ATMs
                adapter.addChildren(0, atmResultBean.getAtms());
                if (atmResultBean.getAtms().isEmpty()) {
                    adapter.addHeaderView(0, noAtmRow);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected final void handleResultCode(final int resultCode) {
        // Only code 0 reaches the base handler; codes from state lookups are ignored here.
        switch (resultCode) {
            case 0:
                super.handleResultCode(resultCode);
                break;
            default:
                break;
        }
    }

    final Spinner getStateSpinner() {
        // Looked up on each call, so statePickerView must already be inflated.
        return (Spinner) statePickerView.findViewById(R.id.spinner_atm_state);
    }

    @Override
    public void onBackPressed() {
        // With the menu open, Back only shows dialog -99; otherwise it toggles the menu.
        // super.onBackPressed never runs, so Back never finishes this activity directly.
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            // The click is tracked before the dialog is shown.
            trackClick("ATM Locator", "OnBackPressed, Log Out");
            showDialog(-99);
            return;
        }
        toggleMenu();
    }

}

package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.result.EasyHelpTopic;

import java.util.ArrayList;

/** Custom adapter used to process an arraylist of easyhelp topics into the listview in a custom row design. */
public final class EasyHelpAdapter extends ArrayAdapter<EasyHelpTopic> {

	/** List used to load in the EasyHelp arraylist. */
	private ArrayList<EasyHelpTopic> topics;

	/** Reference to an inflater that is used by the adapter when transforming data to the right layout. */
	private LayoutInflater inflater;

	/** Single context for the adapter to process with. */
	private Context context;

	/**
	 * Constructor for EasyHelpAdapter that takes a context and the data
	 * for the adapter.
	 * 
	 * @param context the context.
	 * @param topics the array list of easyhelp topics.
	 */
	public EasyHelpAdapter(final Context context, final ArrayList<EasyHelpTopic> topics) {
		// The same list backs both the ArrayAdapter count and getView, so both must stay this one
		// list; swapping topics alone would put them out of step.
		super(context, R.layout.easyhelp_row, topics);

		this.context = context;
		this.topics = topics;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, final View row, final ViewGroup parent) {
		View myView = row;
		EasyHelpRowHolder rowDataHolder = null;
		// Inflate a new row only when there is no view to recycle
		if (myView == null) {
			// No parent is passed, so the inflater does not apply the layout params of the row's
			// root.
			myView = this.inflater.inflate(R.layout.easyhelp_row, null);
			rowDataHolder = new EasyHelpRowHolder();

			rowDataHolder.dateView = (TextView) myView.findViewById(R.id.easyhelp_date_updated);
			rowDataHolder.descriptionView = (TextView) myView.findViewById(R.id.easyhelp_description);
			rowDataHolder.summaryView = (TextView) myView.findViewById(R.id.easyhelp_summary);

			// The holder is stored as the tag, so a recycled row skips the findViewById lookups.
			// Every row this adapter returns carries one.
			myView.setTag(rowDataHolder);
		} else {
			// use previous handle to perform operations
			rowDataHolder = (EasyHelpRowHolder) myView.getTag();
		}

		// A null entry leaves the row as it was, so a recycled row keeps showing the previous
		// topic's text.
		EasyHelpTopic anEasyHelpTopic = this.topics.get(position);

		if (null != anEasyHelpTopic) {
			rowDataHolder.topic = anEasyHelpTopic.getSearch();

			TextView descriptionView = rowDataHolder.descriptionView;
			TextView summaryView = rowDataHolder.summaryView;
			TextView dateView = rowDataHolder.dateView;

			// Check for each view, then populate the field values
			if (summaryView != null) {
				summaryView.setText(anEasyHelpTopic.getSummary());
			}

			if (descriptionView != null) {

				descriptionView.setText(Html.fromHtml(anEasyHelpTopic.getDescription()));
			}
			// The row shows the label string, one space, then the updated date text exactly as the
			// topic holds it.
			if (dateView != null) {
				dateView.setText(this.context.getString(
						R.string.easyhelp_label_date_updated) + " " + anEasyHelpTopic.getUpdatedDate()
						);
			}
		}

		return myView;
	}

	@Override
	public boolean isEnabled(final int position) {
		// Every row is clickable, whatever its contents.
		return true;
	}
}

/*
 * Wraps another spinner adapter and puts a prompt row at position 0, shifting each wrapped item
 * down by one, so position p here is position p - 1 in the wrapped adapter. The closed spinner
 * shows the inflated prompt layout at 0, while the drop-down shows a blank View there because the
 * drop-down prompt layout is -1. Stable ids, emptiness and data observers defer to the wrapped
 * adapter, so its change notifications reach the spinner directly.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.elledor.mobile.android.R;

/**
 * Spinner Adapter which wraps another SpinnerAdapter, adding a header prompt
 */
public final class PromptSpinnerAdapter implements ListAdapter, SpinnerAdapter {

	
    public PromptSpinnerAdapter(SpinnerAdapter wrapped, Context context) {
        this(wrapped, context, (byte) 0);
    }

    /**
     * The byte argument is not read; both prompt layouts are fixed here.
     */
    private PromptSpinnerAdapter(SpinnerAdapter wrapped, Context context, byte promptViewResId) {

        this.wrapped = wrapped;
        this.context = context;
        this.promptLayout = R.layout.contact_spinner_row_nothing_selected;
        this.dropDownPromptLayout = -1;
        this.inflater = LayoutInflater.from(context);
    }
	
	protected SpinnerAdapter wrapped;
	protected Context context;
	protected int promptLayout;
	protected int dropDownPromptLayout;
	protected LayoutInflater inflater;
	

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item views are built fresh, passing null rather than convertView to the wrapped adapter.
        if (position == 0) {
            return inflater.inflate(promptLayout, parent, false);
        } else {
            return wrapped.getView(position - 1, null, parent); // Could re-use
                                                                // convertView,
                                                                // if we want.
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return dropDownPromptLayout == -1 ? new View(context) : inflater.inflate(dropDownPromptLayout, parent, false);
        } else {
            return wrapped.getDropDownView(position - 1, null, parent);
        }
    }

    @Override
    public int getCount() {
        int count = wrapped.getCount();
        // An empty wrapped adapter yields 0, so no prompt row appears; three wrapped items give
        // four rows.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : wrapped.getItem(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The prompt row takes the highest view type, the last index below getViewTypeCount.
        return position == 0 ? getViewTypeCount() - 1 : wrapped.getItemViewType(position - 1);
    }

    @Override
    public int getViewTypeCount() {
        // A Spinner takes one view type only; no view is re-used, so the prompt row shares it.
        return wrapped.getViewTypeCount();
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position - 1);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The prompt at position 0 is disabled, so it cannot be picked from the drop-down, which
        // is also why areAllItemsEnabled returns false.
        return position != 0;
    }
}

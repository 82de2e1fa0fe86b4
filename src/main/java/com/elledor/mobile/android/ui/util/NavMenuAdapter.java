package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;

import java.util.ArrayList;

/**
 * Custom adapter to populate the navigation side menu into an expanding/collapsing listview
 * with a primary, a secondary and a footer group of menu features.
 */
public final class NavMenuAdapter extends BaseExpandableListAdapter {

	/** Reference to the context that will be calling the navigation menu. */
	private Context context;

	/** Array list reference containing all of the information data for the header of the expandable list view. */
	private ArrayList<String> groupTitles;

	/** Array list containing each of the elements in the expandable list view. */
	private ArrayList<ArrayList<MenuFeature>> childItems;

	/** Initial capacity for the list of child groups. */
	private int groupCount = 3;

	/**
	 * Group 0 is primary, 1 is secondary and 2 is the footer; getChildView branches on these
	 * indexes.
	 */
	private ArrayList<MenuFeature> primaryItems;
	private ArrayList<MenuFeature> secondaryItems;
	private ArrayList<MenuFeature> footerItems;
	private ArrayList<ArrayList<View>> childViews;

	LayoutInflater inflater;
		
	/**
	 * Constructor for the custom adapter that will be used to populate the navigation side menu.
	 * 
	 * @param context - Context that shows the menu
	 */
	public NavMenuAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Features are read from the user session once, at construction, and are not refreshed
		// afterwards.
		this.primaryItems = MenuFeature.getPrimaryFeatures(App.getInstance().getUserSession().getFeatures(), context);
		this.footerItems = MenuFeature.getFooterFeatures();
		this.secondaryItems = MenuFeature.getSecondaryFeatures(App.getInstance().getUserSession().getFeatures(), context);

		// One list of added child views for each of the three groups.
		this.childViews = new ArrayList<ArrayList<View>>(3);

		for (int i = 0; i < 3; i++) {
			this.childViews.add(new ArrayList<View>());
		}

		// This stays empty until buildChildItems runs, and getChildrenCount throws before then.
		this.childItems = new ArrayList<ArrayList<MenuFeature>>(this.groupCount);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}


	/**
	 * Method used to process the arraylist of group items into the navigation menu that
	 * will be used by the expandable listview of choice.
	 * 
	 */
	public void buildChildItems() {
	
		// Indexes must follow the group order. A second call inserts again at the front and shifts
		// the earlier lists back.
		this.childItems.add(0, primaryItems);
		this.childItems.add(1, secondaryItems);
		this.childItems.add(2, footerItems);
	}

	/**
	 * Method used to set the information for the group title depending on what group is being used.
	 * 
	 * @param groupTitles - The information that will be loaded into the group titles.
	 */
	public void setGroupTitles(final ArrayList<String> groupTitles) {
		// The size of this list sets the group count, so it must not exceed the three child lists.
		this.groupTitles = groupTitles;
	}

	/**
	 * Method used to add a child view to the navigation menu.
	 * 
	 * @param groupPosition - The position in the order of header groups
	 * @param viewToAdd - The view that will be added to the navigation menu
	 */
	public void addChildView(int groupPosition, View viewToAdd) {
		// groupPosition must be 0 to 2.
		this.childViews.get(groupPosition).add(viewToAdd);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Positions below the count of added views return null. Later positions index the items
		// after those views; with 2 views, position 3 returns item 1.
		int viewsSize = this.childViews.get(groupPosition).size();

		if (childPosition >= viewsSize) {
			this.childItems.get(groupPosition).size();
			return this.childItems.get(groupPosition).get(childPosition - viewsSize);

		}

		return null;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// Every child gets id 0, which fits with hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			final ViewGroup parent) {

		// A fresh row is inflated on every call, so no color, typeface or listener carries over
		// from a recycled row.
		View row = this.inflater.inflate(R.layout.menu_row, null);

		if (groupPosition == 0) {
			MenuFeature myItem = primaryItems.get(childPosition);
			// A row whose section does not match its group, or that has no feature, is left as the
			// plain inflated layout.
			if (myItem.section == 0 && myItem.getFeature() != null) {
				ImageView iconView = (ImageView) row.findViewById(R.id.menu_icon);
				TextView titleView = (TextView) row.findViewById(R.id.menu_txt);
				titleView.setText(myItem.titleRes);

				// Unavailable features are shown gray and italic but still get their click
				// listener.
				if (!myItem.getFeature().isAvailable()) {
					iconView.setImageResource(myItem.grayIconRes);
					titleView.setTextColor(this.context.getResources().getColor(R.color.gray));
					titleView.setTypeface(null, Typeface.ITALIC);
					row.setOnClickListener(myItem.listener);
				} else {
					iconView.setImageResource(myItem.whiteIconRes);
					row.setOnClickListener(myItem.listener);
				}
			}
		} else if (groupPosition == 1) {
			MenuFeature myItem = secondaryItems.get(childPosition);
			if (myItem.section == 1 && myItem.getFeature() != null) {
				ImageView iconView = (ImageView) row.findViewById(R.id.menu_icon);
				TextView titleView = (TextView) row.findViewById(R.id.menu_txt);
				titleView.setText(myItem.titleRes);

				if (!myItem.getFeature().isAvailable()) {
					iconView.setImageResource(myItem.grayIconRes);
					titleView.setTextColor(this.context.getResources().getColor(R.color.gray));
					titleView.setTypeface(null, Typeface.ITALIC);
					row.setOnClickListener(myItem.listener);
				} else {
					iconView.setImageResource(myItem.whiteIconRes);
					row.setOnClickListener(myItem.listener);
				}
			}
		} else { 
			// Footer items have no availability check and always use the white icon.
			MenuFeature myItem = footerItems.get(childPosition);
			ImageView iconView = (ImageView) row.findViewById(R.id.menu_icon);
			iconView.setImageResource(myItem.whiteIconRes);
			TextView titleView = (TextView) row.findViewById(R.id.menu_txt);
			titleView.setText(myItem.titleRes);
			row.setOnClickListener(myItem.listener);
		}

		return row;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupTitles.get(groupPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; clicks go through the listeners set on each row.
		return false;
	}

	@Override
	public int getGroupCount() {
		return this.groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.childItems.get(groupPosition).size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View groupView, final ViewGroup parent) {

		String headerTitle = (String) getGroup(groupPosition);
		View v = groupView;

		// A recycled header view is reused, and only its text is replaced.
		if (v == null) {
			v = this.inflater.inflate(R.layout.menu_header, null);
		}

		TextView textView = (TextView) v.findViewById(R.id.textView2);
		textView.setText(headerTitle);
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}

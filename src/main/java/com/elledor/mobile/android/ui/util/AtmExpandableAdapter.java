/*
 * Backs an ExpandableListView of ATM locations. Each group is a section title taken from the
 * constructor's name list, and its children are laid out in order as that group's header views,
 * then its ATM records, then its footer views. The constructor creates the per-group ATM, header
 * and footer lists together, one entry per name, so any group index used later must be below the
 * name count. getChildrenCount, getChild, getChildView and getChildType split a child position
 * with the same header, data and footer arithmetic, so they must stay in step. Data rows are
 * inflated from atm_row and recycled through an AtmRowHolder tag, while header and footer views
 * are returned exactly as supplied.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.result.ATMLocatorResultBean;

import java.util.ArrayList;

/**
 * An ExpandableListAdapter capable of holding additional rows before/after in each group using addHeaderView().
 *
 */
public final class AtmExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Kept to reach the inflater service here and the green color resource in getGroupView.
     */
    private Context context;
    // The titles for each section
    private ArrayList<String> labels;
    // An array of items in each section
    private ArrayList<ArrayList<ATMLocatorResultBean.ATMValueObject>> children;
    // Header views to be prepended into each list.
    private ArrayList<ArrayList<View>> headerViews;
    // Footers to be appended.
    private ArrayList<ArrayList<View>> footerViews;
    // Used to inflate the ATM rows and group titles
    LayoutInflater inflater;
    
    /*
     * Creates an initialized list of group items and empty ArrayLists for child items
     */
    public AtmExpandableAdapter(Context context, ArrayList<String> names) {
        
        this.context = context;
        // This is the caller's own list, not a copy, so a later change to it changes getGroupCount
        // without growing the per-group lists to match.
        labels = names;
        int numberOfGroups = names.size();
        
        // Initialize empty list arrays for each group
        this.children = new ArrayList<ArrayList<ATMLocatorResultBean.ATMValueObject>>(numberOfGroups);
        this.headerViews = new ArrayList<ArrayList<View>>(numberOfGroups);
        this.footerViews = new ArrayList<ArrayList<View>>(numberOfGroups);
        
        // Every group starts with no ATMs, headers or footers, which keeps the per-group lists
        // index-aligned with labels.
        for (int i=0; i<numberOfGroups; i++) {
            children.add(new ArrayList<ATMLocatorResultBean.ATMValueObject>());
            headerViews.add(new ArrayList<View>());
            footerViews.add(new ArrayList<View>());
        }
        
        // Obtained once and reused by getChildView and getGroupView for every inflation.
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Returns null for header and footer positions. Example with one header and three ATMs:
     * position 0 is the header and gives null, positions 1 to 3 map to ATMs 0 to 2, and position 4
     * onward runs past the data and gives null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child positions start with the group's header views
        int nHeaders = this.getHeaderCount(groupPosition);
        Object child = null;
        if (nHeaders <= childPosition) {
            int itemIndex = childPosition - nHeaders;
            int nItems = this.getChildDataCount(groupPosition);
            if (itemIndex < nItems) {
                child = children.get( groupPosition ).get(itemIndex);
            }
        }
        return child;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group, so it is unique only inside one group.
        return childPosition;
    }
    
    /**
     * Header positions return the stored header view, data positions bind an ATM row, and
     * positions past the data map into the footers. A footer position in a group with no footers
     * returns null.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        int nHeaders = this.getHeaderCount(groupPosition);
        if (nHeaders <= childPosition) {
            int itemIndex = childPosition - nHeaders;
            int nItems = this.getChildDataCount(groupPosition);
            if (itemIndex < nItems) {
                
                AtmRowHolder holder;
                
                // A null convertView means no row is available for reuse, so one is built from
                // atm_row.
                if (convertView == null) {
                    view = this.inflater.inflate(R.layout.atm_row, null);
                    
                    holder = new AtmRowHolder();
                    // cache view fields into the holder
                    holder.status = (TextView)view.findViewById(R.id.atm_status);
                    holder.schoolName = (TextView)view.findViewById(R.id.schoolName);
                    holder.location1 = (TextView)view.findViewById(R.id.atm_location1);
                    holder.location2 = (TextView)view.findViewById(R.id.atm_location2);
                    holder.location3 = (TextView)view.findViewById(R.id.atm_location3);
                    holder.description = (TextView)view.findViewById(R.id.atm_description);

                    // associate the holder with the view for later lookup
                    view.setTag(holder);
                }
                else {
                    // view already defined, retrieve view holder
                    view = convertView;
                    // The cast assumes convertView was built by the branch above and carries an
                    // AtmRowHolder tag.
                    holder = (AtmRowHolder)view.getTag();
                }
                
                // the view row contains the required UI components
                // so now set the content accordingly.  
                ATMLocatorResultBean.ATMValueObject atm = (ATMLocatorResultBean.ATMValueObject)getChild(groupPosition, childPosition);
                // Null only when the stored ATM entry itself is null, because the range check
                // above already holds.
                if (atm != null) {
                    TextView statusView = holder.status;
                    
                    if (statusView != null) {
                        statusView.setText(atm.getStatus());
                    }

                    TextView loc1 = holder.location1;
                    TextView loc2 = holder.location2;
                    TextView loc3 = holder.location3;

                    String locationValue = null;
                    
                    // At most three location lines are shown. Each missing line is set to empty so
                    // a recycled row cannot keep text from the ATM it showed before. For example,
                    // two entries fill loc1 and loc2 and blank loc3. The three location views are
                    // used without a null check, so the layout must contain them.
                    ArrayList<String> locationInfo = atm.getLocation();

                    if (locationInfo.size() > 0) {
                        // The first line is kept for the description comparison below; it stays
                        // null when the list is empty.
                        locationValue = locationInfo.get(0);
                        loc1.setText(locationValue);
                    } 
                    else {
                        loc1.setText("");
                    }
                    
                    if (locationInfo.size() > 1) {
                        loc2.setText(locationInfo.get(1));
                    }   
                    else {
                        loc2.setText("");
                    }
                    if (locationInfo.size() > 2) {
                        loc3.setText(locationInfo.get(2));
                    } 
                    else {
                        loc3.setText("");
                    }
                    
                    TextView descriptionView = holder.description;
                    if (descriptionView != null) {
                        String description = atm.getDescription();
                        // Don't show this if it duplicates the address
                        if (null != description && !description.equalsIgnoreCase(locationValue)) {
                            descriptionView.setText(description);
                            descriptionView.setVisibility(View.VISIBLE);
                        }
                        else {
                            descriptionView.setText("");
                            // GONE takes the line out of the layout, so the row closes up instead
                            // of leaving a blank gap.
                            descriptionView.setVisibility(View.GONE);
                        }
                    }
                    
                    TextView schoolNameView = holder.schoolName;
                    if (null != schoolNameView) {
                        String schoolName = atm.getSchoolName();
                        // Only null hides the view; an empty name is still set VISIBLE.
                        if (null != schoolName) {
                            schoolNameView.setText(schoolName);
                            schoolNameView.setVisibility(View.VISIBLE);
                        }
                        else {
                            schoolNameView.setText("");
                            schoolNameView.setVisibility(View.GONE);
                        }
                    }
                    
                }
            }    
            else {
                // A position past the data indexes into the footers. With one header, three ATMs
                // and two footers, position 5 gives itemIndex 4 and footer index 1.
                int nFooters = this.getFooterCount(groupPosition);
                if (nFooters > 0) {
                    int index = itemIndex - nItems;
                    view = this.footerViews.get(groupPosition).get(index);
                }
            }
        }
        else if (childPosition < nHeaders) {
            // Header views ignore convertView and are returned as stored.
            view = this.headerViews.get(groupPosition).get(childPosition);
        }
        
        return view;
    }
    
    
    
    /**
     * Empties the ATM list of the first group only. Other groups keep their items, and header and
     * footer views are left alone.
     */
    public void clearChildren() {
        if (this.children.size() < 0) {
            ArrayList<ATMLocatorResultBean.ATMValueObject> newChildrenList = new ArrayList<ATMLocatorResultBean.ATMValueObject>();
            this.children.add( newChildrenList );
        }
        else {
            this.children.get( 0 ).clear();
        }
    }
    
    /**
     * Appends the given ATMs to the list at the group index. When the index is beyond the number
     * of lists, a new list is added at the end instead. No observer is notified, so the caller
     * must call notifyDataSetChanged for an open list to redraw.
     */
    public void addChildren(int index,
            ArrayList<ATMLocatorResultBean.ATMValueObject> moreChildren) {
        ArrayList<ATMLocatorResultBean.ATMValueObject> listToAppend;
        if (this.children.size() < index) {
            listToAppend = new ArrayList<ATMLocatorResultBean.ATMValueObject>();
            this.children.add(listToAppend);
        }
        else {
            listToAppend = this.children.get(index);
        }

        // The elements are copied in, and the caller's list itself is not kept.
        listToAppend.addAll(moreChildren);
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    
    @Override
    public int getChildrenCount( int groupPosition ) {
        // Headers, data rows and footers all count as children. For example, one header, three
        // ATMs and two footers make six positions.
        return  
        this.getHeaderCount( groupPosition ) 
        + this.getChildDataCount( groupPosition )
        + this.getFooterCount( groupPosition );
    }

    /**
     * The number of children objects that will be within the specified group
     */
    private int getChildDataCount( int groupPosition ) {
        return children.get( groupPosition ).size();
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup( int groupPosition ) {
        return labels.get( groupPosition );
    }
    
    @Override
    public int getGroupCount() {
        return labels.size();
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId( int groupPosition ) {
        return groupPosition;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    
    @Override
    public View getGroupView( int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent ) {
        // The cast holds because labels stores only Strings.
        String title = (String)getGroup(groupPosition);
        
        View holdingView;
        
        // The group row is reused when possible. The title text and color are set again on every
        // call, so a recycled row never keeps an old title.
        if (convertView == null) {
            holdingView = this.inflater.inflate(R.layout.expandable_list_group, null);
        }
        else {
            holdingView = convertView;
        }
        
        TextView textView = (TextView)holdingView.findViewById(R.id.list_group_title);
        textView.setTextColor( context.getResources().getColor( R.color.green ) );
        textView.setText(title);
        
        return holdingView;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public boolean isChildSelectable( int groupPosition, int childPosition ) {
        // No child row can be selected, including header and footer views.
        return false;
    }
    
    @Override
    public int getChildTypeCount() {
        return 2;
    }
    
    /**
     * Example with two headers: positions 0 and 1 return -2, and position 2, the first ATM,
     * returns 0. Separating types this way keeps header views from being handed back to
     * getChildView as a convertView for an ATM row.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        
        int type;
        int nHeaders = this.getHeaderCount(groupPosition);
        int numberOfChildren = this.getChildrenCount( groupPosition );
        
        if (childPosition < nHeaders 
                || numberOfChildren <= childPosition - nHeaders) {
            // Header rows get -2 so they are not recycled as data rows
            type = -2;
        }
        else {
            // data item
            type = 0;
        }
        
        return type;
        
    }
    
    // Adds a view to appear in the given group before its data rows
    public void addHeaderView(int groupIndex, View view) {
        // Headers appear in the order added, all before the group's ATMs. No observer is notified
        // here.
        this.headerViews.get(groupIndex).add(view);
    }
    
    private int getHeaderCount(int groupIndex) {
        return this.headerViews.get(groupIndex).size();
    }
    
    /**
     * Removes the first entry equal to the view and reports whether one was found. A group with no
     * headers returns false.
     */
    public boolean removeHeaderView(int groupIndex, View view) {
        ArrayList<View> headers = this.headerViews.get(groupIndex);
        boolean viewWasRemoved = false;
        if (headers.size() > 0) {
            viewWasRemoved = headers.remove(view);
        }
        return viewWasRemoved;
    }
    
    private int getFooterCount(int groupIndex) {
        return this.footerViews.get(groupIndex).size();
    }
    
}

/*
 * Runs an endless-scroll transaction list on a ListView. setTransactions installs the adapter, a
 * progress footer and a scroll listener, and reaching the last row calls fetchNextPage while
 * loading and endReached are both false. Subclasses supply the paging hooks: hasMorePages is
 * called to start a fetch, and its result becomes the loading flag. Results arrive through
 * appendTransactions, which either clears loading for the next fetch or, when hasNoMorePages is
 * true, sets endReached and swaps the progress footer for a message row. The transaction list is
 * shared with the adapter, so each change to it is followed by notifyDataSetChanged.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Handles layout of a list with more pages, if applicable,
 * as a paged summary transaction list.
 *
 */
public abstract class PagedTransactionList {
    private ArrayList<TransactionBean> transactions;
    private TransactionAdapter adapter;
    private ListView listView;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Blocks the scroll listener from fetching. setTransactions and fetchNextPage set it, and it
     * is cleared by appendTransactions when more pages remain or by fetchNextPage when
     * hasMorePages returns false.
     */
    boolean loading;
    boolean endReached;
    /**
     * Holds whichever footer is current, the progress row or the end message, so setTransactions
     * can add it back after the end is reached.
     */
    private View footerView = null;
    private View inflatedFooter;
    /**
     * The row that appendTransactions scrolls back to after adding data.
     */
    private int scrollPosition;

    public PagedTransactionList(Context context, ListView listView) {
        this.listView = listView;
        
        this.context = context;
        
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract boolean shouldLoadInitialPage();
    protected abstract boolean hasNoMorePages();
    protected abstract String getFooterMessage();
    protected abstract boolean hasMorePages();

    public final void setTransactions(ArrayList<TransactionBean> transactions) {

        // Starts blocked, so scrolling cannot fetch until appendTransactions first clears the
        // flag.
        loading = true;
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                    int scrollState) {
                // Not used.
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                
                // Only if rest not complete and we have hit the end of the list.
                if(totalItemCount > 0 && !endReached) {
                    if(!loading) {
                        if(firstVisibleItem + visibleItemCount == totalItemCount) {
                            fetchNextPage();
                        }
                    }
                }
            }
        });
        
        
        
        this.transactions = transactions;
        // The adapter is built on this same list, so later in-place additions appear after
        // notifyDataSetChanged.
        this.adapter = createAdapter(context, this.transactions);
        listView.setAdapter(this.adapter);

        // A new progress footer is added only while more pages are possible. After the end is
        // reached, the saved message footer is added back instead.
        if (!endReached) {
            this.inflatedFooter = this.inflater.inflate(R.layout.transaction_row_footer, null);
            this.footerView = this.inflatedFooter;
            listView.addFooterView(this.inflatedFooter, null, false);
            // Lets the subclass request the first page; the boolean it returns is not used.
            shouldLoadInitialPage();
        }
        else if (this.footerView != null){
            listView.addFooterView(this.footerView, null, false);
        }
    }

    /*
     * Allow overriding so more customized Adapter classes can be used
     */
    protected TransactionAdapter createAdapter(Context context, ArrayList<TransactionBean> transactions) {
        return new TransactionAdapter(context, transactions);
    }
    
    /**
     * Add some content at the top of the list
     *
     * @param view A valid view
     */
    public final void addHeader(View view){
    	listView.addHeaderView(view, null, false);
    }
    
    public final void appendTransactions(ArrayList<TransactionBean> additionalTransactions) {
        
        if (this.transactions != null && additionalTransactions != null) {
            this.transactions.addAll(additionalTransactions);
            // Restores the row given to setScrollPosition before the data change is announced.
            listView.setSelection(this.scrollPosition);
            adapter.notifyDataSetChanged();
        }
        
        // Remove progress indicator if no more results.
        if(hasNoMorePages()) {
                         
            // Stops further fetches for good. loading also stays true on this path.
            endReached = true;
            
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout;
            
            TextView message;

            layout = layoutInflater.inflate(R.layout.transaction_row_message, null);
            
            String messageValue = getFooterMessage();
            
            if (messageValue != null) {
                message = (TextView)layout.findViewById(R.id.transaction_short_desc);
                
                if (message != null) {
                    message.setText(messageValue);
                }
            }
            
            this.footerView = layout;
            // The message row replaces the progress footer. It is added with the ListView's
            // default selectable setting, unlike the earlier footers.
            listView.removeFooterView(this.inflatedFooter);
            listView.addFooterView(layout);
        }
        else {
            // Reopens fetching for the next time the end of the list is reached.
            loading = false;
        }
    }

    /**
     * Add more Transactions to the top of the list
     *
     * @param additionalTransactions The ArrayList<TransactionBean> of Transactions to prepend to the list
     */
    public final void prependTransactions(ArrayList<TransactionBean> additionalTransactions) {

    	// New items go first, and older items whose ID appears among them are dropped. For
    	// example, existing A, B, C with new D, B gives D, B, A, C.
    	if (null != additionalTransactions && !additionalTransactions.isEmpty()) {
            HashSet<String> newIds = new HashSet<String>(additionalTransactions.size());
            
            //	Create a hashset of the ids of the new transactions
            for (TransactionBean newTransaction : additionalTransactions) {
            	newIds.add(newTransaction.getID());
            }
            
            ArrayList<TransactionBean> toKeep = new ArrayList<TransactionBean>(this.transactions.size() + additionalTransactions.size());
            
            //	Add all old transactions that aren't duplicated in the new ones
            for (TransactionBean oldTransaction : this.transactions) {
            	if (!newIds.contains(oldTransaction.getID())) {
            		toKeep.add(oldTransaction);
            	}
            }
            
            //	Add them all
            this.transactions.clear();
            
            this.transactions.addAll(additionalTransactions);
            this.transactions.addAll(toKeep);
            
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the next page
     */
    synchronized final void fetchNextPage() {
        // Set before the hook runs, so the flag is already true while hasMorePages works. Its
        // result then decides: true keeps scrolling blocked until appendTransactions runs, and
        // false lets the next scroll try again.
        loading = true;
        loading = hasMorePages();
    }

    protected final int getAdapterCount() {
        // Counts adapter rows only, not the ListView's header or footer rows.
        return adapter.getCount();
    }
    
    public final void setScrollPosition(int position){
    	this.scrollPosition = position;
    }
}

/*
 * Binds TransactionBean items to transaction_row views for a ListView and reuses rows through a
 * TransactionRowHolder tag. A credit shows its amount, second description and divider in the
 * positive-side views and hides the negative side. A debit does the reverse, using INVISIBLE so
 * both sides keep their space in the row. The two bind methods are protected so subclasses can
 * change how description lines are shown. enableChevron turns on a chevron view for rows bound
 * afterwards.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;

public class TransactionAdapter extends ArrayAdapter<TransactionBean> {
    private LayoutInflater inflater;
    /**
     * This is the same list passed to the ArrayAdapter superclass, and getView reads items from it
     * by position.
     */
    private ArrayList<TransactionBean> transactions;
    private boolean showChevron;
    private Context context;

    public TransactionAdapter(Context context, ArrayList<TransactionBean> items) {
        super(context, R.layout.transaction_row, items);
        this.context = context;
        transactions = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean areAllItemsEnabled(){
        return true;
    }
    
    @Override
    public boolean isEnabled(int position){
        return true;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        TransactionRowHolder holder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.transaction_row, null);

            holder = new TransactionRowHolder();

            holder.amountNeg = (TextView) view.findViewById(R.id.transaction_amount_neg);
            holder.amountPos = (TextView) view.findViewById(R.id.transaction_amount_pos);
            holder.date = (TextView) view.findViewById(R.id.transaction_date);
            holder.description1 = (TextView) view.findViewById(R.id.transaction_desc1);
            holder.description2Neg = (TextView) view.findViewById(R.id.transaction_desc2_neg);
            holder.description2Pos = (TextView) view.findViewById(R.id.transaction_desc2_pos);
            holder.dividerPos = view.findViewById(R.id.transaction_divider_vert_pos);
            holder.dividerNeg = view.findViewById(R.id.transaction_divider_vert_neg);
            
            holder.chevron = view.findViewById(R.id.more_chevron);
            
            // The minimum height is given in pixels.
            view.setMinimumHeight(20);

            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (TransactionRowHolder)view.getTag();
        }

        TransactionBean transaction = transactions.get(position);
        
        if (transaction != null) {
            TextView dateView = holder.date;

            if (dateView != null) {
                dateView.setText(transaction.getDate());
            }

            bindFirstDescription(holder.description1, transaction);
            
            TextView amountNeg = holder.amountNeg;
            TextView amountPos = holder.amountPos;
            TextView desc2Neg = holder.description2Neg;
            TextView desc2Pos = holder.description2Pos;
            View dividerNeg = holder.dividerNeg;
            View dividerPos = holder.dividerPos;
            
            // Both amount views must exist for any sign-dependent binding to happen, including the
            // second description and the dividers.
            if (amountNeg != null && amountPos != null) {
                String amount = transaction.getAmount();

                // Each branch sets both sides, so a row that last showed a debit keeps nothing
                // from it when bound to a credit.
                if (transaction.isCredit()) {
                    amountPos.setVisibility(View.VISIBLE);
                    amountNeg.setVisibility(View.INVISIBLE);
                    amountPos.setText(amount);
                    amountNeg.setText("");
                    
                    if (desc2Pos != null && desc2Neg != null) {
                        desc2Pos.setVisibility(View.VISIBLE);
                        desc2Neg.setVisibility(View.INVISIBLE);
                        bindSecondDescription(desc2Pos, transaction);
                        desc2Neg.setText("");
                    }
                    
                    if (dividerPos != null && dividerNeg != null) {
                        dividerPos.setVisibility(View.VISIBLE);
                        dividerNeg.setVisibility(View.INVISIBLE);
                    }

                }
                else {
                    amountNeg.setVisibility(View.VISIBLE);
                    amountPos.setVisibility(View.INVISIBLE);
                    amountNeg.setText(amount);
                    amountPos.setText("");

                    if (desc2Pos != null && desc2Neg != null) {
                        desc2Neg.setVisibility(View.VISIBLE);
                        desc2Pos.setVisibility(View.INVISIBLE);
                        bindSecondDescription(desc2Neg, transaction);
                        desc2Pos.setText("");
                    }
                    
                    if (dividerPos != null && dividerNeg != null) {
                        dividerNeg.setVisibility(View.VISIBLE);
                        dividerPos.setVisibility(View.INVISIBLE);
                    }

                }
            }
            
            // This only turns the chevron on. holder.chevron is not null-checked, so the layout
            // must contain more_chevron once the chevron is enabled.
            if (this.showChevron){
            	holder.chevron.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * item.getDesc() must be non-null, because its size is read even when the view is missing. An
     * empty list blanks the line.
     */
    protected void bindFirstDescription(TextView view, TransactionBean item) {
        ArrayList<String> desc = item.getDesc();
        if (view != null) {
            if (desc.size() > 0) {
                view.setText(desc.get(0));
            }
            else {
                view.setText("");
            }
        }
    }
    
    /**
     * Joins the second and third entries with a space, so ["Coffee", "Main St", "Store 12"] shows
     * "Main St Store 12", two entries show only "Main St", and fewer blank the view and make it
     * GONE. This runs after the caller has set the view VISIBLE, so the GONE here decides the
     * final state.
     */
    protected void bindSecondDescription(TextView view, TransactionBean item) {
        ArrayList<String> desc = item.getDesc();
        if (view != null) {
            if (desc.size() > 1) {
                view.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder(desc.get(1));
                
                if (desc.size() > 2) {
                    builder.append(" ");
                    builder.append(desc.get(2));
                }
                
                view.setText(builder.toString());
            }
            else {
                view.setText("");
                view.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Turns on the display of a chevron on the right side of the row
     */
    public final void enableChevron(){
    	// Affects rows bound from now on; rows already on screen change when they are next bound.
    	showChevron = true;
    }
}

/*
 * Shows a list of error messages one alert dialog at a time by driving an ItemStepper. The
 * constructor makes this presenter the stepper's item listener. load asks the stepper for its
 * first step, the stepper hands each item back through onItem, and the dialog's Close button asks
 * it to step again. A completion listener given to setListener is passed straight to the stepper.
 */
package com.elledor.mobile.android.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.ItemStepper;
import com.elledor.mobile.android.common.OnCompleteListener;
import com.elledor.mobile.android.common.OnItemListener;

import java.util.ArrayList;

/**
 * Class for presenting ErrorDialogs in a queue, where each successive dialog appears after the first click.
 *
 */
public final class ErrorDialogPresenter implements OnItemListener {
    
    /**
     * The only state shared between load and the button callbacks.
     */
    ItemStepper<String> loader;
    Dialog dialog;
    
    Context context;
    
    public ErrorDialogPresenter(Context context, ArrayList<String> errorMessages) {
        this.context = context;
        this.loader = new ItemStepper<String>(errorMessages);
        this.loader.setItemListener(this);
    }
    
    public void setListener(OnCompleteListener listener) {
        loader.setCompleteListener(listener);
    }
    
    /**
     * Begin
     */
    public void load() {
        loader.step();
    }
    
    /* 
     * Present the current item.
     */
    @Override
    public void onItem(Object item) {
        String message = (String)item;
        // dialog keeps only the alert shown most recently.
        dialog = new AlertDialogBuilder(context)
        .setTitle(R.string.title_warning)
        .setMessage(message)
        .setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loader.step();    
            }
        }).show();

    }


}

/*
 * Holds an AlertDialogBuilder's list settings and a reference to that builder.
 */
package com.elledor.mobile.android.ui.util;

import android.content.DialogInterface;
import android.widget.ListAdapter;

final class AlertDialogParams {
    final AlertDialogBuilder owner;
    DialogInterface.OnClickListener itemListener;
    ListAdapter listAdapter;
    /**
     * create() checks this row; clicks overwrite it.
     */
    int checkedPosition;
    int choiceMode;
    boolean hasAdapter;

    AlertDialogParams(AlertDialogBuilder owner) {
        this.owner = owner;
    }
}

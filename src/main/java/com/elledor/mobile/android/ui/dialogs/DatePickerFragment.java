package com.elledor.mobile.android.ui.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * A DialogFragment for displaying a DatePicker.
 *
 */
public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
  EditText dateField;
  boolean cancelled = false;
 
  /**
   * Must be called before onCreateDialog runs, because it reads dateField's text without checking dateField
   * for null.
   */
  public final void setDateField(EditText field) {
	  dateField = field;
  }
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
	int year, month, day;
    if (dateField.getText() == null || 
    	dateField.getText().length() == 0) {
    
      final Calendar calendar = Calendar.getInstance();  
      year = calendar.get(Calendar.YEAR);
      month = calendar.get(Calendar.MONTH);
      day = calendar.get(Calendar.DAY_OF_MONTH);
    }
    else {
      // field text is "month-day-year"
      String[] values = dateField.getText().toString().split("-");
      // Calendar and DatePickerDialog count months from 0, so a field starting "3-" becomes month
      // 2. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
      // throws NumberFormatException.
      month = Integer.parseInt(values[0].trim()) -1;
      day = Integer.parseInt(values[1].trim());
      year = Integer.parseInt(values[2].trim());
    }
 
    DatePickerDialog dialog = new DatePickerDialog(getActivity(),  this, year, month, day); 
      
    dialog.setTitle("Set Date");
    
    
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                    	 cancelled = true;
                    	 dismiss();
                    	 dateField.setEnabled(true);
                     } });        
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Done", dialog);
    return dialog;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
	  // Back or a tap outside closes the picker; the field takes taps again.
	  dateField.setEnabled(true);
  }
 
  @Override
  public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
	 // cancelled is never reset, so once Cancel is pressed this instance never writes the field
	 // again.
	 if(!cancelled) {
      // Written as month-day-year with the month back to 1-based. The trailing space is dropped by
      // trim() when onCreateDialog parses the text again.
	  dateField.setText((month+1) + "-" + day + "-" + year + " ");
	  dateField.setEnabled(true);
	 }
	 }
 
}

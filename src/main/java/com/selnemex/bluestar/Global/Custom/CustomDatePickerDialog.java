/*
 * Opens a date picker as soon as the object is built and writes the chosen date back into the
 * given EditText. The navigation type sets the text format: dd/MM/yyyy for MY_ACCOUNT and
 * yyyy/MM/dd otherwise. It also sets the range. MY_ACCOUNT opens 69 years back and, once the field
 * holds a date, runs up to now. The other types keep days before today out. Text already in the
 * field is parsed in the same format, so the two must agree.
 */
package com.selnemex.bluestar.Global.Custom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

import com.selnemex.bluestar.Global.EnumBS;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomDatePickerDialog {

    private Activity activity;
    private EditText edtDate;
    private EnumBS.NavigationType navigationType;
    private SimpleDateFormat simpleDateFormat;

    public CustomDatePickerDialog(Activity activity, EditText edtDate, EnumBS.NavigationType navigationType) {
        this.activity = activity;
        this.edtDate = edtDate;
        this.navigationType = navigationType;
        // The format is fixed before picker() runs because both OK handlers write with it and the
        // parse branch reads the same part order.
        if (navigationType == EnumBS.NavigationType.MY_ACCOUNT)
            simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        else
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        // Creating the object is enough to open the dialog.
        picker().show();
    }

    public DatePickerDialog picker() {
        final Calendar c = Calendar.getInstance();
        if (navigationType == EnumBS.NavigationType.MY_ACCOUNT)
            c.add(Calendar.YEAR, -69);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        if (getEdtVal(edtDate).length() == 0) {
            // No date-set listener is passed. The positive button below gets its own listener that
            // reads the picker directly.
            final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, null, mYear, mMonth, mDay);
            if (navigationType != EnumBS.NavigationType.MY_ACCOUNT) {
                // The minimum is the earlier of c and the current time. As c was read at the start
                // of this call, that is about now, so only today and later can be picked.
                if (c.getTimeInMillis() < System.currentTimeMillis())
                    datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                else
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            }
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.getInstance keeps the current time of day, but only the date parts
                    // are set and the format prints only those.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    // The date is written in the format the parse branch reads, so reopening the
                    // dialog starts on it.
                    edtDate.setText(simpleDateFormat.format(calendar.getTime()));
                    dialog.dismiss();
                }
            });
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return datePickerDialog;
        } else {
            // Parts go to day, month, year in that order. A non-numeric part throws
            // NumberFormatException, and fewer than three parts leave the missing values at 0.
            String[] dates = edtDate.getText().toString().trim().split("/");
            int year = 0, month = 0, day = 0;
            for (int i = 0; i < dates.length; i++) {
                if (i == 0) {
                    day = Integer.valueOf(dates[i]);
                }
                if (i == 1) {
                    month = Integer.valueOf(dates[i]);
                }
                if (i == 2) {
                    year = Integer.valueOf(dates[i]);
                }
            }
            // For yyyy/MM/dd text with parts Y, M and D, the loop leaves Y in day and D in year.
            // This swap puts them back in place.
            if (navigationType != EnumBS.NavigationType.MY_ACCOUNT) {
                // yyyy/MM/dd: the first part is the year
                int firstPart = day;
                day = year;
                year = firstPart;
            }
            // The picker expects a zero-based month
            final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, null, year, month - 1, day);
            if (navigationType == EnumBS.NavigationType.MY_ACCOUNT) {
                // A stored MY_ACCOUNT date limits the picker to the span from 69 years ago up to
                // now.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } else {
                if (c.getTimeInMillis() < System.currentTimeMillis())
                    datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                else
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            }
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    edtDate.setText(simpleDateFormat.format(calendar.getTime()));
                    dialog.dismiss();
                }
            });
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return datePickerDialog;
        }
    }

    /**
     * Whitespace alone counts as empty here, so picker() opens on c for such a field.
     */
    public String getEdtVal(EditText editText) {
        return editText.getText().toString().trim();
    }
}

/*
 * Limits a signed decimal typed into an EditText by replacing its LengthFilter on every change.
 * Positive values allow two integer digits and two decimals, negative ones the same after a minus
 * sign, and text starting "-." or "." allows two decimals only. The count field follows digits
 * typed after the point, and a key listener lowers it on delete. Each change ends in a sign branch
 * whose filter replaces any filter set earlier in the same call.
 */
package com.selnemex.bluestar.Global.Custom;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class DecimalFilterDisc implements TextWatcher {
    String[] text;
    /**
     * -1 means no point has been typed. It is set to 0 when the last character is a point, and
     * each later change adds one.
     */
    private int count = -1;
    private EditText et;
    private Activity activity;

    public DecimalFilterDisc(EditText editText, Activity act) {
        et = editText;
        activity = act;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            String str = et.getText().toString();
            // The listener is set again on every change, replacing the last one. Returning false
            // lets the delete key still reach the field.
            et.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        DecimalFilterDisc.this.count = DecimalFilterDisc.this.count - 1;
                        InputFilter[] filterlength = new InputFilter[1];
                        // A delete lifts the cap to 100 characters until the next change sets a
                        // tighter one.
                        filterlength[0] = new InputFilter.LengthFilter(100);
                        et.setFilters(filterlength);
                    }
                    return false;
                }
            });
            if (str.charAt(s.length() - 1) == '.') {
                this.count = 0;
            }
            if (this.count >= 0) {
                // For example, after "1." count is 1, after "1.2" it is 2, and on "1.23" the cap
                // becomes the length 4 before count moves to 3.
                if (this.count == 2) {
                    InputFilter[] filterlength = new InputFilter[1];
                    filterlength[0] = new InputFilter.LengthFilter(s.length());
                    et.setFilters(filterlength);
                }
                this.count++;
            }
            // A minus, the point and two digits make four characters, as in "-.25".
            if (et.getText().toString().trim().startsWith("-.")) {
                // Set 2 digit and 1 negative symbol
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(4);
                et.setFilters(filters);
            } else if (et.getText().toString().trim().startsWith("-")) { // Negative value: two integer digits and two decimals
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(4);
                et.setFilters(filters);

                // In "-12.34" the point is at index 3, so the first four characters end with "."
                // and the cap stays 6. In "-1.23" they do not, so the cap drops to 5.
                if (et.getText().toString().trim().contains(".")) {
                    filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(6);
                    et.setFilters(filters);
                    if (et.getText().toString().trim().length() > 4) {
                        if (!et.getText().toString().trim().substring(0, 4).endsWith(".")) {
                            filters = new InputFilter[1];
                            filters[0] = new InputFilter.LengthFilter(5);
                            et.setFilters(filters);
                        }
                    }
                } else {
                    // A minus and two digits leave room for the point. A fourth character without
                    // a point is deleted, so "-123" goes back to "-12".
                    if (et.getText().toString().length() <= 3) {
                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(4);
                        et.setFilters(filters);
                    } else {
                        int length = et.getText().length();
                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(3);
                        et.setFilters(filters);
                        et.getText().delete(length - 1, length);
                    }
                }
            } else { // Positive value: two integer digits and two decimals
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(3);
                et.setFilters(filters);

                if (et.getText().toString().trim().contains(".")) {

                    // ".25" fits in three characters.
                    if (et.getText().toString().trim().startsWith(".")) {
                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(3);
                        et.setFilters(filters);
                    } else {
                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(5);
                        et.setFilters(filters);
                        // "12.34" keeps a cap of 5 because "12." ends with the point, while "1.23"
                        // gets a cap of 4.
                        if (et.getText().toString().trim().length() > 3) {
                            if (!et.getText().toString().trim().substring(0, 3).endsWith(".")) {
                                filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(4);
                                et.setFilters(filters);
                            }
                        }
                    }
                } else {
                    // Two digits leave room for the point. A third digit is deleted, so "123" goes
                    // back to "12".
                    if (et.getText().toString().length() <= 2) {
                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(3);
                        et.setFilters(filters);
                    } else {
                        int length = et.getText().length();
                        filters = new InputFilter[1];
                        filters[0] = new InputFilter.LengthFilter(2);
                        et.setFilters(filters);
                        et.getText().delete(length - 1, length);
                    }

                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Limits a decimal in an EditText to eight integer digits and two decimals. Each change resets an
 * 11-character LengthFilter and deletes a ninth digit when there is no point. The count field
 * follows digits after the point and caps the length once two have been typed. A lone "." is
 * cleared.
 */
package com.selnemex.bluestar.Global.Custom;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class DecimalfilterSize implements TextWatcher {
    /**
     * Starts at -1 until a point is typed. It is set to 0 at the point, raised by each later
     * change and lowered by the delete key.
     */
    private int count = -1;
    private EditText et;
    private Activity activity;

    public DecimalfilterSize(EditText editText, Activity act) {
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
            et.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        DecimalfilterSize.this.count = DecimalfilterSize.this.count - 1;
                    }
                    return false;
                }
            });
            if (str.charAt(s.length() - 1) == '.') {
                this.count = 0;
            }
            // Only text of nine or more characters with no point loses its last character, so
            // "123456789" becomes "12345678". "12345678." ends with the point and stays.
            if (et.getText().toString().trim().length() >= 9) {
                if (!et.getText().toString().trim().endsWith(".")
                        && !(et.getText().toString().trim().length() >= 9 && et.getText().toString().trim().contains("."))) {
                    int length = et.getText().length();
                    et.getText().delete(length - 1, length);
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(11);
                    et.setFilters(filters);
                }
            } else {
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(11);
                et.setFilters(filters);
            }

            if (this.count >= 0) {
                // In "12.34", count is 1 after the point and 2 after "3". On "4" the cap becomes
                // the current length, 5.
                if (this.count == 2) {
                    InputFilter[] filterlength = new InputFilter[1];
                    filterlength[0] = new InputFilter.LengthFilter(s.length());
                    et.setFilters(filterlength);
                }
                this.count++;
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A point typed as the only character is removed.
        if (s.toString().trim().equals(".") && s.toString().trim().length() == 1) {
            et.setText("");
        }
    }

}

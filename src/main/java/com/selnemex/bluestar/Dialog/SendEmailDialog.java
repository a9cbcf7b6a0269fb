/*
 * Shows a full-screen dialog for emailing stones: the user enters recipients, a subject and an
 * optional remark, and the request goes to the server. The constructor does all the work and needs
 * no further call. It stores the caller's stone list, search criteria and flags, fills the view
 * fields through initView, rounds the corners, wires the listeners and shows the dialog. Two
 * checkboxes add or remove fixed addresses in the comma-separated recipient field. Submit picks
 * the search criteria (all stones) or the selected stone list, and checkValidation checks the
 * fields, builds the parameter map and runs BSAsyncCall, then toasts the server's message.
 */
package com.selnemex.bluestar.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontCheckBox;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontRadioButton;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class SendEmailDialog {
    private Activity activity;
    private Dialog dialog;
    private CustomFontTextView txtTitle;
    private LinearLayout loutMain;
    private CustomFontButton btnCancel, btnSubmit;
    private Utils utils;
    private CustomFontEditText edtEmail, edtSubject, edtMessage;
    private BSApplication bsApplication;
    private Map<String, String> mapRequestParameter;
    /**
     * These start as empty strings; the constructor replaces all but isFancyColor, which it
     * derives from isFancy before any submit can read it.
     */
    private String strStoneList = "", strSearchCriteria = "", isFancy = "", isFancyColor = "", isType = "";
    private CustomFontRadioButton rbAllStones, rbSelectedStones;
    private RadioGroup rgStonesType;
    private CustomFontCheckBox chkSalesPerson, chkMySelf;

    /**
     * isType and isFancy must be non-null, because both are dereferenced below without a check.
     */
    public SendEmailDialog(Activity activity, String strStoneList, String strSearchCriteria, String isFancy, String isType) {
        this.activity = activity;
        this.strSearchCriteria = strSearchCriteria;
        this.strStoneList = strStoneList;
        this.isFancy = isFancy;
        this.isType = isType;
        utils = new Utils();
        bsApplication = (BSApplication) activity.getApplication();
        // A new instance always has a null dialog field, so this block runs on every construction.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_send_email);
            // The transparent window background lets the rounded corners of the layout show
            // through, and MATCH_PARENT below makes the dialog fill the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(wmlp);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
        }
        // This must come before the ViewCorner calls and listener setup, since those view fields
        // stay null until initView assigns them.
        initView(dialog);


        // The title is rounded on top and the body on all corners; each button is rounded on one
        // bottom corner only.
        new ViewCorner().setCorner(txtTitle, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_TOP);
        new ViewCorner().setCorner(loutMain, activity.getResources().getColor(R.color.c_FFFFFF), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(btnCancel, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_RIGHT_ONLY_BOTTOM);
        new ViewCorner().setCorner(btnSubmit, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_LEFT_ONLY_BOTTOM);

        // For "DETAIL" in any letter case the all/selected choice is hidden, so the user cannot
        // change which radio button is checked.
        if (isType.toUpperCase().equalsIgnoreCase("DETAIL"))
            rgStonesType.setVisibility(View.GONE);
        else
            rgStonesType.setVisibility(View.VISIBLE);

        rgStonesType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked option's text turns black and the other turns grey. Other ids fall
                // through unchanged.
                switch (i) {
                    case R.id.rbAllStones:
                        rbAllStones.setTextColor(activity.getResources().getColor(R.color.c_000000));
                        rbSelectedStones.setTextColor(activity.getResources().getColor(R.color.c_5A5A5A));
                        break;
                    case R.id.rbSelectedStones:
                        rbAllStones.setTextColor(activity.getResources().getColor(R.color.c_5A5A5A));
                        rbSelectedStones.setTextColor(activity.getResources().getColor(R.color.c_000000));
                        break;
                }
            }
        });
        // "true" in any case gives "1", and any other value gives "0". The result is sent as the
        // Isfancy parameter.
        isFancyColor = isFancy.equalsIgnoreCase("true") ? "1" : "0";
        chkSalesPerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String emailText = edtEmail.getText().toString();
                if (b) {
                    if (!utils.isEmpty(emailText))
                        edtEmail.append("," + bsApplication.salesPersonEmail);
                    else
                        edtEmail.append(bsApplication.salesPersonEmail);
                } else {
                    if (emailText.contains(",")) {
                        // Removing ",addr" first and then "addr," drops the address with one
                        // adjoining comma, whether it is at the start, middle or end. Every
                        // occurrence is removed, including ones the user typed.
                        emailText = emailText.replace("," + bsApplication.salesPersonEmail, "").replace(bsApplication.salesPersonEmail + ",", "");
                        edtEmail.setText(emailText);
                    } else {
                        // With no comma, the field can only be the single address or some other
                        // text; replace blanks the first case and leaves the second untouched.
                        emailText = emailText.replace(bsApplication.salesPersonEmail, "");
                        edtEmail.setText(emailText);
                    }
                }
            }
        });

        chkMySelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same add/remove scheme as the salesperson checkbox, using the logged-in user's
                // own email.
                String emailText = edtEmail.getText().toString();
                if (b) {
                    if (!utils.isEmpty(emailText))
                        edtEmail.append("," + bsApplication.email);
                    else
                        edtEmail.append(bsApplication.email);
                } else {
                    if (emailText.contains(",")) {
                        emailText = emailText.replace("," + bsApplication.email, "").replace(bsApplication.email + ",", "");
                        edtEmail.setText(emailText);
                    } else {
                        emailText = emailText.replace(bsApplication.email, "");
                        edtEmail.setText(emailText);
                    }
                }
            }
        });
        //region setClickEvent
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared after dismissing; the submit path dismisses through the
                // same field, so it is only valid before cancel.
                dialog.dismiss();
                dialog = null;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All stones sends the search criteria plus isType, with no stone IDs. Selected
                // stones sends only the stone list, with empty criteria and type. If no stones
                // were passed, a toast is shown and the dialog stays open.
                if (rbAllStones.isChecked()) {
                    checkValidation(dialog, strSearchCriteria, "", isType);
                } else {
                    if (!utils.isEmpty(strStoneList)) {
                        checkValidation(dialog, "", strStoneList, "");
                    } else {
                        utils.toastView(activity, activity.getResources().getString(R.string.msgInfoSelectStone));
                    }
                }
            }
        });
        //endregion
        if (dialog != null)
            dialog.show();
    }

    /**
     * Email is checked before subject, so only the first missing field is reported; the remark is
     * optional.
     */
    private void checkValidation(Dialog dialog, String strSearchCriteria, String selectedStone, String isType) {
        if (utils.isEmptyEdt(edtEmail, true)) {
            new OkDialog(activity, activity.getResources().getString(R.string.msgTxtEmailId));
        } else if (utils.isEmptyEdt(edtSubject, true)) {
            new OkDialog(activity, activity.getResources().getString(R.string.msgTxtSubject));
        } else {
            // The dialog is dismissed before the connection check, so with no connection it closes
            // and nothing is sent.
            dialog.dismiss();
            if (utils.checkInternetConnection(activity)) {
                // A new LinkedHashMap is built on each submit, keeping the keys in the order they
                // are put.
                mapRequestParameter = new LinkedHashMap<String, String>();
                mapRequestParameter.put("UserID", bsApplication.userID);
                mapRequestParameter.put("Token", bsApplication.token);
                // ToEmailIDs is the raw text of the field, including the comma-joined addresses
                // added by the checkboxes.
                mapRequestParameter.put("ToEmailIDs", edtEmail.getText().toString());
                mapRequestParameter.put("Subject", edtSubject.getText().toString());
                mapRequestParameter.put("SearchCriteria", strSearchCriteria);
                mapRequestParameter.put("StoneIDs", selectedStone);
                mapRequestParameter.put("Isfancy", isFancyColor);
                mapRequestParameter.put("Remark", edtMessage.getText().toString());
                mapRequestParameter.put("Type", isType);


                // The callback toasts whatever message the response carries, with no branch on
                // success or failure.
                BSAsyncCall emailSearch = new BSAsyncCall(activity, utils.emailStone, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                    @Override
                    public void onPostExecute(ResponseModel responseModel) {
                        utils.toastView(activity, responseModel.getMessage());
                    }
                });
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting in the default serial queue; no string arguments are passed.
                emailSearch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }

    /**
     * The radio group is found under the id rgDeliveryType, even though the field is named
     * rgStonesType.
     */
    private void initView(Dialog dialog) {
        txtTitle = dialog.findViewById(R.id.txtTitle);
        loutMain = dialog.findViewById(R.id.loutMain);
        edtEmail = dialog.findViewById(R.id.edtEmail);
        edtSubject = dialog.findViewById(R.id.edtSubject);
        edtMessage = dialog.findViewById(R.id.edtMessage);
        btnCancel = dialog.findViewById(R.id.btnCancel);
        btnSubmit = dialog.findViewById(R.id.btnSubmit);
        rgStonesType = dialog.findViewById(R.id.rgDeliveryType);
        rbAllStones = dialog.findViewById(R.id.rbAllStones);
        rbSelectedStones = dialog.findViewById(R.id.rbSelectedStones);
        chkSalesPerson = dialog.findViewById(R.id.chkSalesPerson);
        chkMySelf = dialog.findViewById(R.id.chkMySelf);

        // Turning off horizontal scrolling makes the text wrap to at most three lines. The raw
        // input type has no multi-line flag, so the keyboard shows a Done action instead of a
        // newline key.
        edtMessage.setHorizontallyScrolling(false);
        edtMessage.setMaxLines(3);
        edtMessage.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtMessage.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }
}

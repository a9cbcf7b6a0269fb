/*
 * Shows a full-screen, non-cancellable dialog that exports either every stone matching a search or
 * a chosen list of stones, then opens the link the server returns. The constructor builds the
 * dialog, binds its views, sets corners and listeners and shows it, so creating the object is
 * enough to display it. Submit closes the dialog and picks a request: BEST_BARGAINS goes to the
 * bbExport call, otherwise the title chooses Excel or PDF. Each call posts an ordered parameter
 * map and, on status "1", opens WebViewActivity with the response message as URL and the dialog
 * title as its title.
 */
package com.selnemex.bluestar.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.WebViewActivity;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontRadioButton;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExportDialog {

    private Activity activity;
    private Dialog dialog;
    /**
     * Also decides Excel versus PDF on submit, and becomes the WebView title.
     */
    private String strTitle = "";
    /**
     * Selected stone IDs exactly as the caller passes them; a value utils.isEmpty rejects blocks
     * the selected-stones export.
     */
    private String strStoneList = "";
    private String strSearchCriteria = "";
    /**
     * Text flag; "true" in any letter case turns into "1" in isFancyColor.
     */
    private String isFancy = "";
    private String isFancyColor = "";
    /**
     * "BEST_BARGAINS" routes to the bbExport call; any other value is sent as Type only for
     * all-stones exports.
     */
    private String isType = "";

    /**
     * Rebuilt by each service call, so it holds only the latest request.
     */
    private Map<String, String> mapRequestParameter;
    private BSApplication bsApplication;
    private Utils utils;

    // Controls
    private CustomFontTextView txtTitle;
    private LinearLayout loutMain;
    private CustomFontButton btnSubmit, btnCancel;
    private RadioGroup rgStonesType;
    private CustomFontRadioButton rbAllStones, rbSelectedStones;


    /**
     * mIsFancy and mIsType must not be null, since equalsIgnoreCase and equals are called on them
     * below.
     */
    public ExportDialog(Activity mActivity, String mStrTitle, String mStoneList, String mSearchCriteria, String mIsFancy, String mIsType) {

        activity = mActivity;
        strTitle = mStrTitle;
        strSearchCriteria = mSearchCriteria;
        strStoneList = mStoneList;
        isFancy = mIsFancy;
        isType = mIsType;

        // Initialise utils class
        utils = new Utils();
        bsApplication = (BSApplication) mActivity.getApplication();

        // The field is still null here on each construction, so every ExportDialog builds its own
        // Dialog.
        if (dialog == null) {

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_export);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The back key and outside taps do not close it; only Cancel or Submit dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // Setting the window attributes back applies the full-screen size.
            WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
            layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.height = ViewGroup.LayoutParams.MATCH_PARENT;

            dialog.getWindow().setAttributes(layout);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
        }

        // The lookups need setContentView to have run; in this layout the stone-choice radio group
        // has the id rgDeliveryType.
        txtTitle = dialog.findViewById(R.id.txtTitle);
        loutMain = dialog.findViewById(R.id.loutMain);
        btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnCancel = dialog.findViewById(R.id.btnCancel);
        rgStonesType = dialog.findViewById(R.id.rgDeliveryType);
        rbAllStones = dialog.findViewById(R.id.rbAllStones);
        rbSelectedStones = dialog.findViewById(R.id.rbSelectedStones);

        txtTitle.setText(mStrTitle);

        // Only recolours the two options, the checked one with one colour and the other with the
        // second. The export choice is read from rbAllStones.isChecked() on submit, so if neither
        // option is checked the submit uses the selected-stones path.
        rgStonesType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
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

        // For example "TRUE" gives "1", while "false" or "" gives "0".
        isFancyColor = isFancy.equalsIgnoreCase("true") ? "1" : "0";

        // set corners
        new ViewCorner().setCorner(txtTitle, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_TOP);
        new ViewCorner().setCorner(loutMain, activity.getResources().getColor(R.color.c_FFFFFF), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_BOTTOM);
        new ViewCorner().setCorner(btnCancel, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_RIGHT_ONLY_BOTTOM);
        new ViewCorner().setCorner(btnSubmit, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_LEFT_ONLY_BOTTOM);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissed and nulled before any check, so a missing-selection toast or a failed
                // connection check leaves the dialog closed; a new ExportDialog is needed to try
                // again.
                dialog.dismiss();
                dialog = null;

                if (utils.checkInternetConnection(activity)) {

                    // Checked before the title, so BEST_BARGAINS goes to bbExport whatever the
                    // title says.
                    if (isType.equals("BEST_BARGAINS")) {

                        if (rbAllStones.isChecked()) {

                            callServiceGenerateExcelBestBargains(strSearchCriteria, "");
                        } else {

                            if (!utils.isEmpty(strStoneList)) {
                                callServiceGenerateExcelBestBargains("", strStoneList);
                            } else {
                                utils.toastView(activity, activity.getResources().getString(R.string.msgInfoSelectStone));
                            }
                        }
                    } else {
                        // A title equal to the generateExcel string picks Excel; any other title
                        // falls through to PDF.
                        if (strTitle.equals(activity.getString(R.string.generateExcel))) {
                            if (rbAllStones.isChecked()) {
                                callServiceGenerateExcel(strSearchCriteria, "", isType);
                            } else {
                                if (!utils.isEmpty(strStoneList)) {
                                    // Selected-stone exports send empty SearchCriteria and an
                                    // empty Type, and only the IDs.
                                    callServiceGenerateExcel("", strStoneList, "");
                                } else {
                                    utils.toastView(activity, activity.getResources().getString(R.string.msgInfoSelectStone));
                                }
                            }
                        } else {
                            if (rbAllStones.isChecked()) {

                                callServiceGeneratePDF(strSearchCriteria, "", isType);
                            } else {
                                if (!utils.isEmpty(strStoneList)) {
                                    callServiceGeneratePDF("", strStoneList, "");
                                } else {
                                    utils.toastView(activity, activity.getResources().getString(R.string.msgInfoSelectStone));
                                }
                            }
                        }
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the field leaves this instance without a dialog; it cannot be shown
                // again.
                dialog.dismiss();
                dialog = null;
            }
        });

        if (dialog != null) {

            dialog.show();
        }
    }

    private void callServiceGenerateExcel(String strSearchQry, String strStoneList, String strIsType) {
        // Keys go out in insertion order, spelled as they stand, including "Isfancy" with a
        // lower-case f.
        mapRequestParameter = new LinkedHashMap<>();
        mapRequestParameter.put("UserID", bsApplication.userID);
        mapRequestParameter.put("Token", bsApplication.token);
        mapRequestParameter.put("SearchCriteria", strSearchQry);
        mapRequestParameter.put("StoneIDs", strStoneList);
        mapRequestParameter.put("Isfancy", isFancyColor);
        mapRequestParameter.put("Type", strIsType);

        new BSAsyncCall(activity, utils.exportStockExcel, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
            @Override
            public void onPostExecute(ResponseModel responseModel) {

                // A null response or any status other than "1" opens nothing and shows no message
                // here.
                if (responseModel != null) {

                    if (responseModel.getStatus().equals("1")) {

                        // The response message is used as the page URL, so a successful reply must
                        // carry the export link in it.
                        activity.startActivity(new Intent(activity, WebViewActivity.class)
                                .putExtra("URL", responseModel.getMessage())
                                .putExtra("TITLE", strTitle));
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void callServiceGeneratePDF(String strSearchQry, String strStoneList, String strIsType) {

        mapRequestParameter = new LinkedHashMap<>();
        mapRequestParameter.put("UserID", bsApplication.userID);
        mapRequestParameter.put("Token", bsApplication.token);
        mapRequestParameter.put("SearchCriteria", strSearchQry);
        mapRequestParameter.put("StoneIDs", strStoneList);
        mapRequestParameter.put("IsFancy", isFancyColor);
        mapRequestParameter.put("Type", strIsType);
        // Print is always sent empty from this dialog.
        mapRequestParameter.put("Print", "");

        new BSAsyncCall(activity, utils.exportStockPdf, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
            @Override
            public void onPostExecute(ResponseModel responseModel) {

                if (responseModel != null) {

                    if (responseModel.getStatus().equals("1")) {

                        activity.startActivity(new Intent(activity, WebViewActivity.class)
                                .putExtra("URL", responseModel.getMessage())
                                .putExtra("TITLE", strTitle));
                    }

                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void callServiceGenerateExcelBestBargains(String strSearchQry, String strIDs) {

        // The best-bargains request carries only UserID, FilterQry and StoneIDs; it sends no Token
        // and no fancy flag.
        mapRequestParameter = new LinkedHashMap<>();
        mapRequestParameter.put("UserID", bsApplication.userID);
        mapRequestParameter.put("FilterQry", strSearchQry);
        mapRequestParameter.put("StoneIDs", strIDs);

        new BSAsyncCall(activity, utils.bbExport, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
            @Override
            public void onPostExecute(ResponseModel responseModel) {

                if (responseModel != null) {


                    // As with the other exports, only status "1" opens the WebView, titled with
                    // strTitle.
                    if (responseModel.getStatus().equals("1")) {

                        activity.startActivity(new Intent(activity, WebViewActivity.class)
                                .putExtra("URL", responseModel.getMessage())
                                .putExtra("TITLE", strTitle));
                    }

                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

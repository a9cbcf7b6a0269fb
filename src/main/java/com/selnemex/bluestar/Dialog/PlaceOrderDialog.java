/*
 * Shows a non-cancelable confirmation message built on the same dialog_ok layout as a plain OK
 * dialog, but its OK button leaves the current screen. It dismisses, starts NavigationActivity
 * with the MY_PURCHASE navigation type and NAV_SLIDER button type as extras, then finishes the
 * calling activity. Only the body and button are styled, each with all corners rounded, and the
 * title view is left as the layout defines it.
 */
package com.selnemex.bluestar.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.R;

public class PlaceOrderDialog {

    private String strMessage = "";
    private Activity activity;

    private CustomFontTextView txtMessage;
    private LinearLayout loutMain;
    private CustomFontButton btnOk;

    /**
     * The activity parameter is final so the OK listener can start the next screen and finish this
     * one.
     */
    public PlaceOrderDialog(final Activity activity, String message) {
        this.activity = activity;
        this.strMessage = message;

        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        txtMessage = dialog.findViewById(R.id.txtMessage);
        loutMain = dialog.findViewById(R.id.loutMain);
        btnOk = dialog.findViewById(R.id.btnOk);

        new ViewCorner().setCorner(this.loutMain, activity.getResources().getColor(R.color.c_FFFFFF),
                this.activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);

        new ViewCorner().setCorner(this.btnOk, activity.getResources().getColor(R.color.c_000000),
                this.activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);

        txtMessage.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish keeps the dialog window from outliving the activity it
                // is attached to.
                dialog.dismiss();
                // The enums travel as Serializable extras under these literal keys.
                activity.startActivity(new Intent(activity, NavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_PURCHASE)
                        .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                activity.finish();
            }
        });

        WindowManager.LayoutParams dialogAttributes = dialog.getWindow().getAttributes();
        dialogAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogAttributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(dialogAttributes);
        dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }


}

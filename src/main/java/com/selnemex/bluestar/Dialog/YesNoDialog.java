/*
 * Shows a full-screen dialog with a message and Yes and No buttons as soon as it is constructed.
 * Yes dismisses it and calls the supplied callback. No dismisses it and, when the message contains
 * "Version" or "update", also closes the activity.
 */
package com.selnemex.bluestar.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.R;

public class YesNoDialog {

    private Dialog dialog;
    private Activity activity;
    private String strMessage = "";
    private InterfaceBS.OnYesNoClickInterface onYesNoClickInterface;
    private LinearLayout loutMain;
    private CustomFontTextView txtMessage, txtTitle;
    private CustomFontButton btnNo, btnYes;

    public YesNoDialog(Activity activity, String strMessage, InterfaceBS.OnYesNoClickInterface onYesNoClickInterface) {
        this.activity = activity;
        this.strMessage = strMessage;
        this.onYesNoClickInterface = onYesNoClickInterface;
        // The field has no initializer, so in a new instance it is always null here and the dialog
        // is built every time.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_yes_no);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back press and outside touches are ignored, so only the two buttons close the
            // dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The window fills the screen and has a transparent background, so only the layout's
            // own rounded panels are seen.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
        }

        txtTitle = dialog.findViewById(R.id.txtTitle);
        txtMessage = dialog.findViewById(R.id.txtMessage);
        loutMain = dialog.findViewById(R.id.loutMain);
        btnYes = dialog.findViewById(R.id.btnYes);
        btnNo = dialog.findViewById(R.id.btnNo);

        // Rounds the title's top corners, the body's bottom corners and each button's outer bottom
        // corner, using a radius of DP_5dp.
        new ViewCorner().setCorner(txtTitle, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_TOP);
        new ViewCorner().setCorner(loutMain, activity.getResources().getColor(R.color.c_FFFFFF), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_BOTTOM);
        new ViewCorner().setCorner(btnYes, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_RIGHT_ONLY_BOTTOM);
        new ViewCorner().setCorner(btnNo, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_LEFT_ONLY_BOTTOM);

        txtMessage.setText(strMessage);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
                // The checks are case-sensitive. For example, "New Version available" matches, but
                // "new version" does not. On API 16 and up, finishAffinity also finishes the
                // activities below this one in the task that share its affinity.
                if (strMessage.contains("Version") || strMessage.contains("update")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        activity.finishAffinity();
                    } else {
                        activity.finish();
                    }
                }
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
                // The callback runs after the dialog is dismissed and the field is set to null.
                onYesNoClickInterface.onYesNoClickInterface();
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }
}

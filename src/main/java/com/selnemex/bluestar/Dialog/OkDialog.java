/*
 * Shows, from its constructor, a non-cancelable full-window message dialog with a title, message
 * text and a single OK button that only dismisses it. ViewCorner styles three views of the
 * dialog_ok layout, each with the same 5dp radius resource: the title gets black with its top
 * corners, the body white with its bottom corners, and the button black with all corners.
 */
package com.selnemex.bluestar.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.R;

public class OkDialog {

    private String strMessage = "";
    private Activity activity;

    private CustomFontTextView txtTitle;
    private CustomFontTextView txtMessage;
    private LinearLayout loutMain;
    private CustomFontButton btnOk;

    public OkDialog(Activity activity, String message) {
        this.activity = activity;
        this.strMessage = message;

        // A local final, so the OK listener can dismiss it. The object keeps no reference to the
        // dialog after construction.
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView, as Android requires.
        dialog.setContentView(R.layout.dialog_ok);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Since both cancel paths are off, tapping OK is the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        txtTitle = dialog.findViewById(R.id.txtTitle);
        txtMessage = dialog.findViewById(R.id.txtMessage);
        loutMain = dialog.findViewById(R.id.loutMain);
        btnOk = dialog.findViewById(R.id.btnOk);

        new ViewCorner().setCorner(this.txtTitle, activity.getResources().getColor(R.color.c_000000),
                this.activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_TOP);

        new ViewCorner().setCorner(this.loutMain, activity.getResources().getColor(R.color.c_FFFFFF),
                this.activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_BOTTOM);

        new ViewCorner().setCorner(this.btnOk, activity.getResources().getColor(R.color.c_000000),
                this.activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);

        txtMessage.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // These attributes are applied after the content is set, so the dialog window fills the
        // screen rather than wrapping its content.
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

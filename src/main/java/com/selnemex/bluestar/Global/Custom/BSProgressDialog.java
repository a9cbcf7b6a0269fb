package com.selnemex.bluestar.Global.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Plain spinner shown while a request or download runs. It cannot be cancelled by the user; the
 * code that shows it dismisses it.
 */
public class BSProgressDialog extends Dialog {

    private Activity activity;

    public BSProgressDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Not shown for a finishing activity, whose window can no longer take a dialog.
     */
    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) return;
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers dismiss after their callback, which may already have closed the activity; a window
     * that is gone is ignored instead of crashing.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

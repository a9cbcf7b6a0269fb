/*
 * Shows a full-screen dialog that cannot be cancelled and displays one of three kinds of content,
 * chosen by detailsType: a swipeable image pager with a dot indicator, a certificate page in a
 * WebView, or a video page in a WebView. All the work happens in the constructor. It builds the
 * window, looks up the views of dialog_zoom, makes one section visible, loads that section's
 * content, wires the close button and shows the dialog. When the needed data is missing, it shows
 * a toast instead of loading content, but the dialog is still shown.
 */
package com.selnemex.bluestar.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Adapter.DetailImageAdapter;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class ZoomDialog {
    private Activity activity;
    private EnumBS.DetailsType detailsType;
    private Dialog dialogZoom;
    private RelativeLayout loutImage, loutCerti, loutVideo;
    private ImageView ivClose;
    private ViewPager vpImgDetail;
    private CircleIndicator circleIndicator;
    private WebView wvCerti, wvVideo;
    private ProgressBar pbCerti, pbVideo;

    private ArrayList<RowModel> arrImageList;
    private String strUrlPath;
    private int currentPosition;
    private Utils utils;

    /**
     * arrImageModel and currentPosition are read only for IMAGES, and strUrlPath only for CERTIFICATE
     * and VIDEO.
     */
    public ZoomDialog(Activity activity, EnumBS.DetailsType detailsType, ArrayList<RowModel> arrImageModel, String strUrlPath/*Certificate or video*/, int currentPosition) {
        // The constructor both builds and shows the dialog, so creating the object is enough to
        // display it. detailsType must not be null, because a Java switch on a null enum throws a
        // NullPointerException.
        this.activity = activity;
        this.detailsType = detailsType;
        this.arrImageList = arrImageModel;
        this.strUrlPath = strUrlPath;
        this.currentPosition = currentPosition;
        utils = new Utils();

        if (dialogZoom == null) {
            dialogZoom = new Dialog(activity);
            // The window feature has to be requested before setContentView, because Android
            // rejects feature requests once content has been added.
            dialogZoom.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogZoom.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogZoom.setContentView(R.layout.dialog_zoom);
            // Stretches the window to fill the screen in both directions, and the transparent
            // background lets only the layout's own drawing show.
            WindowManager.LayoutParams layoutParams = dialogZoom.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogZoom.getWindow().setAttributes(layoutParams);
        }
        // The back key and taps outside the dialog do not close it, so the close icon is the only
        // way out.
        dialogZoom.setCancelable(false);
        dialogZoom.setCanceledOnTouchOutside(false);

        loutImage = dialogZoom.findViewById(R.id.loutImage);
        loutCerti = dialogZoom.findViewById(R.id.loutCerti);
        loutVideo = dialogZoom.findViewById(R.id.loutVideo);
        ivClose = dialogZoom.findViewById(R.id.ivClose);
        vpImgDetail = dialogZoom.findViewById(R.id.vpImgDetail);
        circleIndicator = dialogZoom.findViewById(R.id.circleIndicator);
        wvCerti = dialogZoom.findViewById(R.id.wvCerti);
        wvVideo = dialogZoom.findViewById(R.id.wvVideo);
        pbCerti = dialogZoom.findViewById(R.id.progressBar);
        pbVideo = dialogZoom.findViewById(R.id.pbVideo);

        // Image section is the default. For CERTIFICATE or VIDEO with an empty path, no section
        // switch happens, so the image section stays visible alongside the toast.
        loutImage.setVisibility(View.VISIBLE);
        loutCerti.setVisibility(View.GONE);
        loutVideo.setVisibility(View.GONE);

        switch (detailsType) {
            case IMAGES:
                setCurrentVisibleLout(loutImage);
                if (arrImageList != null && arrImageList.size() > 0) {
                    vpImgDetail.setAdapter(new DetailImageAdapter(activity, arrImageList));
                    // The pager already starts on page 0, so the position is only set when it
                    // differs.
                    if (currentPosition != 0) {
                        vpImgDetail.setCurrentItem(currentPosition);
                    }
                    // Attached after the adapter and the starting page are set, so the indicator
                    // is built from the pager's pages and current item.
                    circleIndicator.setViewPager(vpImgDetail);
                } else {
                    utils.toastView(activity, activity.getResources().getString(R.string.msgNoImage));
                }
                break;
            case CERTIFICATE:
                if (!utils.isEmpty(strUrlPath)) {
                    setCurrentVisibleLout(loutCerti);
                    utils.setWebViewData(activity, wvCerti, pbCerti, null, strUrlPath);
                    // Keeps the WebView see-through, so the dialog's transparent window shows
                    // behind the certificate page.
                    wvCerti.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    utils.toastView(activity, activity.getResources().getString(R.string.msgNoCert));
                }
                break;
            case VIDEO:
                if (!utils.isEmpty(strUrlPath)) {
                    setCurrentVisibleLout(loutVideo);
                    utils.setWebViewData(activity, wvVideo, pbVideo, null, strUrlPath);
                } else {
                    utils.toastView(activity, activity.getResources().getString(R.string.msgNoVideo));
                }
                break;
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and drops the reference, so this object cannot show it
                // again.
                dialogZoom.dismiss();
                dialogZoom = null;
            }
        });

        if (dialogZoom != null) {
            dialogZoom.show();
        }
    }

    /**
     * Hides all three sections and then shows the given one, so exactly one section is visible
     * afterwards.
     */
    private void setCurrentVisibleLout(RelativeLayout layout) {
        loutImage.setVisibility(View.GONE);
        loutCerti.setVisibility(View.GONE);
        loutVideo.setVisibility(View.GONE);

        layout.setVisibility(View.VISIBLE);
    }
}

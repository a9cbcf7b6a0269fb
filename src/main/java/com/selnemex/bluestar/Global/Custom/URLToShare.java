/*
 * Shares content chosen by detail type as soon as the object is constructed. Images are first
 * rendered with their text by ImageWithText, and the resulting bitmap is shared as a stream
 * through a chooser. Details are sent as plain text alone, while videos and certificates send the
 * URL and the text together. Types not listed do nothing.
 */
package com.selnemex.bluestar.Global.Custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Dialog.ProfileChooseDialog;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.R;

public class URLToShare {
    private String strURL = "", urlData = "";
    private Activity activity;
    private Utils utils;
    private BSProgressDialog bsProgressDialog;
    private EnumBS.DetailsType detailsType;
    private BSApplication bsApplication;

    public URLToShare(Activity activity, EnumBS.DetailsType detailsType, String strURL, String urlData) {
        this.activity = activity;
        this.detailsType = detailsType;
        this.strURL = strURL;
        this.urlData = urlData;
        utils = new Utils();
        bsApplication = (BSApplication) activity.getApplication();
        switch (detailsType) {
            case IMAGES:
                // An empty URL shares nothing and shows no dialog.
                if (!utils.isEmpty(strURL)) {
                    bsProgressDialog = new BSProgressDialog(activity);
                    bsProgressDialog.show();
                    ImageWithText.ProcessingBitmap(activity, strURL, urlData, bsProgressDialog, new ImageWithText.OnSuccessInterface() {
                        @Override
                        public void OnBitmapConvert(Bitmap bitmap) {
                            try {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, ProfileChooseDialog.getImageUri(activity, bitmap));
                                shareIntent.setType("image/*");
                                // Lets the receiving app read the content URI returned for the
                                // bitmap.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(shareIntent, "send"));
                                // The dialog is dismissed after the chooser is launched, and in
                                // the catch block on failure as well.
                                if (bsProgressDialog != null) {
                                    bsProgressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                if (bsProgressDialog != null) {
                                    bsProgressDialog.dismiss();
                                }
                                // Uses the lowercased enum name, for example "images" followed by
                                // the not-available message.
                                utils.toastView(activity, detailsType.toString().toLowerCase() + " " + activity.getResources().getString(R.string.msgNotAvailable));
                                e.printStackTrace();
                            }

                        }
                    });

                }
                break;
            case DETAILS:
                Intent detailsIntent = new Intent();
                detailsIntent.setAction(Intent.ACTION_SEND);
                detailsIntent.putExtra(Intent.EXTRA_TEXT, urlData);
                detailsIntent.setType("text/plain");
                // Sent without a chooser and without the emptiness check used by the other
                // branches.
                activity.startActivity(detailsIntent);
                break;
            case VIDEO:
            case CERTIFICATE:
                if (!utils.isEmpty(strURL) && !utils.isEmpty(urlData)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, strURL + "\n \n" + urlData);
                    sendIntent.setType("text/plain");
                    activity.startActivity(sendIntent);
                }
                break;
        }
    }
}

/*
 * Downloads an image on a background task. When text is given, it returns the image on a taller
 * white bitmap with the text drawn centred above it. Async_Bitmap fetches and decodes the URL,
 * then hands the bitmap to its response callback on the UI thread. ProcessingBitmap's callback
 * scales it, builds the new canvas and passes the result to OnSuccessInterface. A failed download
 * dismisses the progress dialog and shows a toast instead.
 */
package com.selnemex.bluestar.Global.Custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageWithText {

    public static void ProcessingBitmap(final Activity activity, final String url, final String strData, BSProgressDialog progressDialog,
                                        final OnSuccessInterface onSuccessInterface) {
        // A one-element array lets the anonymous callback assign the result.
        final Bitmap[] newBitmap = {null};
        try {
            Async_Bitmap async_bitmap = new Async_Bitmap(activity, url, progressDialog, new Async_Bitmap_Response() {
                @Override
                public void onPostExecute(Bitmap myBitmap) {
                    int width = myBitmap.getWidth();
                    int height = myBitmap.getHeight();
                    int wantedWidth;
                    // This uses integer division, so only widths of 1203 or more shrink to 400. A
                    // width of 1500 gives a scale of 400/1500, about 0.27, while 1200 is kept.
                    // Height is checked on its own, so the aspect ratio can change.
                    if (width / 3 > 400) {
                        wantedWidth = 400;
                    } else {
                        wantedWidth = width;
                    }
                    float sx = ((float) wantedWidth / width);
                    int wantedHeight;
                    if (height / 3 > 400) {
                        wantedHeight = 400;
                    } else {
                        wantedHeight = height;
                    }
                    float sy = ((float) wantedHeight / height);
                    Matrix matrix = new Matrix();
                    matrix.postScale(sx, sy);
                    Bitmap bitmap = Bitmap.createBitmap(myBitmap, 0, 0, width, height, matrix, false);
                    // With null text no bitmap is built and OnSuccessInterface is not called.
                    if (strData != null) {
                        Paint textPainter = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
                        textPainter.setColor(activity.getResources().getColor(R.color.c_000000));
                        textPainter.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.DP_10dp));
                        textPainter.setStyle(Paint.Style.FILL);
                        Rect bounds = new Rect();
                        textPainter.getTextBounds(strData, 0, strData.length(), bounds);
                        TextPaint paint = new TextPaint();
                        paint.setAntiAlias(true);
                        paint.setColor(activity.getResources().getColor(R.color.c_000000));
                        paint.setAntiAlias(true);
                        paint.setColor(activity.getResources().getColor(R.color.c_000000));
                        paint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.DP_10dp));
                        int countLines = getCountLines(strData);
                        // top plus height equals bounds.bottom, the part of the text below the
                        // baseline. A top of -10 and a height of 13 give 3.
                        int height1 = bounds.top + bounds.height();
                        // With 2 lines, that 3 and a scaled height of 400, this gives 400 + 6 +
                        // 100 = 506. The 100 added below leaves room for the image's offset.
                        height1 = bitmap.getHeight() + (height1 * countLines) + countLines * 50;
                        newBitmap[0] = Bitmap.createBitmap(bitmap.getWidth(), height1 + 100, bitmap.getConfig());
                        Canvas canvas = new Canvas(newBitmap[0]);
                        canvas.drawColor(Color.WHITE);
                        // The image starts 100 rows down, and the text layout is drawn from row 30
                        // above it.
                        canvas.drawBitmap(bitmap, 0, 100, null);
                        // StaticLayout wraps the text to the bitmap width and centres each line.
                        StaticLayout mTextLayout = new StaticLayout(strData, paint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                        canvas.save();
                        canvas.translate(bounds.left, 30);
                        mTextLayout.draw(canvas);
                        canvas.restore();
                        onSuccessInterface.OnBitmapConvert(newBitmap[0]);
                    }
                }
            });
            async_bitmap.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getCountLines(String str) {
        // Splits on CRLF, CR or LF. Trailing line breaks add no lines, so "a\nb\n" counts 2.
        String[] lines = str.split("\r\n|\r|\n");
        return lines.length;
    }

    public interface Async_Bitmap_Response {
        void onPostExecute(Bitmap myBitmap);
    }

    public interface OnSuccessInterface {
        void OnBitmapConvert(Bitmap bitmap);
    }

    static class Async_Bitmap extends AsyncTask<String, Void, Bitmap> {
        private Utils utils;
        private String Url;
        private Activity activity;
        private Async_Bitmap_Response asyncBitmapResponse;
        private Bitmap myBitmap;
        private BSProgressDialog bsProgressDialog;

        public Async_Bitmap(Activity activity, String url, BSProgressDialog progressDialog, Async_Bitmap_Response asyncBitmapResponse) {
            this.activity = activity;
            this.Url = url;
            this.bsProgressDialog = progressDialog;
            this.asyncBitmapResponse = asyncBitmapResponse;
            utils = new Utils();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // The execute arguments are not read; the URL comes from the constructor. Any
            // exception from the URL, the connection or the read returns null, and decodeStream
            // also gives null for data it cannot decode.
            HttpURLConnection connection;
            try {
                URL url = new URL(Url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                myBitmap = null;
                return null;
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Tests the myBitmap field, which holds the same value as the bitmap argument.
            if (myBitmap != null)
                asyncBitmapResponse.onPostExecute(myBitmap);
            else {
                // This code dismisses the progress dialog only on this failure path.
                if (bsProgressDialog != null)
                    bsProgressDialog.dismiss();
                utils.toastView(activity, activity.getResources().getString(R.string.msgNoImage));
            }
        }
    }

}

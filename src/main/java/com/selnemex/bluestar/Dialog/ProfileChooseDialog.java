/*
 * A dialog for picking a profile picture from the camera or the gallery, with each choice gated on
 * runtime permissions. If any permission is missing, a tap only requests the permissions and
 * closes the dialog. Otherwise it launches the capture or picker intent from the ProfileFragment
 * in the navigation frame, so the result is delivered to that fragment. The two result methods
 * take the returned Intent and show the bitmap in the ImageView given at construction. They also
 * store a Base64 JPEG of it in the static strImageConvert.
 */
package com.selnemex.bluestar.Dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selnemex.bluestar.Fragment.ProfileFragment;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileChooseDialog extends Dialog {

    /**
     * Static, so the value outlives the dialog and is shared across instances. Each successful
     * result overwrites it, and it stays null until the first one.
     */
    public static String strImageConvert;

    private Activity activity;
    private ImageView imageView;

    private CustomFontTextView txtTakePhoto;
    private CustomFontTextView txtImportFromGallery;
    private CustomFontTextView txtProfileSet;

    private String[] PERMISSIONS_CAM = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private String[] PERMISSIONS_GAL = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * These request codes are passed to requestPermissions, which reports back to the activity's
     * permission callback.
     */
    private int PERMISSION_CAM = 1;
    private int PERMISSION_GAL = 2;

    private int REQUEST_CAPTURE_IMAGE = 100;
    private int SELECT_FILE = 1;

    private int finalWidth;
    private int finalHeight;

    public ProfileChooseDialog(@NonNull Activity activity, ImageView imageView) {
        super(activity);
        this.activity = activity;
        this.imageView = imageView;
    }

    /**
     * Returns false at the first permission that is not granted. For example, with read granted
     * but write denied, PERMISSIONS_GAL fails on its first entry. A null activity or a null array
     * skips the loop and returns true.
     */
    public static boolean hasPermissions(Activity context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, because the no-title feature cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_profile_choose);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        FindViewByID();

        // The dialog is dismissed on both branches. When permission is only requested, nothing is
        // launched, so the picker opens only on a later tap once access is granted.
        this.txtImportFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPermissions(activity, PERMISSIONS_GAL)) {
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_GAL, PERMISSION_GAL);
                } else {
                    galleryIntent();
                }
                dismiss();
            }
        });

        this.txtTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPermissions(activity, PERMISSIONS_CAM)) {
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_CAM, PERMISSION_CAM);
                } else {
                    cameraIntent();
                }
                dismiss();
            }
        });
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content. The
     * gallery row uses the 0dp radius resource, while the other two rows use 5dp.
     */
    void FindViewByID() {
        this.txtTakePhoto = findViewById(R.id.txtTakePhoto);
        this.txtImportFromGallery = findViewById(R.id.txtImportFromGallery);
        this.txtProfileSet = findViewById(R.id.txtProfileSet);

        new ViewCorner().setCorner(this.txtTakePhoto, this.activity.getResources().getColor(R.color.c_FFFFFF),
                this.activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_BOTTOM);

        new ViewCorner().setCorner(this.txtImportFromGallery, this.activity.getResources().getColor(R.color.c_FFFFFF),
                this.activity.getResources().getDimension(R.dimen.DP_0dp), ViewCorner.CornerTypeEnum.C_TOP);

        new ViewCorner().setCorner(this.txtProfileSet, this.activity.getResources().getColor(R.color.c_3A9AD7),
                this.activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_TOP);
    }

    private void cameraIntent() {
        // The fragment shown in loutFrameNavigation must be a ProfileFragment, or the cast throws
        // ClassCastException. Starting the intent from the fragment sends the result to that
        // fragment's onActivityResult.
        ProfileFragment profileFragment = (ProfileFragment) activity.getFragmentManager().findFragmentById(R.id.loutFrameNavigation);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, the tap silently does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            profileFragment.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    private void galleryIntent() {
        ProfileFragment profileFragment = (ProfileFragment) activity.getFragmentManager().findFragmentById(R.id.loutFrameNavigation);

        // An ACTION_GET_CONTENT request for any image type, wrapped in a chooser titled "Select
        // File".
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        profileFragment.startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Decodes the full-size image through the content resolver. If data is null or reading fails,
     * the ImageView and strImageConvert keep their previous state.
     */
    public void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(activity.getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Nothing was picked or the image could not be read
        if (bm == null) {
            return;
        }
        strImageConvert = getEncoded64ImageStringFromBitmap(bm);
        finalHeight = bm.getHeight();
        finalWidth = bm.getWidth();
        imageView.setImageBitmap(bm);
    }

    /**
     * Inserts the bitmap into the MediaStore images under the title "Title" and returns the URI
     * string from the insert, parsed.
     */
    public static Uri getImageUri(Activity context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null));
    }

    /**
     * Returns the DATA column of the first row the resolver returns for the URI.
     */
    public String getRealPathFromURI(Uri uri, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * Expects the Bitmap under the "data" extra, which a capture intent without EXTRA_OUTPUT
     * returns as a small thumbnail. That thumbnail is saved as a quality-50 JPEG named with the
     * current millis and a .jpg suffix in the external storage root, then encoded and displayed.
     */
    public void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        // A failure to create or write the file is only printed. The thumbnail is still encoded
        // and shown below.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        strImageConvert = getEncoded64ImageStringFromBitmap(thumbnail);
        finalHeight = thumbnail.getHeight();
        finalWidth = thumbnail.getWidth();
        imageView.setImageBitmap(thumbnail);
    }

    /**
     * Compresses at JPEG quality 50 and encodes with NO_WRAP, so the result is one line with no
     * newline characters.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteFormat = stream.toByteArray();
        return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }
}

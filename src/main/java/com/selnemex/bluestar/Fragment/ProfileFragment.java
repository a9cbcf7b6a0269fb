/*
 * Shows the signed-in user's profile screen. On view creation it sets a custom action bar and
 * binds the views. It then fetches the profile details from the server, stores them as the login
 * session, and fills in the name and picture. Each row opens another screen. The edit icon first
 * checks storage and camera permissions, requesting them when missing, and then shows the picture
 * chooser dialog. The chooser's result comes back through onActivityResult, which hands it to the
 * dialog and uploads the converted image kept in the dialog's static field. utils and
 * bsApplication are cleared in onDestroy and rebuilt in onResume or onActivityResult.
 */
package com.selnemex.bluestar.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnemex.bluestar.Activity.AddressDetailsActivity;
import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.ChangePasswordActivity;
import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.LoginInfoActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Dialog.ProfileChooseDialog;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileFragment extends Fragment {
    private View rootView;
    private CustomFontTextView txtActionBarTitle, txtUserName, txtLogout, txtAppVersion;
    private ImageView ivEditProfile, ivProfile;
    private RelativeLayout loutLoginInfo, loutAddressDetails, loutChangePassword, loutMyPurchase, loutAboutUs, loutContactUs, loutNewsNEvent, loutTermsNCondition;
    private BSApplication bsApplication;
    /**
     * Replaced by a new instance in onCreateView and onActivityResult, and set to null in
     * onDestroy.
     */
    private Utils utils = new Utils();
    /**
     * Built in initView around ivProfile. It is shown from the edit click or the permission
     * result, and receives the gallery and camera results in onActivityResult.
     */
    private ProfileChooseDialog profileChooseDialog;
    private View vNewsNEvent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns rootView and the framework attaches
        // it to container.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        setActionBar();
        // Must run before any view field is used, starting with txtAppVersion just below.
        initView(rootView);
        // Needed before userID is read for the request and before showNewEvent is read for the
        // news row.
        bsApplication = (BSApplication) getActivity().getApplication();
        utils = new Utils();
        // The version label is the resource string followed by a fixed suffix, not the installed
        // package version.
        txtAppVersion.setText(getActivity().getResources().getString(R.string.appVersion) + " 4.5");

        // Clears any drawable so the image stays empty until the Glide request below sets its
        // placeholder. Offline, it stays empty.
        ivProfile.invalidate();
        ivProfile.setImageResource(0);
        // To get profile img from api
        if (utils.checkInternetConnection(getActivity())) {
            // LinkedHashMap keeps the parameters in insertion order.
            Map<String, String> mapRequestParameter = new LinkedHashMap<>();
            mapRequestParameter.put("UserID", bsApplication.userID);
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel rather
            // than queue behind other AsyncTasks on the default serial executor.
            new BSAsyncCall(getActivity(), utils.getProfileDetail, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel responseModel) {
                    // Only a status of "1", in any letter case, is treated as success. Any other
                    // status leaves the name unset and the image empty.
                    if (responseModel.getStatus().equalsIgnoreCase("1")) {
                        // The first row is flagged as logged in before the response is saved, so
                        // the stored session carries that flag.
                        responseModel.getData().getROW().get(0).setLoggedIn(true);
                        bsApplication.setLoginSession(getActivity(), responseModel);
                        // The name is read back from bsApplication after the session is saved, not
                        // taken from the response directly.
                        txtUserName.setText(bsApplication.firstName + " " + bsApplication.lastName);
                        // The same icon is used while loading and on failure.
                        // DiskCacheStrategy.NONE means each visit fetches the picture again, so a
                        // picture replaced at the same address still shows the new one.
                        Glide.with(getActivity()).load(responseModel.getData().getROW().get(0).getProfile_Pic()).
                                placeholder(R.drawable.ic_profile).error(R.drawable.ic_profile).
                                diskCacheStrategy(DiskCacheStrategy.NONE).
                                listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                        // Returning false lets Glide go on to show the error
                                        // drawable.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                        // Returning false lets Glide put the drawable into
                                        // ivProfile itself.
                                        return false;
                                    }
                                }).into(ivProfile);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // The news row and its divider vNewsNEvent appear only when showNewEvent is "1", ignoring
        // case. Any other value hides both with GONE, so they take no space.
        if (bsApplication.showNewEvent.equalsIgnoreCase("1")) {
            loutNewsNEvent.setVisibility(View.VISIBLE);
            vNewsNEvent.setVisibility(View.VISIBLE);
        } else {
            loutNewsNEvent.setVisibility(View.GONE);
            vNewsNEvent.setVisibility(View.GONE);
        }

        // To logout user
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setPreventDialogOpenTwice(getActivity(), txtLogout);
                // Only the yes answer has a callback here; answering no does nothing.
                new YesNoDialog(getActivity(), getResources().getString(R.string.msgLogout), new InterfaceBS.OnYesNoClickInterface() {
                    @Override
                    public void onYesNoClickInterface() {
                        Intent intent = new Intent(getActivity(), HomeNavigationActivity.class);
                        intent.putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.HOME);
                        intent.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER);
                        // NEW_TASK together with CLEAR_TASK makes the home activity the root of a
                        // fresh task, so Back cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                });
            }
        });

        // To change user password
        loutChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
            }
        });

        // Show user login info
        loutLoginInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), LoginInfoActivity.class));
            }
        });

        // To change user selected address
        loutAddressDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), AddressDetailsActivity.class));
            }
        });

        // To show my purchases
        loutMyPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through utils.moveTo instead of building an Intent, passing MY_PURCHASE
                // with a back button.
                utils.moveTo(getActivity(), EnumBS.NavigationType.MY_PURCHASE, EnumBS.NavigationBtnType.NAV_BACK);
            }
        });

        // To show about us
        loutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About us, news, contact and terms all open NavigationActivity with a back
                // button. They differ only in the NAVIGATIONTYPE extra.
                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                intent.putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.ABOUTUS);
                intent.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK);
                getActivity().startActivity(intent);
            }
        });

        // To show news anf events
        loutNewsNEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                intent.putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.NEWEVENT);
                intent.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK);
                getActivity().startActivity(intent);
            }
        });

        // To send user any query
        loutContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                intent.putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.CONTACTUS);
                intent.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK);
                getActivity().startActivity(intent);
            }
        });

        // To show terms and conditions
        loutTermsNCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                intent.putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.TERMSCONDITION);
                intent.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK);
                getActivity().startActivity(intent);
            }
        });

        // To change profile
        ivEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions must be granted. Otherwise the dialog is shown later, from
                // onRequestPermissionsResult, once they are granted.
                if (checkPermission()) {
                    profileChooseDialog.show();
                } else {
                    requestPermission();
                }
            }
        });

        return rootView;
    }

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. Both uses must share
     * this value or the result is ignored.
     */
    private final int PERMISSION_REQUEST_CODE = 200;

    /**
     * To check for storage and camera permissions from user.
     */
    private boolean checkPermission() {
        // Returns true only if write storage, read storage and camera are all granted. A single
        // missing one gives false.
        int storageWriteResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storageReadResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        return storageWriteResult == PackageManager.PERMISSION_GRANTED &&
                storageReadResult == PackageManager.PERMISSION_GRANTED &&
                cameraResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * To request storage and camera permissions
     */
    private void requestPermission() {
        // The order of this array matters: onRequestPermissionsResult reads grantResults at index
        // 0 as write storage, 1 as read storage and 2 as camera.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An interrupted permission request delivers an empty array. In that case nothing
                // is shown, neither dialog nor toast.
                if (grantResults.length > 0) {
                    boolean storageWrite = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storageRead = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean camera = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    // For example, granting both storage permissions but denying the camera gives
                    // the toast, not the dialog.
                    if (storageWrite && storageRead && camera) {
                        profileChooseDialog.show();
                    } else {
                        Toast.makeText(getActivity(), "You have no permission...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    // To upload selected profile image in server
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // bsApplication and utils are fetched again, as Android delivers onActivityResult
        // before onResume.
        super.onActivityResult(requestCode, resultCode, data);
        bsApplication = (BSApplication) getActivity().getApplication();
        utils = new Utils();
        // Any exception while handling the pick or starting the upload ends in a try-again toast.
        try {
            if (resultCode == Activity.RESULT_OK) {
                // 1: gallery pick, 100: camera capture
                if (requestCode == 1) {
                    profileChooseDialog.onSelectFromGalleryResult(data);
                } else if (requestCode == 100 && data != null && data.getExtras() != null) {
                    profileChooseDialog.onCaptureImageResult(data);
                }
            }

            // Upload profile image here
            // Only a pick that came back OK is uploaded, once; a cancelled pick sends nothing.
            if (resultCode == Activity.RESULT_OK && ProfileChooseDialog.strImageConvert != null) {
                // When offline, nothing is sent and strImageConvert stays set.
                if (utils.checkInternetConnection(getActivity())) {
                    Map<String, String> mapRequestParameter = new LinkedHashMap<>();
                    mapRequestParameter.put("UserID", bsApplication.userID);
                    mapRequestParameter.put("Token", bsApplication.token);
                    mapRequestParameter.put("InputBase64", ProfileChooseDialog.strImageConvert);
                    // The field is cleared before the request starts, whether or not the upload
                    // later succeeds.
                    ProfileChooseDialog.strImageConvert = null;
                    new BSAsyncCall(getActivity(), utils.profilePhotoUpdate, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                        @Override
                        public void onPostExecute(ResponseModel responseModel) {
                            // On status "1", opens the account screen with the slider button and
                            // finishes the current activity.
                            if (responseModel.getStatus().equalsIgnoreCase("1")) {
                                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                                intent.putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_ACCOUNT);
                                intent.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } catch (Exception e) {
            utils.toastView(getActivity(), getActivity().getResources().getString(R.string.tryAgain));
        }
    }

    /**
     * Binds every view field used by onCreateView, so it must run right after inflation.
     */
    private void initView(View v) {
        txtUserName = v.findViewById(R.id.txtUserName);
        vNewsNEvent = v.findViewById(R.id.vNewsNEvent);
        loutLoginInfo = v.findViewById(R.id.loutLoginInfo);
        loutAddressDetails = v.findViewById(R.id.loutAddressDetails);
        loutChangePassword = v.findViewById(R.id.loutChangePassword);
        loutMyPurchase = v.findViewById(R.id.loutMyPurchase);
        loutAboutUs = v.findViewById(R.id.loutAboutUs);
        loutContactUs = v.findViewById(R.id.loutContactUs);
        loutNewsNEvent = v.findViewById(R.id.loutNewsNEvent);
        loutTermsNCondition = v.findViewById(R.id.loutTermsNCondition);
        txtLogout = v.findViewById(R.id.txtLogout);
        txtAppVersion = v.findViewById(R.id.txtAppVersion);

        ivProfile = v.findViewById(R.id.ivProfile);
        ivEditProfile = v.findViewById(R.id.ivEditProfile);
        // The dialog is given ivProfile and the host activity.
        profileChooseDialog = new ProfileChooseDialog(getActivity(), ivProfile);
    }

    /**
     * The host must be an AppCompatActivity with a support action bar, or the cast or the call
     * fails.
     */
    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the view is handed to the action bar as its custom view.
        View customActionBarView = inflater.inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = customActionBarView.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.myProfile));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(customActionBarView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here. onResume and onActivityResult recreate them before use.
        utils = null;
        bsApplication = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores whichever reference onDestroy cleared.
        if (utils == null) {
            utils = new Utils();
        }
        if (bsApplication == null) {
            bsApplication = (BSApplication) getActivity().getApplication();
        }
    }
}

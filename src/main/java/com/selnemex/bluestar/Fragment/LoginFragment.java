/*
 * Signs a user in with email and password, or with a fingerprint that replays the email and
 * password kept in BSApplication. onCreateView loads the saved session, fills the form when the
 * session is marked logged in, and wires the login, sign-up, forgot-password and calculator links.
 * It also starts fingerprint listening when the device and the SwitchPref setting allow it. Both
 * paths end in callLoginService, which posts the credentials and device data and, on status "1",
 * saves the session and opens either the best-bargain screen or the dashboard. Fingerprint
 * listening is cancelled in onPause and restarted in onResume once a handler exists.
 */
package com.selnemex.bluestar.Fragment;

import android.Manifest;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.ForgotPasswordActivity;
import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.SignUpActivity;
import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Global.Custom.FingerprintHandler;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontCheckBox;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class LoginFragment extends Fragment implements InterfaceBS.OnFingerprint {

    private BSApplication bsApplication;
    private View rootView;
    private CustomFontTextView txtActionBarTitle;
    private CustomFontTextView txtSignUp,txtForgotPassword,
            txtEnglish,txtChinese,txtJapanese,txtFrancais,txtDiamondCalc;
    private CustomFontEditText edtUserName, edtPassword;
    private CustomFontCheckBox chkRememberMe;
    private ImageView ivLogin;
    private Utils utils;
    private LinearLayout loutFingerPrint;

    /*Manage Finger*/
    private KeyStore keyStore;
    private Cipher cipher;
    /**
     * Alias of the keystore entry. generateKey and cipherInit must use the same name for the
     * cipher to find the key.
     */
    private String keyName = "EX_KEY";
    /**
     * Non-null only after a fingerprint session has been started. onResume and onPause use it to
     * decide whether to restart or cancel listening.
     */
    private FingerprintHandler helper;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        utils = new Utils();
        bsApplication = (BSApplication) getActivity().getApplication();
        // Loads the saved session before the isLoggedIn check below reads it.
        bsApplication.getLoginSession(getActivity());

        setActionBar();//Set Action Bar
        initView(rootView);//Initialize View

        // Asks for write storage permission at startup. The answer arrives in
        // onRequestPermissionsResult.
        utils.isWriteStoragePermissionGranted(getActivity());

        ivLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginValidation();
            }
        });

        // Fills the form from the session. callLoginService stores the row with loggedIn set to
        // true only when Remember me is checked.
        if (bsApplication.isLoggedIn){
            edtUserName.setText(bsApplication.email);
            edtPassword.setText(bsApplication.password);
            chkRememberMe.setChecked(true);
        }
        // Runs after initView and after utils is created, because fingerPrint depends on both; it
        // runs on every creation.
        fingerPrint();
        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SignUpActivity.class));
            }
        });
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
            }
        });

        txtDiamondCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(),
                        HomeNavigationActivity.class)
                        .putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.DIAMOND_CALCULATOR_HOME)
                        .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                // Finishes the host activity, so Back from the calculator does not return to the
                // login screen.
                getActivity().finish();
            }
        });
        return rootView;
    }

    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.welcomeTo));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        utils = null;
        bsApplication = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (utils == null) {
            utils = new Utils();
        }
        // helper is set only after authentication has been started, so this restarts listening
        // after a pause. On first display, onCreateView has already called fingerPrint.
        if (helper != null) {
            fingerPrint();
        }
        if (bsApplication == null) {
            bsApplication = (BSApplication) getActivity().getApplication();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (helper != null) {
            // CancelFinger is called only on M and later, which is the same level at which
            // fingerPrint creates the handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                helper.CancelFinger();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Utils.WRITE_STORAGE_REQUEST_CODE: {
                // When the permission is granted, nothing more is needed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // If User Check Never ask again
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            !shouldShowRequestPermissionRationale(permissions[0])) {
                        // On M and later, a denial where shouldShowRequestPermissionRationale
                        // returns false means the user chose not to be asked again, so only an
                        // info toast is shown. Otherwise the denial message is shown and the
                        // permission check runs again.
                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoPermission));
                    } else {
                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgPermissionDenied));
                        utils.isWriteStoragePermissionGranted(getActivity());
                    }
                }
            }
            break;
            default:
                // Any other request code goes to the default Fragment handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void initView(View v) {
        edtUserName = v.findViewById(R.id.edtUserName);
        edtPassword = v.findViewById(R.id.edtPassword);
        chkRememberMe = v.findViewById(R.id.chkRememberMe);
        ivLogin = v.findViewById(R.id.ivLogin);
        txtSignUp = v.findViewById(R.id.txtSignUp);
        txtForgotPassword = v.findViewById(R.id.txtForgotPassword);
        loutFingerPrint = v.findViewById(R.id.loutFingerPrint);

        txtEnglish = v.findViewById(R.id.txtEnglish);
        txtChinese = v.findViewById(R.id.txtChinese);
        txtJapanese = v.findViewById(R.id.txtJapanese);
        txtFrancais = v.findViewById(R.id.txtFrancais);
        txtDiamondCalc = v.findViewById(R.id.txtDiamondCalc);

        // Masks the typed password characters.
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void loginValidation() {
        // The checks run in order and stop at the first failure. For example, "abc" passes the
        // empty check but fails isValidEmail, so the user sees msgTxtValidEmailId and the password
        // is never checked.
        if (utils.isEmptyEdt(edtUserName, true)) {
            new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgTxtEmailId));
        } else if (!utils.isValidEmail(edtUserName.getText().toString())) {
            new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgTxtValidEmailId));
        } else if (utils.isEmptyEdt(edtPassword, true)) {
            new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgTxtPassword));
        } else {
            callLoginService(utils.getEdtVal(edtUserName), utils.getEdtVal(edtPassword));
        }
    }

    private void callLoginService(String userName, String password) {
        if (utils.checkInternetConnection(getActivity())){
            final Map<String, String> mapParams = new LinkedHashMap<>();
            mapParams.put("Email", userName);
            mapParams.put("Password", password);
            // The device ID, source and version come from BSApplication. IsGuestLogin is always
            // sent as "0" from this screen.
            mapParams.put("UDID", bsApplication.deviceID);
            mapParams.put("Source", bsApplication.source);
            mapParams.put("Version", bsApplication.versionName);
            mapParams.put("IsGuestLogin", "0");
            new BSAsyncCall(getActivity(), utils.clientLogin, mapParams, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel responseModel) {
                    // Only the first row of the response is used. Its loggedIn flag records the
                    // Remember me choice before both session writers store the response.
                    if (responseModel.getStatus().equals("1")) {
                        if (chkRememberMe.isChecked()) {
                            responseModel.getData().getROW().get(0).setLoggedIn(true);
                            bsApplication.setLoginSession(getActivity(), responseModel);
                            bsApplication.setOtherLoginInfoSession(getActivity(), responseModel);
                        } else {
                            responseModel.getData().getROW().get(0).setLoggedIn(false);
                            bsApplication.setLoginSession(getActivity(), responseModel);
                            bsApplication.setOtherLoginInfoSession(getActivity(), responseModel);
                        }
                        // IsBargains "1" opens the best-bargain screen, and any other value opens
                        // the dashboard. Both paths finish the login activity.
                        if (responseModel.getData().getROW().get(0).getIsBargains().equals("1")) {
                            //Go for Best of Bargain Screen
                            getActivity().startActivity(new Intent(getActivity(), NavigationActivity.class).
                                    putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.BEST_BARGAIN)
                                    .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                            getActivity().finish();
                        } else {
                            //Go for Dashboard
                            getActivity().startActivity(new Intent(getActivity(), NavigationActivity.class).putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.DASHBOARD).
                                    putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                            getActivity().finish();
                        }
                    }
                    else
                        new OkDialog(getActivity(), responseModel.getMessage());
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void fingerPrint() {
        // Fingerprint login starts only when utils.isFinger passes and the SwitchFlag preference
        // in SwitchPref is true. The flag defaults to false, so nothing starts until it has been
        // saved as true.
        if (utils.isFinger(getActivity())) {
            SharedPreferences prefs = getActivity().getSharedPreferences("SwitchPref", Context.MODE_PRIVATE);
            boolean switch_value = prefs.getBoolean("SwitchFlag", false);
            if (switch_value) {
                try {
                    // Below M nothing is done, because FingerprintManager and KeyGenParameterSpec
                    // exist only from M onwards.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                        FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);

                        // Check whether the device has a fingerprint sensor.
                        if (!fingerprintManager.isHardwareDetected()) {

                            utils.toastView(getActivity(), getResources().getString(R.string.msgErrorFingerPrint));

                        } else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {

                            utils.toastView(getActivity(), getResources().getString(R.string.msgErrorFingerPrintAuth));

                        } else if (!fingerprintManager.hasEnrolledFingerprints()) {

                            utils.toastView(getActivity(), getResources().getString(R.string.msgErrorRegisterSetting));
                        } else if (!keyguardManager.isKeyguardSecure()) {

                            utils.toastView(getActivity(), getResources().getString(R.string.msgErrorLockScreenSetting));

                        } else {
                            // A key is generated before each start. If the cipher cannot be
                            // initialised, no handler is created and helper keeps its previous
                            // value.
                            generateKey();

                            if (cipherInit()) {
                                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                // This fragment is passed in as the OnFingerprint listener, and
                                // its onFingerprint runs the login.
                                helper = new FingerprintHandler(getActivity(), this);
                                helper.startAuth(fingerprintManager, cryptoObject);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception leaves fingerprint login off for this call, while password
                    // login still works.
                    e.printStackTrace();
                }
            }
        }
    }

    protected void generateKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The AndroidKeyStore instance must be loaded with null before use.
            keyStore.load(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // This spec must match cipherInit: AES, CBC and PKCS7 padding.
                // setUserAuthenticationRequired makes the key usable only after the user
                // authenticates, which the fingerprint CryptoObject supplies.
                keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
            }

            keyGenerator.generateKey();

        } catch (Exception e) {

        }
    }

    public boolean cipherInit() {
        try {
            // Builds the transformation AES/CBC/PKCS7Padding from the same constants as the key
            // spec.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            // With ENCRYPT_MODE and CBC, the cipher picks its own IV. Any failure, such as a null
            // key after key generation failed, throws and makes this method return false.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;

        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public void onFingerprint() {
        // Uses the email and password held in bsApplication, not the text in the form fields.
        callLoginService(bsApplication.email,bsApplication.password);
    }
}

/*
 * Lets a signed-in user change the password. onCreate loads the stored login into the application
 * object, and the button runs checkValidation. That method checks the fields in a fixed order and
 * shows only the first failure in an OkDialog. When every check passes and a connection exists, it
 * posts the user ID, token, old and new password to the change-password endpoint through
 * BSAsyncCall. On success it updates the password and token in memory and in "sessionPrefLogin",
 * opens NavigationActivity on the dashboard and finishes.
 */
package com.selnemex.bluestar.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChangePasswordActivity extends AppCompatActivity {

    private ImageView ivBack;
    private CustomFontTextView txtActionBarTitle;
    private CustomFontEditText edtOldPassword,edtNewPassword,edtConfirmPassword;
    private CustomFontButton btnChangePassword;
    private BSApplication bsApplication;
    private Utils utils;
    private Map<String, String> mapRequestParameter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        bsApplication = (BSApplication) getApplication();
        // Must run before any validation, because checkValidation compares the typed old password
        // with bsApplication.password.
        bsApplication.getLoginSession(ChangePasswordActivity.this);
        utils = new Utils();
        setActionBar();
        initView();
        btnChangePassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkValidation();
            }
        });
    }

    private void initView()
    {
        edtOldPassword = findViewById(R.id.edtOldPassword);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        btnChangePassword = findViewById(R.id.btnChangePassword);
        new ViewCorner().setCorner(btnChangePassword, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_20dp), ViewCorner.CornerTypeEnum.C_ALL);
    }

    private void setActionBar()
    {
        setSupportActionBar(findViewById(R.id.toolbar));
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.changesPassword));
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ChangePasswordActivity.this.finish();
            }
        });
    }

    /**
     * Each tap shows at most one message, because the else-if chain stops at the first failing
     * check. For example, if the stored password is "abc" and the user types "abc" as both old and
     * new, the user sees the same-as-old message. With new "xyz" and confirm "xy", the user sees
     * the mismatch message and focus moves to the new-password field.
     */
    private void checkValidation()
    {
        if (utils.isEmptyEdt(edtOldPassword, true))
        {
            new OkDialog(ChangePasswordActivity.this, getResources().getString(R.string.msgTxtOldPwd));
        }
        else if (!edtOldPassword.getText().toString().equals(bsApplication.password))
        {
            new OkDialog(ChangePasswordActivity.this, getResources().getString(R.string.msgTxtMatchOldPwd));
            edtOldPassword.requestFocus();
        }

        else if (utils.isEmptyEdt(edtNewPassword, true))
        {
            new OkDialog(ChangePasswordActivity.this, getResources().getString(R.string.msgTxtNewPwd));
        }
        else if (edtNewPassword.getText().toString().equals(bsApplication.password))
        {
            new OkDialog(ChangePasswordActivity.this, getResources().getString(R.string.msgTxtNotSameOldNNewPassword));
            edtNewPassword.requestFocus();
        }
        else if (utils.isEmptyEdt(edtConfirmPassword, true))
        {
            new OkDialog(ChangePasswordActivity.this, getResources().getString(R.string.msgTxtConfirmPassword));
        }

        else if (!edtNewPassword.getText().toString().equals(edtConfirmPassword.getText().toString()))
        {
            new OkDialog(ChangePasswordActivity.this, getResources().getString(R.string.msgTxtMatchPassword));
            edtNewPassword.requestFocus();
        }
        else
        {
            // When there is no connection, nothing is sent and the fields keep their input.
            if (utils.checkInternetConnection(ChangePasswordActivity.this))
            {
                mapRequestParameter = new LinkedHashMap<>();
                mapRequestParameter.put("UserID", bsApplication.userID);
                mapRequestParameter.put("Token", bsApplication.token);
                // Sends the stored password, which by this point equals what the user typed as the
                // old one.
                mapRequestParameter.put("OldPassword", bsApplication.password);
                mapRequestParameter.put("NewPassword", edtNewPassword.getText().toString());
                new BSAsyncCall(ChangePasswordActivity.this, utils.changePassword, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                    @Override
                    public void onPostExecute(ResponseModel responseModel) {
                        if (responseModel != null && responseModel.getStatus().equals("1"))
                        {
                            utils.toastView(ChangePasswordActivity.this, responseModel.getMessage());
                            bsApplication.password = edtNewPassword.getText().toString();
                            // Precondition: a successful response carries at least one row holding
                            // the new token.
                            bsApplication.token = responseModel.getData().getROW().get(0).getToken();
                            // Rewrites only the password and token keys and keeps the other login
                            // keys. Without this, the next activity's getLoginSession would reload
                            // the old password and token from the file.
                            getSharedPreferences("sessionPrefLogin", MODE_PRIVATE).edit().putString("password", bsApplication.password).putString("token", bsApplication.token).commit();
                            // Opens the dashboard with the slider button type before this screen
                            // finishes, so back does not return to the form.
                            startActivity(new Intent(ChangePasswordActivity.this, NavigationActivity.class).putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.DASHBOARD).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                            ChangePasswordActivity.this.finish();
                        }
                        else if (responseModel != null)
                        {
                            utils.toastView(ChangePasswordActivity.this, responseModel.getMessage());
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // utils is released here; onResume recreates it if it is null.
        utils = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(utils==null)
        {
            utils = new Utils();
        }
        if(bsApplication == null)
        {
            bsApplication = (BSApplication) getApplication();
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        ChangePasswordActivity.this.finish();
    }
}

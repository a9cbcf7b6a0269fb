/*
 * Lets a user request a password reset by email. onCreate builds the toolbar and views, then wires
 * the submit button to forgotPasswordValidation. That method checks the entered address in order
 * (empty, then format, then connectivity) before handing an "Email" parameter to BSAsyncCall. The
 * callback toasts the server message and closes the screen when the status is "1". The utils and
 * bsApplication fields are shared by these steps; onDestroy nulls utils and onResume recreates
 * either field when it is null.
 */
package com.selnemex.bluestar.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForgotPasswordActivity extends AppCompatActivity
{

    private BSApplication bsApplication;

    private ImageView ivBack;
    private CustomFontTextView txtActionBarTitle;
    private Button btnSubmit;

    private CustomFontEditText edtUserEmailId;

    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        utils = new Utils();
        bsApplication = (BSApplication) getApplication();

        bsApplication.getLoginSession(ForgotPasswordActivity.this);

        setActionBar();

        initView();

        // The listener is attached after initView because btnSubmit is only assigned there;
        // reversing the order would call setOnClickListener on null.
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                forgotPasswordValidation();
            }
        });
    }

    private void setActionBar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.forgotPasswordTitle));

        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initView()
    {
        btnSubmit = findViewById(R.id.btnSubmit);

        edtUserEmailId = findViewById(R.id.edtUserEmailId);

        ViewCorner viewCorner = new ViewCorner();
        viewCorner.setCorner(btnSubmit, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_40dp), ViewCorner.CornerTypeEnum.C_ALL);
    }

    /**
     * Always returns true whatever the outcome, and the click handler ignores the value; the
     * checks run in order so an empty field gets its own message before the format check.
     */
    private boolean forgotPasswordValidation()
    {
        if (utils.isEmptyEdt(edtUserEmailId, true))
        {
            new OkDialog(ForgotPasswordActivity.this, getResources().getString(R.string.msgTxtEmailId));
        } else if (!utils.isValidEmail(edtUserEmailId.getText().toString()))
        {
            new OkDialog(ForgotPasswordActivity.this, getResources().getString(R.string.msgTxtValidEmailId));
            // Focus returns to the field only on a bad format, so the user can correct the address
            // directly.
            edtUserEmailId.requestFocus();

        } else
        {
            // When no connection is reported, no request is built and this method does nothing
            // further.
            if (utils.checkInternetConnection(ForgotPasswordActivity.this))
            {
                Map<String, String> params = new LinkedHashMap<>();
                // LinkedHashMap keeps parameters in insertion order; the only key here is "Email",
                // holding the raw field text.
                params.put("Email", edtUserEmailId.getText().toString());

                BSAsyncCall bsAsyncCall = new BSAsyncCall(ForgotPasswordActivity.this, utils.forgotPassword, params, true, new InterfaceBS.OnPostExecute()
                {
                    @Override
                    public void onPostExecute(ResponseModel result)
                    {
                        // A null result is ignored silently; any non-null result shows its
                        // message, whether or not the request succeeded.
                        if (result != null)
                        {
                            utils.toastView(ForgotPasswordActivity.this, result.getMessage());

                            // Only status "1" closes the screen; any other status keeps the form
                            // open so the user can try again.
                            if (result.getStatus().equals("1"))
                            {
                                finish();
                            }
                        }
                    }
                });
                // THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default
                // serial executor, so it is not queued behind other tasks.
                bsAsyncCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        utils = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Recreates either helper if it is null, since the validation and callback above
        // dereference both.
        if (utils == null)
        {
            this.utils = new Utils();
        }
        if (bsApplication == null)
        {
            this.bsApplication = (BSApplication) getApplication();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
            {
                // Up/Home closes the screen, just as the toolbar back icon does.
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Runs the registration form. onCreate fetches the choices for three pickers in one request,
 * appending ROW to the country list, ROW1 to the representative list and ROW2 to the reference
 * list, and wires each picker field to a SingleMultiSelectionDialog over its list. Picking a
 * country also sets countryCode by matching the field text against country names. The sign-up
 * button calls signUpValidation, which checks the fields in a fixed order, shows an OkDialog for
 * the first failure and only then posts the registration request; a status of "1" closes the
 * screen. onDestroy nulls utils and onResume rebuilds it when null.
 */
package com.selnemex.bluestar.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Dialog.SingleMultiSelectionDialog;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontCheckBox;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SignUpActivity extends AppCompatActivity {

    // Properties
    private BSApplication bsApplication;
    /**
     * Set only in the country dialog's onDone and sent as Country_ID; if no country name matches
     * the field text it keeps its last value, which is "" on a new screen.
     */
    private String countryCode = "";

    // Views
    private CustomFontTextView txtActionBarTitle, txtLogin;
    private CustomFontButton btnSignUp;
    private ImageView ivBack;
    private CustomFontEditText edtFirstName, edtLastName, edtEmailID, edtPassword, edtConfirmPassword,
            edtCompanyName, edtCountry, edtCountryCode, edtMobileNo, edtRepresentative, edtReference;
    private CustomFontCheckBox chkTermsCondition;

    // Lists
    private List<RowModel> arrCountryList, arrRepresentativeList, arrReferenceList;

    // Utils
    private Utils utils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        setActionBar();
        initView();

        utils = new Utils();
        bsApplication = (BSApplication) getApplication();
        // The session is loaded before any request, and the registration call later reads
        // deviceID, source and versionName from this object.
        bsApplication.getLoginSession(SignUpActivity.this);

        arrCountryList = new ArrayList<>();
        arrRepresentativeList = new ArrayList<>();
        arrReferenceList = new ArrayList<>();

        // The dropdown request is made only once, here, and only when connected; without a
        // connection the three lists stay empty for the life of the screen.
        if (utils.checkInternetConnection(SignUpActivity.this)) {
            Map<String, String> mapRequestParameter = new LinkedHashMap<>();
            new BSAsyncCall(SignUpActivity.this, utils.registrationDropDowns, mapRequestParameter,
                    true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel responseModel) {
                    // The response status is not checked; each of the three row lists is appended
                    // only when it is non-null and non-empty, so a missing list leaves its picker
                    // empty.
                    if (responseModel != null) {
                        if (responseModel.getData().getROW() != null && responseModel.getData().getROW()
                                .size() > 0)
                            arrCountryList.addAll(responseModel.getData().getROW());

                        if (responseModel.getData().getROW1() != null && responseModel.getData().getROW1()
                                .size() > 0)
                            arrRepresentativeList.addAll(responseModel.getData().getROW1());

                        if (responseModel.getData().getROW2() != null && responseModel.getData().getROW2()
                                .size() > 0)
                            arrReferenceList.addAll(responseModel.getData().getROW2());
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUpValidation();
            }
        });

        edtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setPreventDialogOpenTwice(SignUpActivity.this, edtCountry);
                new SingleMultiSelectionDialog(SignUpActivity.this, arrCountryList, edtCountry,
                        EnumBS.SelectionType.COUNTRY, true, new InterfaceBS.OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<RowModel> arrDialogList) {
                        // Every country name in the returned list is compared, ignoring case, with
                        // the field's current text; each match overwrites countryCode, so with
                        // duplicate names the last match wins.
                        for (int i = 0; i < arrDialogList.size(); i++) {
                            if (edtCountry.getText().toString().
                                    equalsIgnoreCase(arrDialogList.get(i).getCountryName())) {
                                countryCode = arrDialogList.get(i).getCountry_ID();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        edtRepresentative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setPreventDialogOpenTwice(SignUpActivity.this, edtRepresentative);
                new SingleMultiSelectionDialog(SignUpActivity.this, arrRepresentativeList,
                        edtRepresentative, EnumBS.SelectionType.REPRESENTATIVE, true,
                        new InterfaceBS.OnSheetDialogClickInterface() {
                            // Nothing is stored on selection; the representative and reference
                            // values sent at sign-up are read from the field text.
                            @Override
                            public void onDone(List<RowModel> arrDialogList) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        edtReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setPreventDialogOpenTwice(SignUpActivity.this, edtReference);
                new SingleMultiSelectionDialog(SignUpActivity.this, arrReferenceList, edtReference,
                        EnumBS.SelectionType.REFERENCE, true, new InterfaceBS.OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<RowModel> arrDialogList) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        // The terms page opens each time the box turns checked, passing the terms URL and title;
        // unchecking opens nothing, and the box stays checked after returning.
        chkTermsCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    startActivity(new Intent(SignUpActivity.this, WebViewActivity.class)
                            .putExtra("URL", bsApplication.termsConditionURL)
                            .putExtra("TITLE",
                                    getResources().getString(R.string.termsNCondition)));
                }
            }
        });
    }

    /**
     * Checks run top to bottom and stop at the first failure, which shows one OkDialog; the
     * request is built only when every check passes, so the order of the branches sets which
     * message the user sees first.
     */
    private void signUpValidation() {
        if (utils.isEmptyEdt(edtFirstName, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtFirstName));
        } else if (utils.isEmptyEdt(edtLastName, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtLastName));
        } else if (utils.isEmptyEdt(edtEmailID, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtEmailId));
        } else if (!utils.isValidEmail(edtEmailID.getText().toString().trim())) {
            new OkDialog(this, getResources().getString(R.string.msgTxtValidEmailId));
        } else if (utils.isEmptyEdt(edtPassword, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtPassword));
        } else if (utils.isEmptyEdt(edtConfirmPassword, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtConfirmPassword));
        } else if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            new OkDialog(this, getResources().getString(R.string.msgTxtMatchPassword));
        } else if (utils.isEmptyEdt(edtCompanyName, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtCompanyName));
        } else if (utils.isEmptyEdt(edtCountry, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtCountry));
        } else if (utils.isEmptyEdt(edtCountryCode, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtCountryCode));
        } else if (utils.isEmptyEdt(edtMobileNo, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtMobileNo));
        } else if (utils.isValidLength(edtMobileNo, 6)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtValidMobileNo));
            edtMobileNo.requestFocus();
        } else if (utils.isEmptyEdt(edtRepresentative, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtRepresentative));
        } else if (utils.isEmptyEdt(edtReference, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtReference));
        } else if (!chkTermsCondition.isChecked()) {
            new OkDialog(this, getResources().getString(R.string.msgTxtTermsNConditions));
        } else {
            // With no connection after passing validation, nothing is sent and no message is shown
            // here.
            if (utils.checkInternetConnection(SignUpActivity.this)) {
                Map<String, String> mapParameter = new LinkedHashMap<>();
                mapParameter.put("First_Name", edtFirstName.getText().toString());
                mapParameter.put("Last_Name", edtLastName.getText().toString());
                mapParameter.put("Email", edtEmailID.getText().toString());
                mapParameter.put("Password", edtPassword.getText().toString());
                mapParameter.put("Company_Name", edtCompanyName.getText().toString());
                // The country goes out as the ID stored in countryCode, while the mobile country
                // code, representative and reference are sent as typed or picked text.
                mapParameter.put("Country_ID", countryCode);
                mapParameter.put("Mobile_CountryCode", edtCountryCode.getText().toString());
                mapParameter.put("Mobile_No", edtMobileNo.getText().toString());
                mapParameter.put("Company_Representative", edtRepresentative.getText().toString());
                mapParameter.put("Reference_From", edtReference.getText().toString());
                mapParameter.put("UDID", bsApplication.deviceID);
                mapParameter.put("Source", bsApplication.source);
                mapParameter.put("Version", bsApplication.versionName);
                new BSAsyncCall(SignUpActivity.this, utils.registration, mapParameter, true,
                        new InterfaceBS.OnPostExecute() {
                    @Override
                    public void onPostExecute(ResponseModel responseModel) {
                        // Any non-null response shows its message as a toast; only status "1"
                        // closes the screen, so on failure the filled form stays for correction.
                        if (responseModel != null) {
                            utils.toastView(SignUpActivity.this, responseModel.getMessage());
                            if (responseModel.getStatus().equals("1"))
                                finish();
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item closes the screen, like the back arrow set up in setActionBar.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBar() {
        // setActionBar runs before initView, so the toolbar title and back arrow are set before
        // the form fields are found.
        setSupportActionBar(findViewById(R.id.toolbar));
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.signUp));
        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // Finds the same view that setActionBar already looked up, so the click listener set there
        // stays on it.
        ivBack = findViewById(R.id.ivBack);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmailID = findViewById(R.id.edtEmailID);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        edtCompanyName = findViewById(R.id.edtCompanyName);
        edtCountry = findViewById(R.id.edtCountry);
        edtCountryCode = findViewById(R.id.edtCountryCode);
        edtMobileNo = findViewById(R.id.edtMobileNo);
        edtRepresentative = findViewById(R.id.edtRepresentative);
        edtReference = findViewById(R.id.edtReference);
        chkTermsCondition = findViewById(R.id.chkTermsCondition);
        btnSignUp = findViewById(R.id.btnSignUp);
        txtLogin = findViewById(R.id.txtLogin);

        // The checkbox label joins two styled parts: the agree text plus a space in one colour,
        // then the terms text in the link colour and underlined; each span covers its whole part,
        // from 0 to its length.
        SpannableStringBuilder ssbText = new SpannableStringBuilder();
        String first = getResources().getString(R.string.txtAgree) + " ";
        SpannableString ssbFirstText = new SpannableString(first);
        ssbFirstText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTransparentView)),
                0, first.length(), 0);
        ssbText.append(ssbFirstText);

        String second = getResources().getString(R.string.txtTermsCondition);
        SpannableString ssbSecondText = new SpannableString(second);
        ssbSecondText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_3A9AD7)), 0,
                second.length(), 0);
        ssbSecondText.setSpan(new UnderlineSpan(), 0, second.length(), 0);
        ssbText.append(ssbSecondText);
        chkTermsCondition.setText(ssbText, TextView.BufferType.SPANNABLE);

        // Both password fields mask their input, so the confirm field shows nothing the user can
        // check by eye.
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());
        edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        txtLogin.setText(getResources().getString(R.string.login));
        txtLogin.setPaintFlags(txtLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The button's colour, a 20dp dimension and the C_ALL corner type are passed to ViewCorner
        // for its background.
        new ViewCorner().setCorner(btnSignUp, getResources().getColor(R.color.c_3A9AD7),
                getResources().getDimension(R.dimen.DP_20dp), ViewCorner.CornerTypeEnum.C_ALL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        utils = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores utils after onDestroy cleared it, and bsApplication if it is null, before the
        // form is used again.
        if (utils == null) utils = new Utils();
        if (bsApplication == null) bsApplication = ((BSApplication) SignUpActivity.this
                .getApplication());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

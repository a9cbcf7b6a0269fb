/*
 * Loads the signed-in user's session into the shared BSApplication fields, then sets up the
 * toolbar, binds the text views and fills them from those fields. The two session loads in
 * onCreate must run before setData, and initView before setData, since setData reads the fields
 * and writes to the bound views. The back arrow and the back key both close the screen.
 */
package com.selnemex.bluestar.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.R;

/**
 * Shows the signed-in user's login details as stored in the session (no server call): name,
 * email, company and sales representative. A blank value shows "-".
 */
public class LoginInfoActivity extends AppCompatActivity {

    private ImageView ivBack;
    private CustomFontTextView txtActionBarTitle, txtLoginName, txtLoginEmail, txtLoginCompany,
            txtLoginRepresentative;
    private BSApplication bsApplication;
    private Utils utils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_info);
        bsApplication = (BSApplication) getApplication();
        // Fills bsApplication's fields from the stored session, including the names and email read
        // by setData.
        bsApplication.getLoginSession(LoginInfoActivity.this);
        // Fills the remaining fields setData shows, including company and sales representative.
        bsApplication.getOtherLoginInfoSession(LoginInfoActivity.this);
        utils = new Utils();
        setActionBar();
        initView();
        setData();
    }

    private void setActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        // Hides the default title so only the custom txtActionBarTitle shows.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.loginInfoTitle));
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginInfoActivity.this.finish();
            }
        });
    }

    private void initView() {
        txtLoginName = findViewById(R.id.txtLoginName);
        txtLoginEmail = findViewById(R.id.txtLoginEmail);
        txtLoginCompany = findViewById(R.id.txtLoginCompany);
        txtLoginRepresentative = findViewById(R.id.txtLoginRepresentative);
    }

    private void setData() {
        // Each part is trimmed and a blank part becomes "", so firstName " Ann " with lastName
        // null gives "Ann " and then "Ann" after the outer trim. Both blank gives " ", which trims
        // to "" and shows "-".
        String name = ((utils.isEmpty(bsApplication.firstName) ? "" : bsApplication.firstName.trim()) + " "
                + (utils.isEmpty(bsApplication.lastName) ? "" : bsApplication.lastName.trim())).trim();
        txtLoginName.setText(!utils.isEmpty(name) ? name : "-");
        // Whitespace-only values count as blank through isEmpty; other values are shown exactly as
        // stored, without trimming.
        txtLoginEmail.setText(!utils.isEmpty(bsApplication.email) ? bsApplication.email : "-");
        txtLoginCompany.setText(!utils.isEmpty(bsApplication.companyName) ? bsApplication.companyName : "-");
        txtLoginRepresentative.setText(!utils.isEmpty(bsApplication.salesRepresentative) ?
                bsApplication.salesRepresentative : "-");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoginInfoActivity.this.finish();
    }
}

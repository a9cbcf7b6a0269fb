package com.selnemex.bluestar.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Adapter.OfferDetailAdapter;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the stones of one offer (OfferDetailAdapter rows) from offerDetailByOfferID. Opened from a
 * My Offer row ("offerId", "isFromOffer" false) or from an offer push ("offerId" = the
 * notification id, "isFromOffer" true), like PurchaseDetailActivity shows an order.
 */
public class OfferDetailActivity extends AppCompatActivity implements InterfaceBS.OnPostExecute {

    // Properties
    private BSApplication bsApplication;
    private String offerId = "";
    /**
     * When true, the request is keyed by notification ID instead of offer ID (see callService).
     */
    private boolean isFromNotification;

    // Views
    private ImageView ivBack;
    private CustomFontTextView txtActionBarTitle;
    private RecyclerView rvOfferDetail;
    private RelativeLayout loutNoData;

    // Classes
    private Utils utils;
    private OfferDetailAdapter offerDetailAdapter;

    // Lists
    private ArrayList<RowModel> arrOfferDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);

        initView();
        setActionBar();

        // Set before callService, which reads userID, token and notificationID from it.
        bsApplication = (BSApplication) getApplication();
        bsApplication.getLoginSession(OfferDetailActivity.this);

        arrOfferDetailList = new ArrayList<>();
        utils = new Utils();

        try {
            if (getIntent().getStringExtra("offerId") != null) {
                offerId = getIntent().getStringExtra("offerId");
            }
            isFromNotification = getIntent().getBooleanExtra("isFromOffer", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callService();
    }

    private void setActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.offerDetailTitle));
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        loutNoData = findViewById(R.id.loutNoData);
        rvOfferDetail = findViewById(R.id.rvOfferDetail);
        rvOfferDetail.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    /**
     * Offline, nothing is sent and the layout keeps its initial visibility.
     */
    private void callService() {
        if (utils.checkInternetConnection(this)) {
            // OfferID and Notification_ID are exclusive: isFromNotification true sends OfferID "0"
            // with the stored notification ID; false sends the offer ID with Notification_ID "0".
            Map<String, String> mapRequestParameter = new LinkedHashMap<>();
            mapRequestParameter.put("OfferID", isFromNotification ? "0" : offerId);
            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("Token", bsApplication.token);
            mapRequestParameter.put("Notification_ID", isFromNotification ? bsApplication.notificationID : "0");
            new BSAsyncCall(this, utils.offerDetailByOfferID, mapRequestParameter, true, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPostExecute(ResponseModel responseModel) {
        // Any status other than "1", or no rows, shows the no-data view.
        if (responseModel != null && "1".equals(responseModel.getStatus()) && responseModel.getData() != null
                && responseModel.getData().getROW() != null && responseModel.getData().getROW().size() > 0) {
            rvOfferDetail.setVisibility(View.VISIBLE);
            loutNoData.setVisibility(View.GONE);

            arrOfferDetailList.clear();
            arrOfferDetailList.addAll(responseModel.getData().getROW());
            offerDetailAdapter = new OfferDetailAdapter(this, arrOfferDetailList);
            rvOfferDetail.setAdapter(offerDetailAdapter);
        } else {
            rvOfferDetail.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
        }
    }
}

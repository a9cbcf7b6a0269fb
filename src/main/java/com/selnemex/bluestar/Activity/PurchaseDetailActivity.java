/*
 * Shows the line items and totals of one purchase. onCreate reads the navigation type from the
 * intent, and for MY_PURCHASE also the order ID and notification flag, then callService posts a
 * request whose endpoint and parameters depend on that type. The activity is its own callback, so
 * the response lands in onPostExecute, which fills the totals bar from the first returned row and
 * hands the whole list to a ResultDetailListAdapter, or swaps to the no-data layout. utils and
 * bsApplication are shared by every step; onDestroy clears utils and onResume rebuilds either one
 * when it is null.
 */
package com.selnemex.bluestar.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Adapter.ResultDetailListAdapter;
import com.selnemex.bluestar.Global.EnumBS;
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

public class PurchaseDetailActivity extends AppCompatActivity implements InterfaceBS.OnPostExecute {

    // Properties
    private EnumBS.NavigationType navigationType;
    private BSApplication bsApplication;
    /**
     * Stays "" unless the screen was opened for MY_PURCHASE with a non-empty "orderId" extra.
     */
    private String orderId = "";
    private boolean isFromNotification;

    // Views
    private ImageView ivBack;
    private LinearLayout loutMain;
    private RelativeLayout loutNoData;
    private CustomFontTextView txtActionBarTitle,txtTotalPcs, txtTotalCts, txtTotalDiscount,
            txtTotalPricePerCts, txtTotalAmount;
    private RecyclerView rvOrderDetail;

    // Classes
    private Utils utils;
    /**
     * Rebuilt on each successful response and set on rvOrderDetail, so the list view always gets a
     * fresh adapter.
     */
    private ResultDetailListAdapter purchaseDetailListAdapter;

    // Lists
    private ArrayList<RowModel> arrPurchaseDetailList;

    // Map
    private Map<String, String> mapRequestParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_detail);

        // Views are looked up before the request is sent, so onPostExecute can always reach
        // loutMain, loutNoData and the totals fields.
        initView();
        setActionBar();

        bsApplication = (BSApplication) getApplication();
        // The session is loaded before callService, which reads userID, token and notificationID
        // from this object.
        bsApplication.getLoginSession(PurchaseDetailActivity.this);

        arrPurchaseDetailList = new ArrayList<>();

        utils = new Utils();

        try {
            navigationType = ((EnumBS.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE"));

            // If any extra read here throws, the catch swallows it and orderId and
            // isFromNotification keep their defaults ("" and false).
            if (navigationType == EnumBS.NavigationType.MY_PURCHASE &&
                    !getIntent().getStringExtra("orderId").equals("")) {
                orderId = getIntent().getStringExtra("orderId");
                isFromNotification = getIntent().getExtras().getBoolean("isFromPurchase");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callService();
    }

    private void setActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.purchaseDetail));
        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        loutMain = findViewById(R.id.loutMain);
        loutNoData = findViewById(R.id.loutNoData);
        txtTotalPcs = findViewById(R.id.txtTotalPcs);
        txtTotalCts = findViewById(R.id.txtTotalCts);
        txtTotalDiscount = findViewById(R.id.txtTotalDiscount);
        txtTotalPricePerCts = findViewById(R.id.txtTotalPricePerCts);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        rvOrderDetail = findViewById(R.id.rvOrderDetail);
        rvOrderDetail.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    private void callService() {
        // Without a connection no request is sent, and the layout stays as inflated with no
        // message shown.
        if (utils.checkInternetConnection(this)) {
            mapRequestParameter = new LinkedHashMap<>();

            switch (navigationType) {
                case MY_PURCHASE:
                    // OrderID and Notification_ID are exclusive: isFromNotification true sends
                    // OrderID "0" with the stored notification ID; false sends the order ID with
                    // Notification_ID "0".
                    mapRequestParameter.put("OrderID",String.valueOf(isFromNotification ? 0 : orderId));
                    mapRequestParameter.put("UserID", bsApplication.userID);
                    mapRequestParameter.put("Token", bsApplication.token);
                    mapRequestParameter.put("Notification_ID", String.valueOf(isFromNotification ?
                            bsApplication.notificationID : 0));
                    // Both branches pass this activity as the callback, so either response is
                    // handled by the same onPostExecute.
                    new BSAsyncCall(this, utils.purchaseDetailByOrderID, mapRequestParameter, true,
                            this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;

                // The BEST_BARGAIN request carries only the user ID as PartyId; orderId and the
                // notification flag are not used.
                case BEST_BARGAIN:
                    mapRequestParameter.put("PartyId", bsApplication.userID);
                    new BSAsyncCall(this, utils.bbPurchaseDetail, mapRequestParameter, true, this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropped on destroy; onResume recreates it if the activity comes back with it null.
        utils = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (utils == null) utils = new Utils();
        if (bsApplication == null) bsApplication = ((BSApplication) PurchaseDetailActivity.this
                .getApplication());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPostExecute(ResponseModel responseModel) {
        // Success needs a non-null model and status "1"; any other status or a null model shows
        // the no-data panel instead.
        if (responseModel != null && responseModel.getStatus().equals("1")) {
            if (responseModel.getData().getROW() == null || responseModel.getData().getROW().size() == 0) {
                loutMain.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                return;
            }

            loutMain.setVisibility(View.VISIBLE);
            loutNoData.setVisibility(View.GONE);

            if (responseModel.getData().getROW() != null)
                this.arrPurchaseDetailList.addAll(responseModel.getData().getROW());

            // All totals come from the first row only: pieces are shown as returned, carats and
            // discount go through the two-point formatter, and rate and amount through the decimal
            // formatter, each falling back to "-" when utils.isEmpty is true for it.
            if (arrPurchaseDetailList != null && arrPurchaseDetailList.size() > 0) {
                txtTotalPcs.setText(!utils.isEmpty(arrPurchaseDetailList.get(0).getTotalPcs()) ?
                        arrPurchaseDetailList.get(0).getTotalPcs() : "-");
                txtTotalCts.setText(!utils.isEmpty(arrPurchaseDetailList.get(0).getTotalCts()) ?
                        utils.setTwoPointFormatter(arrPurchaseDetailList.get(0).getTotalCts()) : "-");
                txtTotalDiscount.setText(!utils.isEmpty(arrPurchaseDetailList.get(0).getAvgDis()) ?
                        utils.setTwoPointFormatter(arrPurchaseDetailList.get(0).getAvgDis()) : "-");
                txtTotalPricePerCts.setText(!utils.isEmpty(arrPurchaseDetailList.get(0).getAvgRate()) ?
                        utils.setDecimalFormatter(arrPurchaseDetailList.get(0).getAvgRate()) :
                        "-");
                txtTotalAmount.setText(!utils.isEmpty(arrPurchaseDetailList.get(0).getTotalAmount()) ?
                        utils.setDecimalFormatter(arrPurchaseDetailList.get(0).getTotalAmount()) :
                        "-");

                // The adapter gets the same utils and navigationType, so it sees the screen type
                // that chose the request.
                purchaseDetailListAdapter = new ResultDetailListAdapter(this, arrPurchaseDetailList,
                        utils, navigationType);
                rvOrderDetail.setAdapter(purchaseDetailListAdapter);
            } else {
                loutMain.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
            }
        } else {
            loutMain.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);

        }
    }
}

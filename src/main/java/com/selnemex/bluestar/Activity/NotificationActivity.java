package com.selnemex.bluestar.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Adapter.NotificationListAdapter;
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

/**
 * Paged list of the user's notifications (dashboard bell). Each page from getNotificationList
 * (ROW: Notification_Id, Message, Datetime, Screen_No, Party_Id; ROW1: PAGE_SIZE, TOTAL_PAGES,
 * TOTAL_RECORDS) is appended, and the adapter asks for the next page through onLoadMore. A row tap
 * is handled by the adapter (updateNotification, then the screen the row names).
 */
public class NotificationActivity extends AppCompatActivity implements InterfaceBS.OnPostExecute, InterfaceBS.OnLoadMore {

    // Properties
    private EnumBS.NavigationType navigationType;
    private BSApplication bsApplication;
    private int totalRecord = 0;

    // Views
    private ImageView ivBack;
    private CustomFontTextView txtActionBarTitle, txtActionBarSubTitle;
    private RecyclerView rvNotificationList;
    private RelativeLayout loutNoData;

    // Classes
    private Utils utils;
    private NotificationListAdapter notificationListAdapter;

    // Lists
    private ArrayList<RowModel> arrNotificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        initView();
        setActionBar();

        bsApplication = (BSApplication) getApplication();
        // Runs before callService, which reads userID and token from bsApplication.
        bsApplication.getLoginSession(NotificationActivity.this);
        bsApplication.pageNo = 1;
        arrNotificationList = new ArrayList<>();
        utils = new Utils();

        try {
            navigationType = (EnumBS.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        callService();
    }

    private void setActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = findViewById(R.id.txtActionBarSubTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.notificationTitle));
        txtActionBarSubTitle.setVisibility(View.GONE);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.this.finish();
            }
        });
    }

    private void initView() {
        loutNoData = findViewById(R.id.loutNoData);
        rvNotificationList = findViewById(R.id.rvNotificationList);
        rvNotificationList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Offline, nothing is sent and the screen keeps its state.
     */
    private void callService() {
        if (utils.checkInternetConnection(NotificationActivity.this)) {
            Map<String, String> mapRequestParameter = new LinkedHashMap<>();
            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("PageNo", String.valueOf(bsApplication.pageNo));
            mapRequestParameter.put("Token", bsApplication.token);
            new BSAsyncCall(NotificationActivity.this, utils.getNotificationList, mapRequestParameter, true, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NotificationActivity.this.finish();
    }

    @Override
    public void onPostExecute(ResponseModel response) {
        if (response != null && "1".equals(response.getStatus()) && response.getData() != null
                && response.getData().getROW() != null && response.getData().getROW().size() > 0) {
            loutNoData.setVisibility(View.GONE);
            rvNotificationList.setVisibility(View.VISIBLE);

            // Rows are appended, so the list grows page by page.
            arrNotificationList.addAll(response.getData().getROW());

            // Paging totals come from the first ROW1 row. Without them the loaded count is taken as
            // the total, so no further page is asked for.
            if (response.getData().getROW1() != null && response.getData().getROW1().size() > 0) {
                totalRecord = toInt(response.getData().getROW1().get(0).getTOTAL_RECORDS(), arrNotificationList.size());
            } else {
                totalRecord = Math.max(totalRecord, arrNotificationList.size());
            }

            // Page 1 creates the adapter; later pages only notify it.
            if (bsApplication.pageNo == 1 || notificationListAdapter == null) {
                notificationListAdapter = new NotificationListAdapter(NotificationActivity.this, arrNotificationList,
                        navigationType, utils, String.valueOf(totalRecord), this);
                rvNotificationList.setAdapter(notificationListAdapter);
            } else {
                notificationListAdapter.notifyDataSetChanged();
            }

            txtActionBarSubTitle.setVisibility(View.VISIBLE);
            txtActionBarSubTitle.setText(getResources().getString(R.string.total) + " " + arrNotificationList.size()
                    + " " + getResources().getString(R.string._out_of) + " " + totalRecord);
        } else if (arrNotificationList.size() == 0) {
            // Nothing loaded yet: a failed or empty first page shows the no-data view. An empty
            // later page leaves the rows already shown.
            txtActionBarSubTitle.setVisibility(View.GONE);
            txtActionBarSubTitle.setText("");
            loutNoData.setVisibility(View.VISIBLE);
            rvNotificationList.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter, with bsApplication.pageNo already moved on, when the last row binds.
     */
    @Override
    public void onLoadMore(int pageNo) {
        bsApplication.pageNo = pageNo;
        callService();
    }

    private int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

/*
 * Shows the signed-in user's billing addresses in a vertical list, or a no-data layout when none
 * come back. onCreate loads the stored login into the application object, binds the views and
 * calls resetData. resetData empties the previous list and, when online, posts the user ID, token
 * and IsDefault "0" to the billing-address endpoint through BSAsyncCall; the callback then fills
 * the list and attaches a fresh adapter. The add button opens AddUpdateAddressActivity with
 * request code 11111, and a RESULT_OK reply for that code runs resetData again so a newly saved
 * address shows up.
 */
package com.selnemex.bluestar.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Adapter.AddressListAdapter;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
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

public class AddressDetailsActivity extends AppCompatActivity
{
    private ImageView ivBack;
    private CustomFontTextView txtActionBarTitle;
    private CustomFontButton btnAddress;
    private RecyclerView rvAddressList;
    private RelativeLayout loutAddressList,loutNoData;
    private Utils utils;
    private BSApplication bsApplication;
    /**
     * Request body for the latest address fetch; rebuilt on each online resetData, and
     * LinkedHashMap keeps the parameters in insertion order.
     */
    private Map<String, String> mapRequestParameter;
    /**
     * Rows behind the adapter; resetData first clears the list the current adapter holds, then
     * swaps in a new list that the callback fills.
     */
    private List<RowModel> arrAddressList;
    private AddressListAdapter addressListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_details);
        bsApplication = (BSApplication) getApplication();
        // Fills bsApplication.userID and token from stored preferences; resetData reads both, so
        // this has to run before it.
        bsApplication.getLoginSession(AddressDetailsActivity.this);
        utils = new Utils();
        setActionBar();
        initView();
        // Runs after initView because its callback toggles loutAddressList, loutNoData and the
        // adapter of rvAddressList.
        resetData();
        btnAddress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request code 11111 has to match the check in onActivityResult, or a saved
                // address will not trigger a refresh.
                startActivityForResult(new Intent(AddressDetailsActivity.this,AddUpdateAddressActivity.class)
                        .putExtra("btnUpdateAddress", EnumBS.AddUpdateType.BTN_ADD), 11111);
            }
        });
    }

    private void setActionBar()
    {
        setSupportActionBar(findViewById(R.id.toolbar));
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.addressDetails));
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddressDetailsActivity.this.finish();
            }
        });
    }

    /**
     * Clears the old rows and notifies the adapter first, so the list goes blank before the new
     * fetch. When there is no connection it stops there: the list stays empty and neither layout's
     * visibility changes.
     */
    private void resetData()
    {
        if(utils==null)
        {
            utils = new Utils();
        }
        if(mapRequestParameter != null)
        {
            mapRequestParameter.clear();
        }
        if(arrAddressList != null)
        {
            arrAddressList.clear();
        }
        if(addressListAdapter != null)
        {
            addressListAdapter.notifyDataSetChanged();
        }
        if (utils.checkInternetConnection(AddressDetailsActivity.this))
        {
            mapRequestParameter = new LinkedHashMap<>();
            arrAddressList = new ArrayList<>();
            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("Token", bsApplication.token);
            mapRequestParameter.put("IsDefault", "0");
            new BSAsyncCall(AddressDetailsActivity.this, utils.partyBillingAddress, mapRequestParameter, true, new InterfaceBS.OnPostExecute()
            {
                @Override
                public void onPostExecute(ResponseModel responseModel)
                {
                    // Status "1" with at least one row shows the list. Status "1" with null or
                    // empty rows, any other status, or a null response all show the no-data layout
                    // instead.
                    if (responseModel != null && responseModel.getStatus().equals("1"))
                    {
                        if(responseModel.getData().getROW() != null && responseModel.getData().getROW().size()>0)
                        {
                            loutAddressList.setVisibility(View.VISIBLE);
                            loutNoData.setVisibility(View.GONE);
                            arrAddressList.addAll(responseModel.getData().getROW());
                            // Each successful fetch gets a new adapter over the new list rather
                            // than reusing the previous one.
                            addressListAdapter = new AddressListAdapter(AddressDetailsActivity.this, arrAddressList);
                            rvAddressList.setAdapter(addressListAdapter);
                        }
                        else
                        {
                            loutAddressList.setVisibility(View.GONE);
                            loutNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        loutAddressList.setVisibility(View.GONE);
                        loutNoData.setVisibility(View.VISIBLE);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // utils is released here; onResume and resetData both recreate it when they find it null.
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
        finish();
    }

    private void initView()
    {
        rvAddressList = findViewById(R.id.rvAddressList);
        btnAddress = findViewById(R.id.btnAddress);
        loutAddressList = findViewById(R.id.loutAddressList);
        loutNoData = findViewById(R.id.loutNoData);
        rvAddressList.setLayoutManager(new LinearLayoutManager(AddressDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        new ViewCorner().setCorner(btnAddress, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_20dp), ViewCorner.CornerTypeEnum.C_ALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the add-address request refetches; a cancelled add leaves the
        // list as it is.
        if(requestCode == 11111 && resultCode == RESULT_OK)
        {
            resetData();
        }
    }
}

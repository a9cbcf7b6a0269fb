/*
 * Lists the user's purchases page by page. onCreate reads the navigation type from the arguments.
 * onCreateView sets the page number kept in the application object to 1 and requests the first
 * page. Each response reaches onPostExecute, which appends its rows to one list, builds the
 * adapter on page 1, only refreshes it on later pages, and updates the subtitle count. The adapter
 * is given this fragment and can call onLoadMore, which stores the new page number in
 * bsApplication.pageNo and calls the service again.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Adapter.PurchaseListAdapter;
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
 * Acts as the callback for both the service call and the adapter's paging requests.
 */
public class PurchaseFragment extends Fragment implements InterfaceBS.OnPostExecute, InterfaceBS.OnLoadMore {
    private View rootView;
    private CustomFontTextView txtActionBarSubTitle;

    private RelativeLayout loutNoData;
    private Utils utils;
    private BSApplication bsApplication;
    private RecyclerView rvPurchaseList;
    /**
     * Rebuilt for each request by callService.
     */
    private Map<String, String> mapRequestParameter;
    /**
     * Collects rows from every page fetched during this view's life.
     */
    private ArrayList<RowModel> arrPurchaseList;
    private PurchaseListAdapter purchaseListAdapter;
    private EnumBS.NavigationType navigationType;
    /**
     * All three are filled from the first ROW1 entry of a response. totalRecord feeds the subtitle
     * and the adapter.
     */
    private int pageSize = 0, totalPage = 0, totalRecord = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Missing arguments raise a NullPointerException, which is caught here. navigationType
            // then stays null and is passed to the adapter as null.
            navigationType = (EnumBS.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_purchase, container, false);
        initView(rootView);
        bsApplication = (BSApplication) getActivity().getApplication();
        // Loads the session before callService reads userID and token from bsApplication.
        bsApplication.getLoginSession(getActivity());
        // Each new view starts from page 1, so the first response builds a fresh adapter.
        bsApplication.pageNo = 1;
        // A new list per view, so rows from an earlier view are not shown again.
        arrPurchaseList = new ArrayList<>();
        utils = new Utils();
        // Must run before any response arrives, because onPostExecute writes to
        // txtActionBarSubTitle.
        setActionBar();
        callService();
        return rootView;
    }

    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customActionBarView = inflater.inflate(R.layout.actionbar_fragment, null);
        CustomFontTextView txtActionBarTitle = customActionBarView.findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = customActionBarView.findViewById(R.id.txtActionBarSubTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.myPurchase));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(customActionBarView);
    }

    private void initView(View v) {
        loutNoData = v.findViewById(R.id.loutNoData);
        rvPurchaseList = v.findViewById(R.id.rvPurchaseList);
        rvPurchaseList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void callService() {
        // Offline, nothing is requested and the layout stays as inflated.
        if (utils.checkInternetConnection(getActivity())) {
            mapRequestParameter = new LinkedHashMap<>();
            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("PageNo", String.valueOf(bsApplication.pageNo));
            mapRequestParameter.put("Token", bsApplication.token);
            new BSAsyncCall(getActivity(), utils.purchaseList, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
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
        if (bsApplication == null) {
            bsApplication = (BSApplication) getActivity().getApplication();
        }
    }

    @Override
    public void onPostExecute(ResponseModel response) {
        // The status must equal "1" exactly, case included.
        if (response != null && response.getStatus().equals("1")) {
            if (response.getData().getROW() != null) {
                if (response.getData().getROW() != null && response.getData().getROW().size() > 0) {
                    loutNoData.setVisibility(View.GONE);
                    rvPurchaseList.setVisibility(View.VISIBLE);
                    if (response.getData().getROW1() != null) {
                        // The values must be integer strings for Integer.parseInt.
                        pageSize = Integer.parseInt(response.getData().getROW1().get(0).getPAGE_SIZE());
                        totalPage = Integer.parseInt(response.getData().getROW1().get(0).getTOTAL_PAGES());
                        totalRecord = Integer.parseInt(response.getData().getROW1().get(0).getTOTAL_RECORDS());
                    }

                    if (response.getData().getROW() != null) {
                        arrPurchaseList.addAll(response.getData().getROW());
                    }
                    if (arrPurchaseList != null && arrPurchaseList.size() > 0) {
                        // Example: page 1 brings 10 of 25 records, so the subtitle shows the total
                        // string, 10, the out-of string, then 25. Page 2 adds 10 more and only
                        // notifies the adapter, so the count becomes 20 of 25.
                        if (bsApplication.pageNo == 1) {
                            purchaseListAdapter = new PurchaseListAdapter(getActivity(), arrPurchaseList, navigationType, String.valueOf(totalRecord), this);
                            rvPurchaseList.setAdapter(purchaseListAdapter);
                        } else {
                            // Guards against a later page arriving when no adapter was created.
                            if (purchaseListAdapter != null) {
                                purchaseListAdapter.notifyDataSetChanged();
                            }
                        }
                        txtActionBarSubTitle.setVisibility(View.VISIBLE);
                        txtActionBarSubTitle.setText(getResources().getString(R.string.total)+" "+arrPurchaseList.size() + " " +getResources().getString(R.string._out_of)+" " + totalRecord);
                    } else {
                        txtActionBarSubTitle.setVisibility(View.GONE);
                        txtActionBarSubTitle.setText("");
                    }
                } else {
                    // An empty ROW list shows the no-data layout and hides the list, even if
                    // earlier pages were loaded.
                    txtActionBarSubTitle.setVisibility(View.GONE);
                    txtActionBarSubTitle.setText("");
                    loutNoData.setVisibility(View.VISIBLE);
                    rvPurchaseList.setVisibility(View.GONE);
                }
            } else {
                txtActionBarSubTitle.setVisibility(View.GONE);
                txtActionBarSubTitle.setText("");
                loutNoData.setVisibility(View.VISIBLE);
                rvPurchaseList.setVisibility(View.GONE);
            }
        } else {
            // A null response, or any status other than "1", takes this branch.
            txtActionBarSubTitle.setVisibility(View.GONE);
            txtActionBarSubTitle.setText("");
            loutNoData.setVisibility(View.VISIBLE);
            rvPurchaseList.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter with the page to fetch.
     */
    @Override
    public void onLoadMore(int pageNo) {
        // Must be set before callService, which sends it as PageNo. onPostExecute also compares it
        // to 1 to decide between creating the adapter and refreshing it.
        bsApplication.pageNo = pageNo;
        callService();
    }
}

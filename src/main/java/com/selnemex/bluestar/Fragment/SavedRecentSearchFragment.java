/*
 * Shows the logged-in user's saved searches or recent searches as a paged vertical list, choosing
 * which by the NavigationType passed in the fragment arguments. onResume resets the page number
 * held on the shared BSApplication object to 1, starts a fresh row list and requests the first
 * page. The adapter receives this fragment as its OnLoadMore listener, so onLoadMore requests
 * further pages. onPostExecute appends each page's rows, builds the adapter on page 1 and only
 * notifies it on later pages, then writes a running "total x out of y" subtitle. A delete reported
 * by the adapter reloads the list from page 1.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Adapter.SavedRecentSearchAdapter;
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
import java.util.List;
import java.util.Map;

public class SavedRecentSearchFragment extends Fragment implements InterfaceBS.OnPostExecute, InterfaceBS.OnLoadMore {

    private BSApplication bsApplication;
    private View rootView;
    private Utils utils;
    private RelativeLayout loutNoData;
    private Map<String, String> mapRequestParameter;

    private CustomFontTextView txtActionBarTitle;
    private CustomFontTextView txtActionBarSubTitle;
    /**
     * Read from the "NAVIGATIONTYPE" argument; it picks both the action bar title and the
     * endpoint, and a null value makes callGetSavedRecentSearch do nothing.
     */
    private EnumBS.NavigationType navigationType;

    private RecyclerView listSavedRecentSearch;

    private List<RowModel> arrSavedRecentSearchList;
    private SavedRecentSearchAdapter savedRecentSearchAdapter;

    /**
     * Filled from the first ROW1 entry of each successful response; totalRecord is passed to the
     * adapter and shown as the denominator of the subtitle.
     */
    private int totalRecord = 0, pageSize = 0, totalPage = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            // If no arguments were set, getArguments() returns null and the call throws; the catch
            // leaves navigationType null, so the default title stays and no request is sent.
            navigationType = (EnumBS.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        }catch (Exception exc){
            exc.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_savedrecentsearch, container, false);

        // Runs after onCreate, so navigationType is already known when the title is chosen.
        setActionBar();

        bsApplication = (BSApplication) getActivity().getApplication();
        bsApplication.getLoginSession(getActivity());

        initView(rootView);

        utils = new Utils();

        bsApplication.pageNo = 1;
        arrSavedRecentSearchList = new ArrayList<RowModel>();

        return rootView;
    }

    private void initView(View view) {

        listSavedRecentSearch = view.findViewById(R.id.listSavedRecentSearch);
        loutNoData = view.findViewById(R.id.loutNoData);

        listSavedRecentSearch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    private void setActionBar() {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = actionBarView.findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = actionBarView.findViewById(R.id.txtActionBarSubTitle);

        // With a null type, the title keeps whatever text the inflated action bar layout holds.
        if (navigationType!=null){
            switch (navigationType) {
                case SAVED_SEARCH:
                    txtActionBarTitle.setText(getResources().getString(R.string.savedSearch));
                    break;
                case RECENT_SEARCH:
                    txtActionBarTitle.setText(getResources().getString(R.string.recentSearch));
                    break;
            }
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBarView);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting the page and replacing the list on every resume makes the first response build
        // a new adapter rather than appending to rows from an earlier visit.
        bsApplication.pageNo = 1;
        arrSavedRecentSearchList = new ArrayList<RowModel>();
        callGetSavedRecentSearch(navigationType);
    }

    /**
     * Does nothing when the type is null or there is no connection. Otherwise it sends the current
     * shared page number with the user ID and token, and passes this fragment as the callback, so
     * the rows arrive in onPostExecute.
     */
    public void callGetSavedRecentSearch(EnumBS.NavigationType navigationType){
        if (navigationType==null)
            return;

        if (utils.checkInternetConnection(getActivity())) {
            mapRequestParameter = new LinkedHashMap<>();

            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("PageNo", String.valueOf(bsApplication.pageNo));
            mapRequestParameter.put("Token", bsApplication.token);

            switch (navigationType) {
                case SAVED_SEARCH:
                    new BSAsyncCall(getActivity(), utils.saveSearchList, mapRequestParameter, true,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case RECENT_SEARCH:
                    new BSAsyncCall(getActivity(), utils.recentSearchList, mapRequestParameter, true,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        }
    }

    @Override
    public void onPostExecute(ResponseModel result) {
        // A status of "1" is success; a null result or any other status falls through to the
        // no-data view.
        if (result != null && result.getStatus().equals("1")) {

                            /* Manage Visibility No data view and List Recycler view */
            if (result.getData().getROW() != null && result.getData().getROW().size() > 0) {

                loutNoData.setVisibility(View.GONE);
                listSavedRecentSearch.setVisibility(View.VISIBLE);

                            /* Paging calculation Data */
                if (result.getData().getROW1() != null) {
                    // Integer.parseInt throws NumberFormatException if any of these strings is not
                    // a whole number.
                    pageSize = Integer.parseInt(result.getData().getROW1().get(0).getPAGE_SIZE());
                    totalPage = Integer.parseInt(result.getData().getROW1().get(0).getTOTAL_PAGES());
                    totalRecord = Integer.parseInt(result.getData().getROW1().get(0).getTOTAL_RECORDS());
                }

                            /* Prepare List */
                arrSavedRecentSearchList.addAll(result.getData().getROW());

                if (arrSavedRecentSearchList != null && arrSavedRecentSearchList.size() > 0) {

                    // On page 1 a new adapter is bound to the current list object. Later pages add
                    // to that same list, so notifyDataSetChanged is enough. For example, if page 1
                    // returns 10 of 25 records the subtitle reads 10 out of 25, and page 2 with 10
                    // more makes it 20 out of 25.
                    if (bsApplication.pageNo == 1) {

                        savedRecentSearchAdapter = new SavedRecentSearchAdapter(getActivity(), arrSavedRecentSearchList,String.valueOf(totalRecord), this, navigationType, new InterfaceBS.OnDeleteSaveRecentSearch() {
                            @Override
                            public void onDeleteSaveRecentSearch(String messaage, EnumBS.NavigationType listType) {
                                utils.toastView(getActivity(),messaage);


                                /* Data for Refresh List */
                                bsApplication.pageNo = 1;
                                // A new list is needed so that the page-1 response after a delete
                                // builds a fresh adapter instead of appending to the rows that
                                // were shown before the delete.
                                arrSavedRecentSearchList = new ArrayList<RowModel>();
                                            /* Reload the list from the first page */
                                callGetSavedRecentSearch(listType);
                            }
                        });
                        listSavedRecentSearch.setAdapter(savedRecentSearchAdapter);

                    } else {

                        if (savedRecentSearchAdapter != null)
                            savedRecentSearchAdapter.notifyDataSetChanged();

                        txtActionBarSubTitle.setText("");
                    }

                        // To set HeaderText
                        txtActionBarSubTitle.setVisibility(View.VISIBLE);
                        // Uses the number of rows loaded so far, not the page size, against the
                        // server's total record count.
                        txtActionBarSubTitle.setText(getResources().getString(R.string.total) +" " + arrSavedRecentSearchList.size() + " " + getResources().getString(R.string._out_of) + " " + totalRecord);

                }

            } else {
                // nodata
                txtActionBarSubTitle.setVisibility(View.GONE);
                txtActionBarSubTitle.setText("");
                // An empty ROW hides the list and the subtitle and shows the no-data layout.
                loutNoData.setVisibility(View.VISIBLE);
                listSavedRecentSearch.setVisibility(View.GONE);
            }


        } else {
            // nodata

            txtActionBarSubTitle.setVisibility(View.GONE);
            txtActionBarSubTitle.setText("");
            loutNoData.setVisibility(View.VISIBLE);
            listSavedRecentSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(int page) {
        // The page number from the adapter is stored on the shared application object, where
        // callGetSavedRecentSearch reads it.
        bsApplication.pageNo = page;
        callGetSavedRecentSearch(navigationType);
    }
}

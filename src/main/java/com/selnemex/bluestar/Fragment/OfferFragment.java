/*
 * Fetches a paged list of offers from a service into a RecyclerView and shows a running "total out
 * of" count in a custom action bar subtitle. onCreateView resets the page counter in the shared
 * BSApplication to 1, starts an empty list and calls callGetOfferList, which sends UserID, PageNo
 * and Token and, on status "1", appends the returned rows. For page 1 the callback creates the
 * OfferAdapter with this fragment as its load-more listener. The adapter then calls onLoadMore
 * with a page number, which is stored back in BSApplication before the same request runs again, so
 * later pages only notify the existing adapter.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Fragment;
import android.content.Context;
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
import com.selnemex.bluestar.Adapter.OfferAdapter;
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

public class OfferFragment extends Fragment implements InterfaceBS.OnLoadMore {

    private View rootView;
    private Utils utils;
    private BSApplication bsApplication;

    private RecyclerView rvMyOfferList;
    private CustomFontTextView txtActionBarTitle, txtActionBarSubTitle;
    private RelativeLayout loutNoData;

    private List<RowModel> arrOfferList;
    private OfferAdapter myOfferAdapter;

    /**
     * Set from the first ROW1 entry of each successful response; totalRecord is passed to the
     * adapter and shown as the "out of" figure in the subtitle.
     */
    private int pageSize = 0, totalPage = 0, totalRecord = 0;


    public OfferFragment() {
    }

    /**
     * Returns a fragment with an empty argument Bundle attached.
     */
    public static OfferFragment newInstance(String param1, String param2) {
        OfferFragment fragment = new OfferFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_offer, container, false);

        utils = new Utils();
        bsApplication = (BSApplication) getActivity().getApplication();
        // Runs before callGetOfferList, which reads userID and token from the application object
        // for the request.
        bsApplication.getLoginSession(getActivity());
        // The page counter lives in the application object, not in this fragment, so it is reset
        // here; a value of 1 is what makes the callback build a new adapter instead of notifying
        // an old one.
        bsApplication.pageNo = 1;
        // A fresh list per view, so rows appended by a previous view are not shown twice.
        arrOfferList = new ArrayList<>();

        // Both setActionBar and initView must come before callGetOfferList, because its callback
        // writes txtActionBarSubTitle, rvMyOfferList and loutNoData.
        setActionBar();

        initView(rootView);

        callGetOfferList();

        return rootView;
    }

    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = view.findViewById(R.id.txtActionBarSubTitle);
        txtActionBarTitle.setText(getActivity().getResources().getString(R.string.myOffer));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    private void initView(View rootView) {
        rvMyOfferList = rootView.findViewById(R.id.rvMyOfferList);
        loutNoData = rootView.findViewById(R.id.loutNoData);
        rvMyOfferList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void callGetOfferList() {
        // With no connection nothing is requested, and neither the list nor loutNoData changes.
        if (utils.checkInternetConnection(getActivity())) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("UserID", bsApplication.userID);
            params.put("PageNo", String.valueOf(bsApplication.pageNo));
            params.put("Token", bsApplication.token);

            // Runs on AsyncTask.THREAD_POOL_EXECUTOR so the request can run alongside other
            // AsyncTasks instead of queuing on the default serial executor.
            new BSAsyncCall(getActivity(), utils.getOfferList, params, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel model) {
                    if (model != null && model.getStatus().equals("1")) {
                        if (model.getData().getROW() != null && model.getData().getROW().size() > 0) {

                            // Paging info is delivered in the first ROW1 entry
                            if (model.getData().getROW1() != null) {
                                // For example, PAGE_SIZE "10", TOTAL_PAGES "3" and TOTAL_RECORDS
                                // "25" give 10, 3 and 25.
                                pageSize = Integer.parseInt(model.getData().getROW1().get(0).getPAGE_SIZE());
                                totalPage = Integer.parseInt(model.getData().getROW1().get(0).getTOTAL_PAGES());
                                totalRecord = Integer.parseInt(model.getData().getROW1().get(0).getTOTAL_RECORDS());
                            }

                            // Rows are appended, so the list keeps every page fetched since
                            // onCreateView.
                            arrOfferList.addAll(model.getData().getROW());

                            if (arrOfferList != null && arrOfferList.size() > 0) {
                                // Page 1 attaches a new adapter that gets this fragment for
                                // load-more calls; any later page only calls notifyDataSetChanged
                                // on the adapter already set.
                                if (bsApplication.pageNo == 1) {
                                    myOfferAdapter = new OfferAdapter(getActivity(), arrOfferList, String.valueOf(totalRecord), OfferFragment.this);
                                    rvMyOfferList.setAdapter(myOfferAdapter);
                                } else {
                                    if (myOfferAdapter != null) {
                                        myOfferAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            txtActionBarSubTitle.setVisibility(View.VISIBLE);
                            // With 20 rows loaded and totalRecord 25, the subtitle reads the total
                            // text, 20, the out-of text and 25.
                            txtActionBarSubTitle.setText(getResources().getString(R.string.total) + " " + arrOfferList.size() + " " + getResources().getString(R.string._out_of) + " " + totalRecord);
                        } else {
                            // A success status with no rows hides the subtitle but, unlike the
                            // failure branch, leaves loutNoData hidden.
                            txtActionBarSubTitle.setVisibility(View.GONE);
                            txtActionBarSubTitle.setText("");
                        }
                    } else {
                        txtActionBarSubTitle.setVisibility(View.GONE);
                        txtActionBarSubTitle.setText("");
                        loutNoData.setVisibility(View.VISIBLE);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onLoadMore(int pageNo) {
        // Stored in the shared field because callGetOfferList reads the page from there, and its
        // callback compares it with 1 to choose between a new adapter and a notify.
        bsApplication.pageNo = pageNo;

        callGetOfferList();
    }
}

/*
 * Shows a paged list of stones fetched from a remote service and lets the user select, export,
 * clear or buy them. onCreateView resets bsApplication.pageNo to 1, builds the action bar and
 * views, then calls callService. BSAsyncCall delivers each response to onPostExecute, which
 * appends the rows to arrBargainsList and either creates the list and grid adapters (page 1) or
 * refreshes them (later pages). Both adapters receive the fragment itself, which implements
 * OnLoadMore, so a later page arrives through onLoadMore, which updates pageNo and calls
 * callService again. The selected stones, page number, filter query, user id and token live on the
 * shared BSApplication object, while sparseSelectArray and arrBargainsList are shared by reference
 * with both adapters.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.PurchaseDetailActivity;
import com.selnemex.bluestar.Adapter.BargainsGridAdapter;
import com.selnemex.bluestar.Adapter.BargainsListAdapter;
import com.selnemex.bluestar.Dialog.ExportDialog;
import com.selnemex.bluestar.Dialog.FooterMoreMenuDialog;
import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.SummaryCalculation;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the response callback for the stone list request and as the paging callback for both
 * adapters.
 */
public class BestBargainsFragment extends Fragment implements InterfaceBS.OnPostExecute, InterfaceBS.OnLoadMore {
    private View rootView;
    private RelativeLayout loutResults;
    private List<RowModel> arrBargainsList;
    private BargainsListAdapter bargainsListAdapter;
    private ImageView ivListGrid, ivFilter, ivPurchase;
    /**
     * Maps an adapter position to its checked state. The same instance goes to both adapters, so a
     * selection made in one view shows in the other. It is always cleared and never reassigned, so
     * the adapters keep seeing the live map.
     */
    private SparseBooleanArray sparseSelectArray = new SparseBooleanArray();
    private RecyclerView rvBestBargainsList;
    private RecyclerView rvBestBargainsGrid;
    private Utils utils;
    private CustomFontTextView txtTotalPcs, txtTotalCts, txtTotalDiscount, txtTotalPricePerCts, txtTotalAmount,txtActionBarTitle,txtActionBarSubTitle;
    private AppCompatCheckBox chkAllSelection;
    private BSApplication bsApplication;
    private LinearLayout loutFooter, loutBuyNow;
    private RelativeLayout loutMore;
    private FrameLayout loutFrameFooter;
    private ImageView ivNoData;
    private RelativeLayout loutNoData;
    private HorizontalScrollView loutGridRaw;
    private BargainsGridAdapter bargainsGridAdapter;
    /**
     * Rebuilt as a new LinkedHashMap before each request, so parameters from an earlier list or
     * buy call never leak into the next one. Insertion order is kept.
     */
    private Map<String, String> mapRequestParameter;
    /**
     * Filled from the first ROW1 entry of a response. totalRecord feeds the subtitle and both
     * adapters; pageSize and totalPage are only stored here.
     */
    private int pageSize = 0, totalPage = 0, totalRecord = 0;
    private EnumBS.MoreMenuType moreMenuType;
    /**
     * Reused by two actions: the More menu stores selected stone ids in it, and Buy Now stores
     * selected lot ids.
     */
    private String stoneIdList = "";
    private EnumBS.NavigationType navigationType;
    /**
     * Passed to ExportDialog so the export is tagged with this screen's search type.
     */
    private String strSearchType = "BEST_BARGAINS";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If there are no arguments, the exception is caught and navigationType stays null.
            // The null value is then passed on to the adapters and dialogs.
            navigationType = (EnumBS.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bargains_result, container, false);
        utils = new Utils();
        bsApplication = (BSApplication) getActivity().getApplication();

        //Set default page No. 1
        bsApplication.pageNo = 1;
        // Must be a new empty list before the first request, because onPostExecute only appends to
        // it.
        arrBargainsList = new ArrayList<>();
        // Creates txtActionBarSubTitle and ivListGrid, which onPostExecute uses, so it has to run
        // before callService.
        setActionBar();
        // Binds the result views that the response callback toggles. This also has to happen
        // before the request is started.
        initView(rootView);
        // Runs before callService, which reads userID and token from bsApplication.
        bsApplication.getLoginSession(getActivity());
        callService();
        // Only the More click handler reads this, so setting it after the request has started is
        // still early enough.
        moreMenuType = EnumBS.MoreMenuType.MENU_BEST_BARGAINS;

        //Click Select All CheckBox
        chkAllSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox already holds its new state, so
                // isChecked() is the state to apply.
                setAllSelection(chkAllSelection.isChecked());
            }
        });

        //Click More
        loutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards loutMore so that a rapid second tap does not open the menu dialog twice.
                Utils.setPreventDialogOpenTwice(getActivity(), loutMore);
                if (utils.checkInternetConnection(getActivity())) {
                    // The ids are computed once, before the menu opens, so the export uses the
                    // selection as it stood at the moment of the tap.
                    stoneIdList = utils.getSelectedStoneId(bsApplication.arrSelectedList);
                    new FooterMoreMenuDialog(getActivity(), moreMenuType, navigationType, new InterfaceBS.OnMoreMenuClickRawInterface() {
                        @Override
                        public void onMenuItemClick(EnumBS.MenuItemType menuItemType) {
                            switch (menuItemType) {
                                case CLEAR_SELECTION:
                                    // Clearing only runs when something is selected. Otherwise the
                                    // user is told to select a stone first.
                                    if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                                        clearSelection();
                                    } else {
                                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                                    }
                                    break;
                                case EXPORT_EXCEL:
                                    // Passes the current filter query and the isfancycolor flag of
                                    // the first loaded row, together with the ids computed before
                                    // the menu opened.
                                    new ExportDialog(getActivity(), getActivity().getString(R.string.generateExcel), stoneIdList, bsApplication.filterSearchCriteria,arrBargainsList.get(0).getIsfancycolor(), strSearchType);
                                    break;
                            }
                        }
                    });
                }
            }
        });

        //Click Buy Now
        loutBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy Now needs at least one selected stone. Otherwise the else branch shows the
                // select-stone toast.
                if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                    if (utils.checkInternetConnection(getActivity())) {
                        // Buying works on lot ids, while export uses stone ids.
                        stoneIdList = utils.getSelectedLotId(bsApplication.arrSelectedList);
                        boolean isOfferYes = false;
                        // Every selected stone must have isOffer "0". The first one that does not
                        // shows the not-direct-buy dialog and stops the loop with isOfferYes
                        // false. For example, with values "0","1": i=0 sets true, then i=1 shows
                        // the dialog, sets false and breaks, so no order is placed.
                        for (int i = 0; i < bsApplication.arrSelectedList.size(); i++) {
                            if (bsApplication.arrSelectedList.get(i).getIsOffer().equalsIgnoreCase("0")) {
                                isOfferYes = true;
                            } else {
                                new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgNotDirectBuy));
                                isOfferYes = false;
                                break;
                            }
                        }
                        if (isOfferYes) {
                            // Guards the button against a double tap before the confirmation
                            // dialog opens.
                            Utils.setPreventDialogOpenTwice(getActivity(), loutBuyNow);
                            new YesNoDialog(getActivity(), getActivity().getResources().getString(R.string.msgQuePlaceOrderStones), new InterfaceBS.OnYesNoClickInterface() {
                                @Override
                                public void onYesNoClickInterface() {
                                    // Builds the buy request only after the user confirms, from
                                    // the lot ids captured before the dialog opened.
                                    mapRequestParameter = new LinkedHashMap<>();
                                    mapRequestParameter.put("PartyId", bsApplication.userID);
                                    mapRequestParameter.put("Token", bsApplication.token);
                                    mapRequestParameter.put("LotID", stoneIdList);
                                    mapRequestParameter.put("Source", bsApplication.source);
                                    // Uses its own callback instead of the fragment, so the buy
                                    // response never reaches onPostExecute. Running on
                                    // THREAD_POOL_EXECUTOR keeps it from queuing behind other
                                    // AsyncTasks on the default serial executor.
                                    new BSAsyncCall(getActivity(), utils.bbBuyNow, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                                        @Override
                                        public void onPostExecute(ResponseModel result) {
                                            utils.toastView(getActivity(), result.getMessage());
                                            // After a purchase, the list reloads from page 1 so
                                            // that bought stones drop out.
                                            bsApplication.pageNo = 1;

                                            //Clear selection
                                            clearSelectionArray();

                                            //Recall service get stone list
                                            arrBargainsList = new ArrayList<>();
                                            callService();
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                        }
                    }
                } else {
                    utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                }
            }
        });

        return rootView;
    }


    /**
     * Resets the shared selection and the select-all box but does not notify the adapters. It is
     * used just before a reload that replaces them.
     */
    private void clearSelectionArray() {
        bsApplication.arrSelectedList.clear();
        sparseSelectArray.clear();
        chkAllSelection.setChecked(false);
    }

    private void setAllSelection(boolean isSelected) {
        // Runs only once the first page has arrived, because both adapters are created together in
        // onPostExecute.
        if (arrBargainsList.size() > 0 && bargainsListAdapter != null && bargainsGridAdapter != null) {
            sparseSelectArray.clear();
            sparseSelectArray.clear();
            // The application's selected list is replaced here, not cleared, and then refilled
            // from the loaded rows.
            bsApplication.arrSelectedList = new ArrayList<>();
            //Check All Selected
            if (isSelected) {
                // Marks only the rows loaded so far, not every record on the server. For example,
                // with 20 of 100 records loaded, exactly 20 are selected.
                for (int position = 0; position < arrBargainsList.size(); position++) {
                    sparseSelectArray.put(position, true);
                    sparseSelectArray.put(position, true);
                    bsApplication.arrSelectedList.add(arrBargainsList.get(position));
                }
            }
            //Set Summary
            new SummaryCalculation(getActivity(), bsApplication.arrSelectedList, utils, "0");

            // Both adapters are refreshed, so whichever view is hidden is already correct when the
            // user switches.
            bargainsListAdapter.notifyDataSetChanged();
            bargainsGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the selection for whichever adapters exist and refreshes them. The summary then goes
     * back to covering the whole loaded list, as onPostExecute sets it.
     */
    public void clearSelection() {
        if (bargainsListAdapter != null) {
            bsApplication.arrSelectedList.clear();
            sparseSelectArray.clear();
            bargainsListAdapter.notifyDataSetChanged();
        }
        if (bargainsGridAdapter != null) {
            bsApplication.arrSelectedList.clear();
            sparseSelectArray.clear();
            bargainsGridAdapter.notifyDataSetChanged();
        }
        chkAllSelection.setChecked(false);
        new SummaryCalculation(getActivity(), arrBargainsList, utils, "0");
    }

    /**
     * Inflates a custom action bar view and installs it. The list/grid toggle and the subtitle
     * start here but are shown later by onPostExecute.
     */
    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);

        txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = view.findViewById(R.id.txtActionBarSubTitle);
        ivListGrid = view.findViewById(R.id.ivListGrid);
        ivFilter = view.findViewById(R.id.ivFilter);
        ivPurchase = view.findViewById(R.id.ivPurchase);

        ivFilter.setVisibility(View.VISIBLE);
        ivPurchase.setVisibility(View.VISIBLE);
        //Click Filter
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the search screen in best-bargains mode with a back button. The filter
                    // query it produces is read from bsApplication by the next callService.
                    Intent intent = new Intent(getActivity(), NavigationActivity.class);
                    intent.putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.BEST_BARGAINS_SEARCH);
                    intent.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK);
                    getActivity().startActivity(intent);
            }
        });

        //Click Purchase
        ivPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens purchase details for this navigation type, with isFromPurchase false.
                Intent intent = new Intent(getActivity(), PurchaseDetailActivity.class)
                        .putExtra("NAVIGATIONTYPE", navigationType)
                        .putExtra("isFromPurchase", false);
                getActivity().startActivity(intent);
            }
        });

        txtActionBarTitle.setText(getActivity().getString(R.string.bestBargain));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }


    /**
     * Binds the result, footer and summary views from the inflated fragment layout.
     */
    private void initView(View view) {
        loutResults = view.findViewById(R.id.loutResults);

        txtTotalPcs = view.findViewById(R.id.txtTotalPcs);
        txtTotalCts = view.findViewById(R.id.txtTotalCts);
        txtTotalDiscount = view.findViewById(R.id.txtTotalDiscount);
        txtTotalPricePerCts = view.findViewById(R.id.txtTotalPricePerCts);
        txtTotalAmount = view.findViewById(R.id.txtTotalAmount);
        rvBestBargainsList = view.findViewById(R.id.rvBestBargainsList);
        rvBestBargainsGrid = view.findViewById(R.id.rvBestBargainsGrid);
        loutFooter = view.findViewById(R.id.loutFooter);
        loutNoData = view.findViewById(R.id.loutNoData);
        ivNoData = view.findViewById(R.id.ivNoData);
        loutGridRaw = view.findViewById(R.id.loutGridRaw);
        chkAllSelection = view.findViewById(R.id.chkAllSelection);
        loutFrameFooter = view.findViewById(R.id.loutFrameFooter);
        loutBuyNow = view.findViewById(R.id.loutBuyNow);
        loutMore = view.findViewById(R.id.loutMore);

        // Rounds the top-left corner of the More button using the app's blue color and a 10dp
        // radius.
        new ViewCorner().setCorner(loutMore, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_10dp), ViewCorner.CornerTypeEnum.C_LEFT_ONLY_TOP);

        // Both RecyclerViews scroll vertically. The grid view is shown and hidden through
        // loutGridRaw, not through rvBestBargainsGrid itself.
        rvBestBargainsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvBestBargainsGrid.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Requests the page given by bsApplication.pageNo, using the user id, token and filter query
     * stored on the application.
     */
    private void callService() {
        mapRequestParameter = new LinkedHashMap<>();
        mapRequestParameter.put("UserID", bsApplication.userID);
        mapRequestParameter.put("PageNo", String.valueOf(bsApplication.pageNo));
        mapRequestParameter.put("Token", bsApplication.token);
        mapRequestParameter.put("FilterQry", bsApplication.filterSearchCriteria);

        // When offline, no request is made and no callback follows, so the screen keeps its
        // current content.
        if (utils.checkInternetConnection(getActivity())) {
            // The fragment itself receives the response in onPostExecute.
            new BSAsyncCall(getActivity(), utils.bbStoneList, mapRequestParameter, true, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * utils and bsApplication are released here, and onResume recreates them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        utils = null;
        bsApplication = null;
    }

    /**
     * Adds nothing beyond the framework's onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This restores the references when they are null.
     */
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

    /**
     * Call back method of service
     */
    @Override
    public void onPostExecute(ResponseModel result) {
        // Only status "1" counts as success. A null result or any other status shows the no-data
        // layout.
        if (result != null && result.getStatus().equals("1")) {
            if (result.getData().getROW() != null && result.getData().getROW().size() > 0) {
                loutResults.setVisibility(View.VISIBLE);
                loutNoData.setVisibility(View.GONE);
                rvBestBargainsList.setVisibility(View.VISIBLE);
                loutFooter.setVisibility(View.VISIBLE);
                ivListGrid.setVisibility(View.VISIBLE);
                loutFrameFooter.setVisibility(View.VISIBLE);
                // ROW1 carries the paging totals, and only its first entry is read. Its strings
                // must parse as integers, or parseInt throws.
                if (result.getData().getROW1() != null) {
                    pageSize = Integer.parseInt(result.getData().getROW1().get(0).getPage_Size());
                    totalPage = Integer.parseInt(result.getData().getROW1().get(0).getTotal_Pages());
                    totalRecord = Integer.parseInt(result.getData().getROW1().get(0).getTOTAL_RECORDS());
                }
                // Rows are appended, so after page 3 the list holds pages 1 to 3 in order.
                arrBargainsList.addAll(result.getData().getROW());
                if (arrBargainsList != null && arrBargainsList.size() > 0) {
                    // Page 1 builds new adapters around the current list and selection map. Later
                    // pages only notify the existing adapters, which share the grown list.
                    if (bsApplication.pageNo == 1) {
                        bargainsListAdapter = new BargainsListAdapter(getActivity(), arrBargainsList, sparseSelectArray, navigationType, utils, String.valueOf(totalRecord), this);
                        rvBestBargainsList.setAdapter(bargainsListAdapter);

                        bargainsGridAdapter = new BargainsGridAdapter(getActivity(), arrBargainsList, sparseSelectArray, navigationType, utils, String.valueOf(totalRecord), this);
                        rvBestBargainsGrid.setAdapter(bargainsGridAdapter);
                    } else {

                        if (bargainsListAdapter != null) {
                            bargainsListAdapter.notifyDataSetChanged();
                        }
                        if (bargainsGridAdapter != null) {
                            bargainsGridAdapter.notifyDataSetChanged();
                        }
                    }

                    //Click Convert List view to Grid view
                    ivListGrid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (arrBargainsList.size() != 0) {
                                // The list's visibility decides the mode. Switching shows the
                                // other view, swaps the icon and refreshes that view's adapter so
                                // it reflects selections made in the other view.
                                if (rvBestBargainsList.getVisibility() == View.VISIBLE) {
                                    ivListGrid.setImageResource(R.drawable.ic_list);
                                    rvBestBargainsList.setVisibility(View.GONE);
                                    loutGridRaw.setVisibility(View.VISIBLE);
                                    if (bargainsGridAdapter != null) {
                                        bargainsGridAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ivListGrid.setImageResource(R.drawable.ic_grid);
                                    rvBestBargainsList.setVisibility(View.VISIBLE);
                                    loutGridRaw.setVisibility(View.GONE);
                                    if (bargainsListAdapter != null) {
                                        bargainsListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });

                    txtActionBarSubTitle.setVisibility(View.VISIBLE);
                    // Shows the loaded count against the server total. For example, with 40 rows
                    // loaded and totalRecord 95, it reads total 40 out of 95.
                    txtActionBarSubTitle.setText(getResources().getString(R.string.total) +" "+ arrBargainsList.size() + " " + getResources().getString(R.string._out_of) + " " + totalRecord);
                } else {
                    txtActionBarSubTitle.setVisibility(View.GONE);
                    txtActionBarSubTitle.setText("");
                }
                //Set summary
                new SummaryCalculation(getActivity(), arrBargainsList, utils, "0");
            } else {
                // A successful response with no rows hides the results and toggle and shows the
                // no-data layout.
                txtActionBarSubTitle.setVisibility(View.GONE);
                txtActionBarSubTitle.setText("");
                loutResults.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                ivListGrid.setVisibility(View.GONE);
                loutFrameFooter.setVisibility(View.GONE);
            }
        } else {
            // Handles a failed or null response with the same layout as an empty result.
            txtActionBarSubTitle.setVisibility(View.GONE);
            txtActionBarSubTitle.setText("");
            loutResults.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            ivListGrid.setVisibility(View.GONE);
            loutFrameFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Call Pagination method and recall service
     */
    @Override
    public void onLoadMore(int pageNo) {
        // Stores the requested page on the application so that callService sends it. The response
        // is appended by onPostExecute.
        bsApplication.pageNo = pageNo;
        callService();
    }

}

/*
 * Shows a list of saved or recent searches as RecyclerView rows, each with edit, view-results and
 * delete actions. Edit splits the row's criteria string into the application-wide
 * mapSavedRecentData map and opens NavigationActivity in an update mode. View stores the raw
 * criteria in searchQueryString and opens the results mode. Delete asks for confirmation, posts a
 * removal request, and on status "1" passes the server message to the OnDeleteSaveRecentSearch
 * callback. Binding the last row drives paging through the shared pageNo and OnLoadMore, with
 * requestedAt keeping one row count from asking twice.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SavedRecentSearchAdapter extends RecyclerView.Adapter<SavedRecentSearchAdapter.SavedRecentSearchHolder> {

    private Activity activity;
    /**
     * Held by reference and never changed here, so getItemCount reflects rows the owner adds to or
     * removes from this same list.
     */
    private List<RowModel> arrList;
    /**
     * Picks which fields show, which delete endpoint and ID key are used, and which update mode
     * edit opens. Only SAVED_SEARCH and RECENT_SEARCH have cases in the switches; any other value
     * skips them.
     */
    private EnumBS.NavigationType navigationType;
    /**
     * Server total as text, compared with the loaded row count to stop paging once every row is
     * present.
     */
    private String totalRecord;
    /**
     * Replaced on each delete click; the row's ID is added only when the user answers yes.
     */
    private Map<String, String> mapRequestParameter;

    private InterfaceBS.OnLoadMore onLoadMore;
    // Row count at the last page request; the next request waits until that page has come.
    private int requestedAt;
    private InterfaceBS.OnDeleteSaveRecentSearch onDeleteSaveRecentSearch;
    private BSApplication bsApplication;
    private Utils utils;

    /**
     * The activity's Application must be a BSApplication, or the cast throws ClassCastException.
     */
    public SavedRecentSearchAdapter(Activity activity, List<RowModel> arrList, String totalRecord, InterfaceBS.OnLoadMore onLoadMore, EnumBS.NavigationType navigationType, InterfaceBS.OnDeleteSaveRecentSearch onDeleteSaveRecentSearch) {
        this.activity = activity;
        this.arrList = arrList;
        this.totalRecord = totalRecord;
        this.onLoadMore = onLoadMore;
        this.navigationType = navigationType;
        this.onDeleteSaveRecentSearch = onDeleteSaveRecentSearch;
        this.bsApplication = (BSApplication) activity.getApplication();
        this.utils = new Utils();
    }

    @Override
    public SavedRecentSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes from XML are not applied as
        // LayoutParams.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_savedrecentsearch, null);
        return new SavedRecentSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(SavedRecentSearchHolder holder, int position) {

        // Final so the click listeners below keep the model of the row bound at this position.
        final RowModel arrItem = arrList.get(position);

        switch (navigationType) {

            case SAVED_SEARCH:
                holder.txtSearchName.setVisibility(View.VISIBLE);
                // A null or empty name shows as blank text instead of "null".
                holder.txtSearchName.setText(!utils.isEmpty(arrItem.getSAVED_SEARCH_NAME()) ? arrItem.getSAVED_SEARCH_NAME() : "");

                break;
            case RECENT_SEARCH:
                holder.txtSearchName.setVisibility(View.GONE);
                break;
        }
        holder.txtSearchCriteria.setText(arrItem.getSEARCH_DISPLAY_STRING());
        // Label and count joined by one space, for example the foundSNR text followed by " 12" for
        // 12 stones.
        holder.txtSearchFound.setText(activity.getResources().getString(R.string.foundSNR) + " " + arrItem.getSTONE_FOUND());
        holder.txtSearchDateTime.setText(arrItem.getCREATED_DATE());

        holder.ivEditSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so keys from a search edited earlier do not carry into this one.
                bsApplication.mapSavedRecentData.clear();
                String search_Criteria = arrItem.getSEARCH_CRITERIA();
                try {
                    // Criteria are "key=value" pairs joined by ';'. For example,
                    // "color=D;shape=RD" gives {COLOR=D, SHAPE=RD}. Keys are upper-cased and
                    // values kept as is, and a repeated key keeps its last value. A pair without a
                    // value, such as "COLOR=", is skipped. A null criteria string throws; the
                    // catch below then leaves the map empty.
                    if (search_Criteria.length() != 0) {
                        String[] arrKeyValuePairs = search_Criteria.split(";");
                        for (int j = 0; j < arrKeyValuePairs.length; j++) {

                            String[] strKeyValue = arrKeyValuePairs[j].split("=");
                            // Skips empty segments, such as the one a leading ';' or ";;"
                            // produces, and keys without a value.
                            if (!strKeyValue[0].equals("") && strKeyValue.length > 1) {

                                String strKey = strKeyValue[0].toUpperCase();
                                String strValue = strKeyValue[1];

                                bsApplication.mapSavedRecentData.put(strKey, strValue);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // SAVED_SEARCH opens SAVED_UPDATE_SEARCH; every other type opens
                // RECENT_UPDATE_SEARCH. Both pass NAV_BACK.
                activity.startActivity(new Intent(activity, NavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", navigationType == EnumBS.NavigationType.SAVED_SEARCH ? EnumBS.NavigationType.SAVED_UPDATE_SEARCH : EnumBS.NavigationType.RECENT_UPDATE_SEARCH)
                        .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));

            }
        });

        holder.ivViewSearchResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bsApplication.searchQueryString  = "";
                // The raw, unparsed criteria string; the results screen reads it from the
                // application rather than from the intent.
                bsApplication.searchQueryString = arrItem.getSEARCH_CRITERIA();

                activity.startActivity(new Intent(activity, NavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.SAVE_RECENT_SEARCH_RESULT)
                        .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
            }
        });

        holder.ivDeleteSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utils.setPreventDialogOpenTwice(activity, holder.ivDeleteSearch);

                // A new ordered map per click holding UserID then Token; the ID key is added
                // later, inside the yes handler.
                mapRequestParameter = new LinkedHashMap<>();
                mapRequestParameter.put("UserID", bsApplication.userID);
                mapRequestParameter.put("Token", bsApplication.token);

                switch (navigationType) {

                    case SAVED_SEARCH:

                        new YesNoDialog(activity, activity.getString(R.string.msgQueDeleteSavedSearch), new InterfaceBS.OnYesNoClickInterface() {
                            @Override
                            public void onYesNoClickInterface() {
                                // If checkInternetConnection returns false, nothing is sent and
                                // the row stays.
                                if (utils.checkInternetConnection(activity)) {
                                    mapRequestParameter.put("SavedSearchID", arrItem.getSAVED_SEARCH_ID());
                                    new BSAsyncCall(activity, utils.removeFromSaveSearch, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                                        @Override
                                        public void onPostExecute(ResponseModel responseModel) {

                                            // A null response or any status other than "1" changes
                                            // nothing. On success the adapter still does not touch
                                            // arrList; removing the row is left to the callback's
                                            // owner.
                                            if (responseModel != null) {

                                                if (responseModel.getStatus().equals("1")) {

                                                    onDeleteSaveRecentSearch.onDeleteSaveRecentSearch(responseModel.getMessage(), navigationType);
                                                }
                                            }
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        });

                        break;
                    case RECENT_SEARCH:
                        new YesNoDialog(activity, activity.getString(R.string.msgQueDeleteRecentSearch), new InterfaceBS.OnYesNoClickInterface() {
                            @Override
                            public void onYesNoClickInterface() {
                                if (utils.checkInternetConnection(activity)) {
                                    // Recent searches send their USER_SEARCH_ID under SearchID,
                                    // unlike saved searches, which send SavedSearchID.
                                    mapRequestParameter.put("SearchID", arrItem.getUSER_SEARCH_ID());
                                    new BSAsyncCall(activity, utils.removeFromRecentSearch, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                                        @Override
                                        public void onPostExecute(ResponseModel responseModel) {

                                            if (responseModel != null) {

                                                if (responseModel.getStatus().equals("1")) {

                                                    onDeleteSaveRecentSearch.onDeleteSaveRecentSearch(responseModel.getMessage(), navigationType);

                                                }
                                            }
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        });
                        break;
                }
            }
        });
        // totalRecord must parse as an integer or this throws. For example, with total "45" and 20
        // rows loaded, binding position 19 moves pageNo from 1 to 2 and calls onLoadMore(2). A
        // rebind of the last row before page 2 has come asks for nothing.
        if (position == getItemCount() - 1 && getItemCount() != requestedAt && (Integer.parseInt(totalRecord) != getItemCount() || Integer.valueOf(totalRecord) != getItemCount())) {

            // When offline, requestedAt and pageNo stay as they were, so a later bind of the last
            // row tries again.
            if (utils.checkInternetConnection(activity)) {

                requestedAt = getItemCount();
                // pageNo lives on the application and is shared; this adapter only increments it,
                // so whoever creates the adapter sets the starting page.
                bsApplication.pageNo += 1;
                onLoadMore.onLoadMore(bsApplication.pageNo);
            }
        }

    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }


    /**
     * Looks up each row's views once, when the row is inflated; onBindViewHolder reads these
     * fields directly.
     */
    public class SavedRecentSearchHolder extends RecyclerView.ViewHolder {

        private CustomFontTextView txtSearchName, txtSearchCriteria, txtSearchFound, txtSearchDateTime;
        private ImageView ivEditSearch, ivDeleteSearch, ivViewSearchResults;
        private LinearLayout loutListRaw;

        public SavedRecentSearchHolder(View itemView) {
            super(itemView);

            loutListRaw = itemView.findViewById(R.id.loutListRaw);
            txtSearchName = itemView.findViewById(R.id.txtSearchName);
            txtSearchCriteria = itemView.findViewById(R.id.txtSearchCriteria);
            ivEditSearch = itemView.findViewById(R.id.ivEditSearch);
            ivDeleteSearch = itemView.findViewById(R.id.ivDeleteSearch);
            txtSearchFound = itemView.findViewById(R.id.txtSearchFound);
            txtSearchDateTime = itemView.findViewById(R.id.txtSearchDateTime);
            ivViewSearchResults = itemView.findViewById(R.id.ivViewSearchResults);
        }
    }
}

/*
 * Shows a paged list of purchase orders and asks for the next page when the last row comes into
 * view. onBindViewHolder writes each order's labelled summary and makes the details icon open
 * PurchaseDetailActivity for that order. When the last row binds, the row count is compared with
 * totalRecord and with the count at the last request. If more records exist and the device is
 * online, the shared page number is advanced and passed to onLoadMore. The caller is expected to
 * append the new rows to the same list and notify the adapter.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.PurchaseDetailActivity;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.List;

public class PurchaseListAdapter extends RecyclerView.Adapter<PurchaseListAdapter.PurchaseListHolder> {
    private Activity activity;
    private List<RowModel> arrPurchaseList;
    private BSApplication bsApplication;
    private Utils utils;
    /**
     * Passed through unchanged to the detail screen.
     */
    private EnumBS.NavigationType navigationType;
    /**
     * Total number of orders as a decimal string. Parsing throws NumberFormatException if it is
     * not a number.
     */
    private String totalRecord;
    /**
     * Called with the new page number. Appending the rows is left to the callback.
     */
    private InterfaceBS.OnLoadMore onLoadMore;
    // Row count at the last page request; the next request waits until that page has come.
    private int requestedAt;

    public PurchaseListAdapter(Activity activity, List<RowModel> arrPurchaseList,
                               EnumBS.NavigationType navigationType, String totalRecord,
                               InterfaceBS.OnLoadMore onLoadMore) {
        this.activity = activity;
        this.arrPurchaseList = arrPurchaseList;
        this.navigationType = navigationType;
        this.totalRecord = totalRecord;
        this.onLoadMore = onLoadMore;
        // Gives access to pageNo, the page counter stored on the application object rather than in
        // this adapter.
        bsApplication = (BSApplication) activity.getApplication();
        utils = new Utils();
    }

    @NonNull
    @Override
    public PurchaseListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_purchase_list,null);
        return new PurchaseListHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull PurchaseListHolder purchaseListHolder, final int i) {
        // Final so the click listener below captures this row's order.
        final RowModel arrItem = arrPurchaseList.get(i);

        if(i%2 == 0){
            purchaseListHolder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
        }else {
            purchaseListHolder.loutListRaw.setBackgroundResource(R.color.c_F7F7F7);
        }
        // Each field is written as its label plus the value, or as "-" when empty, so a reused
        // holder never keeps an old order's text.
        purchaseListHolder.txtOrderNo.setText((!utils.isEmpty(arrItem.getOrder_No())) ? activity.getResources().getString(R.string.purOrder) + " #" + arrItem.getOrder_No() : "-");
        purchaseListHolder.txtPCS.setText((!utils.isEmpty(arrItem.getTOTAL_STONES())) ? activity.getResources().getString(R.string.purPcs) + " "  + arrItem.getTOTAL_STONES() : "-");
        purchaseListHolder.txtCarat.setText((!utils.isEmpty(arrItem.getTOTAL_CARATS())) ? activity.getResources().getString(R.string.purCarat) + " "  + utils.setTwoPointFormatter(arrItem.getTOTAL_CARATS()) : "-");
        purchaseListHolder.txtAmt.setText((!utils.isEmpty(arrItem.getTOTAL_AMOUNT())) ? activity.getResources().getString(R.string.purchaseAmt) + " "  + utils.setDecimalFormatter(arrItem.getTOTAL_AMOUNT()) : "-");
        purchaseListHolder.txtDate.setText((!utils.isEmpty(arrItem.getORDER_DATE())) ? activity.getResources().getString(R.string.purDate) + " " +  arrItem.getORDER_DATE() : "-");
        purchaseListHolder.txtOrderStatus.setText((!utils.isEmpty(arrItem.getSTATUS())) ? activity.getResources().getString(R.string.purStatus) + " " + arrItem.getSTATUS() : "-");

        // Set again on every bind, so a reused holder opens the order it now shows. The detail
        // screen gets isFromPurchase as false.
        purchaseListHolder.ivOrderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, PurchaseDetailActivity.class)
                        .putExtra("orderId", arrItem.getORDER_ID())
                        .putExtra("NAVIGATIONTYPE", navigationType)
                        .putExtra("isFromPurchase",false));
            }
        });

        // Only the last row triggers a request, and only once per row count. Example: with 20 rows
        // and requestedAt 0, binding position 19 requests a page. Scrolling back to row 19 does
        // nothing while the count is still 20. Once 40 rows exist, binding position 39 requests
        // again.
        if (i == getItemCount() - 1 && getItemCount() != requestedAt) {
            // The two comparisons give the same result: both are true when the count differs from
            // totalRecord. When all records are loaded, or the device is offline, no request is
            // made.
            if (((Integer.parseInt(totalRecord) != getItemCount())
                    || (Integer.valueOf(totalRecord) != getItemCount()))
                    && (utils.checkInternetConnection(activity))) {

                // Recorded before the callback, so a rebind of the same last row cannot send the
                // same request twice.
                requestedAt = getItemCount();
                // Incremented before the call, so the callback gets the next page's number. The
                // counter lives on the application object, so it keeps its value outside this
                // adapter.
                bsApplication.pageNo++;
                onLoadMore.onLoadMore(bsApplication.pageNo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrPurchaseList.size();
    }

    /**
     * Caches the row's views once, so binding needs no lookups.
     */
    public class PurchaseListHolder extends RecyclerView.ViewHolder {
        private CustomFontTextView txtOrderNo, txtPCS, txtCarat, txtAmt, txtDate, txtOrderStatus;
        private ImageView ivOrderDetails;
        private LinearLayout loutListRaw;

        public PurchaseListHolder(@NonNull View view) {
            super(view);

            txtOrderNo = view.findViewById(R.id.txtOrderNo);
            txtPCS = view.findViewById(R.id.txtPCS);
            txtCarat = view.findViewById(R.id.txtCarat);
            txtAmt = view.findViewById(R.id.txtAmt);
            ivOrderDetails = view.findViewById(R.id.ivOrderDetails);
            txtDate = view.findViewById(R.id.txtDate);
            txtOrderStatus = view.findViewById(R.id.txtOrderStatus);
            loutListRaw = view.findViewById(R.id.loutListRaw);
        }
    }
}

/*
 * Shows the user's offers as rows with number, piece count, carat, average price, discount, date,
 * total amount and expiry status, each prefixed with its label string. Tapping a row's detail icon
 * opens OfferDetailActivity for that offer. Binding the last row fetches the next page: pageNo on
 * BSApplication is incremented and passed to OnLoadMore, with requestedAt stopping repeats until
 * more rows arrive and totalRecord stopping paging once every record is loaded.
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
import com.selnemex.bluestar.Activity.OfferDetailActivity;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.List;

@SuppressWarnings("ALL")
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyViewHolder> {
    private Activity activity;
    private List<RowModel> arrOfferList;
    private String totalRecord;
    /**
     * Created here rather than passed in; it formats numbers and checks emptiness and
     * connectivity.
     */
    private Utils utils = new Utils();
    private InterfaceBS.OnLoadMore onLoadMore;
    // Row count at the last page request; the next request waits until that page has come.
    private int requestedAt;
    private BSApplication bsApplication;

    public OfferAdapter(Activity activity, List<RowModel> arrOfferList, String totalRecord, InterfaceBS.OnLoadMore onLoadMore) {
        this.activity = activity;
        this.arrOfferList = arrOfferList;
        this.totalRecord = totalRecord;
        this.onLoadMore = onLoadMore;
        bsApplication = (BSApplication) activity.getApplication();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's item.
        final RowModel arrItem = arrOfferList.get(position);

        // Text fields fall back to a dash when empty, while price, discount and amount fall back
        // to zero values, which show without their label prefix.
        holder.txtOfferNo.setText(!utils.isEmpty(arrItem.getOfferno()) ? activity.getResources().getString(R.string.offerNo) + " #" + arrItem.getOfferno() : "-");
        holder.txtPCS.setText(!utils.isEmpty(arrItem.getTotalstone()) ? activity.getResources().getString(R.string.offerPCS) + " " + arrItem.getTotalstone() : "-");
        // Carat and discount go through setTwoPointFormatter, price and total amount through
        // setDecimalFormatter, and the discount gets a trailing percent sign.
        holder.txtCarat.setText(!utils.isEmpty(arrItem.getTotalcarat()) ? activity.getResources().getString(R.string.offerCarat) + " " + utils.setTwoPointFormatter(arrItem.getTotalcarat()) : "-");
        holder.txtPricePerCTS.setText(!utils.isEmpty(arrItem.getAveragepricepercrt()) ? activity.getResources().getString(R.string.offerAvgPrice) + " " + utils.setDecimalFormatter(arrItem.getAveragepricepercrt()) : "0.00");
        holder.txtDisc.setText(!utils.isEmpty(arrItem.getAveragediscount()) ?activity.getResources().getString(R.string.dis) + " " + utils.setTwoPointFormatter(arrItem.getAveragediscount()) + "%" : "0.00%");
        holder.txtDate.setText(!utils.isEmpty(arrItem.getOfferdate()) ? activity.getResources().getString(R.string.offerDate) + " " + arrItem.getOfferdate() : "-");
        holder.txtTotalAmt.setText(!utils.isEmpty(arrItem.getTotalamount()) ? activity.getResources().getString(R.string.offerTotalAmt) + " " + utils.setDecimalFormatter(arrItem.getTotalamount()) : "0.00");
        holder.txtExpiryStatus.setText(!utils.isEmpty(arrItem.getExpirystatus()) ? arrItem.getExpirystatus() : "-");

        holder.ivOfferDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the offer id under offerId and isFromOffer as false for the detail screen
                // to read.
                activity.startActivity(new Intent(activity, OfferDetailActivity.class)
                        .putExtra("offerId", arrItem.getOffer_id())
                        .putExtra("isFromOffer", false));

            }
        });

        // Even positions get c_FFFFFF and odd ones c_F7F7F7, giving alternating stripes; both
        // branches set the colour so recycled rows never keep the previous stripe.
        if (position % 2 == 0) {
            holder.loutMyOfferListRow.setBackgroundResource(R.color.c_FFFFFF);
        } else {
            holder.loutMyOfferListRow.setBackgroundResource(R.color.c_F7F7F7);
        }

        // For example, with totalRecord "30" and 10 rows, binding position 9 requests page
        // pageNo+1 and records requestedAt 10; rebinding position 9 at 10 rows requests nothing,
        // and at 30 rows the count matches the total so no further page is requested. An empty or
        // non-numeric totalRecord throws NumberFormatException when the last row is bound.
        if (position == getItemCount() - 1 && getItemCount() != requestedAt && Integer.parseInt(totalRecord) != getItemCount() && !(Integer.valueOf(totalRecord) == getItemCount())) {
            // Offline binds leave requestedAt unchanged, so the request is retried on a later bind
            // of the last row.
            if (utils.checkInternetConnection(activity)) {

                requestedAt = getItemCount();
                bsApplication.pageNo++;
                onLoadMore.onLoadMore(bsApplication.pageNo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrOfferList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout loutMyOfferListRow;
        private CustomFontTextView txtOfferNo, txtPCS, txtCarat, txtPricePerCTS, txtDisc, txtDate, txtTotalAmt;
        private ImageView ivOfferDetail;
        private CustomFontTextView txtExpiryStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            loutMyOfferListRow = itemView.findViewById(R.id.loutMyOfferListRow);
            txtOfferNo = itemView.findViewById(R.id.txtOfferNo);
            txtPCS = itemView.findViewById(R.id.txtPCS);
            txtCarat = itemView.findViewById(R.id.txtCarat);
            txtPricePerCTS = itemView.findViewById(R.id.txtPricePerCTS);
            txtDisc = itemView.findViewById(R.id.txtDisc);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTotalAmt = itemView.findViewById(R.id.txtTotalAmt);
            ivOfferDetail = itemView.findViewById(R.id.ivOfferDetail);
            txtExpiryStatus = itemView.findViewById(R.id.txtExpiryStatus);
        }
    }
}

/*
 * Binds RowModel news and event entries into rows inflated from row_news_events_list, showing each
 * entry's title, description and date. The list passed to the constructor is read directly on
 * every bind and count, so changes to it appear only after the owner notifies this adapter.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.List;

@SuppressWarnings("ALL")
public class NewsEventListAdapter extends RecyclerView.Adapter<NewsEventListAdapter.PurchaseListHolder>{

    private Activity activity;
    private List<RowModel> arrNewsEventList;
    private Utils utils;

    public NewsEventListAdapter(Activity activity, List<RowModel> arrNewsEventList) {
        this.activity = activity;
        this.arrNewsEventList = arrNewsEventList;
        // Utils supplies the isEmpty checks used for every bound field.
        utils = new Utils();
    }

    @NonNull
    @Override
    public PurchaseListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_events_list,null);
        return new PurchaseListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PurchaseListHolder holder, int position) {

        RowModel arrItem = arrNewsEventList.get(position);

        // Each of the three fields falls back to an empty string when its value is empty, and
        // setText always runs, so a recycled row never keeps text from an earlier entry.
        holder.txtNewsEventTitle.setText(!utils.isEmpty(arrItem.getNewsTitle()) ? arrItem.getNewsTitle() : "");

        holder.txtNewsEventDesc.setText(!utils.isEmpty(arrItem.getNewsDesc()) ? arrItem.getNewsDesc() : "");

        holder.txtNewsEventDate.setText(!utils.isEmpty(arrItem.getNewsDate()) ? arrItem.getNewsDate() : "");


    }

    @Override
    public int getItemCount() {
        return arrNewsEventList.size();
    }

    /**
     * Caches the three text views of one row so onBindViewHolder avoids repeated view lookups.
     */
    public class PurchaseListHolder extends RecyclerView.ViewHolder {

        private CustomFontTextView txtNewsEventTitle, txtNewsEventDesc, txtNewsEventDate;

        public PurchaseListHolder(@NonNull View itemView) {
            super(itemView);

            txtNewsEventTitle = itemView.findViewById(R.id.txtNewsEventTitle);
            txtNewsEventDesc = itemView.findViewById(R.id.txtNewsEventDesc);
            txtNewsEventDate = itemView.findViewById(R.id.txtNewsEventDate);
        }
    }
}

/*
 * Shows lab choices as logo-and-label tiles whose toggled positions live in mapSelect, which holds
 * true only for selected ones. A click restyles the tapped tile directly and refreshes
 * strSelectedItems without notifying the adapter or any callback, so onBindViewHolder must restore
 * each recycled tile's look from mapSelect. Selection changes only the background and text colour;
 * the logo is never tinted. isBargains equal to "1" makes the selection string use Para_Value_ID
 * instead of Value.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiamondLabAdapter extends RecyclerView.Adapter<DiamondLabAdapter.MyViewHolder> {

    private Activity activity;
    private List<RowModel> arrLabList;
    /**
     * Holds the selected positions. Callers can preset them before binding, because binding reads
     * the map, not view state.
     */
    public Map<Integer, Boolean> mapSelect = new HashMap<Integer, Boolean>();
    public String strSelectedItems = "";
    public String isBargains = "";
    private Utils utils;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loutShapeRaw;
        ImageView ivLab;
        CustomFontTextView txtLab;

        public MyViewHolder(@NonNull View view) {
            super(view);
            loutShapeRaw = view.findViewById(R.id.loutShapeRaw);
            ivLab = view.findViewById(R.id.ivLab);
            txtLab = view.findViewById(R.id.txtLab);
        }
    }

    public DiamondLabAdapter(Activity activity, List<RowModel> arrLabList, String isBargains) {
        this.activity = activity;
        this.arrLabList = arrLabList;
        this.isBargains = isBargains;
        utils = new Utils();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_diamond_lab_image, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int pos) {
        // The label comes from Display_Name; the sent value comes from Value or Para_Value_ID in
        // getSelected_Items.
        holder.txtLab.setText(arrLabList.get(pos).getDisplay_Name());

        if (!(utils.isEmpty(arrLabList.get(pos).getLImage()))) {
            Glide.with(activity).load(arrLabList.get(pos).getLImage()).placeholder(R.drawable.img_bs).error(R.drawable.img_bs).into(holder.ivLab);
        }
        else {
            // Clears the logo and any pending load so a recycled holder does not show the previous
            // lab's image.
            Glide.with(activity).clear(holder.ivLab);
            holder.ivLab.setImageResource(0);
        }

        holder.loutShapeRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById also matches v's own id, so loutShapeRaw here is v, the tapped
                // tile.
                LinearLayout loutShapeRaw = v.findViewById(R.id.loutShapeRaw);
                CustomFontTextView txtLab = v.findViewById(R.id.txtLab);

                // The tile's selected flag, set at bind time, decides the direction of the toggle.
                if (v.isSelected()) {
                    loutShapeRaw.setSelected(false);
                    // Deselected tiles go back to the search-field background and dark text, the
                    // same look binding gives unselected tiles.
                    loutShapeRaw.setBackgroundResource(R.drawable.bg_edt_search);
                    mapSelect.remove(pos);
                    txtLab.setTextColor(activity.getResources().getColor(R.color.c_464646));
                }
                else {
                    loutShapeRaw.setSelected(true);
                    new ViewCorner().setCorner(loutShapeRaw, activity.getResources().getColor(R.color.c_3A9AD7), activity.getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
                    mapSelect.put(pos, true);
                    txtLab.setTextColor(activity.getResources().getColor(R.color.c_FFFFFF));
                }
                // Other tiles are not rebound, so only the tapped tile changes on screen.
                strSelectedItems = getSelected_Items();
            }
        });
        strSelectedItems = getSelected_Items();
        // Restores the look from mapSelect, so a holder reused for another position shows that
        // position's state rather than the last clicked one.
        if (mapSelect.containsKey(pos) && mapSelect.get(pos)) {
            mapSelect.put(pos, true);
            holder.loutShapeRaw.setSelected(true);
            new ViewCorner().setCorner(holder.loutShapeRaw, activity.getResources().getColor(R.color.c_3A9AD7), activity.getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
            holder.txtLab.setTextColor(activity.getResources().getColor(R.color.c_FFFFFF));
        }
        else {
            mapSelect.remove(pos);
            holder.loutShapeRaw.setSelected(false);
            holder.loutShapeRaw.setBackgroundResource(R.drawable.bg_edt_search);
            holder.txtLab.setTextColor(activity.getResources().getColor(R.color.c_464646));
        }
    }

    @Override
    public int getItemCount() {
        return arrLabList.size();
    }

    /**
     * Joins the selected rows in list order with commas and drops the leading comma: selections at
     * 0 and 1 with Values "X" and "Y" give "X,Y". A null list, an empty list or no selection gives
     * an empty string, and the result is also kept in strSelectedItems.
     */
    private String getSelected_Items() {
        StringBuffer stringBuffer = new StringBuffer();
        String strBuffer = "";
        if (arrLabList != null && arrLabList.size() > 0) {
            for (int i = 0; i < arrLabList.size(); i++) {
                if (mapSelect.containsKey(i) && mapSelect.get(i)) {
                    // Bargain mode sends Para_Value_ID; otherwise it sends Value.
                    if (isBargains.equals("1")) {
                        stringBuffer.append("," + arrLabList.get(i).getPara_Value_ID());
                    }
                    else {
                        stringBuffer.append("," + arrLabList.get(i).getValue());
                    }
                }
            }
        }
        if (stringBuffer.length() != 0) {
            strBuffer = stringBuffer.toString().substring(1);
        }
        strSelectedItems = strBuffer;
        return strBuffer;
    }
}

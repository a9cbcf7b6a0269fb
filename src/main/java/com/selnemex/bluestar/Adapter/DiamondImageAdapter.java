/*
 * Shows the shape choices as image-and-label tiles and records toggled positions in mapSelect,
 * which holds true only for selected tiles. A click restyles the tapped tile's views directly and
 * refreshes strSelectedItems. Nothing is reported to a callback, so callers read strSelectedItems
 * or mapSelect. onBindViewHolder restyles every recycled tile from mapSelect so that direct edits
 * do not carry over to other positions. isBargains equal to "1" gives unselected tiles a dark tint
 * and makes the selection string use Para_Value_ID instead of Value.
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

public class DiamondImageAdapter extends RecyclerView.Adapter<DiamondImageAdapter.MyViewHolder> {

    private Activity activity;
    private List<RowModel> arrShapeList;
    /**
     * Holds the selected positions. Callers may set it before binding, since onBindViewHolder
     * restores each tile's look from it.
     */
    public Map<Integer, Boolean> mapSelect = new HashMap<Integer, Boolean>();
    public String strSelectedItems = "";
    public String isBargains = "";
    private Utils utils;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loutShapeRaw;
        ImageView ivShapeRaw;
        CustomFontTextView txtShapeRaw;

        public MyViewHolder(@NonNull View view) {
            super(view);
            loutShapeRaw = view.findViewById(R.id.loutShapeRaw);
            ivShapeRaw = view.findViewById(R.id.ivShapeRaw);
            txtShapeRaw = view.findViewById(R.id.txtShapeRaw);
        }
    }

    public DiamondImageAdapter(Activity activity, List<RowModel> arrShapeList, String isBargains) {
        this.activity = activity;
        this.arrShapeList = arrShapeList;
        this.isBargains = isBargains;
        utils = new Utils();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_diamond_image, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int pos) {
        // The label comes from Display_Name, while the selection string uses Value or
        // Para_Value_ID, so what the user sees need not be what is sent.
        holder.txtShapeRaw.setText(arrShapeList.get(pos).getDisplay_Name());

        // Clearing the pending load and setImageResource(0) clear the icon so a recycled holder
        // does not keep or later get the previous row's image.
        if (!(utils.isEmpty(arrShapeList.get(pos).getApp_Shape_Image())))
            Glide.with(activity).load(arrShapeList.get(pos).getApp_Shape_Image()).placeholder(R.drawable.img_bs).error(R.drawable.img_bs).into(holder.ivShapeRaw);
        else {
            Glide.with(activity).clear(holder.ivShapeRaw);
            holder.ivShapeRaw.setImageResource(0);
        }

        // Sets the default tint and text colour for the unselected look; the mapSelect block below
        // overrides them for selected tiles.
        if (isBargains.equals("1")) {
            holder.ivShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_464646));
            holder.txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_464646));
        }
        else {
            holder.ivShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_FFFFFF));
            holder.txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_FFFFFF));
        }

        holder.loutShapeRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is loutShapeRaw itself, and findViewById also matches the view's own id, so
                // the loutShapeRaw found here is v.
                LinearLayout loutShapeRaw = v.findViewById(R.id.loutShapeRaw);
                CustomFontTextView txtShapeRaw = v.findViewById(R.id.txtShapeRaw);
                ImageView ivShapeRaw = v.findViewById(R.id.ivShapeRaw);

                // The tapped tile's selected flag, set during binding, decides whether this click
                // deselects or selects.
                if (v.isSelected()) {
                    loutShapeRaw.setSelected(false);
                    // Deselecting restores the dashboard background and the scheme's unselected
                    // colours, matching the unselected branch of binding.
                    loutShapeRaw.setBackgroundResource(R.drawable.bg_edt_dashboard_shape);
                    mapSelect.remove(pos);
                    if (isBargains.equals("1")) {
                        ivShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_464646));
                        txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_464646));
                    }
                    else {
                        ivShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_FFFFFF));
                        txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_FFFFFF));
                    }
                }
                else {
                    // Selected tiles get a rounded blue background and a white icon and text in
                    // both schemes.
                    loutShapeRaw.setSelected(true);
                    new ViewCorner().setCorner(loutShapeRaw, activity.getResources().getColor(R.color.c_3A9AD7), activity.getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
                    mapSelect.put(pos, true);
                    ivShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_FFFFFF));
                    txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_FFFFFF));
                }
                // Only the string is refreshed here, with no notifyDataSetChanged, so other tiles
                // keep their current look.
                strSelectedItems = getSelected_Items();
            }
        });
        // Computed before the block below, which only re-puts true for keys already true and
        // removes absent or false keys, so the string is the same in either order.
        strSelectedItems = getSelected_Items();
        // Restyling from the map on every bind is needed because clicks edit views directly and
        // holders are reused for other positions.
        if (mapSelect.containsKey(pos) && mapSelect.get(pos)) {
            mapSelect.put(pos, true);
            holder.loutShapeRaw.setSelected(true);
            new ViewCorner().setCorner(holder.loutShapeRaw, activity.getResources().getColor(R.color.c_3A9AD7), activity.getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
            holder.ivShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_FFFFFF));
            holder.txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_FFFFFF));
        }
        else {
            mapSelect.remove(pos);
            holder.loutShapeRaw.setSelected(false);
            holder.loutShapeRaw.setBackgroundResource(R.drawable.bg_edt_dashboard_shape);
            if (isBargains.equals("1")) {
                holder.ivShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_464646));
                holder.txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_464646));
            }
            else {
                holder.ivShapeRaw.setColorFilter(activity.getResources().getColor(R.color.c_FFFFFF));
                holder.txtShapeRaw.setTextColor(activity.getResources().getColor(R.color.c_FFFFFF));
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrShapeList.size();
    }

    /**
     * Joins the selected rows in list order with commas and drops the leading comma: selections at
     * 1 and 3 with Values "R" and "P" give "R,P". A null or empty list, or no selection, gives an
     * empty string, and the result is also stored in strSelectedItems.
     */
    private String getSelected_Items() {
        StringBuffer stringBuffer = new StringBuffer();
        String strBuffer = "";
        if (arrShapeList != null && arrShapeList.size() > 0) {
            for (int i = 0; i < arrShapeList.size(); i++) {
                if (mapSelect.containsKey(i) && mapSelect.get(i)) {
                    // Bargain mode sends Para_Value_ID; otherwise it sends Value.
                    if (isBargains.equals("1")) {
                        stringBuffer.append("," + arrShapeList.get(i).getPara_Value_ID());
                    }
                    else {
                        stringBuffer.append("," + arrShapeList.get(i).getValue());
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

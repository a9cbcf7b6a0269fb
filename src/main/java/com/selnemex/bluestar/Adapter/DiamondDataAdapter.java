/*
 * Shows a row of selectable text chips for one search parameter and keeps the chosen positions in
 * mapSelect, which holds true only for selected positions. A click updates the map and calls
 * notifyDataSetChanged, so onBindViewHolder redraws every chip from the map; the click then passes
 * the comma-joined selection to the OnSearchClickRawInterface callback. getSelected_Items builds
 * that string and also stores it in strSelectedItems, which each bind refreshes.
 * limitSelectionFlag turns a click into a range selection, strTypeFlag switches chips to a
 * fixed-width round style, and isBargains picks which RowModel field the string uses.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiamondDataAdapter extends RecyclerView.Adapter<DiamondDataAdapter.MyViewHolder> {

    private Activity activity;
    private List<RowModel> arrList;
    private boolean limitSelectionFlag, strTypeFlag;
    public int Min_Pos = 0, Max_Pos = 0;
    /**
     * Maps position to selection flag. Callers may fill it before binding to preselect chips,
     * because binding reads the map rather than view state.
     */
    public Map<Integer, Boolean> mapSelect = new HashMap<Integer, Boolean>();
    public String strSelectedItems = "";
    public String isBargains = "";
    private InterfaceBS.OnSearchClickRawInterface onSearchClickRawInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView txtData;

        public MyViewHolder(@NonNull View view) {
            super(view);
            txtData = view.findViewById(R.id.txtData);
        }
    }

    public DiamondDataAdapter(Activity activity, List<RowModel> arrList, boolean limitSelectionFlag, boolean strTypeFlag, InterfaceBS.OnSearchClickRawInterface onSearchClickRawInterface, String isBargains) {
        this.activity = activity;
        this.arrList = arrList;
        this.limitSelectionFlag = limitSelectionFlag;
        this.strTypeFlag = strTypeFlag;
        this.isBargains = isBargains;
        this.onSearchClickRawInterface = onSearchClickRawInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_diamond_data, null);
        MyViewHolder holder = new MyViewHolder(view);
        try {
            // With six items or fewer the chips split the parent's width evenly: a 720 px parent,
            // 4 items and 18 px padding give 720 / 4 - 18 = 162 px each.
            if (arrList.size() <= 6) {
                int rowPadding = (int) activity.getResources().getDimension(R.dimen.DP_6dp);
                int mWidth = (viewGroup.getWidth() / arrList.size()) - rowPadding;
                holder.txtData.getLayoutParams().width = mWidth;
            }

            // Round-type chips override that width with a fixed 35dp and no padding, so this block
            // must stay after the even-split block.
            if (strTypeFlag) {
                int mWidth = (int) activity.getResources().getDimension(R.dimen.DP_35dp);
                holder.txtData.setPadding(0, 0, 0, 0);
                holder.txtData.getLayoutParams().width = mWidth;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int pos) {
        holder.txtData.setText(arrList.get(pos).getDisplay_Name());

        // The selection look comes only from mapSelect. The else branch also drops entries whose
        // value is false, so the map keeps only true values.
        if (mapSelect.containsKey(pos) && mapSelect.get(pos)) {
            mapSelect.put(pos, true);
            holder.txtData.setSelected(true);
            holder.txtData.setTextColor(activity.getResources().getColor(R.color.c_FFFFFF));
            if (strTypeFlag) { //while selected type is rounded
                new ViewCorner().setCorner(holder.txtData, activity.getResources().getColor(R.color.c_3A9AD7), activity.getResources().getDimension(R.dimen.DP_0dp), ViewCorner.CornerTypeEnum.C_ROUND);
            }
            else {
                new ViewCorner().setCorner(holder.txtData, activity.getResources().getColor(R.color.c_3A9AD7), activity.getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
            }
        }
        else {
            mapSelect.remove(pos);
            holder.txtData.setSelected(false);
            holder.txtData.setTextColor(activity.getResources().getColor(R.color.c_464646));
            if (strTypeFlag) { //while selected type is rounded
                new ViewCorner().setCorner(holder.txtData, activity.getResources().getColor(R.color.c_F7F7F7), activity.getResources().getDimension(R.dimen.DP_0dp), ViewCorner.CornerTypeEnum.C_ROUND);
            }
            else {
                holder.txtData.setBackgroundResource(R.drawable.bg_edt_search);
            }
        }
        strSelectedItems = getSelected_Items();

        holder.txtData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int MaxPos = 0;
                List<Integer> listMax = new ArrayList<Integer>();
                CustomFontTextView txtData = (CustomFontTextView) v;

                // View state mirrors the map because every click ends in notifyDataSetChanged,
                // which rebinds all chips.
                if (txtData.isSelected()) {
                    strSelectedItems = "";
                    // Deselecting removes only this position, even in range mode, so earlier range
                    // members stay selected.
                    mapSelect.remove(pos);
                    Min_Pos = Max_Pos;
                }
                else {
                    txtData.setSelected(true);

                    // In range mode, every position from the highest selected one (or pos, when
                    // nothing is selected) up to pos becomes selected. With 2 selected, clicking 5
                    // selects 2, 3, 4 and 5; with 2 to 5 selected, clicking 1 selects only 1.
                    if (limitSelectionFlag) {
                        MaxPos = pos;
                        for (Map.Entry<Integer, Boolean> entry : mapSelect.entrySet()) {
                            if (entry.getValue().toString().equals("true")) {
                                listMax.add(entry.getKey());
                            }
                        }

                        if (listMax.size() > 0) {
                            MaxPos = Collections.max(listMax);
                        }

                        if (MaxPos <= pos) {
                            for (int i = MaxPos; i <= pos; i++) {
                                mapSelect.put(i, true);
                            }
                        }
                        else {
                            mapSelect.put(pos, true);
                        }
                    }
                    else {
                        mapSelect.put(pos, true);
                    }
                }
                // Rebinds every chip so that range additions and removals show on screen before
                // the new selection string is reported.
                notifyDataSetChanged();
                if (onSearchClickRawInterface != null) {
                    onSearchClickRawInterface.onRawClick(getSelected_Items());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Walks positions in list order, so the string follows list order, not click order, and map
     * keys outside the list are ignored. With values "A", "B", "C" selected at 0 and 2, the buffer
     * holds ",A,C", which is trimmed to "A,C"; no selection gives an empty string.
     */
    private String getSelected_Items() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrList.size(); i++) {
            if (mapSelect.containsKey(i) && mapSelect.get(i)) {
                // Bargain searches send each row's Para_Value_ID; other searches send its Value.
                if (isBargains.equals("1")) { //if type is bargains
                    stringBuffer.append("," + arrList.get(i).getPara_Value_ID());
                }
                else {
                    stringBuffer.append("," + arrList.get(i).getValue());
                }
            }
        }
        String strBuffer = "";
        if (stringBuffer.length() != 0) {
            strBuffer = stringBuffer.toString().substring(1);
        }
        strSelectedItems = strBuffer;
        return strBuffer;
    }
}

/*
 * Shows a bottom sheet listing RowModel rows for one SelectionType, lets the user pick one row or
 * many, and writes the chosen rows' labels back into the edit text as a comma-separated string.
 * The constructor builds and shows the sheet at once, first pre-selecting each row whose label
 * equals a comma-separated token of the edit text's current value. Selection state lives in
 * mapSelect, keyed by row position and shared by the dialog, the select-all checkbox and the inner
 * adapter. On Done, getArrSelectedList rebuilds the selection from that map, rewrites the edit
 * text and hands the rows to onDone. Dismissing the sheet sets most fields to null, so an instance
 * serves one showing only.
 */
package com.selnemex.bluestar.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontCheckBox;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All behaviour is wired up inside the constructor and the other methods are private, so creating
 * an instance is what shows the sheet.
 */
@SuppressLint("InflateParams")
@SuppressWarnings("unused")
public class SingleMultiSelectionDialog {

    private Activity activity;
    private EditText editText;
    /**
     * Positions in this list are the keys of mapSelect, so its order and size must not change
     * while the sheet is open.
     */
    private List<RowModel> arrList;
    private ListView listBottomSheet;
    private CheckBox chkSelectAll;
    private EnumBS.SelectionType selectionType;
    private InterfaceBS.OnSheetDialogClickInterface onSheetDialogClickInterface;

    /**
     * When true, a row tap replaces the whole selection and the select-all row is hidden.
     */
    private boolean isSingleSelection;
    private SingleMultiSelectionAdapter singleMultiSelectionAdapter;
    /**
     * A position counts as selected when it is a key here; every value stored in this map is true.
     * The same map object is handed to the adapter, so changes made by row taps and by
     * setSelectAll are seen on both sides.
     */
    private Map<Integer, Boolean> mapSelect = new HashMap<>();

    /**
     * Filled by the prefill loop, then cleared and rebuilt from mapSelect on Done, so a token
     * repeated in the edit text cannot reach onDone twice.
     */
    private List<RowModel> arrSelectedList = new ArrayList<>();

    private Utils utils = new Utils();

    private CustomFontButton btnCancel, btnDone;
    private CustomFontTextView txtTitle;
    private LinearLayout loutSelectAll;

    /**
     * The type must not be null, because switching on a null enum throws NullPointerException. If
     * editText is null, the Done button does nothing.
     */
    public SingleMultiSelectionDialog(final Activity mActivity, final List<RowModel> arrList, CustomFontEditText editText, EnumBS.SelectionType type, boolean isSingleSelection, InterfaceBS.OnSheetDialogClickInterface onSheetDialogClickInterface) {
        this.activity = mActivity;
        this.arrList = arrList;
        this.editText = editText;
        this.selectionType = type;
        this.isSingleSelection = isSingleSelection;
        this.onSheetDialogClickInterface = onSheetDialogClickInterface;
        // Kept local and captured by the listeners below, which change its cancel flags and
        // dismiss it.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.bottomsheet, null);
        bottomSheetDialog.setContentView(view);

        listBottomSheet = view.findViewById(R.id.listBottomSheet);
        txtTitle = view.findViewById(R.id.txtTitle);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnDone = view.findViewById(R.id.btnDone);
        loutSelectAll = view.findViewById(R.id.loutSelectAll);
        chkSelectAll = view.findViewById(R.id.chkSelectAll);

        // The adapter is created before prefill but reads the same map, so the matches found below
        // show as checked.
        singleMultiSelectionAdapter = new SingleMultiSelectionAdapter(mActivity, arrList, mapSelect);
        listBottomSheet.setAdapter(singleMultiSelectionAdapter);

        // Each row is compared with each token, case-insensitively, on the label field for the
        // type. Tokens are not trimmed. For example, "India,Japan" marks both countries, but
        // "India, Japan" yields " Japan", which matches no country name.
        if (!utils.isEmptyEdt(editText, false)) {
            List<String> items = Arrays.asList(utils.getEdtVal(editText).split(","));
            for (int i = 0; i < arrList.size(); i++) {
                for (int j = 0; j < items.size(); j++) {
                    switch (type) {
                        case LOCATION:
                        case CARAT:
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getDisplay_Name())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                        case COUNTRY:
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getCountryName())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                        case REPRESENTATIVE:
                            // Spaces are removed from both the token and the employee name, so a
                            // token "AB CD" or "ABCD" matches a name "AB CD".
                            if (items.get(j).replace(" ", "").equalsIgnoreCase(arrList.get(i).getEMPLOYEE_NAME().replace(" ", ""))) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                        case REFERENCE:
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getReference())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                        case ADDRESS:
                            // The break sits inside the if, so a row matched by address title is
                            // added once and skips the pickup-location test below.
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getAddressTitle())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                                break;
                            }
                            // no match falls through to the pickup location check
                        case PICK_LOCATION:
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getPickuplocation())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                        case STATE:
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getState_Name())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                        case CUT:
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getCalcCut())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                        case FLOUR:
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getCalcFlour())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                        case CATEGORY:
                            // As with ADDRESS, a match breaks out here, so the row is not tested
                            // again against its display name.
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getCatg())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                                break;
                            }
                            // no match falls through to the help center check
                        case HELPCENTER:
                            if (items.get(j).equalsIgnoreCase(arrList.get(i).getDisplayName())) {
                                mapSelect.put(i, true);
                                arrSelectedList.add(arrList.get(i));
                            }
                            break;
                    }
                }
            }
            // Redraws the visible rows so that the prefilled checks appear.
            listBottomSheet.invalidateViews();
        }


        // Back press and outside touch cancel the sheet only while the first row is the top
        // visible item. Once the list is scrolled, both are turned off.
        listBottomSheet.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                if (firstVisibleItem == 0) {
                    bottomSheetDialog.setCancelable(true);
                    bottomSheetDialog.setCanceledOnTouchOutside(true);
                } else {
                    bottomSheetDialog.setCancelable(false);
                    bottomSheetDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        loutSelectAll.setVisibility(isSingleSelection ? View.GONE : View.VISIBLE);
        // The box starts checked only when every row was prefilled. For example, 5 rows with 5
        // matches gives 5 == 5. An empty list with no matches also counts as checked.
        chkSelectAll.setChecked(mapSelect.size() == arrList.size());

        // By the time onClick runs, the checkbox has already toggled itself, so its new state is
        // applied to all rows as it stands.
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkSelectAll.isChecked()) {
                    setSelectAll(true);
                } else {
                    setSelectAll(false);
                }
            }
        });

        // A tap on the surrounding layout does not toggle the box, so the state is flipped here by
        // hand before it is applied.
        loutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkSelectAll.isChecked()) {
                    chkSelectAll.setChecked(false);
                    setSelectAll(false);
                } else {
                    chkSelectAll.setChecked(true);
                    setSelectAll(true);
                }
            }
        });

        // A type with no case here leaves the title empty, so the heading reads "Select " followed
        // by nothing.
        String title = "";
        switch (selectionType) {
            case COUNTRY:
                title = mActivity.getResources().getString(R.string.country);
                break;
            case CARAT:
                title = mActivity.getResources().getString(R.string.size);
                break;
            case LOCATION:
                title = mActivity.getResources().getString(R.string.location);
                break;
            case PICK_LOCATION:
                title = mActivity.getResources().getString(R.string.location);
                break;
            case REPRESENTATIVE:
                title = mActivity.getResources().getString(R.string.representative);
                break;
            case REFERENCE:
                title = mActivity.getResources().getString(R.string.reference);
                break;
            case ADDRESS:
                title = mActivity.getResources().getString(R.string.selectAddressType);
                break;
            case STATE:
                title = mActivity.getResources().getString(R.string.state);
                break;
            case CUT:
                title = mActivity.getResources().getString(R.string.cut);
                break;
            case FLOUR:
                title = mActivity.getResources().getString(R.string.fluorescence);
                break;
            case CATEGORY:
                title = mActivity.getResources().getString(R.string.category);
                break;
            case HELPCENTER:
                title = mActivity.getResources().getString(R.string.selectAssistance);
                break;
        }
        txtTitle.setText(mActivity.getResources().getString(R.string.select) + " " + title);

        // Cancel leaves the edit text and the prior selection untouched, and it notifies the
        // caller before dismissing.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSheetDialogClickInterface.onCancel();
                bottomSheetDialog.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is rebuilt and the edit text written before dismiss, because the
                // dismiss listener sets mapSelect and arrSelectedList to null.
                if (editText != null) {
                    arrSelectedList.clear();
                    arrSelectedList.addAll(getArrSelectedList());
                    bottomSheetDialog.dismiss();
                    onSheetDialogClickInterface.onDone(arrSelectedList);
                }
            }
        });

        // After this runs, the instance cannot be used again. The row click handler tests
        // chkSelectAll for null because of this clearing.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                utils = null;
                mapSelect = null;
                singleMultiSelectionAdapter = null;
                listBottomSheet = null;
                chkSelectAll = null;
                arrSelectedList = null;
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Description : Selects or clears all rows when the select all checkbox is toggled
     */
    private void setSelectAll(boolean isSelect) {
        // An empty list leaves everything unchanged. Otherwise, true puts every position from 0 to
        // size-1 into the map, false empties it, and the adapter rebinds all rows.
        if (arrList.size() != 0) {
            if (isSelect) {
                for (int i = 0; i < arrList.size(); i++) {
                    mapSelect.put(i, true);
                }
            } else {
                mapSelect.clear();
            }
            if (singleMultiSelectionAdapter != null) {
                singleMultiSelectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Description : Collects the selected rows and writes their names, comma separated, into the edit text
     */
    private List<RowModel> getArrSelectedList() {
        // Rows are collected in list order, not in the order they were tapped. Each label is
        // appended with a leading comma, and substring(1) then drops the first one. For example,
        // rows 0 and 2 labelled "A" and "C" build ",A,C", which becomes "A,C".
        List<RowModel> modelList = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        for (int pos = 0; pos < arrList.size(); pos++) {
            if (mapSelect.containsKey(pos)) {
                // Only true is ever stored, so in practice containsKey alone decides whether a row
                // is selected.
                boolean isContains = mapSelect.get(pos).booleanValue();
                if (isContains) {
                    modelList.add(arrList.get(pos));
                    switch (selectionType) {
                        case COUNTRY:
                            value.append("," + arrList.get(pos).getCountryName());
                            break;
                        case CARAT:
                        case LOCATION:
                            value.append("," + arrList.get(pos).getDisplay_Name());
                            break;
                        case PICK_LOCATION:
                            value.append("," + arrList.get(pos).getPickuplocation());
                            break;
                        case REPRESENTATIVE:
                            value.append("," + arrList.get(pos).getEMPLOYEE_NAME());
                            break;
                        case REFERENCE:
                            value.append("," + arrList.get(pos).getReference());
                            break;
                        case ADDRESS:
                            value.append("," + arrList.get(pos).getAddressTitle());
                            break;
                        case STATE:
                            value.append("," + arrList.get(pos).getState_Name());
                            break;
                        case CUT:
                            value.append("," + arrList.get(pos).getCalcCut());
                            break;
                        case FLOUR:
                            value.append("," + arrList.get(pos).getCalcFlour());
                            break;
                        case CATEGORY:
                            value.append("," + arrList.get(pos).getCatg());
                            break;
                        case HELPCENTER:
                            value.append("," + arrList.get(pos).getDisplayName());
                            break;
                    }
                }
            }
        }
        // Writing the edit text is a side effect of building the list. When nothing is selected,
        // the field is set to an empty string.
        editText.setText(!utils.isEmpty(value.toString()) ? value.toString().trim().substring(1) : "");
        return modelList;
    }

    /**
     * Non-static, so it reads selectionType, isSingleSelection and chkSelectAll straight from the
     * enclosing dialog. Its list and map fields refer to the same objects the dialog uses.
     */
    private class SingleMultiSelectionAdapter extends BaseAdapter {

        private Activity activity;
        private Map<Integer, Boolean> mapSelect;
        private List<RowModel> arrList;

        public SingleMultiSelectionAdapter(Activity activity, List<RowModel> arrList, Map<Integer, Boolean> mapSelect) {
            this.activity = activity;
            this.arrList = arrList;
            this.mapSelect = mapSelect;
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the RowModel, so callers of getItem get an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            RowModel rowModel = arrList.get(position);
            if (convertView == null) {
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                convertView = li.inflate(R.layout.row_singlemultiselection, null);
                holder = new Holder();
                holder.loutSingleMultiDialogRaw = convertView.findViewById(R.id.loutSingleMultiDialogRaw);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.chkRaw = convertView.findViewById(R.id.chkRaw);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            switch (selectionType) {
                case COUNTRY:
                    holder.txtTitle.setText(rowModel.getCountryName());
                    break;
                case CARAT:
                case LOCATION:
                    holder.txtTitle.setText(rowModel.getDisplay_Name());
                    break;
                case PICK_LOCATION:
                    holder.txtTitle.setText(rowModel.getPickuplocation());
                    break;
                case REPRESENTATIVE:
                    holder.txtTitle.setText(rowModel.getEMPLOYEE_NAME());
                    break;
                case REFERENCE:
                    holder.txtTitle.setText(rowModel.getReference());
                    break;
                case ADDRESS:
                    holder.txtTitle.setText(rowModel.getAddressTitle());
                    break;
                case STATE:
                    holder.txtTitle.setText(rowModel.getState_Name());
                    break;
                case CUT:
                    holder.txtTitle.setText(rowModel.getCalcCut());
                    break;
                case FLOUR:
                    holder.txtTitle.setText(rowModel.getCalcFlour());
                    break;
                case CATEGORY:
                    holder.txtTitle.setText(rowModel.getCatg());
                    break;
                case HELPCENTER:
                    holder.txtTitle.setText(rowModel.getDisplayName());
                    break;
            }

            final Holder rowHolder = holder;
            // Replaces any listener left on a recycled row. jumpDrawablesToCurrentState shows each
            // check change without the transition animation, including the setChecked calls made
            // while binding below.
            holder.chkRaw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    rowHolder.chkRaw.jumpDrawablesToCurrentState();
                }
            });

            holder.loutSingleMultiDialogRaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viev) {
                    // The clicked view is this row's layout, so the lookup finds this row's own
                    // checkbox.
                    CheckBox chkRaw = viev.findViewById(R.id.chkRaw);
                    if (isSingleSelection) {
                        // Single mode clears every other selection, and notifyDataSetChanged
                        // rebinds the other rows so their checks go off.
                        mapSelect.clear();
                        mapSelect.put(position, true);
                        chkRaw.setChecked(true);
                        notifyDataSetChanged();
                    } else {
                        // The row's current check state decides whether the tap removes the
                        // position or adds it.
                        if (rowHolder.chkRaw.isChecked()) {
                            mapSelect.remove(position);
                            chkRaw.setChecked(false);
                        } else {
                            mapSelect.put(position, true);
                            chkRaw.setChecked(true);
                        }
                    }

                    // Keeps the select-all box in step with the map. For example, with 4 rows,
                    // checking the fourth makes the size 4 and checks the box.
                    if (chkSelectAll != null) {
                        if (mapSelect.size() == arrList.size()) {
                            chkSelectAll.setChecked(true);
                        } else {
                            chkSelectAll.setChecked(false);
                        }
                    }
                }
            });

            // Recycled views keep their last check state, so each bind must set it from the map,
            // or a previous row's check would show on this one.
            if (mapSelect.containsKey(position)) {
                boolean isContains = mapSelect.get(position).booleanValue();
                if (isContains) {
                    mapSelect.put(position, true);
                    holder.chkRaw.setChecked(true);
                } else {
                    mapSelect.remove(position);
                    holder.chkRaw.setChecked(false);
                }
            } else {
                mapSelect.remove(position);
                holder.chkRaw.setChecked(false);
            }
            return convertView;
        }

        /**
         * Caches the row's child views in the view tag so that recycled rows skip findViewById.
         */
        public class Holder {
            private CustomFontTextView txtTitle;
            private CustomFontCheckBox chkRaw;
            private LinearLayout loutSingleMultiDialogRaw;
        }
    }
}

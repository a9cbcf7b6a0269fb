/*
 * Builds a stone search form and turns the user's choices into one filter string stored on the
 * shared application object. onCreateView binds the views and asks the server for the option
 * lists. When the reply arrives, setSearchData builds one adapter for each list that came back
 * non-empty. The four Ex buttons preset the Cut, Polish and Symmetry picks through
 * setExVgSelection. On Search, setSelectedSearchData reads each adapter's selected items and the
 * text fields, getFilterSearchCriteria joins them into bsApplication.filterSearchCriteria, and
 * NavigationActivity is started while the hosting activity finishes. Reset clears the fields, the
 * adapters' selections and that shared string.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Adapter.DiamondDataAdapter;
import com.selnemex.bluestar.Adapter.DiamondImageAdapter;
import com.selnemex.bluestar.Adapter.DiamondLabAdapter;
import com.selnemex.bluestar.Dialog.SingleMultiSelectionDialog;
import com.selnemex.bluestar.Global.Custom.DecimalFilterDisc;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontCheckBox;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontRadioButton;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Screen state lives in fields: views bound once in initView, option lists filled by the server
 * reply, and adapters that stay null until their list has data, so every later step checks the
 * adapters for null first.
 */
public class BestBargainsSearchFragment extends Fragment {

    private View rootView;
    private Utils utils;
    private BSApplication bsApplication;

    //----- Action Bar
    private CustomFontTextView txtActionBarTitle;

    private CustomFontEditText edtCategory, edtLotNo;
    private CustomFontCheckBox chkBBStones, chkSPStones;
    private ScrollView scrollMain;
    private LinearLayout loutMain;
    private RecyclerView listShape;
    private LinearLayout loutFooter, loutBtnReset, loutBtnSearch;
    private ImageView ivReset;

    //----- Size
    private LinearLayout loutSizeFromTo, loutSizeMulti;
    private RelativeLayout loutSizeCloseBtn, loutSizePlusBtn;
    private CustomFontEditText edtSizeFrom, edtSizeTo, edtSizeMulti;

    //-----Color
    private CustomFontRadioButton rbWhite, rbFancy;
    private RecyclerView listColor;
    private LinearLayout loutFancy;

    //-----Clarity
    private RecyclerView listClarity;

    //-----Cut
    private CustomFontCheckBox chk3x, chkX, chk2X, chk3VGPlus;
    private RecyclerView listCut, listPolish, listSymmetry, listFluorescence;

    //-----Lab
    private RecyclerView listLab;

    /**
     * Adapters stay null until setSearchData finds data for their list. Their mapSelect holds the
     * selected row indexes, and their strSelectedItems is what setSelectedSearchData reads at
     * search time.
     */
    private DiamondImageAdapter adapterShape;
    private DiamondDataAdapter adapterColor, adapterClarity, adapterCut, adapterPolish, adapterSymmetry, adapterFluorescence;
    private DiamondLabAdapter adapterLab;

    /**
     * Option lists start empty and are only appended to by the search-parameters reply. A list
     * left empty means its adapter is never created.
     */
    private List<RowModel> arrShapeList = new ArrayList<>();
    private List<RowModel> arrColorList = new ArrayList<>();
    private List<RowModel> arrClarityList = new ArrayList<>();
    private List<RowModel> arrCutList = new ArrayList<>();
    private List<RowModel> arrPolishList = new ArrayList<>();
    private List<RowModel> arrSymmetryList = new ArrayList<>();
    private List<RowModel> arrFlourList = new ArrayList<>();
    private List<RowModel> arrLabList = new ArrayList<>();

    private List<RowModel> arrCaratList = new ArrayList<>();
    /**
     * Stays null until the first category fetch, and each Category tap replaces it with a fresh
     * list.
     */
    private List<RowModel> arrCategoryList;

    //---- Search criteria values
    private String isBargains = "1";
    /**
     * Working values for one search. They are reset to empty and refilled each time
     * setSelectedSearchData runs, and an empty value means that key is left out of the filter
     * string.
     */
    private String labList = "", caratList = "", shapeList = "", cutList = "", colorList = "", polishList = "";
    private String clarityList = "", symmetryList = "", fluorescenceList = "", lotIDList = "", categoryList = "";
    private String specialStoneList = "", bestBargainStoneList = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView has to run before anything else, because every listener set below dereferences
        // the bound views.
        rootView = inflater.inflate(R.layout.fragment_best_bargains_search, container, false);
        //----- Init View
        initView(rootView);
        /*
         *
         * Create Utils Object
         * Create Application Object
         * & Load Login Session
         *
         * */
        utils = new Utils();
        bsApplication = (BSApplication) getActivity().getApplication();
        bsApplication.getLoginSession(getActivity());
        /*
         *
         * Create ActionBar Title
         *
         * */
        setActionBar();
        /*
         *
         * Get Search data
         *
         * */
        if (utils.checkInternetConnection(getActivity())) {
            // The search-parameters request carries no parameters. Its reply decides which option
            // lists, and so which adapters, exist.
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            new BSAsyncCall(getActivity(), utils.searchParameters, params, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel model) {
                    // Lists are filled only when status is "1". Each ROW group feeds one list: ROW
                    // to lab, ROW1 to shape, ROW2 to color, and so on up to ROW7 to fluorescence,
                    // with ROW19 going to carat. A null group leaves its list empty.
                    if (model.getStatus().equals("1")) {
                        if (model.getData().getROW() != null) arrLabList.addAll(model.getData().getROW());
                        if (model.getData().getROW1() != null) arrShapeList.addAll(model.getData().getROW1());
                        if (model.getData().getROW2() != null) arrColorList.addAll(model.getData().getROW2());
                        if (model.getData().getROW3() != null) arrClarityList.addAll(model.getData().getROW3());
                        if (model.getData().getROW4() != null) arrCutList.addAll(model.getData().getROW4());
                        if (model.getData().getROW5() != null) arrPolishList.addAll(model.getData().getROW5());
                        if (model.getData().getROW6() != null) arrSymmetryList.addAll(model.getData().getROW6());
                        if (model.getData().getROW7() != null) arrFlourList.addAll(model.getData().getROW7());
                        if (model.getData().getROW19() != null) arrCaratList.addAll(model.getData().getROW19());
                    }
                    // setSearchData runs whatever the status, but it builds adapters only for
                    // non-empty lists, so after a failed reply the adapters stay null and the
                    // later null checks skip them. With no connection the request is skipped
                    // entirely, setSearchData never runs, and the size fields get no decimal
                    // filter.
                    setSearchData();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        loutSizePlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a second dialog opening from a quick double tap. If no carat
                // options were loaded, nothing opens.
                Utils.setPreventDialogOpenTwice(getActivity(), loutSizePlusBtn);
                if (arrCaratList.size() != 0) {
                    // The dialog is bound to edtSizeMulti. onDone then shows the multi-size row
                    // only if that field holds text, and otherwise falls back to the From/To
                    // inputs, so exactly one of the two rows is visible.
                    new SingleMultiSelectionDialog(getActivity(), arrCaratList, edtSizeMulti, EnumBS.SelectionType.CARAT, false, new InterfaceBS.OnSheetDialogClickInterface() {
                        @Override
                        public void onDone(List<RowModel> selectedList) {
                            if (!utils.isEmpty(utils.getEdtVal(edtSizeMulti))) {
                                loutSizeMulti.setVisibility(View.VISIBLE);
                                loutSizeFromTo.setVisibility(View.GONE);
                            } else {
                                loutSizeMulti.setVisibility(View.GONE);
                                loutSizeFromTo.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
        loutSizeCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text matters, because setSelectedSearchData uses edtSizeMulti ahead
                // of From/To whenever that field is non-empty.
                edtSizeMulti.setText("");
                loutSizeMulti.setVisibility(View.GONE);
                loutSizeFromTo.setVisibility(View.VISIBLE);
            }
        });

        loutBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All selections and fields are cleared first, then the reset icon is animated.
                resetData();
                utils.setRotationAnimation(getActivity(), ivReset);
            }
        });

        //--------------------- Cut
        chk3x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state. setExVgSelection then applies or clears the 3X preset and unchecks the
                // other three buttons.
                if (chk3x.isChecked()) {
                    chk3x.setChecked(true);
                } else {
                    chk3x.setChecked(false);
                }
                setExVgSelection(EnumBS.ExType.THREEX, chk3x.isChecked());
            }
        });
        chkX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkX.isChecked()) {
                    chkX.setChecked(true);
                } else {
                    chkX.setChecked(false);
                }
                // Same toggle pattern as 3X, applying the X preset.
                setExVgSelection(EnumBS.ExType.X, chkX.isChecked());
            }
        });
        chk2X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk2X.isChecked()) {
                    chk2X.setChecked(true);
                } else {
                    chk2X.setChecked(false);
                }
                // Same toggle pattern, applying the 2X preset.
                setExVgSelection(EnumBS.ExType.TWOX, chk2X.isChecked());
            }
        });
        chk3VGPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk3VGPlus.isChecked()) {
                    chk3VGPlus.setChecked(true);
                } else {
                    chk3VGPlus.setChecked(false);
                }
                // Same toggle pattern, applying the 3VG+ preset.
                setExVgSelection(EnumBS.ExType.THREEVGPLUS, chk3VGPlus.isChecked());
            }
        });
        edtCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Categories are fetched again on every tap rather than kept. The picker opens
                // only when the reply has status "1" and a non-null, non-empty ROW group.
                Utils.setPreventDialogOpenTwice(getActivity(), edtCategory);
                if (utils.checkInternetConnection(getActivity())) {
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    new BSAsyncCall(getActivity(), utils.bbCategory, params, true, new InterfaceBS.OnPostExecute() {
                        @Override
                        public void onPostExecute(ResponseModel model) {
                            if (model.getStatus().equals("1")) {
                                if (model.getData().getROW() != null) {
                                    arrCategoryList = new ArrayList<>();
                                    arrCategoryList.addAll(model.getData().getROW());

                                    if (arrCategoryList.size() != 0) {
                                        // The dialog is bound to edtCategory. onDone has nothing
                                        // to do, because setSelectedSearchData reads that field's
                                        // text directly at search time.
                                        new SingleMultiSelectionDialog(getActivity(), arrCategoryList, edtCategory, EnumBS.SelectionType.CATEGORY, false, new InterfaceBS.OnSheetDialogClickInterface() {
                                            @Override
                                            public void onDone(List<RowModel> selectedList) {

                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        loutBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter travels through bsApplication.filterSearchCriteria rather than
                // through the intent, so it must be built before NavigationActivity starts.
                setSelectedSearchData();

                getActivity().startActivity(new Intent(getActivity(), NavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.BARGAINS_UPDATE_SEARCH)
                        .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER)
                );
                // Finishing removes the hosting activity, so this form is not left on the back
                // stack behind the results.
                getActivity().finish();
            }
        });

        return rootView;
    }

    /**
     * Applies one of four presets to Cut, Polish and Symmetry and makes its button the only
     * highlighted one. 3X selects EX in all three lists. X selects EX in Cut and clears Polish and
     * Symmetry. 2X selects EX in Cut and EX and VG in Polish and Symmetry. 3VG+ selects EX and VG
     * in all three. When isSelected is false, all three lists are cleared instead, so unchecking a
     * button also removes any manual picks in those lists.
     */
    private void setExVgSelection(EnumBS.ExType searchEx, boolean isSelected) {
        switch (searchEx) {
            case THREEX:
                setExBtnBackground(chk3x, isSelected);
                setExBtnBackground(chkX, false);
                setExBtnBackground(chk2X, false);
                setExBtnBackground(chk3VGPlus, false);
                setExVGSelected(arrCutList, adapterCut, "EX", isSelected);
                setExVGSelected(arrPolishList, adapterPolish, "EX", isSelected);
                setExVGSelected(arrSymmetryList, adapterSymmetry, "EX", isSelected);
                break;
            case X:
                setExBtnBackground(chkX, isSelected);
                setExBtnBackground(chk3x, false);
                setExBtnBackground(chk2X, false);
                setExBtnBackground(chk3VGPlus, false);
                setExVGSelected(arrCutList, adapterCut, "EX", isSelected);
                setExVGSelected(arrPolishList, adapterPolish, "", false);
                setExVGSelected(arrSymmetryList, adapterSymmetry, "", false);
                break;
            case TWOX:
                setExBtnBackground(chk2X, isSelected);
                setExBtnBackground(chkX, false);
                setExBtnBackground(chk3x, false);
                setExBtnBackground(chk3VGPlus, false);
                setExVGSelected(arrCutList, adapterCut, "EX", isSelected);
                setExVGSelected(arrPolishList, adapterPolish, "EX,VG", isSelected);
                setExVGSelected(arrSymmetryList, adapterSymmetry, "EX,VG", isSelected);
                break;
            case THREEVGPLUS:
                setExBtnBackground(chk3VGPlus, isSelected);
                setExBtnBackground(chk2X, false);
                setExBtnBackground(chkX, false);
                setExBtnBackground(chk3x, false);
                setExVGSelected(arrCutList, adapterCut, "EX,VG", isSelected);
                setExVGSelected(arrPolishList, adapterPolish, "EX,VG", isSelected);
                setExVGSelected(arrSymmetryList, adapterSymmetry, "EX,VG", isSelected);
                break;
        }
    }

    /**
     * Replaces the adapter's selection with the rows whose display name matches a token of
     * selectionStr. For "EX,VG", the split gives EX and VG; if EX sits at index 0 and VG at index
     * 2, mapSelect becomes {0=true, 2=true}. Only the first matching row per token is marked,
     * tokens with no match are ignored, and a null adapter (list never loaded) makes the call do
     * nothing.
     */
    private void setExVGSelected(List<RowModel> list, DiamondDataAdapter adapter, String selectionStr, boolean isSelected) {
        if (adapter != null) {
            if (isSelected) {
                // Clearing first means a preset replaces earlier picks rather than adding to them.
                adapter.mapSelect.clear();
                List<String> strings = Arrays.asList(selectionStr.split(","));
                for (int i = 0; i < strings.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getDisplay_Name().equals(strings.get(i))) {
                            adapter.mapSelect.put(j, true);
                            break;
                        }
                    }
                }
            } else {
                adapter.mapSelect.clear();
            }
            // Redraws the rows so the new mapSelect is shown in both branches.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the checked state and restyles the button: checked gives c_FFFFFF text on a c_3A9AD7
     * background, unchecked gives c_464646 text on c_E2E2E2. Both use DP_2dp rounded corners on
     * every side.
     */
    private void setExBtnBackground(CheckBox chk, boolean isSelected) {
        chk.setChecked(isSelected);

        if (isSelected) {
            chk.setChecked(true);
            chk.setTextColor(getActivity().getResources().getColor(R.color.c_FFFFFF));
            new ViewCorner().setCorner(chk, getActivity().getResources().getColor(R.color.c_3A9AD7),
                    getActivity().getResources().getDimension(R.dimen.DP_2dp), ViewCorner.CornerTypeEnum.C_ALL);
        } else {
            chk.setChecked(false);
            chk.setTextColor(getActivity().getResources().getColor(R.color.c_464646));
            new ViewCorner().setCorner(chk, getActivity().getResources().getColor(R.color.c_E2E2E2),
                    getActivity().getResources().getDimension(R.dimen.DP_2dp), ViewCorner.CornerTypeEnum.C_ALL);
        }
    }

    /**
     * Builds a layout manager and adapter only for lists that have data, so any list left empty
     * keeps a null adapter, which every other method tolerates. Shape uses a five-column grid and
     * the other lists scroll horizontally, and isBargains is passed to each data and lab adapter.
     */
    private void setSearchData() {
//--------------------------------------------------------Shape & Color -------------------------------------------//
        //-----Shape
        if (arrShapeList.size() != 0) {
            GridLayoutManager mManager = new GridLayoutManager(getActivity(), 5);
            listShape.setLayoutManager(mManager);
            adapterShape = new DiamondImageAdapter(getActivity(), arrShapeList, "1");
            listShape.setAdapter(adapterShape);
        }
//-----Color
        if (arrColorList.size() != 0) {
            LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listColor.setLayoutManager(mManager);
            adapterColor = new DiamondDataAdapter(getActivity(), arrColorList, true, true, null, isBargains);
            listColor.setAdapter(adapterColor);
        }
//--------------------------------------------------------Clarity---------------------------------------------------------------------//
        //-----Clarity
        if (arrClarityList.size() != 0) {
            LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listClarity.setLayoutManager(mManager);
            adapterClarity = new DiamondDataAdapter(getActivity(), arrClarityList, true, false, null, isBargains);
            listClarity.setAdapter(adapterClarity);
        }
//--------------------------------------------------------Cut, Polish, Symmetry & Fluorescence----------------------------------------//
        //-----Cut
        if (arrCutList.size() != 0) {
            LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listCut.setLayoutManager(mManager);
            adapterCut = new DiamondDataAdapter(getActivity(), arrCutList, true, false, null, isBargains);
            listCut.setAdapter(adapterCut);
        }
        //------Polish
        if (arrPolishList.size() != 0) {
            LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listPolish.setLayoutManager(mManager);
            adapterPolish = new DiamondDataAdapter(getActivity(), arrPolishList, true, false, null, isBargains);
            listPolish.setAdapter(adapterPolish);
        }
        //-----Symmetry
        if (arrSymmetryList.size() != 0) {
            LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listSymmetry.setLayoutManager(mManager);
            adapterSymmetry = new DiamondDataAdapter(getActivity(), arrSymmetryList, true, false, null, isBargains);
            listSymmetry.setAdapter(adapterSymmetry);
        }
        //-----Fluorescence
        if (arrFlourList.size() != 0) {
            LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listFluorescence.setLayoutManager(mManager);
            adapterFluorescence = new DiamondDataAdapter(getActivity(), arrFlourList, true, false, null, isBargains);
            listFluorescence.setAdapter(adapterFluorescence);
        }
//--------------------------------------------------------Lab-------------------------------------------------------------------------//
        //-----Lab
        if (arrLabList.size() != 0) {
            LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listLab.setLayoutManager(mManager);
            adapterLab = new DiamondLabAdapter(getActivity(), arrLabList, isBargains);
            listLab.setAdapter(adapterLab);
        }

        // The decimal filters are attached here rather than in initView, so they exist only after
        // the search-parameters reply has been handled.
        edtSizeFrom.addTextChangedListener(new DecimalFilterDisc(edtSizeFrom, getActivity()));
        edtSizeTo.addTextChangedListener(new DecimalFilterDisc(edtSizeTo, getActivity()));
    }

    /**
     * Rebuilds every criteria value from the current screen, starting from empty so nothing from
     * an earlier search carries over, then assembles the filter string.
     */
    private void setSelectedSearchData() {
        bsApplication.filterSearchCriteria = "";
//-------------------------------------- Search Criteria Values ------------------------------------//
        labList = "";
        caratList = "";
        shapeList = "";
        cutList = "";
        colorList = "";
        polishList = "";
        clarityList = "";
        symmetryList = "";
        fluorescenceList = "";
        lotIDList = "";
        categoryList = "";
        specialStoneList = "";
        bestBargainStoneList = "";

        //----- Lab
        if (adapterLab != null) {
            // An adapter that was never created, or whose strSelectedItems is empty, leaves its
            // value empty; the same rule holds for each adapter below.
            if (!utils.isEmpty(adapterLab.strSelectedItems))
                labList = adapterLab.strSelectedItems;
        }

        //----- Carat
        if (!utils.isEmpty(utils.getEdtVal(edtSizeMulti))) {
            // Carat priority: the multi-size text wins, otherwise From and To form a range. With
            // From "0.30" and To "0.50" the value is "0.30-0.50"; From alone gives "0.30-", To
            // alone gives "-0.50", and neither leaves it empty. The multi text is used as typed,
            // while From and To are trimmed.
            caratList = edtSizeMulti.getText().toString();
        } else if (!utils.isEmpty(utils.getEdtVal(edtSizeFrom)) && !utils.isEmpty(utils.getEdtVal(edtSizeTo))) {
            caratList = edtSizeFrom.getText().toString().trim() + "-" + edtSizeTo.getText().toString().trim();
        } else if (!utils.isEmpty(utils.getEdtVal(edtSizeFrom))) {
            caratList = edtSizeFrom.getText().toString().trim() + "-";
        } else if (!utils.isEmpty(utils.getEdtVal(edtSizeTo))) {
            caratList = "-" + edtSizeTo.getText().toString().trim();
        }

        //----- Shape
        if (adapterShape != null) {
            if (!utils.isEmpty(adapterShape.strSelectedItems))
                shapeList = adapterShape.strSelectedItems;
        }

        //----- Cut
        if (adapterCut != null) {
            if (!utils.isEmpty(adapterCut.strSelectedItems))
                cutList = adapterCut.strSelectedItems;
        }

        //----- Color
        if (adapterColor != null) {
            if (!utils.isEmpty(adapterColor.strSelectedItems))
                colorList = adapterColor.strSelectedItems;
        }

        //----- Polish
        if (adapterPolish != null) {
            if (!utils.isEmpty(adapterPolish.strSelectedItems))
                polishList = adapterPolish.strSelectedItems;
        }

        //----- Clarity
        if (adapterClarity != null) {
            if (!utils.isEmpty(adapterClarity.strSelectedItems))
                clarityList = adapterClarity.strSelectedItems;
        }

        //----- Symmetry
        if (adapterSymmetry != null) {
            if (!utils.isEmpty(adapterSymmetry.strSelectedItems))
                symmetryList = adapterSymmetry.strSelectedItems;
        }

        //----- Fluorescence
        if (adapterFluorescence != null) {
            if (!utils.isEmpty(adapterFluorescence.strSelectedItems))
                fluorescenceList = adapterFluorescence.strSelectedItems;
        }

        //----- Lot ID
        if (!utils.isEmpty(utils.getEdtVal(edtLotNo)))
            lotIDList = edtLotNo.getText().toString();

        //----- Category
        if (!utils.isEmpty(utils.getEdtVal(edtCategory))) {
            categoryList = edtCategory.getText().toString();
        }

        //----- Special Stones
        if (chkSPStones.isChecked()) {
            // Each stone checkbox maps to "1" when checked, and to empty when not, which drops its
            // key from the filter.
            specialStoneList = "1";
        } else {
            specialStoneList = "";
        }

        //----- Best Bargain Stones
        if (chkBBStones.isChecked()) {
            bestBargainStoneList = "1";
        } else {
            bestBargainStoneList = "";
        }

        getFilterSearchCriteria();
    }

    /**
     * Appends each non-empty value as key=value; in a fixed order: lab, carat, shape, cut, color,
     * polish, clarity, symmetry, fluorescence, lot, category (sent as RTB), special stones, best
     * bargain. It then stores the result without the last semicolon. With carat "0.30-0.50" and
     * special stones checked, the buffer is "carat=0.30-0.50;SpecialStones=1;" and the stored
     * value is "carat=0.30-0.50;SpecialStones=1". With nothing selected, the stored value is
     * empty.
     */
    public void getFilterSearchCriteria() {
        StringBuilder buffer = new StringBuilder();

        if (!utils.isEmpty(labList)) {
            buffer.append("lab=" + labList + ";");
        }
        if (!utils.isEmpty(caratList)) {
            buffer.append("carat=" + caratList + ";");
        }
        if (!utils.isEmpty(shapeList)) {
            buffer.append("Shape_id=" + shapeList + ";");
        }
        if (!utils.isEmpty(cutList)) {
            buffer.append("cut_id=" + cutList + ";");
        }
        if (!utils.isEmpty(colorList)) {
            buffer.append("color_id=" + colorList + ";");
        }
        if (!utils.isEmpty(polishList)) {
            buffer.append("polish_id=" + polishList + ";");
        }
        if (!utils.isEmpty(clarityList)) {
            buffer.append("clarity_id=" + clarityList + ";");
        }
        if (!utils.isEmpty(symmetryList)) {
            buffer.append("symmetry_id=" + symmetryList + ";");
        }
        if (!utils.isEmpty(fluorescenceList)) {
            buffer.append("fluorescence_id=" + fluorescenceList + ";");
        }
        if (!utils.isEmpty(lotIDList)) {
            buffer.append("Lot_Id=" + lotIDList + ";");
        }
        if (!utils.isEmpty(categoryList)) {
            buffer.append("RTB=" + categoryList + ";");
        }
        if (!utils.isEmpty(specialStoneList)) {
            buffer.append("SpecialStones=" + specialStoneList + ";");
        }
        if (!utils.isEmpty(bestBargainStoneList)) {
            buffer.append("BestBargainStone=" + bestBargainStoneList + ";");
        }

        // Drop the trailing ';'
        bsApplication.filterSearchCriteria = !utils.isEmpty(buffer.toString()) ? buffer.toString().substring(0, buffer.toString().length() - 1) : "";
    }

    /**
     * Swaps the action bar content for a custom view titled with the stoneSearch string. The casts
     * require the host to be an AppCompatActivity with a support action bar.
     */
    private void setActionBar() {
        //----- Create ActionBar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View actionBar = layoutInflater.inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = actionBar.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.stoneSearch));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBar);
    }

    /**
     * Returns the form to its initial state. It clears the shared filter string, shows the From/To
     * size row, scrolls to the top, unhighlights the four Ex buttons, empties the text fields and
     * clears each adapter's selection.
     */
    private void resetData() {

        bsApplication.filterSearchCriteria = "";

        loutSizeFromTo.setVisibility(View.VISIBLE);
        loutSizeMulti.setVisibility(View.GONE);
        scrollMain.fullScroll(ScrollView.FOCUS_UP);

        setExBtnBackground(chk3VGPlus, false);
        setExBtnBackground(chk2X, false);
        setExBtnBackground(chkX, false);
        setExBtnBackground(chk3x, false);

        edtLotNo.setText("");
        edtCategory.setText("");
        edtSizeFrom.setText("");
        edtSizeTo.setText("");
        edtSizeMulti.setText("");

        //----- Shape
        if (adapterShape != null) {
            // Scrolls back to the first item, then drops the selected positions and redraws the
            // list.
            listShape.smoothScrollToPosition(0);
            adapterShape.mapSelect.clear();
            adapterShape.notifyDataSetChanged();
        }

        //-----Lab
        if (adapterLab != null) {
            listLab.smoothScrollToPosition(0);
            adapterLab.mapSelect.clear();
            adapterLab.notifyDataSetChanged();
        }

        clearMapAndAdapter(listColor, adapterColor);
        clearMapAndAdapter(listClarity, adapterClarity);
        clearMapAndAdapter(listCut, adapterCut);
        clearMapAndAdapter(listPolish, adapterPolish);
        clearMapAndAdapter(listSymmetry, adapterSymmetry);
        clearMapAndAdapter(listFluorescence, adapterFluorescence);
    }

    /**
     * Scrolls the list to its start, drops the selected positions and blanks strSelectedItems, so
     * setSelectedSearchData reads nothing from this adapter until the user picks again. A null
     * adapter means the list never loaded, and it is skipped.
     */
    private void clearMapAndAdapter(RecyclerView list, DiamondDataAdapter adapter) {
        if (adapter != null) {
            list.smoothScrollToPosition(0);
            adapter.mapSelect.clear();
            adapter.strSelectedItems = "";
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        utils = null;
        bsApplication = null;
    }

    /**
     * Recreates the helpers that onDestroy releases.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The click handlers call utils and bsApplication, so both must exist whenever the
        // fragment is visible.
        if (utils == null)
            utils = new Utils();
        if (bsApplication == null)
            bsApplication = (BSApplication) getActivity().getApplication();
    }

    /**
     * Binds every view from the inflated layout and gives the four Ex buttons their initial
     * unselected look: a c_E2E2E2 background with DP_3dp corners. The listeners set in
     * onCreateView depend on these fields being assigned.
     */
    private void initView(View rootView) {
        scrollMain = rootView.findViewById(R.id.scrollMain);
        listShape = rootView.findViewById(R.id.listShape);
        loutSizeFromTo = rootView.findViewById(R.id.loutSizeFromTo);
        edtSizeFrom = rootView.findViewById(R.id.edtSizeFrom);
        edtSizeTo = rootView.findViewById(R.id.edtSizeTo);
        loutSizeMulti = rootView.findViewById(R.id.loutSizeMulti);
        edtSizeMulti = rootView.findViewById(R.id.edtSizeMulti);
        loutSizeCloseBtn = rootView.findViewById(R.id.loutSizeCloseBtn);
        loutSizePlusBtn = rootView.findViewById(R.id.loutSizePlusBtn);
        rbWhite = rootView.findViewById(R.id.rbWhite);
        rbFancy = rootView.findViewById(R.id.rbFancy);
        listColor = rootView.findViewById(R.id.listColor);
        loutFancy = rootView.findViewById(R.id.loutFancy);
        listClarity = rootView.findViewById(R.id.listClarity);
        chk3x = rootView.findViewById(R.id.chk3x);
        chkX = rootView.findViewById(R.id.chkX);
        chk2X = rootView.findViewById(R.id.chk2X);
        chk3VGPlus = rootView.findViewById(R.id.chk3VGPlus);
        listCut = rootView.findViewById(R.id.listCut);
        listPolish = rootView.findViewById(R.id.listPolish);
        listSymmetry = rootView.findViewById(R.id.listSymmetry);
        listFluorescence = rootView.findViewById(R.id.listFluorescence);
        listLab = rootView.findViewById(R.id.listLab);
        edtLotNo = rootView.findViewById(R.id.edtLotNo);
        loutFooter = rootView.findViewById(R.id.loutFooter);
        loutBtnReset = rootView.findViewById(R.id.loutBtnReset);
        loutBtnSearch = rootView.findViewById(R.id.loutBtnSearch);
        ivReset = rootView.findViewById(R.id.ivReset);

        chkBBStones = rootView.findViewById(R.id.chkBBStones);
        chkSPStones = rootView.findViewById(R.id.chkSPStones);

        edtCategory = rootView.findViewById(R.id.edtCategory);

        loutMain = rootView.findViewById(R.id.loutMain);
        //---- Set Button Color
        new ViewCorner().setCorner(chkX, getActivity().getResources().getColor(R.color.c_E2E2E2),
                getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);

        new ViewCorner().setCorner(chk3x, getActivity().getResources().getColor(R.color.c_E2E2E2),
                getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(chk3VGPlus, getActivity().getResources().getColor(R.color.c_E2E2E2),
                getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(chk2X, getActivity().getResources().getColor(R.color.c_E2E2E2),
                getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
    }
}

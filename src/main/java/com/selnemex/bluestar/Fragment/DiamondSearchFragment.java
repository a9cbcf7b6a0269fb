/*
 * Drives a stone search form whose option lists come from the searchParameters service and whose
 * chosen filters reach the searchStonesCount service through fields on the shared BSApplication.
 * onCreateView loads the lists; setSearchData then builds one RecyclerView adapter per attribute
 * and reapplies any saved recent filters. Selections stay in each adapter's mapSelect and
 * strSelectedItems and in the text fields until setSelectedSearchData copies them out, just before
 * a request. A favourites tab hides every section the server has not flagged. Preset buttons
 * select fixed grades across several adapters at once.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Adapter.DiamondDataAdapter;
import com.selnemex.bluestar.Adapter.DiamondImageAdapter;
import com.selnemex.bluestar.Adapter.DiamondLabAdapter;
import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Dialog.SingleMultiSelectionDialog;
import com.selnemex.bluestar.Global.Custom.DecimalFilterDisc;
import com.selnemex.bluestar.Global.Custom.DecimalfilterSize;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that owns the whole search screen. Its option lists, adapters and widget references are
 * kept in fields so that listeners, service callbacks and reset can still reach them after
 * onCreateView returns.
 */
public class DiamondSearchFragment extends Fragment {
    /**
     * Inflated layout returned from onCreateView; every widget field below is a child of this
     * tree.
     */
    private View rootView;

    /**
     * Helper used for connectivity checks, text reads, toasts and the service endpoint names.
     * onDestroy sets it to null and onResume creates a new one.
     */
    private Utils utils;
    /**
     * Save-search dialog shared with saveSearchDialog. A non-null value is reused the next time
     * the dialog opens, and the submit and cancel buttons set it back to null so the following
     * open builds a fresh one.
     */
    private Dialog dialog;
    /**
     * Application object that holds the login session, the current filter values and the search
     * flags shared between this screen and the result screen opened through NavigationActivity.
     */
    private BSApplication bsApplication;
    /**
     * Read from the fragment arguments. FANCY_COLOR starts the form, and any later reset, in
     * fancy-colour mode; any other value, including null, starts it in white mode.
     */
    private EnumBS.NavigationType navigationType;

    /**
     * Request parameters for the favourite and search calls. Each of those calls assigns a new map
     * here, so keys from one request never carry into the next.
     */
    private Map<String, String> mapRequestParameter;
    /**
     * Option lists, each filled once from the searchParameters response. An item's index in its
     * list is the key used in the matching adapter's mapSelect, so a list must not be reordered
     * once its adapter is built.
     */
    private List<RowModel> arrShapeList = new ArrayList<>();
    private List<RowModel> arrColorList = new ArrayList<>();
    private List<RowModel> arrFancyColorList = new ArrayList<>();
    private List<RowModel> arrFancyOvertoneList = new ArrayList<>();
    private List<RowModel> arrFancyIntensityList = new ArrayList<>();
    private List<RowModel> arrClarityList = new ArrayList<>();
    private List<RowModel> arrCutList = new ArrayList<>();
    private List<RowModel> arrPolishList = new ArrayList<>();
    private List<RowModel> arrSymmetryList = new ArrayList<>();
    private List<RowModel> arrFlourList = new ArrayList<>();
    private List<RowModel> arrLabList = new ArrayList<>();
    /**
     * Location options are not shown through an adapter; they feed the selection dialog that opens
     * from edtLocation.
     */
    private List<RowModel> arrLocationList = new ArrayList<>();
    private List<RowModel> arrTingeList = new ArrayList<>();
    private List<RowModel> arrLusterList = new ArrayList<>();
    private List<RowModel> arrHNAList = new ArrayList<>();
    private List<RowModel> arrBlackInclusionList = new ArrayList<>();
    private List<RowModel> arrLocationOFBlackList = new ArrayList<>();
    private List<RowModel> arrEyeCleanList = new ArrayList<>();
    private List<RowModel> arrTableInclusionList = new ArrayList<>();
    /**
     * Carat options are used only by the multi-select size dialog; size is otherwise typed as a
     * From and To range.
     */
    private List<RowModel> arrCaratList = new ArrayList<>();
    /**
     * Favourite flags from favouriteSearchList. getFavouriteSearch replaces this with a new list
     * on every call before the response arrives.
     */
    private List<RowModel> arrFavouriteSearchList;
    /**
     * Passed unchanged to every adapter built in setSearchData; nothing in this class changes it
     * from "0".
     */
    private String isBargains = "0";
    /**
     * Holds "1" or "0" for the most recent favourite toggle and is sent as IsActive by
     * saveFavouriteSearch.
     */
    private String isActive = "";
    /**
     * True while the favourites tab is active. saveFavouriteSearch reads it when its response
     * arrives, so turning a favourite off while on that tab hides that section.
     */
    private boolean isClickFavourite = false;

    /**
     * Shape adapter, shown as a five-column grid. It stays null until setSearchData runs with a
     * non-empty shape list.
     */
    private DiamondImageAdapter adapterShape;
    /**
     * One adapter per graded attribute. Each stays null when its list came back empty or never
     * loaded, which is why every use of these fields checks for null first.
     */
    private DiamondDataAdapter adapterColor, adapterFancyColor, adapterIntensity, adapterOvertone, adapterClarity, adapterCut, adapterPolish, adapterSymmetry, adapterFluorescence, adapterTinge,
            adapterLuster, adapterHNA, adapterBlackInclusion, adapterLocationOFBlack, adapterEyeClean, adapterTableInclusion;
    /**
     * Lab adapter, a separate type with its own mapSelect and strSelectedItems, so it needs its
     * own restore and reset code.
     */
    private DiamondLabAdapter adapterLab;

    /**
     * Tab labels: txtSearch shows the full form and txtFavouriteSearch shows only favourite
     * sections.
     */
    private CustomFontTextView txtActionBarTitle, txtSearch, txtFavouriteSearch;
    private ImageView ivSavedSearch, ivReset;
    private ScrollView scrollMain;
    /**
     * Section containers that the favourite logic shows or hides, one per favourite checkbox.
     * loutSizeFromTo and loutSizeMulti swap so that size is shown either as the range inputs or as
     * the multi-select field.
     */
    private LinearLayout loutSizeFromTo, loutSizeMulti, loutFooter, loutBtnReset, loutBtnSearch, loutMain, loutShape, loutCarat, loutColor, loutClarity, loutLab, loutCut, loutPolish, loutSymmetry, loutFluorescence, loutLocation,
            loutStoneID, loutTinge, loutLuster, loutLength, loutHNA, loutBlackInclusion, loutLocationOfBlack, loutEyeClean, loutInclusion, loutDiscount, loutPriceCTS, loutTotalAmount, loutWidth,
            loutFancy, loutRatio, loutTable, loutDepth, loutCrownHeight, loutCrownAngle, loutPavilionHeight, loutPavilionAngle, loutSelection;
    /**
     * Buttons that open the carat multi-select dialog and clear its result.
     */
    private RelativeLayout loutSizeCloseBtn, loutSizePlusBtn;
    private LinearLayout loutGirdle, loutBtnLatest;
    /**
     * Horizontal option rows, apart from listShape, which is a grid. Each one is given its adapter
     * in setSearchData.
     */
    private RecyclerView listShape, listColor, listFancy, listIntensity, listOvertone, listClarity, listCut, listPolish, listSymmetry, listFluorescence, listLab, listTinge, listLuster, listHNA,
            listBlackInclusion, listLocationOfBlack, listEyeClean, listTableInclusion;
    /**
     * Favourite toggles, one per section, plus the five preset buttons chk3x, chkX, chk2X,
     * chk3VGPlus and chkNoBGM that drive setExVgSelection.
     */
    private CustomFontCheckBox chkShape, chkCarat, chkColor, chkClarity, chk3x, chkX, chk2X, chk3VGPlus, chkNoBGM, chkCut, chkPolish, chkSymmetry, chkFluorescence, chkLab, chkLocation, chkStoneId,
            chkTinge, chkLuster, chkHNA, chkBlackInclusion, chkLocationOfBlack, chkEyeClean, chkTableInclusion, chkLength, chkDepth, chkDiscount, chkPriceCTS, chkAmount, chkWidth, chkRatio,
            chkTable, chkCrownAngle, chkCrownHeight, chkPavilionHeight, chkPavilionAngle, chkGirdle;
    /**
     * Free-text inputs. setSelectedSearchData reads the From and To pairs into BSApplication, and
     * setSavedRecentFromToEdtVal fills them back from saved data.
     */
    private CustomFontEditText edtSizeFrom, edtSizeTo, edtSizeMulti, edtStoneID, edtDiscountFrom, edtDiscountTo, edtPriceCTSFrom, edtPriceCTSTo, edtAmountFrom, edtAmountTo, edtLengthFrom,
            edtLengthTo, edtWidthFrom, edtWidthTo, edtRatioFrom, edtRatioTo, edtTableFrom, edtTableTo, edtDepthFrom, edtDepthTo, edtLocation, edtCrownHeightFrom, edtCrownHeightTo,
            edtCrownAngleFrom, edtCrownAngleTo, edtPavilionHeightFrom, edtPavilionHeightTo, edtPavilionAngleFrom, edtPavilionAngleTo, edtGirdleFrom, edtGirdleTo;
    /**
     * Chooses white or fancy colour. Its listener keeps bsApplication.isFancy and the visible
     * colour lists in step.
     */
    private RadioGroup rgColorType;
    private CustomFontRadioButton rbWhite, rbFancy;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getArguments() returns null when no arguments were set, and the resulting exception
            // is caught here. navigationType then stays null, which the checks below treat the
            // same as any type other than FANCY_COLOR, so the form opens in white mode.
            navigationType = (EnumBS.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diamond_search, container, false);
        // Widgets must be looked up before any listener below touches them. initView needs only
        // getActivity, so it can run before utils and bsApplication are set.
        initView(rootView);
        utils = new Utils();
        bsApplication = (BSApplication) getActivity().getApplication();
        // Loads the session into bsApplication so that userID and token are in place before the
        // favourites and search requests read them.
        bsApplication.getLoginSession(getActivity());

        // The action bar holds the saved-search icon, whose click reads the same adapters and
        // fields as the search button.
        setActionBar();

        // The radio group is checked here, before its listener is attached below, so this first
        // check does not run the listener or its text colours. That is why isFancy and the
        // visibility of the colour lists are set by hand in both branches.
        if (navigationType != EnumBS.NavigationType.FANCY_COLOR) {
            rgColorType.check(R.id.rbWhite);
            bsApplication.isFancy = "0";
            listColor.setVisibility(View.VISIBLE);
            loutFancy.setVisibility(View.GONE);
        } else {
            rgColorType.check(R.id.rbFancy);
            bsApplication.isFancy = "1";
            listColor.setVisibility(View.GONE);
            loutFancy.setVisibility(View.VISIBLE);
        }

        // Without a connection nothing is requested: the option lists stay empty, setSearchData
        // never runs and no adapters exist, so every adapter-dependent action below finds null and
        // does nothing.
        if (utils.checkInternetConnection(getActivity())) {
            // This local map shadows the field and is sent empty; the option lists need no request
            // parameters.
            LinkedHashMap<String, String> mapRequestParameter = new LinkedHashMap<>();
            new BSAsyncCall(getActivity(), utils.searchParameters, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel response) {
                    // Each numbered ROW block fills one option list: ROW is lab, ROW1 shape, ROW2
                    // white colour, ROW3 clarity, and so on up to ROW19 for carat. A null block
                    // leaves its list empty, and setSearchData then builds no adapter for it.
                    if (response.getStatus().equals("1")) {
                        if (response.getData().getROW() != null) {
                            arrLabList.addAll(response.getData().getROW());
                        }
                        if (response.getData().getROW1() != null) {
                            arrShapeList.addAll(response.getData().getROW1());
                        }
                        if (response.getData().getROW2() != null) {
                            arrColorList.addAll(response.getData().getROW2());
                        }
                        if (response.getData().getROW3() != null) {
                            arrClarityList.addAll(response.getData().getROW3());
                        }
                        if (response.getData().getROW4() != null) {
                            arrCutList.addAll(response.getData().getROW4());
                        }
                        if (response.getData().getROW5() != null) {
                            arrPolishList.addAll(response.getData().getROW5());
                        }
                        if (response.getData().getROW6() != null) {
                            arrSymmetryList.addAll(response.getData().getROW6());
                        }
                        if (response.getData().getROW7() != null) {
                            arrFlourList.addAll(response.getData().getROW7());
                        }
                        if (response.getData().getROW8() != null) {
                            arrFancyColorList.addAll(response.getData().getROW8());
                        }
                        if (response.getData().getROW9() != null) {
                            arrFancyOvertoneList.addAll(response.getData().getROW9());
                        }
                        if (response.getData().getROW10() != null) {
                            arrFancyIntensityList.addAll(response.getData().getROW10());
                        }
                        if (response.getData().getROW11() != null) {
                            arrLocationList.addAll(response.getData().getROW11());
                        }
                        if (response.getData().getROW12() != null) {
                            arrTingeList.addAll(response.getData().getROW12());
                        }
                        if (response.getData().getROW13() != null) {
                            arrLusterList.addAll(response.getData().getROW13());
                        }
                        if (response.getData().getROW14() != null) {
                            arrHNAList.addAll(response.getData().getROW14());
                        }
                        if (response.getData().getROW15() != null) {
                            arrBlackInclusionList.addAll(response.getData().getROW15());
                        }
                        if (response.getData().getROW16() != null) {
                            arrLocationOFBlackList.addAll(response.getData().getROW16());
                        }
                        if (response.getData().getROW17() != null) {
                            arrEyeCleanList.addAll(response.getData().getROW17());
                        }
                        if (response.getData().getROW18() != null) {
                            arrTableInclusionList.addAll(response.getData().getROW18());
                        }
                        if (response.getData().getROW19() != null) {
                            arrCaratList.addAll(response.getData().getROW19());
                        }
                    }
                    // Both calls run whatever the status. Favourite flags come from a request of
                    // their own, and setSearchData builds adapters only for the lists that were
                    // filled, so a failed response leaves the form with empty sections.
                    getFavouriteSearch(false);
                    setSearchData();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        loutSizePlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a fast double tap opening two dialogs on the same button.
                Utils.setPreventDialogOpenTwice(getActivity(), loutSizePlusBtn);
                // An empty carat list means the options have not loaded yet, so the tap does
                // nothing.
                if (arrCaratList.size() != 0) {
                    new SingleMultiSelectionDialog(getActivity(), arrCaratList, edtSizeMulti, EnumBS.SelectionType.CARAT, false, new InterfaceBS.OnSheetDialogClickInterface() {
                        @Override
                        public void onDone(List<RowModel> selectedList) {
                            // After the dialog is done, a non-empty edtSizeMulti switches the size
                            // row to the multi-select display; an empty one brings back the From
                            // and To inputs.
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
            public void onClick(View v) {
                // Clearing the multi-select text is what makes setSelectedSearchData fall back to
                // the From and To inputs when it builds caratList.
                edtSizeMulti.setText("");
                loutSizeMulti.setVisibility(View.GONE);
                loutSizeFromTo.setVisibility(View.VISIBLE);
            }
        });

        rgColorType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps isFancy, which callSearchResultService sends as IsFancy, in step with
                // which colour lists are visible. The chosen option's text is drawn in the darker
                // colour resource and the other in the lighter one.
                switch (checkedId) {
                    case R.id.rbWhite:
                        listColor.setVisibility(View.VISIBLE);
                        loutFancy.setVisibility(View.GONE);
                        bsApplication.isFancy = "0";
                        rbWhite.setTextColor(getActivity().getResources().getColor(R.color.c_000000));
                        rbFancy.setTextColor(getActivity().getResources().getColor(R.color.c_5A5A5A));
                        break;
                    case R.id.rbFancy:
                        listColor.setVisibility(View.GONE);
                        loutFancy.setVisibility(View.VISIBLE);
                        bsApplication.isFancy = "1";
                        rbWhite.setTextColor(getActivity().getResources().getColor(R.color.c_5A5A5A));
                        rbFancy.setTextColor(getActivity().getResources().getColor(R.color.c_000000));
                        break;
                }
            }
        });

        loutBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form and shared search state, then spins the reset icon as feedback.
                resetData();
                utils.setRotationAnimation(getActivity(), ivReset);
            }
        });

        edtLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same double-tap guard as the size dialog, applied to the location field itself.
                Utils.setPreventDialogOpenTwice(getActivity(), edtLocation);
                // The dialog writes its choices into edtLocation. onDone has nothing more to do,
                // because setSelectedSearchData reads that field directly.
                if (arrLocationList.size() != 0) {
                    new SingleMultiSelectionDialog(getActivity(), arrLocationList, edtLocation, EnumBS.SelectionType.LOCATION, false, new InterfaceBS.OnSheetDialogClickInterface() {
                        @Override
                        public void onDone(List<RowModel> selectedList) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

        // Each preset button passes its new checked state to setExVgSelection, which also clears
        // the other presets in the same group.
        chk3x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                setExVgSelection(EnumBS.ExType.THREEVGPLUS, chk3VGPlus.isChecked());
            }
        });

        // The NoBGM preset sits outside the four-button group, so it can stay on while one of the
        // others is chosen.
        chkNoBGM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkNoBGM.isChecked()) {
                    chkNoBGM.setChecked(true);
                } else {
                    chkNoBGM.setChecked(false);
                }
                setExVgSelection(EnumBS.ExType.NOBGM, chkNoBGM.isChecked());
            }
        });

        loutBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: the selected filters must be copied into bsApplication
                // before callSearchResultService builds its request from those fields. The flags
                // below mark this as a plain user search rather than a saved one, with no name and
                // no stock alert.
                setSelectedSearchData();
                bsApplication.isUserSearch = "1";
                bsApplication.isSavedSearch = "0";
                bsApplication.savedSearchName = "";
                bsApplication.alertNewStock = "";
                callSearchResultService(true);
            }
        });

        loutBtnLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the new-arrival listing in a new NavigationActivity with a back button; no
                // filters are passed to it.
                getActivity().startActivity(new Intent(getActivity(), NavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.NEW_ARRIVAL)
                        .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
            }
        });

        // Each call ties a favourite checkbox to the parameter name sent to favouriteSearchSave
        // and to the section it shows or hides. The names must match the ones getFavouriteSearch
        // compares against, ignoring case, including "Symmentry", "Heart" and "PavilionDepth"
        // exactly as written here.
        setFavouriteEdtListener(chkShape, "Shape", loutShape);
        setFavouriteEdtListener(chkCarat, "Carat", loutCarat);
        setFavouriteEdtListener(chkColor, "Color", loutColor);
        setFavouriteEdtListener(chkClarity, "Clarity", loutClarity);
        setFavouriteEdtListener(chkLab, "Laboratory", loutLab);
        setFavouriteEdtListener(chkCut, "Cut", loutCut);
        setFavouriteEdtListener(chkPolish, "Polish", loutPolish);
        setFavouriteEdtListener(chkSymmetry, "Symmentry", loutSymmetry);
        setFavouriteEdtListener(chkFluorescence, "Fluorescence", loutFluorescence);
        setFavouriteEdtListener(chkLocation, "Location", loutLocation);
        setFavouriteEdtListener(chkStoneId, "StoneId", loutStoneID);
        setFavouriteEdtListener(chkTinge, "Tinge", loutTinge);
        setFavouriteEdtListener(chkLuster, "Luster", loutLuster);
        setFavouriteEdtListener(chkHNA, "Heart", loutHNA);
        setFavouriteEdtListener(chkBlackInclusion, "BlackInclusion", loutBlackInclusion);
        setFavouriteEdtListener(chkLocationOfBlack, "LocationOfBlack", loutLocationOfBlack);
        setFavouriteEdtListener(chkEyeClean, "EyeClean", loutEyeClean);
        setFavouriteEdtListener(chkTableInclusion, "TableInclusion", loutInclusion);
        setFavouriteEdtListener(chkDiscount, "Discount", loutDiscount);
        setFavouriteEdtListener(chkPriceCTS, "PriceCts", loutPriceCTS);
        setFavouriteEdtListener(chkAmount, "TotalAmount", loutTotalAmount);
        setFavouriteEdtListener(chkLength, "Length", loutLength);
        setFavouriteEdtListener(chkWidth, "Width", loutWidth);
        setFavouriteEdtListener(chkRatio, "Ratio", loutRatio);
        setFavouriteEdtListener(chkTable, "Table", loutTable);
        setFavouriteEdtListener(chkDepth, "DepthPercentage", loutDepth);
        setFavouriteEdtListener(chkCrownHeight, "CrownHeight", loutCrownHeight);
        setFavouriteEdtListener(chkCrownAngle, "CrownAngle", loutCrownAngle);
        setFavouriteEdtListener(chkPavilionHeight, "PavilionDepth", loutPavilionHeight);
        setFavouriteEdtListener(chkPavilionAngle, "PavilionAngle", loutPavilionAngle);
        setFavouriteEdtListener(chkGirdle, "Girdle", loutGirdle);

        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the full form: every section is shown whatever its favourite flag,
                // while the favourite icons keep their state.
                isClickFavourite = false;
                txtSearch.setTextColor(getActivity().getResources().getColor(R.color.c_FFFFFF));
                txtFavouriteSearch.setTextColor(getActivity().getResources().getColor(R.color.c_828282));
                showLayout();
            }
        });

        txtFavouriteSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides every section first and then asks for the favourite flags. Each section
                // comes back only once its flag arrives as favourite, so without a connection the
                // tab stays empty.
                isClickFavourite = true;
                txtSearch.setTextColor(getActivity().getResources().getColor(R.color.c_FFFFFF));
                txtFavouriteSearch.setTextColor(getActivity().getResources().getColor(R.color.c_F69163));
                hideShowLayout();
                getFavouriteSearch(isClickFavourite);
            }
        });
        return rootView;
    }

    /**
     * Binds a checkbox click to saveFavouriteSearch, with the parameter name and section fixed at
     * setup time so the shared listener code knows which favourite changed.
     */
    private void setFavouriteEdtListener(CustomFontCheckBox chkFavAction, String paraName, LinearLayout loutPara) {
        chkFavAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkFavAction.isChecked()) {
                    chkFavAction.setChecked(true);
                } else {
                    chkFavAction.setChecked(false);
                }
                saveFavouriteSearch(chkFavAction, chkFavAction.isChecked(), paraName, loutPara);
            }
        });
    }

    /**
     * Updates the icon and plays the scale animation at once, then sends the change. The checkbox
     * state and section visibility are applied again through setFavouriteSelection only when the
     * service returns status "1". Without a connection the icon changes but nothing is sent.
     */
    private void saveFavouriteSearch(final CustomFontCheckBox customFontCheckBox, boolean isFavourite, String paraName, final LinearLayout layout) {
        if (isFavourite) {
            customFontCheckBox.setBackgroundResource(R.drawable.ic_favourite);
            isActive = "1";
        } else {
            customFontCheckBox.setBackgroundResource(R.drawable.ic_un_favourite);
            isActive = "0";
        }
        customFontCheckBox.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
        if (utils.checkInternetConnection(getActivity())) {
            mapRequestParameter = new LinkedHashMap<>();
            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("Para_Name", paraName);
            mapRequestParameter.put("IsActive", isActive);
            mapRequestParameter.put("Source", bsApplication.source);
            // The request is not blocking (fourth argument false), so the user can keep toggling
            // while earlier saves are still running.
            new BSAsyncCall(getActivity(), utils.favouriteSearchSave, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel response) {
                    if (response.getStatus().equalsIgnoreCase("1")) {
                        // String.valueOf turns the boolean into "true" or "false", the form
                        // setFavouriteSelection compares against. isClickFavourite is read now, at
                        // response time, not when the tap happened.
                        setFavouriteSelection(customFontCheckBox, String.valueOf(isFavourite), isClickFavourite, layout);
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fetches the user's favourite flags and applies each one to its checkbox and section. With
     * isClickFavouriteSearch true, sections that are not favourites are hidden; with false, every
     * section stays visible and only the icons change.
     */
    private void getFavouriteSearch(final boolean isClickFavouriteSearch) {
        if (utils.checkInternetConnection(getActivity())) {
            mapRequestParameter = new LinkedHashMap<>();
            // A new list on every call, so flags from an earlier fetch are never applied twice.
            arrFavouriteSearchList = new ArrayList<>();

            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("Token", bsApplication.token);

            new BSAsyncCall(getActivity(), utils.favouriteSearchList, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel response) {
                    // Any status other than "1" leaves the new list empty, so the loop below
                    // changes nothing.
                    if (response.getStatus().equals("1")) {
                        arrFavouriteSearchList.addAll(response.getData().getROW());
                    }
                    // Each row is matched by Para_Name, ignoring case, against the names set up in
                    // setFavouriteEdtListener. An unknown name is ignored; a name that appears
                    // twice is applied twice, so the last row for that name decides.
                    for (int i = 0; i < arrFavouriteSearchList.size(); i++) {
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Shape")) {
                            setFavouriteSelection(chkShape, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutShape);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Carat")) {
                            setFavouriteSelection(chkCarat, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutCarat);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Color")) {
                            setFavouriteSelection(chkColor, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutColor);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Clarity")) {
                            setFavouriteSelection(chkClarity, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutClarity);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Laboratory")) {
                            setFavouriteSelection(chkLab, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutLab);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Cut")) {
                            setFavouriteSelection(chkCut, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutCut);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Polish")) {
                            setFavouriteSelection(chkPolish, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutPolish);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Symmentry")) {
                            setFavouriteSelection(chkSymmetry, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutSymmetry);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Fluorescence")) {
                            setFavouriteSelection(chkFluorescence, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutFluorescence);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Location")) {
                            setFavouriteSelection(chkLocation, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutLocation);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("StoneId")) {
                            setFavouriteSelection(chkStoneId, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutStoneID);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Tinge")) {
                            setFavouriteSelection(chkTinge, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutTinge);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Luster")) {
                            setFavouriteSelection(chkLuster, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutLuster);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Heart")) {
                            setFavouriteSelection(chkHNA, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutHNA);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("BlackInclusion")) {
                            setFavouriteSelection(chkBlackInclusion, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutBlackInclusion);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("LocationOfBlack")) {
                            setFavouriteSelection(chkLocationOfBlack, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutLocationOfBlack);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("EyeClean")) {
                            setFavouriteSelection(chkEyeClean, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutEyeClean);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("TableInclusion")) {
                            setFavouriteSelection(chkTableInclusion, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutInclusion);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Discount")) {
                            setFavouriteSelection(chkDiscount, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutDiscount);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("PriceCts")) {
                            setFavouriteSelection(chkPriceCTS, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutPriceCTS);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("TotalAmount")) {
                            setFavouriteSelection(chkAmount, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutTotalAmount);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Length")) {
                            setFavouriteSelection(chkLength, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutLength);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Width")) {
                            setFavouriteSelection(chkWidth, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutWidth);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Ratio")) {
                            setFavouriteSelection(chkRatio, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutRatio);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Table")) {
                            setFavouriteSelection(chkTable, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutTable);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("DepthPercentage")) {
                            setFavouriteSelection(chkDepth, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutDepth);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("CrownHeight")) {
                            setFavouriteSelection(chkCrownHeight, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutCrownHeight);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("CrownAngle")) {
                            setFavouriteSelection(chkCrownAngle, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutCrownAngle);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("PavilionDepth")) {
                            setFavouriteSelection(chkPavilionHeight, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutPavilionHeight);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("PavilionAngle")) {
                            setFavouriteSelection(chkPavilionAngle, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutPavilionAngle);
                        }
                        if (arrFavouriteSearchList.get(i).getPara_Name().equalsIgnoreCase("Girdle")) {
                            setFavouriteSelection(chkGirdle, arrFavouriteSearchList.get(i).getIsActive(), isClickFavouriteSearch, loutGirdle);
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * A section is hidden only when its flag is not "true" and the favourites view is showing. For
     * example, flag "false" with isFavouriteView false keeps the section visible and only swaps
     * the icon, while flag "TRUE" always shows the section and checks the box.
     */
    private void setFavouriteSelection(CustomFontCheckBox customFontCheckBox, String isFavourite, boolean isFavouriteView, LinearLayout layout) {
        if (isFavourite.equalsIgnoreCase("true")) {
            customFontCheckBox.setBackgroundResource(R.drawable.ic_favourite);
            customFontCheckBox.setChecked(true);
            layout.setVisibility(View.VISIBLE);
        } else {
            customFontCheckBox.setBackgroundResource(R.drawable.ic_un_favourite);
            customFontCheckBox.setChecked(false);
            if (isFavouriteView) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The first four presets work as one group: the chosen button takes isSelect and the other
     * three are cleared. chkNoBGM is outside the group and touches only tinge and luster.
     */
    private void setExVgSelection(EnumBS.ExType exType, boolean isSelect) {
        switch (exType) {
            case THREEX:
                setExBtnBackground(chk3x, isSelect);
                setExBtnBackground(chkX, false);
                setExBtnBackground(chk2X, false);
                setExBtnBackground(chk3VGPlus, false);
                // THREEX puts "EX" in cut, polish and symmetry, or clears all three when
                // deselected.
                setExVGSelected(arrCutList, adapterCut, "EX", isSelect);
                setExVGSelected(arrPolishList, adapterPolish, "EX", isSelect);
                setExVGSelected(arrSymmetryList, adapterSymmetry, "EX", isSelect);
                break;
            case X:
                setExBtnBackground(chkX, isSelect);
                setExBtnBackground(chk3x, false);
                setExBtnBackground(chk2X, false);
                setExBtnBackground(chk3VGPlus, false);
                // X selects only cut; polish and symmetry are cleared in both states, because
                // isSelected is passed as false.
                setExVGSelected(arrCutList, adapterCut, "EX", isSelect);
                setExVGSelected(arrPolishList, adapterPolish, "", false);
                setExVGSelected(arrSymmetryList, adapterSymmetry, "", false);
                break;
            case TWOX:
                setExBtnBackground(chk2X, isSelect);
                setExBtnBackground(chkX, false);
                setExBtnBackground(chk3x, false);
                setExBtnBackground(chk3VGPlus, false);
                // TWOX keeps cut at "EX" but lets polish and symmetry take either "EX" or "VG".
                setExVGSelected(arrCutList, adapterCut, "EX", isSelect);
                setExVGSelected(arrPolishList, adapterPolish, "EX,VG", isSelect);
                setExVGSelected(arrSymmetryList, adapterSymmetry, "EX,VG", isSelect);
                break;
            case THREEVGPLUS:
                setExBtnBackground(chk3VGPlus, isSelect);
                setExBtnBackground(chk2X, false);
                setExBtnBackground(chkX, false);
                setExBtnBackground(chk3x, false);
                // THREEVGPLUS allows "EX" or "VG" in all three lists.
                setExVGSelected(arrCutList, adapterCut, "EX,VG", isSelect);
                setExVGSelected(arrPolishList, adapterPolish, "EX,VG", isSelect);
                setExVGSelected(arrSymmetryList, adapterSymmetry, "EX,VG", isSelect);
                break;
            case NOBGM:
                setExBtnBackground(chkNoBGM, isSelect);
                // NOBGM selects "NONE" in tinge and "EX" in luster, matched by display name like
                // the other presets.
                setExVGSelected(arrTingeList, adapterTinge, "NONE", isSelect);
                setExVGSelected(arrLusterList, adapterLuster, "EX", isSelect);
                break;
        }
    }

    /**
     * Replaces an adapter's selection with the rows whose display name equals one of the
     * comma-separated codes. For example, "EX,VG" over display names EX, VG, G gives mapSelect
     * {0=true, 1=true}. Only the first matching row for each code is marked, a code with no match
     * adds nothing, and isSelected false just clears. A null adapter, meaning that list never
     * loaded, is skipped.
     */
    private void setExVGSelected(List<RowModel> listArray, DiamondDataAdapter dataAdapter, String selectionStr, boolean isSelected) {
        if (dataAdapter != null) {
            if (isSelected) {
                // The earlier selection is cleared first, so a preset replaces whatever the user
                // had picked in that list.
                dataAdapter.mapSelect.clear();
                List<String> matchStrings = Arrays.asList(selectionStr.split(","));
                for (int i = 0; i < matchStrings.size(); i++) {
                    for (int j = 0; j < listArray.size(); j++) {
                        if (listArray.get(j).getDisplay_Name().equals(matchStrings.get(i))) {
                            dataAdapter.mapSelect.put(j, true);
                            break;
                        }
                    }
                }
            } else {
                dataAdapter.mapSelect.clear();
            }
            dataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the checked state, the text colour and a rounded fill with the DP_2dp radius; the
     * selected and unselected states use different colour resources.
     */
    private void setExBtnBackground(CheckBox checkBox, boolean isSelected) {
        checkBox.setChecked(isSelected);
        if (isSelected) {
            checkBox.setChecked(true);
            checkBox.setTextColor(getActivity().getResources().getColor(R.color.c_FFFFFF));
            new ViewCorner().setCorner(checkBox, getActivity().getResources().getColor(R.color.c_3A9AD7), getActivity().getResources().getDimension(R.dimen.DP_2dp), ViewCorner.CornerTypeEnum.C_ALL);
        } else {
            checkBox.setChecked(false);
            checkBox.setTextColor(getActivity().getResources().getColor(R.color.c_464646));
            new ViewCorner().setCorner(checkBox, getActivity().getResources().getColor(R.color.c_E2E2E2), getActivity().getResources().getDimension(R.dimen.DP_2dp), ViewCorner.CornerTypeEnum.C_ALL);
        }
    }

    /**
     * Builds adapters only for lists that arrived non-empty. Every list except shape is a single
     * horizontal row. Text filters and saved data come last, so restored values pass through
     * filters that are already attached and land in adapters that now exist.
     */
    private void setSearchData() {
        if (arrShapeList.size() != 0) {
            // Shapes use a five-column grid rather than the horizontal row used by every other
            // list.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
            listShape.setLayoutManager(layoutManager);
            adapterShape = new DiamondImageAdapter(getActivity(), arrShapeList, isBargains);
            listShape.setAdapter(adapterShape);
        }
        if (arrColorList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listColor.setLayoutManager(layoutManager);
            // The colour adapter is the only one built with the fourth argument true; the fancy
            // lists and the other grades pass false.
            adapterColor = new DiamondDataAdapter(getActivity(), arrColorList, true, true, null, isBargains);
            listColor.setAdapter(adapterColor);
        }
        if (arrFancyColorList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listFancy.setLayoutManager(layoutManager);
            adapterFancyColor = new DiamondDataAdapter(getActivity(), arrFancyColorList, true, false, null, isBargains);
            listFancy.setAdapter(adapterFancyColor);
        }
        if (arrFancyIntensityList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listIntensity.setLayoutManager(layoutManager);
            adapterIntensity = new DiamondDataAdapter(getActivity(), arrFancyIntensityList, true, false, null, isBargains);
            listIntensity.setAdapter(adapterIntensity);
        }
        if (arrFancyOvertoneList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listOvertone.setLayoutManager(layoutManager);
            adapterOvertone = new DiamondDataAdapter(getActivity(), arrFancyOvertoneList, true, false, null, isBargains);
            listOvertone.setAdapter(adapterOvertone);
        }
        if (arrClarityList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listClarity.setLayoutManager(layoutManager);
            adapterClarity = new DiamondDataAdapter(getActivity(), arrClarityList, true, false, null, isBargains);
            listClarity.setAdapter(adapterClarity);
        }
        if (arrCutList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listCut.setLayoutManager(layoutManager);
            adapterCut = new DiamondDataAdapter(getActivity(), arrCutList, true, false, null, isBargains);
            listCut.setAdapter(adapterCut);
        }
        if (arrPolishList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listPolish.setLayoutManager(layoutManager);
            adapterPolish = new DiamondDataAdapter(getActivity(), arrPolishList, true, false, null, isBargains);
            listPolish.setAdapter(adapterPolish);
        }
        if (arrSymmetryList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listSymmetry.setLayoutManager(layoutManager);
            adapterSymmetry = new DiamondDataAdapter(getActivity(), arrSymmetryList, true, false, null, isBargains);
            listSymmetry.setAdapter(adapterSymmetry);
        }
        if (arrFlourList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listFluorescence.setLayoutManager(layoutManager);
            adapterFluorescence = new DiamondDataAdapter(getActivity(), arrFlourList, true, false, null, isBargains);
            listFluorescence.setAdapter(adapterFluorescence);
        }
        if (arrLabList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listLab.setLayoutManager(layoutManager);
            // Lab uses its own adapter type, so it has its own restore and reset branches
            // elsewhere.
            adapterLab = new DiamondLabAdapter(getActivity(), arrLabList, isBargains);
            listLab.setAdapter(adapterLab);
        }
        if (arrTingeList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listTinge.setLayoutManager(layoutManager);
            adapterTinge = new DiamondDataAdapter(getActivity(), arrTingeList, true, false, null, isBargains);
            listTinge.setAdapter(adapterTinge);
        }
        if (arrLusterList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listLuster.setLayoutManager(layoutManager);
            adapterLuster = new DiamondDataAdapter(getActivity(), arrLusterList, true, false, null, isBargains);
            listLuster.setAdapter(adapterLuster);
        }
        if (arrHNAList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listHNA.setLayoutManager(layoutManager);
            adapterHNA = new DiamondDataAdapter(getActivity(), arrHNAList, true, false, null, isBargains);
            listHNA.setAdapter(adapterHNA);
        }
        if (arrBlackInclusionList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listBlackInclusion.setLayoutManager(layoutManager);
            adapterBlackInclusion = new DiamondDataAdapter(getActivity(), arrBlackInclusionList, true, false, null, isBargains);
            listBlackInclusion.setAdapter(adapterBlackInclusion);
        }
        if (arrLocationOFBlackList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listLocationOfBlack.setLayoutManager(layoutManager);
            adapterLocationOFBlack = new DiamondDataAdapter(getActivity(), arrLocationOFBlackList, true, false, null, isBargains);
            listLocationOfBlack.setAdapter(adapterLocationOFBlack);
        }
        if (arrEyeCleanList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listEyeClean.setLayoutManager(layoutManager);
            adapterEyeClean = new DiamondDataAdapter(getActivity(), arrEyeCleanList, true, false, null, isBargains);
            listEyeClean.setAdapter(adapterEyeClean);
        }
        if (arrTableInclusionList.size() != 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            listTableInclusion.setLayoutManager(layoutManager);
            adapterTableInclusion = new DiamondDataAdapter(getActivity(), arrTableInclusionList, true, false, null, isBargains);
            listTableInclusion.setAdapter(adapterTableInclusion);
        }
        // Filters are attached only after a successful load, so the text fields have no filter
        // while the option request is pending or when it never ran.
        editTextValidation();
        // mapSavedRecentData is filled outside this class. When it has entries, the form is
        // prefilled from them once the adapters exist.
        if (bsApplication.mapSavedRecentData.size() != 0) {
            setSavedRecentData();
        }
    }

    /**
     * Sends the current filter fields of bsApplication to searchStonesCount. Status "1" either
     * opens the result screen (isFromSearch true, from the search button) or opens the save-search
     * dialog (false, from the action bar icon). Any other status shows the server message as a
     * toast; a null response does nothing.
     */
    private void callSearchResultService(final boolean isFromSearch) {
        // A plain HashMap, so unlike the LinkedHashMap used by the other calls, the key order is
        // not kept.
        mapRequestParameter = new HashMap<>();
        mapRequestParameter.put("UserID", bsApplication.userID);
        mapRequestParameter.put("Token", bsApplication.token);
        mapRequestParameter.put("LabList", bsApplication.labList);
        mapRequestParameter.put("CaratList", bsApplication.caratList);
        mapRequestParameter.put("ShapeList", bsApplication.shapeList);
        mapRequestParameter.put("CutList", bsApplication.cutList);
        mapRequestParameter.put("ColorList", bsApplication.colorList);
        mapRequestParameter.put("PolishList", bsApplication.polishList);
        mapRequestParameter.put("ClarityList", bsApplication.clarityList);
        mapRequestParameter.put("SymmetryList", bsApplication.symmetryList);
        mapRequestParameter.put("FluoList", bsApplication.fluorescenceList);
        mapRequestParameter.put("CertNoList", bsApplication.stoneIDist);
        // Comes from the radio group listener or from the initial colour mode, not from
        // setSelectedSearchData.
        mapRequestParameter.put("IsFancy", bsApplication.isFancy);
        mapRequestParameter.put("FancycolorIntensityList", bsApplication.intensityList);
        mapRequestParameter.put("FancycolorOvertoneList", bsApplication.overtoneList);
        mapRequestParameter.put("FancyColorList", bsApplication.fancyColorList);
        mapRequestParameter.put("DiscountFrom", bsApplication.discountFrom);
        mapRequestParameter.put("DiscountTo", bsApplication.discountTo);
        mapRequestParameter.put("PriceCrtFrom", bsApplication.priceCTSFrom);
        mapRequestParameter.put("PriceCrtTo", bsApplication.priceCTSTo);
        mapRequestParameter.put("TotalAmtFrom", bsApplication.amountFrom);
        mapRequestParameter.put("TotalAmtTo", bsApplication.amountTo);
        mapRequestParameter.put("LenghtFrom", bsApplication.lengthFrom);
        mapRequestParameter.put("LenghtTo", bsApplication.lengthTo);
        mapRequestParameter.put("WidthFrom", bsApplication.widthFrom);
        mapRequestParameter.put("WidthTo", bsApplication.widthTo);
        mapRequestParameter.put("RatioFrom", bsApplication.ratioFrom);
        mapRequestParameter.put("RatioTo", bsApplication.ratioTo);
        mapRequestParameter.put("TablePerFrom", bsApplication.tableFrom);
        mapRequestParameter.put("TablePerTo", bsApplication.tableTo);
        mapRequestParameter.put("DepthPerFrom", bsApplication.depthFrom);
        mapRequestParameter.put("DepthPerTo", bsApplication.depthTo);
        mapRequestParameter.put("CrownHeightFrom", bsApplication.crownHeightFrom);
        mapRequestParameter.put("CrownHeightTo", bsApplication.crownHeightTo);
        mapRequestParameter.put("CrownAngleFrom", bsApplication.crownAngleFrom);
        mapRequestParameter.put("CrownAngleTo", bsApplication.crownAngleTo);
        mapRequestParameter.put("PavHeightFrom", bsApplication.pavilionHeightFrom);
        mapRequestParameter.put("PavHeightTo", bsApplication.pavilionHeightTo);
        mapRequestParameter.put("PavAngleFrom", bsApplication.pavilionAngleFrom);
        mapRequestParameter.put("PavAngleTo", bsApplication.pavilionAngleTo);
        mapRequestParameter.put("GirdleFrom", bsApplication.girdleFrom);
        mapRequestParameter.put("GirdleTo", bsApplication.girdleTo);
        mapRequestParameter.put("TingeList", bsApplication.tingeList);
        mapRequestParameter.put("LusterList", bsApplication.lusterList);
        mapRequestParameter.put("HeartArrowList", bsApplication.hanList);
        mapRequestParameter.put("BlackInclusionList", bsApplication.blackInclusionList);
        mapRequestParameter.put("LocationOfBlackList", bsApplication.locationOfBlackList);
        mapRequestParameter.put("InclusionPerOnTableList", bsApplication.tableInclusionList);
        mapRequestParameter.put("EyeCleanList", bsApplication.eyeCleanList);
        mapRequestParameter.put("Location", bsApplication.locationList);

        // The third argument is true here and for the option load, but false for the favourite
        // calls.
        new BSAsyncCall(getActivity(), utils.searchStonesCount, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
            @Override
            public void onPostExecute(ResponseModel response) {
                if (response != null) {
                    if (response.getStatus().equalsIgnoreCase("1")) {
                        if (isFromSearch) {
                            getActivity().startActivity(new Intent(getActivity(), NavigationActivity.class)
                                    .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.SEARCH_RESULT)
                                    .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
                        } else {
                            new saveSearchDialog(getActivity());
                        }

                    } else {
                        utils.toastView(getActivity(), response.getMessage());
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps each saved key, compared in upper case, to the list, adapter or text field it restores;
     * unknown keys are skipped. Any exception stops the restore at that entry and is only printed,
     * so earlier entries stay applied.
     */
    private void setSavedRecentData() {
        try {
            for (Map.Entry<String, String> entry : bsApplication.mapSavedRecentData.entrySet()) {
                switch (entry.getKey().toUpperCase()) {
                    case "SHAPE":
                        // Codes that themselves contain commas are masked so the later split keeps them whole
                        setSavedRecentShapeSelection(arrShapeList, entry.getValue().replace("CU,CS,CB", "CU;CS;CB").replace("RA,SQEM", "RA;SQEM"), adapterShape);
                        break;
                    case "COLOR":
                        // Colours are matched by display name in setSavedRecentSelection. This
                        // swaps any occurrence of the last colour row's value for that row's
                        // display name so it can match too. An empty colour list passes the value
                        // through unchanged, since there is no last row to index.
                        setSavedRecentSelection(arrColorList, arrColorList.isEmpty() ? entry.getValue() : entry.getValue().replace(arrColorList.get(arrColorList.size() - 1).getValue(), arrColorList.get(arrColorList.size() - 1).getDisplay_Name()), adapterColor);
                        break;
                    case "FANCYCOLORID":
                        setSavedRecentSelection(arrFancyColorList, entry.getValue(), adapterFancyColor);
                        break;
                    case "FANCYINTENSITY":
                        setSavedRecentSelection(arrFancyIntensityList, entry.getValue(), adapterIntensity);
                        break;
                    case "FANCYOVERTONE":
                        setSavedRecentSelection(arrFancyOvertoneList, entry.getValue(), adapterOvertone);
                        break;
                    case "CLARITY":
                        setSavedRecentSelection(arrClarityList, entry.getValue(), adapterClarity);
                        break;
                    case "CUT":
                        setSavedRecentSelection(arrCutList, entry.getValue(), adapterCut);
                        break;
                    case "POLISH":
                        setSavedRecentSelection(arrPolishList, entry.getValue(), adapterPolish);
                        break;
                    case "SYMMETRY":
                        setSavedRecentSelection(arrSymmetryList, entry.getValue(), adapterSymmetry);
                        break;
                    case "FLUROINTENSITY":
                        setSavedRecentSelection(arrFlourList, entry.getValue(), adapterFluorescence);
                        break;
                    case "LAB":
                        setSavedRecentLabSelection(arrLabList, entry.getValue(), adapterLab);
                        break;
                    case "TINGE":
                        setSavedRecentSelection(arrTingeList, entry.getValue(), adapterTinge);
                        break;
                    case "LUSTER":
                        // Same masking as for shapes. setSavedRecentSelection turns "M2;M3;M4" and
                        // "B2;B3" back into their comma forms before comparing.
                        setSavedRecentSelection(arrLusterList, entry.getValue().replace("M2,M3,M4", "M2;M3;M4"), adapterLuster);
                        break;
                    case "HA":
                        setSavedRecentSelection(arrHNAList, entry.getValue(), adapterHNA);
                        break;
                    case "BLKINC":
                        setSavedRecentSelection(arrBlackInclusionList, entry.getValue().replace("B2,B3", "B2;B3"), adapterBlackInclusion);
                        break;
                    case "BLKPROP":
                        setSavedRecentSelection(arrLocationOFBlackList, entry.getValue(), adapterLocationOFBlack);
                        break;
                    case "EYECLEAN":
                        setSavedRecentSelection(arrEyeCleanList, entry.getValue(), adapterEyeClean);
                        break;
                    case "INCTABLE":
                        setSavedRecentSelection(arrTableInclusionList, entry.getValue(), adapterTableInclusion);
                        break;
                    case "DISCOUNT":
                        // Discount ranges are split at "*", every other range at "-".
                        setSavedRecentFromToEdtVal(entry.getValue(), edtDiscountFrom, edtDiscountTo, "*");
                        break;
                    case "PRICEPERCRT":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtPriceCTSFrom, edtPriceCTSTo, "-");
                        break;
                    case "TOTALAMT":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtAmountFrom, edtAmountTo, "-");
                        break;
                    case "LENGTH":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtLengthFrom, edtLengthTo, "-");
                        break;
                    case "WIDTH":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtWidthFrom, edtWidthTo, "-");
                        break;
                    case "RATIO":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtRatioFrom, edtRatioTo, "-");
                        break;
                    case "TABLE":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtTableFrom, edtTableTo, "-");
                        break;
                    case "TOTALDEPTH":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtDepthFrom, edtDepthTo, "-");
                        break;
                    case "CROWNHEIGHT":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtCrownHeightFrom, edtCrownHeightTo, "-");
                        break;
                    case "CROWNANGLE":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtCrownAngleFrom, edtCrownAngleTo, "-");
                        break;
                    case "PAVHEIGHT":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtPavilionHeightFrom, edtPavilionHeightTo, "-");
                        break;
                    case "PAVANGLE":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtPavilionAngleFrom, edtPavilionAngleTo, "-");
                        break;
                    case "GIRDLE":
                        setSavedRecentFromToEdtVal(entry.getValue(), edtGirdleFrom, edtGirdleTo, "-");
                        break;
                    case "STONEID":
                        // Stone ID and location are restored as raw text, exactly as
                        // setSelectedSearchData later reads them.
                        edtStoneID.setText(entry.getValue());
                        break;
                    case "SIZE":
                        // A saved size is always shown in the multi-select field, never split into
                        // the From and To inputs.
                        loutSizeFromTo.setVisibility(View.GONE);
                        loutSizeMulti.setVisibility(View.VISIBLE);
                        edtSizeMulti.setText(entry.getValue());
                        break;
                    case "LOCATION":
                        edtLocation.setText(entry.getValue());
                        break;
                    case "ISFANCYCOLOR":
                        if (entry.getValue() != null) {
                            // Only the text "true", in any case, selects fancy; any other non-null
                            // value selects white. Calling check here runs the radio listener,
                            // which updates isFancy and the visible lists; a null value changes
                            // nothing.
                            if (!utils.isEmpty(entry.getValue()) && entry.getValue().equalsIgnoreCase("true")) {
                                rbFancy.setChecked(true);
                                rgColorType.check(R.id.rbFancy);
                            } else {
                                rbFancy.setChecked(false);
                                rgColorType.check(R.id.rbWhite);
                            }
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Splits a saved range at the first limiter for From and after the last one for To. For
     * example, "10-20" with "-" gives From "10" and To "20", and "0.5 - 1.0" gives From "0.5 "
     * with its trailing space and To "1.0". An empty value, or one without the limiter, leaves
     * both fields as they were.
     */
    private void setSavedRecentFromToEdtVal(String savedValue, CustomFontEditText edtFrom, CustomFontEditText edtTo, String limiter) {
        if (!utils.isEmpty(savedValue) && savedValue.contains(limiter)) {
            edtFrom.setText(savedValue.substring(0, savedValue.indexOf(limiter)));
            edtTo.setText(savedValue.substring(savedValue.lastIndexOf(limiter) + 1).trim());
        }
    }

    /**
     * Marks each shape whose value equals one saved code, leaving earlier marks in mapSelect in
     * place. For example, "X,CU;CS;CB" splits into "X" and "CU;CS;CB", and the second is turned
     * back into "CU,CS,CB" before it is compared with the row values.
     */
    private void setSavedRecentShapeSelection(List<RowModel> saveList, String savedValue, DiamondImageAdapter dataAdapter) {
        List<String> matchStrings = Arrays.asList(savedValue.split(","));
        if (saveList.size() != 0 && matchStrings.size() != 0) {
            for (int i = 0; i < matchStrings.size(); i++) {
                for (int j = 0; j < saveList.size(); j++) {
                    // Only the first row with an equal value is marked for each code; the break
                    // moves on to the next code.
                    if (matchStrings.get(i).replace("CU;CS;CB", "CU,CS,CB").replace("RA;SQEM", "RA,SQEM").equals(saveList.get(j).getValue())) {
                        dataAdapter.mapSelect.put(j, true);
                        break;
                    }
                }
            }
            if (dataAdapter != null) {
                dataAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same matching as for shapes but with no masked codes: each comma-separated code selects the
     * first lab row with an equal value.
     */
    private void setSavedRecentLabSelection(List<RowModel> saveList, String savedValue, DiamondLabAdapter dataAdapter) {
        List<String> matchStrings = Arrays.asList(savedValue.split(","));
        if (saveList.size() != 0 && matchStrings.size() != 0) {
            for (int i = 0; i < matchStrings.size(); i++) {
                for (int j = 0; j < saveList.size(); j++) {
                    if (matchStrings.get(i).equals(saveList.get(j).getValue())) {
                        dataAdapter.mapSelect.put(j, true);
                        break;
                    }
                }
            }
            if (dataAdapter != null) {
                dataAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Colour and cut are matched against display names, every other attribute against values. The
     * saved string is split on ",", and the ";" masks for luster and black inclusion are undone
     * just before comparing. Selections already in mapSelect are kept.
     */
    private void setSavedRecentSelection(List<RowModel> saveList, String savedValue, DiamondDataAdapter dataAdapter) {
        List<String> matchStrings = Arrays.asList(savedValue.split(","));
        if (saveList.size() != 0 && matchStrings.size() != 0) {
            for (int i = 0; i < matchStrings.size(); i++) {
                for (int j = 0; j < saveList.size(); j++) {
                    // The match rule is chosen by comparing references with the adapter fields, so
                    // this depends on the same instances that setSearchData stored.
                    if (dataAdapter == adapterColor || dataAdapter == adapterCut) {
                        if (matchStrings.get(i).equals(saveList.get(j).getDisplay_Name())) {
                            dataAdapter.mapSelect.put(j, true);
                            break;
                        }
                    } else {
                        if (matchStrings.get(i).replace("M2;M3;M4", "M2,M3,M4").replace("B2;B3", "B2,B3").equals(saveList.get(j).getValue())) {
                            dataAdapter.mapSelect.put(j, true);
                            break;
                        }
                    }
                }
            }
            if (dataAdapter != null) {
                dataAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the search fields of bsApplication from the form. The previous search is cleared
     * first, then each adapter's strSelectedItems and each non-empty text field are copied in;
     * empty inputs leave the cleared value in place.
     */
    private void setSelectedSearchData() {
        bsApplication.clearSelectedSearchData();
        bsApplication.mapSelectedData.clear();

        // Each adapter is read only if it exists and has a non-empty selection string.
        if (adapterLab != null && !utils.isEmpty(adapterLab.strSelectedItems)) {
            bsApplication.labList = adapterLab.strSelectedItems;
        }
        // Size precedence: multi-select text wins. Otherwise From and To are joined as "From-To",
        // and an open range keeps its dash, for example "0.3-" with only From or "-1.0" with only
        // To. With neither, caratList stays as clearSelectedSearchData left it.
        if (!utils.isEmpty(utils.getEdtVal(edtSizeMulti))) {
            bsApplication.caratList = edtSizeMulti.getText().toString();
        } else {
            if (!utils.isEmpty(utils.getEdtVal(edtSizeFrom)) && !utils.isEmpty(utils.getEdtVal(edtSizeTo))) {
                bsApplication.caratList = edtSizeFrom.getText().toString().trim() + "-" + edtSizeTo.getText().toString().trim();
            } else if (!utils.isEmpty(utils.getEdtVal(edtSizeFrom))) {
                bsApplication.caratList = edtSizeFrom.getText().toString().trim() + "-";
            } else if (!utils.isEmpty(utils.getEdtVal(edtSizeTo))) {
                bsApplication.caratList = "-" + edtSizeTo.getText().toString().trim();
            }
        }
        if (adapterShape != null && !utils.isEmpty(adapterShape.strSelectedItems)) {
            bsApplication.shapeList = adapterShape.strSelectedItems;
        }
        if (adapterCut != null && !utils.isEmpty(adapterCut.strSelectedItems)) {
            bsApplication.cutList = adapterCut.strSelectedItems;
        }
        if (adapterColor != null && !utils.isEmpty(adapterColor.strSelectedItems)) {
            bsApplication.colorList = adapterColor.strSelectedItems;
        }
        if (adapterPolish != null && !utils.isEmpty(adapterPolish.strSelectedItems)) {
            bsApplication.polishList = adapterPolish.strSelectedItems;
        }
        if (adapterClarity != null && !utils.isEmpty(adapterClarity.strSelectedItems)) {
            bsApplication.clarityList = adapterClarity.strSelectedItems;
        }
        if (adapterSymmetry != null && !utils.isEmpty(adapterSymmetry.strSelectedItems)) {
            bsApplication.symmetryList = adapterSymmetry.strSelectedItems;
        }
        if (adapterFluorescence != null && !utils.isEmpty(adapterFluorescence.strSelectedItems)) {
            bsApplication.fluorescenceList = adapterFluorescence.strSelectedItems;
        }
        // Stone IDs are sent under CertNoList exactly as typed, with no splitting or trimming.
        if (!utils.isEmpty(utils.getEdtVal(edtStoneID))) {
            bsApplication.stoneIDist = edtStoneID.getText().toString();
        }
        if (adapterFancyColor != null && !utils.isEmpty(adapterFancyColor.strSelectedItems)) {
            bsApplication.fancyColorList = adapterFancyColor.strSelectedItems;
        }
        if (adapterIntensity != null && !utils.isEmpty(adapterIntensity.strSelectedItems)) {
            bsApplication.intensityList = adapterIntensity.strSelectedItems;
        }
        if (adapterOvertone != null && !utils.isEmpty(adapterOvertone.strSelectedItems)) {
            bsApplication.overtoneList = adapterOvertone.strSelectedItems;
        }
        if (!utils.isEmpty(utils.getEdtVal(edtDiscountFrom))) {
            bsApplication.discountFrom = edtDiscountFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtDiscountTo))) {
            bsApplication.discountTo = edtDiscountTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtPriceCTSFrom))) {
            bsApplication.priceCTSFrom = edtPriceCTSFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtPriceCTSTo))) {
            bsApplication.priceCTSTo = edtPriceCTSTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtAmountFrom))) {
            bsApplication.amountFrom = edtAmountFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtAmountTo))) {
            bsApplication.amountTo = edtAmountTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtLengthFrom))) {
            bsApplication.lengthFrom = edtLengthFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtLengthTo))) {
            bsApplication.lengthTo = edtLengthTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtWidthFrom))) {
            bsApplication.widthFrom = edtWidthFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtWidthTo))) {
            bsApplication.widthTo = edtWidthTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtRatioFrom))) {
            bsApplication.ratioFrom = edtRatioFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtRatioTo))) {
            bsApplication.ratioTo = edtRatioTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtTableFrom))) {
            bsApplication.tableFrom = edtTableFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtTableTo))) {
            bsApplication.tableTo = edtTableTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtDepthFrom))) {
            bsApplication.depthFrom = edtDepthFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtDepthTo))) {
            bsApplication.depthTo = edtDepthTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtCrownHeightFrom))) {
            bsApplication.crownHeightFrom = edtCrownHeightFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtCrownHeightTo))) {
            bsApplication.crownHeightTo = edtCrownHeightTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtCrownAngleFrom))) {
            bsApplication.crownAngleFrom = edtCrownAngleFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtCrownAngleTo))) {
            bsApplication.crownAngleTo = edtCrownAngleTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtPavilionHeightFrom))) {
            bsApplication.pavilionHeightFrom = edtPavilionHeightFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtPavilionHeightTo))) {
            bsApplication.pavilionHeightTo = edtPavilionHeightTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtPavilionAngleFrom))) {
            bsApplication.pavilionAngleFrom = edtPavilionAngleFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtPavilionAngleTo))) {
            bsApplication.pavilionAngleTo = edtPavilionAngleTo.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtGirdleFrom))) {
            bsApplication.girdleFrom = edtGirdleFrom.getText().toString();
        }
        if (!utils.isEmpty(utils.getEdtVal(edtGirdleTo))) {
            bsApplication.girdleTo = edtGirdleTo.getText().toString();
        }
        if (adapterTinge != null && !utils.isEmpty(adapterTinge.strSelectedItems)) {
            bsApplication.tingeList = adapterTinge.strSelectedItems;
        }
        if (adapterLuster != null && !utils.isEmpty(adapterLuster.strSelectedItems)) {
            bsApplication.lusterList = adapterLuster.strSelectedItems;
        }
        if (adapterHNA != null && !utils.isEmpty(adapterHNA.strSelectedItems)) {
            bsApplication.hanList = adapterHNA.strSelectedItems;
        }
        if (adapterBlackInclusion != null && !utils.isEmpty(adapterBlackInclusion.strSelectedItems)) {
            bsApplication.blackInclusionList = adapterBlackInclusion.strSelectedItems;
        }
        if (adapterLocationOFBlack != null && !utils.isEmpty(adapterLocationOFBlack.strSelectedItems)) {
            bsApplication.locationOfBlackList = adapterLocationOFBlack.strSelectedItems;
        }
        if (adapterEyeClean != null && !utils.isEmpty(adapterEyeClean.strSelectedItems)) {
            bsApplication.eyeCleanList = adapterEyeClean.strSelectedItems;
        }
        if (adapterTableInclusion != null && !utils.isEmpty(adapterTableInclusion.strSelectedItems)) {
            bsApplication.tableInclusionList = adapterTableInclusion.strSelectedItems;
        }
        // Location is sent as the text the selection dialog wrote into the field.
        if (!utils.isEmpty(utils.getEdtVal(edtLocation))) {
            bsApplication.locationList = edtLocation.getText().toString();
        }
    }

    /**
     * Replaces the action bar with a custom view that shows the stone-search title and the
     * saved-search icon.
     */
    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View mCustomView = mInflater.inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = mCustomView.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.stoneSearch));
        ivSavedSearch = mCustomView.findViewById(R.id.ivSavedSearch);
        ivSavedSearch.setVisibility(View.VISIBLE);
        ivSavedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the search button: filters are collected first, then the service
                // is called with isFromSearch false, so success opens the save dialog. The search
                // flags are not set here; saveSearchDialog sets them on submit.
                setSelectedSearchData();
                callSearchResultService(false);
            }
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(mCustomView);
    }

    /**
     * Returns the form to its starting state: scroll to the top, drop the saved and selected maps,
     * reapply the colour mode from navigationType, and clear the search flags, preset buttons,
     * text fields and every adapter selection.
     */
    private void resetData() {
        scrollMain.fullScroll(View.FOCUS_UP);
        // Clearing mapSavedRecentData keeps a later setSearchData from restoring the filters that
        // were just reset.
        bsApplication.mapSavedRecentData.clear();
        bsApplication.mapSelectedData.clear();

        // Uses the same rule as onCreateView, so a screen opened for fancy colour goes back to
        // fancy mode rather than white.
        if (navigationType != EnumBS.NavigationType.FANCY_COLOR) {
            rgColorType.check(R.id.rbWhite);
            bsApplication.isFancy = "0";
        } else {
            rgColorType.check(R.id.rbFancy);
            bsApplication.isFancy = "1";
        }
        bsApplication.isUserSearch = "0";
        bsApplication.alertNewStock = "";
        bsApplication.isSavedSearch = "0";
        bsApplication.savedSearchName = "";

        // The size row goes back to the From and To inputs, matching the emptied multi-select
        // field.
        loutSizeFromTo.setVisibility(View.VISIBLE);
        loutSizeMulti.setVisibility(View.GONE);
        setExBtnBackground(chk3VGPlus, false);
        setExBtnBackground(chk2X, false);
        setExBtnBackground(chkX, false);
        setExBtnBackground(chk3x, false);
        setExBtnBackground(chkNoBGM, false);
        edtStoneID.setText("");
        edtDiscountFrom.setText("");
        edtDiscountTo.setText("");
        edtSizeFrom.setText("");
        edtSizeTo.setText("");
        edtSizeMulti.setText("");
        edtLocation.setText("");
        edtPriceCTSFrom.setText("");
        edtPriceCTSTo.setText("");
        edtAmountFrom.setText("");
        edtAmountTo.setText("");
        edtTableFrom.setText("");
        edtTableTo.setText("");
        edtLengthFrom.setText("");
        edtLengthTo.setText("");
        edtWidthFrom.setText("");
        edtWidthTo.setText("");
        edtDepthFrom.setText("");
        edtDepthTo.setText("");
        edtRatioFrom.setText("");
        edtRatioTo.setText("");
        edtPavilionHeightFrom.setText("");
        edtPavilionHeightTo.setText("");
        edtCrownHeightFrom.setText("");
        edtCrownHeightFrom.setText("");
        edtCrownHeightTo.setText("");
        edtCrownAngleFrom.setText("");
        edtCrownAngleTo.setText("");
        edtPavilionAngleFrom.setText("");
        edtPavilionAngleTo.setText("");
        edtGirdleFrom.setText("");
        edtGirdleTo.setText("");
        // Shape and lab have their own adapter types, so they are cleared here rather than through
        // clearMapAndAdapter.
        if (adapterShape != null) {
            listShape.smoothScrollToPosition(0);
            adapterShape.mapSelect.clear();
            adapterShape.notifyDataSetChanged();
        }
        if (adapterLab != null) {
            listLab.smoothScrollToPosition(0);
            adapterLab.mapSelect.clear();
            adapterLab.notifyDataSetChanged();
        }
        clearMapAndAdapter(listColor, adapterColor);
        clearMapAndAdapter(listFancy, adapterFancyColor);
        clearMapAndAdapter(listIntensity, adapterIntensity);
        clearMapAndAdapter(listOvertone, adapterOvertone);
        clearMapAndAdapter(listClarity, adapterClarity);
        clearMapAndAdapter(listCut, adapterCut);
        clearMapAndAdapter(listPolish, adapterPolish);
        clearMapAndAdapter(listSymmetry, adapterSymmetry);
        clearMapAndAdapter(listFluorescence, adapterFluorescence);
        clearMapAndAdapter(listTinge, adapterTinge);
        clearMapAndAdapter(listLuster, adapterLuster);
        clearMapAndAdapter(listHNA, adapterHNA);
        clearMapAndAdapter(listBlackInclusion, adapterBlackInclusion);
        clearMapAndAdapter(listLocationOfBlack, adapterLocationOFBlack);
        clearMapAndAdapter(listEyeClean, adapterEyeClean);
        clearMapAndAdapter(listTableInclusion, adapterTableInclusion);
    }

    /**
     * Scrolls the list back to its start, clears both the selection map and the selected-items
     * string, then redraws. A null adapter means that list never loaded, so it is skipped.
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
        // Releases the helpers; onResume creates them again if the fragment comes back.
        utils = null;
        bsApplication = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the helpers that onDestroy set to null, so listeners that run afterwards still
        // find them.
        if (utils == null) {
            utils = new Utils();
        }
        if (bsApplication == null) {
            bsApplication = (BSApplication) getActivity().getApplication();
        }
    }

    /**
     * Looks up every widget in the inflated layout. The preset buttons then get their unselected
     * rounded fill with the DP_3dp radius; setExBtnBackground later redraws them with DP_2dp.
     */
    private void initView(View v) {
        txtSearch = v.findViewById(R.id.txtSearch);
        txtFavouriteSearch = v.findViewById(R.id.txtFavouriteSearch);
        scrollMain = v.findViewById(R.id.scrollMain);
        chkShape = v.findViewById(R.id.chkShape);
        listShape = v.findViewById(R.id.listShape);
        chkCarat = v.findViewById(R.id.chkCarat);
        loutSizeFromTo = v.findViewById(R.id.loutSizeFromTo);
        edtSizeFrom = v.findViewById(R.id.edtSizeFrom);
        edtSizeTo = v.findViewById(R.id.edtSizeTo);
        loutSizeMulti = v.findViewById(R.id.loutSizeMulti);
        edtSizeMulti = v.findViewById(R.id.edtSizeMulti);
        loutSizeCloseBtn = v.findViewById(R.id.loutSizeCloseBtn);
        loutSizePlusBtn = v.findViewById(R.id.loutSizePlusBtn);
        rgColorType = v.findViewById(R.id.rgColorType);
        rbWhite = v.findViewById(R.id.rbWhite);
        rbFancy = v.findViewById(R.id.rbFancy);
        chkColor = v.findViewById(R.id.chkColor);
        listColor = v.findViewById(R.id.listColor);
        loutFancy = v.findViewById(R.id.loutFancy);
        listIntensity = v.findViewById(R.id.listIntensity);
        listOvertone = v.findViewById(R.id.listOvertone);
        listFancy = v.findViewById(R.id.listFancy);
        chkClarity = v.findViewById(R.id.chkClarity);
        listClarity = v.findViewById(R.id.listClarity);
        chk3x = v.findViewById(R.id.chk3x);
        chkX = v.findViewById(R.id.chkX);
        chk2X = v.findViewById(R.id.chk2X);
        chk3VGPlus = v.findViewById(R.id.chk3VGPlus);
        chkNoBGM = v.findViewById(R.id.chkNoBGM);
        chkCut = v.findViewById(R.id.chkCut);
        listCut = v.findViewById(R.id.listCut);
        chkPolish = v.findViewById(R.id.chkPolish);
        listPolish = v.findViewById(R.id.listPolish);
        chkSymmetry = v.findViewById(R.id.chkSymmetry);
        listSymmetry = v.findViewById(R.id.listSymmetry);
        chkFluorescence = v.findViewById(R.id.chkFluorescence);
        listFluorescence = v.findViewById(R.id.listFluorescence);
        chkLab = v.findViewById(R.id.chkLab);
        listLab = v.findViewById(R.id.listLab);
        chkLocation = v.findViewById(R.id.chkLocation);
        edtLocation = v.findViewById(R.id.edtLocation);
        chkStoneId = v.findViewById(R.id.chkStoneId);
        edtStoneID = v.findViewById(R.id.edtStoneID);
        chkTinge = v.findViewById(R.id.chkTinge);
        listTinge = v.findViewById(R.id.listTinge);
        chkLuster = v.findViewById(R.id.chkLuster);
        listLuster = v.findViewById(R.id.listLuster);
        chkHNA = v.findViewById(R.id.chkHNA);
        listHNA = v.findViewById(R.id.listHNA);
        chkBlackInclusion = v.findViewById(R.id.chkBlackInclusion);
        listBlackInclusion = v.findViewById(R.id.listBlackInclusion);
        chkLocationOfBlack = v.findViewById(R.id.chkLocationOfBlack);
        listLocationOfBlack = v.findViewById(R.id.listLocationOfBlack);
        chkEyeClean = v.findViewById(R.id.chkEyeClean);
        listEyeClean = v.findViewById(R.id.listEyeClean);
        chkTableInclusion = v.findViewById(R.id.chkTableInclusion);
        listTableInclusion = v.findViewById(R.id.listTableInclusion);
        chkDiscount = v.findViewById(R.id.chkDiscount);
        edtDiscountFrom = v.findViewById(R.id.edtDiscountFrom);
        edtDiscountTo = v.findViewById(R.id.edtDiscountTo);
        chkPriceCTS = v.findViewById(R.id.chkPriceCTS);
        edtPriceCTSFrom = v.findViewById(R.id.edtPriceCTSFrom);
        edtPriceCTSTo = v.findViewById(R.id.edtPriceCTSTo);
        chkAmount = v.findViewById(R.id.chkAmount);
        edtAmountFrom = v.findViewById(R.id.edtAmountFrom);
        edtAmountTo = v.findViewById(R.id.edtAmountTo);
        chkLength = v.findViewById(R.id.chkLength);
        edtLengthFrom = v.findViewById(R.id.edtLengthFrom);
        edtLengthTo = v.findViewById(R.id.edtLengthTo);
        chkWidth = v.findViewById(R.id.chkWidth);
        edtWidthFrom = v.findViewById(R.id.edtWidthFrom);
        edtWidthTo = v.findViewById(R.id.edtWidthTo);
        chkRatio = v.findViewById(R.id.chkRatio);
        edtRatioFrom = v.findViewById(R.id.edtRatioFrom);
        edtRatioTo = v.findViewById(R.id.edtRatioTo);
        chkTable = v.findViewById(R.id.chkTable);
        edtTableFrom = v.findViewById(R.id.edtTableFrom);
        edtTableTo = v.findViewById(R.id.edtTableTo);
        chkDepth = v.findViewById(R.id.chkDepth);
        edtDepthFrom = v.findViewById(R.id.edtDepthFrom);
        edtDepthTo = v.findViewById(R.id.edtDepthTo);
        chkCrownHeight = v.findViewById(R.id.chkCrownHeight);
        edtCrownHeightFrom = v.findViewById(R.id.edtCrownHeightFrom);
        edtCrownHeightTo = v.findViewById(R.id.edtCrownHeightTo);
        chkCrownAngle = v.findViewById(R.id.chkCrownAngle);
        edtCrownAngleFrom = v.findViewById(R.id.edtCrownAngleFrom);
        edtCrownAngleTo = v.findViewById(R.id.edtCrownAngleTo);
        chkPavilionHeight = v.findViewById(R.id.chkPavilionHeight);
        edtPavilionHeightFrom = v.findViewById(R.id.edtPavilionHeightFrom);
        edtPavilionHeightTo = v.findViewById(R.id.edtPavilionHeightTo);
        chkPavilionAngle = v.findViewById(R.id.chkPavilionAngle);
        edtPavilionAngleFrom = v.findViewById(R.id.edtPavilionAngleFrom);
        edtPavilionAngleTo = v.findViewById(R.id.edtPavilionAngleTo);
        chkGirdle = v.findViewById(R.id.chkGirdle);
        edtGirdleFrom = v.findViewById(R.id.edtGirdleFrom);
        edtGirdleTo = v.findViewById(R.id.edtGirdleTo);
        loutFooter = v.findViewById(R.id.loutFooter);
        loutBtnReset = v.findViewById(R.id.loutBtnReset);
        ivReset = v.findViewById(R.id.ivReset);
        loutBtnSearch = v.findViewById(R.id.loutBtnSearch);
        loutBtnLatest = v.findViewById(R.id.loutBtnLatest);
        loutMain = v.findViewById(R.id.loutMain);
        loutShape = v.findViewById(R.id.loutShape);
        loutCarat = v.findViewById(R.id.loutCarat);
        loutColor = v.findViewById(R.id.loutColor);
        loutClarity = v.findViewById(R.id.loutClarity);
        loutLab = v.findViewById(R.id.loutLab);
        loutCut = v.findViewById(R.id.loutCut);
        loutPolish = v.findViewById(R.id.loutPolish);
        loutSymmetry = v.findViewById(R.id.loutSymmetry);
        loutFluorescence = v.findViewById(R.id.loutFluorescence);
        loutLocation = v.findViewById(R.id.loutLocation);
        loutStoneID = v.findViewById(R.id.loutStoneID);
        loutTinge = v.findViewById(R.id.loutTinge);
        loutLuster = v.findViewById(R.id.loutLuster);
        loutHNA = v.findViewById(R.id.loutHNA);
        loutBlackInclusion = v.findViewById(R.id.loutBlackInclusion);
        loutLocationOfBlack = v.findViewById(R.id.loutLocationOfBlack);
        loutEyeClean = v.findViewById(R.id.loutEyeClean);
        loutInclusion = v.findViewById(R.id.loutInclusion);
        loutDiscount = v.findViewById(R.id.loutDiscount);
        loutPriceCTS = v.findViewById(R.id.loutPriceCTS);
        loutTotalAmount = v.findViewById(R.id.loutTotalAmount);
        loutLength = v.findViewById(R.id.loutLength);
        loutWidth = v.findViewById(R.id.loutWidth);
        loutRatio = v.findViewById(R.id.loutRatio);
        loutTable = v.findViewById(R.id.loutTable);
        loutDepth = v.findViewById(R.id.loutDepth);
        loutCrownHeight = v.findViewById(R.id.loutCrownHeight);
        loutCrownAngle = v.findViewById(R.id.loutCrownAngle);
        loutPavilionHeight = v.findViewById(R.id.loutPavilionHeight);
        loutPavilionAngle = v.findViewById(R.id.loutPavilionAngle);
        loutGirdle = v.findViewById(R.id.loutGirdle);
        loutSelection = v.findViewById(R.id.loutSelection);

        new ViewCorner().setCorner(chkX, getActivity().getResources().getColor(R.color.c_E2E2E2), getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(chk3x, getActivity().getResources().getColor(R.color.c_E2E2E2), getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(chk3VGPlus, getActivity().getResources().getColor(R.color.c_E2E2E2), getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(chk2X, getActivity().getResources().getColor(R.color.c_E2E2E2), getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(chkNoBGM, getActivity().getResources().getColor(R.color.c_E2E2E2), getActivity().getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_ALL);
    }

    /**
     * Makes every section visible, including loutSelection, for the full-search tab.
     */
    private void showLayout() {
        loutShape.setVisibility(View.VISIBLE);
        loutCarat.setVisibility(View.VISIBLE);
        loutColor.setVisibility(View.VISIBLE);
        loutClarity.setVisibility(View.VISIBLE);
        loutLab.setVisibility(View.VISIBLE);
        loutCut.setVisibility(View.VISIBLE);
        loutPolish.setVisibility(View.VISIBLE);
        loutSymmetry.setVisibility(View.VISIBLE);
        loutFluorescence.setVisibility(View.VISIBLE);
        loutLocation.setVisibility(View.VISIBLE);
        loutStoneID.setVisibility(View.VISIBLE);
        loutTinge.setVisibility(View.VISIBLE);
        loutLuster.setVisibility(View.VISIBLE);
        loutHNA.setVisibility(View.VISIBLE);
        loutBlackInclusion.setVisibility(View.VISIBLE);
        loutLocationOfBlack.setVisibility(View.VISIBLE);
        loutEyeClean.setVisibility(View.VISIBLE);
        loutInclusion.setVisibility(View.VISIBLE);
        loutDiscount.setVisibility(View.VISIBLE);
        loutPriceCTS.setVisibility(View.VISIBLE);
        loutTotalAmount.setVisibility(View.VISIBLE);
        loutLength.setVisibility(View.VISIBLE);
        loutWidth.setVisibility(View.VISIBLE);
        loutRatio.setVisibility(View.VISIBLE);
        loutTable.setVisibility(View.VISIBLE);
        loutDepth.setVisibility(View.VISIBLE);
        loutCrownHeight.setVisibility(View.VISIBLE);
        loutCrownAngle.setVisibility(View.VISIBLE);
        loutPavilionHeight.setVisibility(View.VISIBLE);
        loutPavilionAngle.setVisibility(View.VISIBLE);
        loutGirdle.setVisibility(View.VISIBLE);
        loutSelection.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every section, including loutSelection, so that getFavouriteSearch can reveal only the
     * favourites.
     */
    private void hideShowLayout() {
        loutShape.setVisibility(View.GONE);
        loutCarat.setVisibility(View.GONE);
        loutColor.setVisibility(View.GONE);
        loutClarity.setVisibility(View.GONE);
        loutLab.setVisibility(View.GONE);
        loutCut.setVisibility(View.GONE);
        loutPolish.setVisibility(View.GONE);
        loutSymmetry.setVisibility(View.GONE);
        loutFluorescence.setVisibility(View.GONE);
        loutLocation.setVisibility(View.GONE);
        loutStoneID.setVisibility(View.GONE);
        loutTinge.setVisibility(View.GONE);
        loutLuster.setVisibility(View.GONE);
        loutHNA.setVisibility(View.GONE);
        loutBlackInclusion.setVisibility(View.GONE);
        loutLocationOfBlack.setVisibility(View.GONE);
        loutEyeClean.setVisibility(View.GONE);
        loutInclusion.setVisibility(View.GONE);
        loutDiscount.setVisibility(View.GONE);
        loutPriceCTS.setVisibility(View.GONE);
        loutTotalAmount.setVisibility(View.GONE);
        loutLength.setVisibility(View.GONE);
        loutWidth.setVisibility(View.GONE);
        loutRatio.setVisibility(View.GONE);
        loutTable.setVisibility(View.GONE);
        loutDepth.setVisibility(View.GONE);
        loutCrownHeight.setVisibility(View.GONE);
        loutCrownAngle.setVisibility(View.GONE);
        loutPavilionHeight.setVisibility(View.GONE);
        loutPavilionAngle.setVisibility(View.GONE);
        loutGirdle.setVisibility(View.GONE);
        loutSelection.setVisibility(View.GONE);
    }

    /**
     * Size and discount fields get DecimalFilterDisc, and every other numeric range gets
     * DecimalfilterSize; the stone ID and location fields get no filter. It runs only from
     * setSearchData.
     */
    private void editTextValidation() {
        edtSizeFrom.addTextChangedListener(new DecimalFilterDisc(edtSizeFrom, getActivity()));
        edtSizeTo.addTextChangedListener(new DecimalFilterDisc(edtSizeTo, getActivity()));
        edtDiscountFrom.addTextChangedListener(new DecimalFilterDisc(edtDiscountFrom, getActivity()));
        edtDiscountTo.addTextChangedListener(new DecimalFilterDisc(edtDiscountTo, getActivity()));
        edtPriceCTSFrom.addTextChangedListener(new DecimalfilterSize(edtPriceCTSFrom, getActivity()));
        edtPriceCTSTo.addTextChangedListener(new DecimalfilterSize(edtPriceCTSTo, getActivity()));
        edtAmountFrom.addTextChangedListener(new DecimalfilterSize(edtAmountFrom, getActivity()));
        edtAmountTo.addTextChangedListener(new DecimalfilterSize(edtAmountTo, getActivity()));
        edtTableFrom.addTextChangedListener(new DecimalfilterSize(edtTableFrom, getActivity()));
        edtTableTo.addTextChangedListener(new DecimalfilterSize(edtTableTo, getActivity()));
        edtLengthFrom.addTextChangedListener(new DecimalfilterSize(edtLengthFrom, getActivity()));
        edtLengthTo.addTextChangedListener(new DecimalfilterSize(edtLengthTo, getActivity()));
        edtWidthFrom.addTextChangedListener(new DecimalfilterSize(edtWidthFrom, getActivity()));
        edtWidthTo.addTextChangedListener(new DecimalfilterSize(edtWidthTo, getActivity()));
        edtDepthFrom.addTextChangedListener(new DecimalfilterSize(edtDepthFrom, getActivity()));
        edtDepthTo.addTextChangedListener(new DecimalfilterSize(edtDepthTo, getActivity()));
        edtRatioFrom.addTextChangedListener(new DecimalfilterSize(edtRatioFrom, getActivity()));
        edtRatioTo.addTextChangedListener(new DecimalfilterSize(edtRatioTo, getActivity()));
        edtCrownHeightFrom.addTextChangedListener(new DecimalfilterSize(edtCrownHeightFrom, getActivity()));
        edtCrownHeightTo.addTextChangedListener(new DecimalfilterSize(edtCrownHeightTo, getActivity()));
        edtCrownAngleFrom.addTextChangedListener(new DecimalfilterSize(edtCrownAngleFrom, getActivity()));
        edtCrownAngleTo.addTextChangedListener(new DecimalfilterSize(edtCrownAngleTo, getActivity()));
        edtPavilionHeightFrom.addTextChangedListener(new DecimalfilterSize(edtPavilionHeightFrom, getActivity()));
        edtPavilionHeightTo.addTextChangedListener(new DecimalfilterSize(edtPavilionHeightTo, getActivity()));
        edtPavilionAngleFrom.addTextChangedListener(new DecimalfilterSize(edtPavilionAngleFrom, getActivity()));
        edtPavilionAngleTo.addTextChangedListener(new DecimalfilterSize(edtPavilionAngleTo, getActivity()));
        edtGirdleFrom.addTextChangedListener(new DecimalfilterSize(edtGirdleFrom, getActivity()));
        edtGirdleTo.addTextChangedListener(new DecimalfilterSize(edtGirdleTo, getActivity()));
    }

    /**
     * Builds or reuses the save-search dialog, wires its buttons and shows it, all from the
     * constructor, so creating an instance is the only step a caller needs.
     */
    private class saveSearchDialog {
        private Activity activity;
        private LinearLayout loutMain;
        private CustomFontTextView txtTitle;
        private CustomFontEditText edtSearchName;
        private CustomFontCheckBox chkAlertStock;
        private CustomFontButton btnSubmit, btnCancel;

        private saveSearchDialog(Activity activity) {
            this.activity = activity;
            // Built only when no dialog is pending. A reused dialog keeps its window settings, and
            // its views and listeners are bound again below.
            if (dialog == null) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_saved_search);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);

                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                // Full-screen window parameters, so the transparent background set above covers
                // the whole screen around the content.
                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(wmlp);

                dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
            }
            txtTitle = dialog.findViewById(R.id.txtTitle);
            edtSearchName = dialog.findViewById(R.id.edtSearchName);
            loutMain = dialog.findViewById(R.id.loutMain);
            btnSubmit = dialog.findViewById(R.id.btnSubmit);
            btnCancel = dialog.findViewById(R.id.btnCancel);
            chkAlertStock = dialog.findViewById(R.id.chkAlertStock);

            new ViewCorner().setCorner(loutMain, activity.getResources().getColor(R.color.c_FFFFFF), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_BOTTOM);
            new ViewCorner().setCorner(txtTitle, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_TOP);
            new ViewCorner().setCorner(btnCancel, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_RIGHT_ONLY_BOTTOM);
            new ViewCorner().setCorner(btnSubmit, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_LEFT_ONLY_BOTTOM);

            // Keeps alertNewStock in step with the box while the dialog is open.
            chkAlertStock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        bsApplication.alertNewStock = "1";
                    } else {
                        bsApplication.alertNewStock = "0";
                    }
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed and released before the name is checked, so an empty
                    // name closes it and shows the OkDialog message, and the user must tap the
                    // save icon again. The filters were already collected when the icon was
                    // tapped.
                    dialog.dismiss();
                    dialog = null;
                    if (!edtSearchName.getText().toString().trim().equals("")) {
                        // A named save sets the saved-search flags and name on bsApplication,
                        // which the result screen reads, then opens that screen.
                        bsApplication.isUserSearch = "0";
                        bsApplication.isSavedSearch = "1";
                        bsApplication.savedSearchName = edtSearchName.getText().toString().trim();
                        // Read again on submit so the flag matches the box even if its listener
                        // never fired.
                        bsApplication.alertNewStock = chkAlertStock.isChecked() ? "1" : "0";
                        startActivity(new Intent(getActivity(), NavigationActivity.class)
                                .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.SEARCH_RESULT)
                                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
                    } else {
                        new OkDialog(getActivity(), activity.getResources().getString(R.string.msgTxtSaveSearchName));
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling releases the dialog without changing any search flags.
                    dialog.dismiss();
                    dialog = null;
                }
            });
            // The show call is guarded by a null check on the shared dialog field.
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}

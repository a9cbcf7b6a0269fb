/*
 * Shows result rows as a RecyclerView grid, keeps the user's row selection, and asks for the next
 * page when the last row is bound. The caller passes in the row list, a position-keyed selection
 * map and a page callback, and keeps ownership of them. The adapter also writes the application
 * object's selected-row list and page number. Tapping a row changes both selection stores, updates
 * the activity's all-selection checkbox and builds a SummaryCalculation. Binding the last loaded
 * row calls onLoadMore while rows remain, and the row icons open the detail and offer screens.
 */
package com.selnemex.bluestar.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.DiamondDetailActivity;
import com.selnemex.bluestar.Activity.PlaceOfferActivity;
import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.SummaryCalculation;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultGridAdapter extends RecyclerView.Adapter<ResultGridAdapter.ResultListHolder> {

    private Activity activity;
    /**
     * arrResultList is the caller's list and grows as pages are appended; arrPlaceOfferList is
     * built anew each time an offer is confirmed and holds one row.
     */
    private List<RowModel> arrResultList, arrPlaceOfferList;
    /**
     * Keys are adapter positions and only selected positions are stored as true; the caller passes
     * it in, so the selection outlives a rebuilt adapter.
     */
    private SparseBooleanArray sparseSelectArray;
    /**
     * Holds arrSelectedList, the selected RowModel objects, and pageNo, the last page requested;
     * both are read and written here.
     */
    private BSApplication bsApplication;
    private InterfaceBS.OnLoadMore onLoadMore;
    // Row count at the last page request; the next request waits until that page has come.
    private int requestedAt;
    /**
     * A hidePrice of "1" hides the price columns and blocks offers. totalRecord must parse as an
     * integer, or binding the last row throws NumberFormatException.
     */
    private String hidePrice = "", totalRecord;
    private EnumBS.NavigationType navigationType;
    private Utils utils;

    public ResultGridAdapter(Activity activity, List<RowModel> arrResultList, SparseBooleanArray sparseSelectArray, String hidePrice, EnumBS.NavigationType navigationType, Utils utils, String totalRecord, InterfaceBS.OnLoadMore onLoadMore) {
        this.activity = activity;
        this.arrResultList = arrResultList;
        this.sparseSelectArray = sparseSelectArray;
        this.hidePrice = hidePrice;
        this.navigationType = navigationType;
        this.utils = utils;
        this.totalRecord = totalRecord;
        this.onLoadMore = onLoadMore;
        // Replacing arrSelectedList empties the application's selected rows each time an adapter
        // is built, while sparseSelectArray from the caller keeps its entries.
        bsApplication = (BSApplication) activity.getApplication();
        bsApplication.arrSelectedList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ResultListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the row layout's own root layout attributes are not applied, and the
        // layout manager supplies default layout params.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result_grid, null);
        return new ResultListHolder(mView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ResultListHolder holder, final int pos) {

        // get item
        final RowModel arrItem = arrResultList.get(pos);

        // hide price
        if (hidePrice.equalsIgnoreCase("1")) {
            // Holders are reused, so every price view is set explicitly in both branches; setting
            // only one branch would leave a recycled row in its previous state.
            holder.txtRapport.setVisibility(View.GONE);
            holder.vRapport.setVisibility(View.GONE);
            holder.txtDisc.setVisibility(View.GONE);
            holder.vDisc.setVisibility(View.GONE);
            holder.txtPricePerCTS.setVisibility(View.GONE);
            holder.vPriceCTS.setVisibility(View.GONE);
            holder.txtAmount.setVisibility(View.GONE);
            holder.vAmount.setVisibility(View.GONE);
        } else {
            holder.txtRapport.setVisibility(View.VISIBLE);
            holder.vRapport.setVisibility(View.VISIBLE);
            holder.txtDisc.setVisibility(View.VISIBLE);
            holder.vDisc.setVisibility(View.VISIBLE);
            holder.txtPricePerCTS.setVisibility(View.VISIBLE);
            holder.vPriceCTS.setVisibility(View.VISIBLE);
            holder.txtAmount.setVisibility(View.VISIBLE);
            holder.vAmount.setVisibility(View.VISIBLE);
        }

        // display status
        switch (arrItem.getDisplayStatus().toUpperCase()) {

            // The status is upper-cased first, so "memo" and "Memo" both select the memo icon.
            case "MEMO":
                holder.ivStatus.setImageResource(R.drawable.ic_memo);
                break;

            case "SHOWGOODS":
                holder.ivStatus.setImageResource(R.drawable.ic_showgoods_status);
                break;

            case "LATEST":
                holder.ivStatus.setImageResource(R.drawable.ic_latest_status);
                break;

            case "EXPORT":
                holder.ivStatus.setImageResource(R.drawable.ic_export_status);
                break;

            default:
                // Resource 0 clears the image, so a recycled row does not keep the icon of a stone
                // bound earlier.
                holder.ivStatus.setImageResource(0);

        }

        // offer
        if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
            // The same "1" flag also decides, in the offer click handler, whether an offer dialog
            // opens.
            holder.ivOffer.setImageResource(R.drawable.ic_offer);
        } else {
            holder.ivOffer.setImageResource(0);
        }

        // Each empty text field shows "-" so a column never reads blank; utils.isEmpty decides
        // what counts as empty.
        holder.txtStoneID.setText(!utils.isEmpty(arrItem.getLabReportno()) ? arrItem.getLabReportno() : "-");
        holder.txtLocation.setText(!utils.isEmpty(arrItem.getLocation()) ? arrItem.getLocation() : "-");
        holder.txtLab.setText(!utils.isEmpty(arrItem.getLabCode()) ? arrItem.getLabCode() : "-");
        holder.txtShape.setText(!utils.isEmpty(arrItem.getShapeCode()) ? arrItem.getShapeCode() : "-");
        holder.txtCarat.setText(!utils.isEmpty(arrItem.getCarat()) ? utils.setTwoPointFormatter(arrItem.getCarat()) : "-");

        if (!utils.isEmpty(arrItem.getColorType())) {
            // getDimension returns pixels, and dividing by density turns them back into dp for
            // COMPLEX_UNIT_DIP. For example, a 9dp dimension at density 2 gives 18 px, and 18 / 2
            // = 9 dp. Rows with a colour description use the smaller 9dp size to make room for the
            // second line.
            holder.txtColor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.getResources().getDimension(R.dimen.DP_9dp) / activity.getResources().getDisplayMetrics().density);
            holder.txtColorDescription.setVisibility(View.VISIBLE);
            holder.txtColorDescription.setText(arrItem.getColorType());
        } else {
            holder.txtColor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.getResources().getDimension(R.dimen.DP_10dp) / activity.getResources().getDisplayMetrics().density);
            holder.txtColorDescription.setVisibility(View.GONE);
        }

        if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
            // A row whose flag equals "true" (any case) shows its fancy colour and leaves the
            // rapport and discount cells blank instead of showing zero defaults.
            holder.txtColor.setText(!utils.isEmpty(arrItem.getFancyColor()) ? arrItem.getFancyColor() : "-");
            holder.txtRapport.setText("");
            holder.txtDisc.setText("");
        } else {
            holder.txtColor.setText(!utils.isEmpty(arrItem.getColorCode()) ? arrItem.getColorCode() : "-");
            // Plain colours fall back to "00" for rapport and "0.00%" for discount, so these
            // columns show zero rather than "-".
            holder.txtRapport.setText(!utils.isEmpty(arrItem.getRapaRate()) ? arrItem.getRapaRate() : "00");
            holder.txtDisc.setText(!utils.isEmpty(arrItem.getDiscount()) ? utils.setTwoPointFormatter(arrItem.getDiscount()) + "%" : "0.00%");
        }

        holder.txtClarity.setText(!utils.isEmpty(arrItem.getClarityCode()) ? arrItem.getClarityCode() : "-");
        holder.txtCut.setText(!utils.isEmpty(arrItem.getCutCode()) ? arrItem.getCutCode() : "-");
        holder.txtPolish.setText(!utils.isEmpty(arrItem.getPolishCode()) ? arrItem.getPolishCode() : "-");
        holder.txtSymmetry.setText(!utils.isEmpty(arrItem.getSymmetryCode()) ? arrItem.getSymmetryCode() : "-");
        holder.txtFluor.setText(!utils.isEmpty(arrItem.getFluorCode()) ? arrItem.getFluorCode() : "-");
        // Price per carat and amount fall back to "0.00" and otherwise go through
        // setDecimalFormatter, not the two-point formatter used for carat and discount.
        holder.txtPricePerCTS.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");
        holder.txtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");
        holder.txtMeasurement.setText(!utils.isEmpty(arrItem.getMeasurements()) ? arrItem.getMeasurements() : "-");
        holder.txtTable.setText(!utils.isEmpty(arrItem.getTable_Per()) ? arrItem.getTable_Per() : "-");
        holder.txtDepth.setText(!utils.isEmpty(arrItem.getDepPercent()) ? arrItem.getDepPercent() : "-");
        holder.txtTinge.setText(!utils.isEmpty(arrItem.getTingeCode()) ? arrItem.getTingeCode() : "-");
        holder.txtLuster.setText(!utils.isEmpty(arrItem.getLustercode()) ? arrItem.getLustercode() : "-");
        holder.txtBlack.setText(!utils.isEmpty(arrItem.getBlackinclusionCode()) ? arrItem.getBlackinclusionCode() : "-");
        holder.txtInscription.setText(!utils.isEmpty(arrItem.getLaserInscription()) ? arrItem.getLaserInscription() : "-");
        holder.txtEyeClean.setText(!utils.isEmpty(arrItem.getEyeCleanCode()) ? arrItem.getEyeCleanCode() : "-");
        holder.txtTaOpen.setText(!utils.isEmpty(arrItem.getTable_open()) ? arrItem.getTable_open() : "-");
        holder.txtCrOpen.setText(!utils.isEmpty(arrItem.getCrown_open()) ? arrItem.getCrown_open() : "-");
        holder.txtPaOpen.setText(!utils.isEmpty(arrItem.getPavilion_open()) ? arrItem.getPavilion_open() : "-");
        holder.txtKeyToSymbol.setText(!utils.isEmpty(arrItem.getKeyToSymbols()) ? arrItem.getKeyToSymbols() : "-");
        holder.txtReportComment.setText(!utils.isEmpty(arrItem.getReportcomment()) ? arrItem.getReportcomment() : "-");

        // The listener keeps pos and arrItem from this bind and uses pos as the key into
        // sparseSelectArray. The map and arrSelectedList are updated together, so they should
        // agree on which rows are selected.
        holder.loutListRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sparseSelectArray.get(pos, false)) {
                    bsApplication.arrSelectedList.remove(arrItem);
                    holder.chkSelection.setChecked(false);
                    sparseSelectArray.delete(pos);
                    // Unselected rows alternate by position: even rows such as 0 and 2 are white,
                    // and odd rows such as 1 and 3 are light grey.
                    if (pos % 2 == 0)
                        holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
                    else
                        holder.loutListRaw.setBackgroundResource(R.color.c_F7F7F7);

                } else {
                    sparseSelectArray.put(pos, true);
                    holder.chkSelection.setChecked(true);
                    holder.loutListRaw.setBackgroundResource(R.color.c_E8F5FF);
                    // arrSelectedList.add does not check for duplicates, so selecting a row adds
                    // one entry and deselecting it removes one equal entry.
                    bsApplication.arrSelectedList.add(arrItem);
                }

                // The all-selection checkbox lives in the activity's layout, not in the row, so it
                // is looked up on each tap. It is checked only when every loaded row is selected:
                // with 20 rows loaded, 20 entries check it and 19 uncheck it.
                AppCompatCheckBox chkAllSelection = activity.findViewById(R.id.chkAllSelection);
                if (sparseSelectArray.size() == arrResultList.size()) {
                    chkAllSelection.setChecked(true);
                } else {
                    chkAllSelection.setChecked(false);
                }

                // With no row selected, SummaryCalculation receives every loaded row instead of an
                // empty list.
                if (bsApplication.arrSelectedList.size() > 0) {
                    new SummaryCalculation(activity, bsApplication.arrSelectedList, utils, hidePrice);
                } else {
                    new SummaryCalculation(activity, arrResultList, utils, hidePrice);
                }
            }
        });

        // Restores the checkbox and background of a reused holder from sparseSelectArray. Without
        // this, a recycled view would keep the highlight of whichever row it showed before.
        if (sparseSelectArray.get(pos, false)) {
            sparseSelectArray.put(pos, true);
            holder.chkSelection.setChecked(true);
            holder.loutListRaw.setBackgroundResource(R.color.c_E8F5FF);
        } else {
            sparseSelectArray.delete(pos);
            holder.loutListRaw.setSelected(false);
            holder.chkSelection.setChecked(false);
            if (pos % 2 == 0)
                holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
            else
                holder.loutListRaw.setBackgroundResource(R.color.c_F7F7F7);
        }

        // Paging starts only when the last loaded row is bound, the row count has changed since
        // the previous request, and fewer rows are loaded than totalRecord. For example, with
        // totalRecord "50" and 20 rows, binding position 19 stores requestedAt = 20, raises pageNo
        // and calls onLoadMore. Binding position 19 again before the page arrives does nothing,
        // because the count is still 20. At 50 rows paging stops.
        if (pos == getItemCount() - 1 && getItemCount() != requestedAt && Integer.parseInt(totalRecord) != getItemCount() && Integer.valueOf(totalRecord) != getItemCount()) {
            // Offline, requestedAt is left unchanged, so the next bind of the last row tries the
            // request again.
            if (utils.checkInternetConnection(activity)) {
                requestedAt = getItemCount();
                // pageNo is raised before the callback so onLoadMore receives the page being
                // requested, and the next request continues from it.
                bsApplication.pageNo = bsApplication.pageNo + 1;
                onLoadMore.onLoadMore(bsApplication.pageNo);
            }
        }

        holder.ivDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the navigation type and the lab report number as
                // "certificateNo", the same value shown in txtStoneID.
                activity.startActivity(new Intent(activity, DiamondDetailActivity.class).putExtra("NAVIGATIONTYPE", navigationType).putExtra("certificateNo", arrItem.getLabReportno()));
            }
        });

        holder.ivOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When prices are hidden, offers are refused with a message before any other check
                // is made.
                if (hidePrice.equalsIgnoreCase("1")) {
                    new OkDialog(activity, activity.getResources().getString(R.string.msgInfoNoPermissionToPlaceOffer));
                } else {
                    // Called with the offer icon before the dialog is built.
                    utils.setPreventDialogOpenTwice(activity, holder.ivOffer);
                    if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
                        new YesNoDialog(activity, activity.getResources().getString(R.string.msgQuePlaceOfferStone), new InterfaceBS.OnYesNoClickInterface() {
                            @Override
                            public void onYesNoClickInterface() {
                                // PlaceOfferActivity always receives a one-element list holding
                                // this row, read from arrResultList at pos, and passed as a
                                // Serializable extra.
                                arrPlaceOfferList = new ArrayList<>();
                                arrPlaceOfferList.add(arrResultList.get(pos));
                                activity.startActivity(new Intent(activity, PlaceOfferActivity.class).putExtra("NAVIGATIONTYPE", navigationType).putExtra("arrPlaceOfferList", (Serializable) arrPlaceOfferList));
                            }
                        });
                    } else {
                        // Rows whose isOffer flag is not "1" only get an information message.
                        new OkDialog(activity, activity.getResources().getString(R.string.msgInfoNoOfferAvailable));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's size, so rows the caller appends are counted without
        // any setter, and the paging check in onBindViewHolder compares against this value.
        return arrResultList.size();
    }

    /**
     * Each lookup happens once per inflated row view, and onBindViewHolder reuses these references
     * on every bind.
     */
    public class ResultListHolder extends RecyclerView.ViewHolder {

        private LinearLayout loutListRaw;
        private ImageView ivDetail, ivStatus, ivOffer;
        private AppCompatCheckBox chkSelection;
        private CustomFontTextView txtLocation, txtLab, txtShape, txtStoneID, txtCarat, txtColorDescription;
        private CustomFontTextView txtColor, txtClarity, txtCut, txtPolish, txtSymmetry, txtFluor, txtRapport, txtDisc;
        private CustomFontTextView txtPricePerCTS, txtAmount, txtMeasurement, txtTable, txtDepth, txtTinge, txtLuster, txtBlack;
        private CustomFontTextView txtInscription, txtEyeClean, txtTaOpen, txtCrOpen, txtPaOpen, txtKeyToSymbol, txtReportComment;
        /**
         * These views are hidden and shown together with the rapport, discount, price-per-carat
         * and amount texts when hidePrice is "1".
         */
        private View vRapport, vDisc, vPriceCTS, vAmount;

        public ResultListHolder(@NonNull View itemView) {
            super(itemView);

            // Every id must exist in row_result_grid; a missing id leaves its field null, and the
            // first bind that uses it throws NullPointerException.
            loutListRaw = itemView.findViewById(R.id.loutListRaw);
            chkSelection = itemView.findViewById(R.id.chkSelection);
            ivDetail = itemView.findViewById(R.id.ivDetail);
            ivStatus = itemView.findViewById(R.id.ivStatus);
            ivOffer = itemView.findViewById(R.id.ivOffer);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtLab = itemView.findViewById(R.id.txtLab);
            txtShape = itemView.findViewById(R.id.txtShape);
            txtStoneID = itemView.findViewById(R.id.txtStoneID);
            txtCarat = itemView.findViewById(R.id.txtCarat);
            txtColor = itemView.findViewById(R.id.txtColor);
            txtColorDescription = itemView.findViewById(R.id.txtColorDescription);
            txtClarity = itemView.findViewById(R.id.txtClarity);
            txtCut = itemView.findViewById(R.id.txtCut);
            txtPolish = itemView.findViewById(R.id.txtPolish);
            txtSymmetry = itemView.findViewById(R.id.txtSymmetry);
            txtFluor = itemView.findViewById(R.id.txtFluor);
            txtRapport = itemView.findViewById(R.id.txtRapport);
            txtDisc = itemView.findViewById(R.id.txtDisc);
            txtPricePerCTS = itemView.findViewById(R.id.txtPricePerCTS);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtMeasurement = itemView.findViewById(R.id.txtMeasurement);
            txtTable = itemView.findViewById(R.id.txtTable);
            txtDepth = itemView.findViewById(R.id.txtDepth);
            txtTinge = itemView.findViewById(R.id.txtTinge);
            txtLuster = itemView.findViewById(R.id.txtLuster);
            txtBlack = itemView.findViewById(R.id.txtBlack);
            txtInscription = itemView.findViewById(R.id.txtInscription);
            txtEyeClean = itemView.findViewById(R.id.txtEyeClean);
            txtTaOpen = itemView.findViewById(R.id.txtTaOpen);
            txtCrOpen = itemView.findViewById(R.id.txtCrOpen);
            txtPaOpen = itemView.findViewById(R.id.txtPaOpen);
            txtKeyToSymbol = itemView.findViewById(R.id.txtKeyToSymbol);
            txtReportComment = itemView.findViewById(R.id.txtReportComment);
            // The four companion views are found here so the price-hiding branch in
            // onBindViewHolder can toggle them with their texts.
            vAmount = itemView.findViewById(R.id.vAmount);
            vPriceCTS = itemView.findViewById(R.id.vPriceCTS);
            vDisc = itemView.findViewById(R.id.vDisc);
            vRapport = itemView.findViewById(R.id.vRapport);
        }
    }
}

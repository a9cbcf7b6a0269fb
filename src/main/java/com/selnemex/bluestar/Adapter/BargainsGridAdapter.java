/*
 * Binds a list of diamond stone records to grid rows in a RecyclerView, filling each column with a
 * formatted value or a placeholder and choosing which price columns to show from the offer and
 * fancy-colour flags. Selection is kept in two shared places: the caller's SparseBooleanArray
 * keyed by adapter position, and the application-wide selected list that row taps edit and
 * SummaryCalculation totals. Binding the last row can advance the application's page number and
 * ask the OnLoadMore callback for another page. Icons in each row open the detail screen or, after
 * a yes/no dialog, the place-offer screen for that one stone.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.BargainsPlaceOfferActivity;
import com.selnemex.bluestar.Activity.DiamondDetailActivity;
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

public class BargainsGridAdapter extends RecyclerView.Adapter<BargainsGridAdapter.ResultListHolder> {

    private Activity activity;
    private List<RowModel> arrResultList;
    /**
     * Keyed by adapter position and holding true for selected rows; the caller passes it in, so
     * its marks outlive this adapter, while onBindViewHolder and row taps add or delete keys.
     */
    private SparseBooleanArray sparseSelectArray;
    private EnumBS.NavigationType navigationType;
    private List<RowModel> arrPlaceOfferList;
    private Utils utils;
    /**
     * Total number of records available, kept as a string and parsed on each last-row bind to
     * decide whether another page is needed.
     */
    private String totalRecord;
    private InterfaceBS.OnLoadMore onLoadMore;
    // Row count at the last page request; the next request waits until that page has come.
    private int requestedAt;
    private BSApplication bsApplication;

    /**
     * The constructor replaces the application's selected list with an empty one, so any previous
     * selection is lost, though marks already in sparseSelectArray are kept.
     */
    public BargainsGridAdapter(Activity activity, List<RowModel> arrResultList, SparseBooleanArray sparseSelectArray, EnumBS.NavigationType navigationType, Utils utils, String totalRecord, InterfaceBS.OnLoadMore onLoadMore) {
        this.activity = activity;
        this.arrResultList = arrResultList;
        this.sparseSelectArray = sparseSelectArray;
        this.navigationType = navigationType;
        this.utils = utils;
        this.totalRecord = totalRecord;
        this.onLoadMore = onLoadMore;
        // The activity's Application must be a BSApplication, or this cast throws
        // ClassCastException.
        bsApplication = (BSApplication) activity.getApplication();
        bsApplication.arrSelectedList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ResultListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent; the RecyclerView attaches the row itself when it lays it out.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_result_grid, null);
        return new ResultListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultListHolder holder, int pos) {
        final RowModel arrItem = arrResultList.get(pos);

        // Holders are recycled, so every bind resets visibility: lot ID and remark columns are
        // shown and the status column is hidden.
        holder.loutLotID.setVisibility(View.VISIBLE);
        holder.vLotID.setVisibility(View.VISIBLE);
        holder.txtRemark.setVisibility(View.VISIBLE);
        holder.vRemark.setVisibility(View.VISIBLE);

        holder.ivStatus.setVisibility(View.GONE);
        holder.vStatus.setVisibility(View.GONE);

        // Offer rows, flagged "1" ignoring case, leave discount, price per carat and amount blank
        // and show only the rap rate; fancy-colour rows blank that too. An empty rap rate shows
        // "00".
        if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
            holder.ivOffer.setImageResource(R.drawable.ic_offer);

            if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                holder.txtRapport.setText("");
            } else {
                holder.txtRapport.setText(!utils.isEmpty(arrItem.getRapaRate()) ? arrItem.getRapaRate() : "00");
            }

            holder.txtDisc.setText("");
            holder.txtPricePerCTS.setText("");
            holder.txtAmount.setText("");
        } else {
            // Resource 0 clears any offer icon left from a recycled holder.
            holder.ivOffer.setImageResource(0);

            // Non-offer fancy-colour rows show price and amount but no rap rate or discount; other
            // rows show all four, the discount formatted to two points and followed by "%", or
            // "0.00%" when empty.
            if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                holder.txtRapport.setText("");
                holder.txtDisc.setText("");
                holder.txtPricePerCTS.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");
                holder.txtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");
            } else {
                holder.txtRapport.setText(!utils.isEmpty(arrItem.getRapaRate()) ? arrItem.getRapaRate() : "00");
                holder.txtDisc.setText(!utils.isEmpty(arrItem.getDiscount()) ? utils.setTwoPointFormatter(arrItem.getDiscount()) + "%" : "0.00%");
                holder.txtPricePerCTS.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");
                holder.txtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");
            }
        }

        // Each text column shows "-" when its value is empty, so blank and missing fields look the
        // same.
        holder.txtLotID.setText(!utils.isEmpty(arrItem.getLot_Id()) ? arrItem.getLot_Id() : "-");
        // Compared with equals rather than equalsIgnoreCase, so only exactly "true" gets the red
        // highlighted lot background; any other value resets background and colour for recycled
        // holders.
        if (arrItem.getIsCircleLot().equals("true")) {
            holder.txtLotID.setBackgroundResource(R.drawable.bg_best_bargin);
            holder.txtLotID.setTextColor(activity.getResources().getColor(R.color.c_FF0000));
        } else {
            holder.txtLotID.setBackgroundResource(0);
            holder.txtLotID.setTextColor(activity.getResources().getColor(R.color.c_3A9AD7));
        }
        holder.txtStoneID.setText(!utils.isEmpty(arrItem.getLabReportno()) ? arrItem.getLabReportno() : "-");
        holder.txtLocation.setText(!utils.isEmpty(arrItem.getLocation()) ? arrItem.getLocation() : "-");
        holder.txtLab.setText(!utils.isEmpty(arrItem.getLabCode()) ? arrItem.getLabCode() : "-");
        holder.txtShape.setText(!utils.isEmpty(arrItem.getShapeCode()) ? arrItem.getShapeCode() : "-");
        holder.txtCarat.setText(!utils.isEmpty(arrItem.getCarat()) ? utils.setTwoPointFormatter(arrItem.getCarat()) : "-");

        // Fancy-colour stones show their fancy colour name in the colour column instead of the
        // colour code.
        if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
            holder.txtColor.setText(!utils.isEmpty(arrItem.getFancyColor()) ? arrItem.getFancyColor() : "-");
        } else {
            holder.txtColor.setText(!utils.isEmpty(arrItem.getColorCode()) ? arrItem.getColorCode() : "-");
        }
        holder.txtClarity.setText(!utils.isEmpty(arrItem.getClarityCode()) ? arrItem.getClarityCode() : "-");
        holder.txtCut.setText(!utils.isEmpty(arrItem.getCutCode()) ? arrItem.getCutCode() : "-");
        holder.txtPolish.setText(!utils.isEmpty(arrItem.getPolishCode()) ? arrItem.getPolishCode() : "-");
        holder.txtSymmetry.setText(!utils.isEmpty(arrItem.getSymmetryCode()) ? arrItem.getSymmetryCode() : "-");
        holder.txtFluor.setText(!utils.isEmpty(arrItem.getFluorCode()) ? arrItem.getFluorCode() : "-");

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

        holder.txtRemark.setText(!utils.isEmpty(arrItem.getRemark()) ? arrItem.getRemark() : "-");
        // The remark cell may be too small for long text, so a tap shows the full remark in an
        // OkDialog; nothing opens when the remark is empty.
        holder.txtRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!utils.isEmpty(arrItem.getRemark())) {
                    new OkDialog(activity, arrItem.getRemark());
                }
            }
        });

        // A row tap toggles selection for the position captured at bind time, updating
        // sparseSelectArray, the checkbox, the background and the application's selected list
        // together so they stay in step.
        holder.loutListRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sparseSelectArray.get(pos, false)) {
                    // remove(Object) matches by equals, so the same RowModel instance or an equal
                    // one is dropped from the selected list.
                    bsApplication.arrSelectedList.remove(arrItem);
                    holder.chkSelection.setChecked(false);
                    sparseSelectArray.delete(pos);
                    // Deselected rows go back to the stripe colour: even positions white, odd ones
                    // light grey, so position 3 gets c_F7F7F7.
                    if (pos % 2 == 0) {
                        holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
                    } else {
                        holder.loutListRaw.setBackgroundResource(R.color.c_F7F7F7);
                    }
                } else {
                    sparseSelectArray.put(pos, true);
                    holder.chkSelection.setChecked(true);
                    holder.loutListRaw.setBackgroundResource(R.color.c_E8F5FF);
                    bsApplication.arrSelectedList.add(arrItem);
                }

                // The header select-all checkbox lives in the activity's layout, which must
                // contain chkAllSelection or this throws NullPointerException; it is checked only
                // when the count of marked positions equals the list size, e.g. 20 of 20.
                AppCompatCheckBox chkAllSelection = activity.findViewById(R.id.chkAllSelection);
                if (sparseSelectArray.size() == arrResultList.size()) {
                    chkAllSelection.setChecked(true);
                } else {
                    chkAllSelection.setChecked(false);
                }

                // Totals cover the selected rows, or the whole list when nothing is selected.
                if (bsApplication.arrSelectedList.size() > 0) {
                    new SummaryCalculation(activity, bsApplication.arrSelectedList, utils, "0");
                } else {
                    new SummaryCalculation(activity, arrResultList, utils, "0");
                }
            }
        });

        // Reapplies the selection look on every bind, since a recycled holder may carry another
        // row's checkbox and background; unselected positions are deleted so only true entries
        // stay in the array.
        if (sparseSelectArray.get(pos, false)) {
            sparseSelectArray.put(pos, true);
            holder.chkSelection.setChecked(true);
            holder.loutListRaw.setBackgroundResource(R.color.c_E8F5FF);
        } else {
            sparseSelectArray.delete(pos);
            holder.loutListRaw.setSelected(false);
            holder.chkSelection.setChecked(false);
            if (pos % 2 == 0) {
                holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
            } else {
                holder.loutListRaw.setBackgroundResource(R.color.c_F7F7F7);
            }
        }

        // Request the next page once the last row is bound and more records remain
        if (pos == getItemCount() - 1 && getItemCount() != requestedAt) {
            // totalRecord must parse as an integer, or binding the last row throws
            // NumberFormatException. Online, the first bind of the last row after a page has come
            // advances pageNo and asks for the next page; rebinds before it comes ask for nothing.
            // When there is no connection, pageNo is left unchanged.
            if (Integer.parseInt(totalRecord) != getItemCount() && Integer.valueOf(totalRecord) != getItemCount()) {
                // Example: totalRecord "45", 20 rows loaded, requestedAt 0; binding row 19 sets
                // requestedAt to 20, moves pageNo from 1 to 2 and calls onLoadMore(2). Once the
                // list holds 45 rows no further request is made.
                if (utils.checkInternetConnection(activity)) {
                    requestedAt = getItemCount();
                    bsApplication.pageNo++;
                    onLoadMore.onLoadMore(bsApplication.pageNo);
                }
            }
        }

        holder.ivDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the navigation type, the offer flag and the lab report
                // number as extras.
                activity.startActivity(new Intent(activity, DiamondDetailActivity.class)
                        .putExtra("NAVIGATIONTYPE", navigationType)
                        .putExtra("isOffer", arrItem.getIsOffer())
                        .putExtra("certificateNo", arrItem.getLabReportno()));
            }
        });

        holder.ivOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called with the offer icon before any dialog is built.
                Utils.setPreventDialogOpenTwice(activity, holder.ivOffer);
                if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
                    new YesNoDialog(activity, activity.getResources().getString(R.string.msgQuePlaceOfferStone), new InterfaceBS.OnYesNoClickInterface() {
                        @Override
                        public void onYesNoClickInterface() {
                            // The offer flag is checked again when Yes is pressed; a fresh
                            // single-item list is built from the row at the bound position and
                            // passed as a Serializable extra.
                            if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
                                arrPlaceOfferList = new ArrayList<>();
                                arrPlaceOfferList.add(arrResultList.get(pos));

                                activity.startActivity(new Intent(activity, BargainsPlaceOfferActivity.class)
                                        .putExtra("NAVIGATIONTYPE", navigationType)
                                        .putExtra("arrPlaceOfferList", (Serializable) arrPlaceOfferList));
                            }
                        }
                    });

                } else {
                    // Rows without an offer only get an information dialog.
                    new OkDialog(activity, activity.getResources().getString(R.string.msgInfoNoOfferAvailable));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list size is also what the select-all check and the page request compare against.
        return arrResultList.size();
    }

    /**
     * Looks up every column view once per inflated row so binding only sets values.
     */
    public class ResultListHolder extends RecyclerView.ViewHolder {
        private LinearLayout loutLotID, loutListRaw;
        private AppCompatCheckBox chkSelection;
        private ImageView ivDetail, ivStatus, ivOffer;
        private CustomFontTextView txtStoneID, txtLotID, txtLocation, txtLab, txtShape, txtCarat, txtColor, txtClarity, txtCut, txtPolish, txtSymmetry, txtFluor, txtRapport, txtDisc, txtPricePerCTS, txtAmount, txtMeasurement, txtTable, txtDepth, txtTinge, txtLuster, txtBlack, txtInscription, txtEyeClean, txtTaOpen, txtCrOpen, txtPaOpen, txtKeyToSymbol, txtReportComment, txtRemark;
        private View vLotID, vRemark, vStatus;

        /**
         * Every id must exist in row_result_grid; a missing one leaves its field null and the next
         * bind throws NullPointerException.
         */
        public ResultListHolder(@NonNull View view) {
            super(view);
            loutLotID = view.findViewById(R.id.loutLotID);
            loutListRaw = view.findViewById(R.id.loutListRaw);
            chkSelection = view.findViewById(R.id.chkSelection);
            ivDetail = view.findViewById(R.id.ivDetail);
            ivStatus = view.findViewById(R.id.ivStatus);
            ivOffer = view.findViewById(R.id.ivOffer);
            txtStoneID = view.findViewById(R.id.txtStoneID);
            txtLotID = view.findViewById(R.id.txtLotID);
            txtLocation = view.findViewById(R.id.txtLocation);
            txtLab = view.findViewById(R.id.txtLab);
            txtShape = view.findViewById(R.id.txtShape);
            txtCarat = view.findViewById(R.id.txtCarat);
            txtColor = view.findViewById(R.id.txtColor);
            txtClarity = view.findViewById(R.id.txtClarity);
            txtCut = view.findViewById(R.id.txtCut);
            txtPolish = view.findViewById(R.id.txtPolish);
            txtSymmetry = view.findViewById(R.id.txtSymmetry);
            txtFluor = view.findViewById(R.id.txtFluor);
            txtRapport = view.findViewById(R.id.txtRapport);
            txtDisc = view.findViewById(R.id.txtDisc);
            txtPricePerCTS = view.findViewById(R.id.txtPricePerCTS);
            txtAmount = view.findViewById(R.id.txtAmount);
            txtMeasurement = view.findViewById(R.id.txtMeasurement);
            txtTable = view.findViewById(R.id.txtTable);
            txtDepth = view.findViewById(R.id.txtDepth);
            txtTinge = view.findViewById(R.id.txtTinge);
            txtLuster = view.findViewById(R.id.txtLuster);
            txtBlack = view.findViewById(R.id.txtBlack);
            txtInscription = view.findViewById(R.id.txtInscription);
            txtEyeClean = view.findViewById(R.id.txtEyeClean);
            txtTaOpen = view.findViewById(R.id.txtTaOpen);
            txtCrOpen = view.findViewById(R.id.txtCrOpen);
            txtPaOpen = view.findViewById(R.id.txtPaOpen);
            txtKeyToSymbol = view.findViewById(R.id.txtKeyToSymbol);
            txtReportComment = view.findViewById(R.id.txtReportComment);
            txtRemark = view.findViewById(R.id.txtRemark);
            vLotID = view.findViewById(R.id.vLotID);
            vRemark = view.findViewById(R.id.vRemark);
            vStatus = view.findViewById(R.id.vStatus);
        }
    }
}

/*
 * Binds a paged list of stone rows (RowModel) to row_result_list views and wires each row's
 * clicks. onBindViewHolder loads the stone image with Glide, falling back to a shape image built
 * from the application's shapeURL. It fills the price fields according to the offer and
 * fancy-colour flags, and handles taps for placing an offer, toggling selection and opening the
 * detail screen. Selection is tracked in two places: the caller's sparseSelectArray, keyed by
 * position, and bsApplication.arrSelectedList, which the constructor empties. Each toggle
 * recomputes the summary through SummaryCalculation. Binding the last row asks onLoadMore for the
 * next page, whose number is kept in bsApplication.pageNo.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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

public class BargainsListAdapter extends RecyclerView.Adapter<BargainsListAdapter.ResultListHolder> {

    /**
     * arrResultList is the caller's list held by reference, not a copy, so getItemCount and the
     * paging check see any rows the caller appends; arrPlaceOfferList is rebuilt with a single row
     * each time an offer is confirmed.
     */
    private List<RowModel> arrResultList, arrPlaceOfferList;
    private Activity activity;
    private EnumBS.NavigationType navigationType;
    /**
     * Maps adapter position to selected; a missing key reads as false through get(pos, false), so
     * only selected positions need entries.
     */
    private SparseBooleanArray sparseSelectArray;
    private BSApplication bsApplication;
    /**
     * Total record count as a decimal string; the paging check parses it with Integer.parseInt, so
     * a non-numeric value throws NumberFormatException when the last row binds.
     */
    private String totalRecord;
    private Utils utils;
    private InterfaceBS.OnLoadMore onLoadMore;
    // Row count at the last page request; the next request waits until that page has come.
    private int requestedAt;

    /**
     * Each new adapter replaces bsApplication.arrSelectedList with an empty list, so
     * application-wide selections start fresh while any entries already in the passed
     * sparseSelectArray are kept.
     */
    public BargainsListAdapter(Activity activity, List<RowModel> arrResultList, SparseBooleanArray sparseSelectArray, EnumBS.NavigationType navigationType, Utils utils, String totalRecord, InterfaceBS.OnLoadMore onLoadMore) {
        this.activity = activity;
        this.arrResultList = arrResultList;
        this.sparseSelectArray = sparseSelectArray;
        this.navigationType = navigationType;
        this.utils = utils;
        this.totalRecord = totalRecord;
        this.onLoadMore = onLoadMore;
        // The activity's Application must be a BSApplication, otherwise this cast throws
        // ClassCastException.
        bsApplication = (BSApplication) activity.getApplication();
        bsApplication.arrSelectedList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ResultListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's root layout attributes apply
        // without attaching it; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result_list, parent, false);
        return new ResultListHolder(view);
    }

    /**
     * Holders are recycled, so every icon, text, background and visibility is set in both branches
     * below; otherwise values from a previously bound row would remain.
     */
    @Override
    public void onBindViewHolder(@NonNull final ResultListHolder holder, final int pos) {

        final RowModel arrItem = this.arrResultList.get(pos);
        // With a non-empty image URL, Glide shows img_bs while loading and, on failure, runs the
        // error request for the shape image. That URL replaces each literal ShapeCode in shapeURL
        // with the row's shape code, so a template ending in ShapeCode.png with code RD ends in
        // RD.png.
        if (!this.utils.isEmpty(arrItem.getWIMAGE_URL())) {
            Glide.with(activity)
                    .load(arrItem.getWIMAGE_URL())
                    .placeholder(R.drawable.img_bs)
                    .error(Glide.with(holder.ivStone)
                            .load(bsApplication.shapeURL.replace("ShapeCode", arrItem.getShapeCode())))
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both callbacks leaves Glide's normal handling in
                        // place, so the error request and the target update still happen; the
                        // listener adds no behaviour.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.ivStone);
        } else {
            Glide.with(activity)
                    .load(bsApplication.shapeURL.replace("ShapeCode", arrItem.getShapeCode()))
                    .placeholder(R.drawable.img_bs)
                    .into(holder.ivStone);
        }

        // isOffer is "1" when an offer is available, else "0"
        if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
            // Offer rows show the offer icon and blank discount, price per carat and amount; a
            // non-fancy offer row still shows the rap price.
            holder.ivOffer.setImageResource(R.drawable.ic_offer);
            if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                holder.txtRapport.setText("");
            } else {
                // The rap rate is shown as received, without a formatter, and falls back to "00"
                // when empty.
                holder.txtRapport.setText((!utils.isEmpty(arrItem.getRapaRate())) ? activity.getResources().getString(R.string.rapPri) + " " + arrItem.getRapaRate() : "00");
            }

            holder.txtDisc.setText("");
            holder.txtPricePerCTS.setText("");
            holder.txtAmount.setText("");
        } else {
            // Resource id 0 clears any offer icon left on a recycled holder.
            holder.ivOffer.setImageResource(0);
            if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {

                holder.txtRapport.setText("");
                holder.txtDisc.setText("");

                holder.txtPricePerCTS.setText((!utils.isEmpty(arrItem.getPrice_Per_Cts())) ? activity.getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");

                holder.txtAmount.setText((!utils.isEmpty(arrItem.getAmount())) ? activity.getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");
            } else {

                holder.txtRapport.setText((!utils.isEmpty(arrItem.getRapaRate())) ? activity.getResources().getString(R.string.rapPri) + " " + arrItem.getRapaRate() : "00");

                // Discount goes through setTwoPointFormatter and gets a "%" suffix; an empty value
                // shows "0.00%".
                holder.txtDisc.setText((!utils.isEmpty(arrItem.getDiscount())) ? activity.getResources().getString(R.string.dis) + " " + utils.setTwoPointFormatter(arrItem.getDiscount()) + "%" : "0.00%");

                holder.txtPricePerCTS.setText((!utils.isEmpty(arrItem.getPrice_Per_Cts())) ? activity.getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");

                holder.txtAmount.setText((!utils.isEmpty(arrItem.getAmount())) ? activity.getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");
            }
        }

        // This comparison is case-sensitive, unlike the equalsIgnoreCase checks elsewhere, so only
        // the exact text "true" draws the circled lot.
        if (arrItem.getIsCircleLot().equals("true")) {
            // Set Red Circle background here
            holder.txtLotID.setBackgroundResource(R.drawable.bg_best_bargin);
            holder.txtLotID.setTextColor(activity.getResources().getColor(R.color.c_FF0000));
            // The spaces pad the lot id inside the circle background.
            holder.txtLotID.setText((!utils.isEmpty(arrItem.getLot_Id())) ? " " + arrItem.getLot_Id() + " " : "-");
        } else {
            // Remove Red Circle background here
            holder.txtLotID.setBackgroundResource(0);
            holder.txtLotID.setTextColor(activity.getResources().getColor(R.color.c_3A9AD7));
            holder.txtLotID.setText((!utils.isEmpty(arrItem.getLot_Id())) ? arrItem.getLot_Id() : "-");
        }

        holder.txtShape.setText((!utils.isEmpty(arrItem.getShapeCode())) ? arrItem.getShapeCode() : "-");
        holder.txtCertificate.setText((!utils.isEmpty(arrItem.getLabCode())) ? arrItem.getLabCode() : "");
        holder.txtCertificateNo.setText((!utils.isEmpty(arrItem.getLabReportno())) ? arrItem.getLabReportno() : "");
        holder.txtLocation.setText((!utils.isEmpty(arrItem.getLocation())) ? arrItem.getLocation() : "");

        holder.txtCarat.setText((!utils.isEmpty(arrItem.getCarat())) ? utils.setTwoPointFormatter(arrItem.getCarat()) : "-");

        // Fancy-colour rows show the fancy colour name and hide the cut view when the cut code is
        // empty; other rows always make the cut view visible.
        if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
            holder.txtColor.setText((!utils.isEmpty(arrItem.getFancyColor())) ? arrItem.getFancyColor() : "-");
            if (!utils.isEmpty(arrItem.getCutCode())) {
                holder.txtCut.setText(arrItem.getCutCode());
                holder.txtCut.setVisibility(View.VISIBLE);
            } else {
                holder.txtCut.setVisibility(View.GONE);
            }
        } else {
            holder.txtCut.setVisibility(View.VISIBLE);
            holder.txtColor.setText((!utils.isEmpty(arrItem.getColorCode())) ? arrItem.getColorCode() : "-");
            holder.txtCut.setText((!utils.isEmpty(arrItem.getCutCode())) ? arrItem.getCutCode() : "-");
        }
        holder.txtClarity.setText((!utils.isEmpty(arrItem.getClarityCode())) ? arrItem.getClarityCode() : "-");

        // This runs for every row after the branch above, so the cut text is always the code or
        // "-"; the visibility chosen above is not changed here.
        holder.txtCut.setText((!utils.isEmpty(arrItem.getCutCode())) ? arrItem.getCutCode() : "-");

        holder.txtPolish.setText((!utils.isEmpty(arrItem.getPolishCode())) ? arrItem.getPolishCode() : "-");

        holder.txtSymmetry.setText((!utils.isEmpty(arrItem.getSymmetryCode())) ? arrItem.getSymmetryCode() : "-");

        holder.txtFluor.setText((!utils.isEmpty(arrItem.getFluorCode())) ? arrItem.getFluorCode() : "-");

        // Listeners are replaced on every bind, so each one captures this bind's arrItem and pos.
        holder.ivOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.setPreventDialogOpenTwice(activity, holder.ivOffer);
                // if an offer is available then isOffer is "1"
                if (arrItem.getIsOffer().equalsIgnoreCase("1")) {

                    // The callback runs on the yes answer, checks the offer flag again and passes
                    // a one-row list plus the navigation type. The Serializable cast holds because
                    // ArrayList is serializable; the rows must be serializable as well when the
                    // extra is written.
                    new YesNoDialog(activity, activity.getResources().getString(R.string.msgQuePlaceOfferStone), new InterfaceBS.OnYesNoClickInterface() {
                        @Override
                        public void onYesNoClickInterface() {
                            if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
                                arrPlaceOfferList = new ArrayList<>();
                                arrPlaceOfferList.add(arrResultList.get(pos));
                                activity.startActivity(new Intent(activity, BargainsPlaceOfferActivity.class)
                                        .putExtra("NAVIGATIONTYPE", navigationType).
                                                putExtra("arrPlaceOfferList", (Serializable) arrPlaceOfferList));
                            }
                        }
                    });
                } else {
                    new OkDialog(activity, activity.getResources().getString(R.string.msgInfoNoOfferAvailable));
                }
            }
        });

        // A tap toggles selection. A selected row gets c_E8F5FF and is added to arrSelectedList;
        // deselecting removes it with List.remove(Object), which matches through RowModel.equals.
        holder.loutListRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sparseSelectArray.get(pos, false)) {
                    bsApplication.arrSelectedList.remove(arrItem);
                    sparseSelectArray.delete(pos);
                    // Deselecting restores the alternating background: white for even positions,
                    // c_E7E7E7 for odd.
                    if (pos % 2 == 0)
                        holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
                    else
                        holder.loutListRaw.setBackgroundResource(R.color.c_E7E7E7);
                } else {
                    sparseSelectArray.put(pos, true);
                    holder.loutListRaw.setBackgroundResource(R.color.c_E8F5FF);
                    bsApplication.arrSelectedList.add(arrItem);

                }

                // The summary covers only the selected rows when any exist, and otherwise every
                // loaded row.
                if (bsApplication.arrSelectedList.size() > 0) {
                    // will cal summary from selected list
                    new SummaryCalculation(activity, bsApplication.arrSelectedList, utils, "0");
                } else {
                    // will cal summary from original list
                    new SummaryCalculation(activity, arrResultList, utils, "0");
                }

            }
        });

        // Background is re-applied on each bind so a recycled view shows this position's state.
        // Unselected rows alternate, and loutMain and vMain take the opposite colour: position 4
        // has a white row with grey inner areas, and position 5 the reverse.
        if (sparseSelectArray.get(pos, false)) {
            sparseSelectArray.put(pos, true);
            holder.loutListRaw.setBackgroundResource(R.color.c_E8F5FF);
        } else {
            sparseSelectArray.delete(pos);
            holder.loutListRaw.setSelected(false);
            if (pos % 2 == 0) {
                holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
                holder.loutMain.setBackgroundResource(R.color.c_E7E7E7);
                holder.vMain.setBackgroundResource(R.color.c_E7E7E7);
            } else {
                holder.loutListRaw.setBackgroundResource(R.color.c_E7E7E7);
                holder.loutMain.setBackgroundResource(R.color.c_FFFFFF);
                holder.vMain.setBackgroundResource(R.color.c_FFFFFF);
            }
        }

        // Load the next page when the last row is bound and more records remain
        if (pos == (getItemCount() - 1) && getItemCount() != requestedAt) {
            // Suppose totalRecord is "45" and 20 rows are loaded. Binding position 19 finds 20
            // differs from requestedAt (0) and from 45, so requestedAt becomes 20 and the next
            // page is requested. Rebinding position 19 before rows arrive is skipped, and once 45
            // rows are loaded no request is made. Without a connection requestedAt stays
            // unchanged, so a later bind of the last row tries again.
            if (Integer.parseInt(totalRecord) != getItemCount()) {
                if (Integer.valueOf(totalRecord) != getItemCount()) {
                    if (this.utils.checkInternetConnection(activity)) {
                        requestedAt = getItemCount();
                        // pageNo lives on the application object and is incremented before the
                        // callback, so the callback receives the page to fetch.
                        bsApplication.pageNo = bsApplication.pageNo + 1;
                        onLoadMore.onLoadMore(bsApplication.pageNo);
                    }
                }
            }
        }

        // The detail screen receives the navigation type, the offer flag and the lab report number
        // as "certificateNo".
        holder.loutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, DiamondDetailActivity.class)
                        .putExtra("NAVIGATIONTYPE", navigationType)
                        .putExtra("isOffer", arrItem.getIsOffer())
                        .putExtra("certificateNo", arrItem.getLabReportno()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The paging check compares this size with totalRecord and requestedAt.
        return this.arrResultList.size();
    }

    /**
     * Views are looked up once per inflated row; settings that no bind changes, such as the lot id
     * being visible and ivStatus being hidden, are applied here.
     */
    public class ResultListHolder extends RecyclerView.ViewHolder {
        private ImageView ivStone, ivStatus, ivOffer;
        private CustomFontTextView txtShape, txtCertificateNo, txtCertificate, txtLocation, txtLotID, txtRapport, txtDisc
                , txtPricePerCTS, txtAmount, txtCarat, txtColor, txtClarity, txtCut, txtPolish, txtSymmetry, txtFluor;
        private LinearLayout loutDetail, loutListRaw, loutLotID, loutMain;
        private View vMain;

        public ResultListHolder(@NonNull View view) {
            super(view);

            ivStone = view.findViewById(R.id.ivStone);
            ivStatus = view.findViewById(R.id.ivStatus);
            loutDetail = view.findViewById(R.id.loutDetail);
            ivOffer = view.findViewById(R.id.ivOffer);

            txtShape = view.findViewById(R.id.txtShape);
            txtCertificateNo = view.findViewById(R.id.txtCertificateNo);
            txtCertificate = view.findViewById(R.id.txtCertificate);
            txtLocation = view.findViewById(R.id.txtLocation);

            txtLotID = view.findViewById(R.id.txtLotID);
            txtRapport = view.findViewById(R.id.txtRapport);
            txtDisc = view.findViewById(R.id.txtDisc);
            txtPricePerCTS = view.findViewById(R.id.txtPricePerCTS);
            txtAmount = view.findViewById(R.id.txtAmount);
            txtCarat = view.findViewById(R.id.txtCarat);
            txtColor = view.findViewById(R.id.txtColor);
            txtClarity = view.findViewById(R.id.txtClarity);
            txtCut = view.findViewById(R.id.txtCut);
            txtPolish = view.findViewById(R.id.txtPolish);
            txtSymmetry = view.findViewById(R.id.txtSymmetry);
            txtFluor = view.findViewById(R.id.txtFluor);

            loutListRaw = view.findViewById(R.id.loutListRaw);
            loutMain = view.findViewById(R.id.loutMain);
            loutLotID = view.findViewById(R.id.loutLotID);

            vMain = view.findViewById(R.id.vMain);

            // Lot ID is always shown; the status icon is hidden
            txtLotID.setVisibility(View.VISIBLE);
            loutLotID.setVisibility(View.VISIBLE);
            ivStatus.setVisibility(View.GONE);
        }
    }
}

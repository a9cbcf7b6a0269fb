/*
 * Binds a list of RowModel stone records into RecyclerView rows: a stone image, grading and price
 * texts, a status icon and an offer icon. Tapped rows form a selection kept in two places:
 * sparseSelectArray, keyed by adapter position, and the application-wide arrSelectedList. Each tap
 * rebuilds a SummaryCalculation over that selection, or over the whole list when nothing is
 * selected. Binding the last row asks onLoadMore for the next page through bsApplication.pageNo.
 * Tapping the offer icon opens PlaceOfferActivity after a confirmation, and tapping the detail
 * area opens DiamondDetailActivity; both pass the navigation type along.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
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

public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.ResultListHolder> {

    private Activity activity;
    private List<RowModel> arrResultList;
    /**
     * Selection state passed in by the caller and keyed by adapter position. Unselecting deletes
     * the key, so the only entries are positions currently marked true.
     */
    private SparseBooleanArray sparseSelectArray;
    /**
     * "1" (compared ignoring case) hides every price text and blocks placing offers; any other
     * value shows prices.
     */
    private String hidePrice = "";
    private Utils utils;
    /**
     * Total record count as text; it is parsed with Integer.parseInt whenever the last row binds,
     * so it must hold a decimal integer.
     */
    private String totalRecord;
    private InterfaceBS.OnLoadMore onLoadMore;
    // Row count at the last page request; the next request waits until that page has come.
    private int requestedAt;
    /**
     * Rebuilt with a single stone each time the user confirms an offer, then sent to
     * PlaceOfferActivity.
     */
    private List<RowModel> arrPlaceOfferList;
    private EnumBS.NavigationType navigationType;
    private BSApplication bsApplication;

    public ResultListAdapter(Activity activity, List<RowModel> arrResultList, SparseBooleanArray sparseSelectArray, String hidePrice, EnumBS.NavigationType navigationType, Utils utils, String totalRecord, InterfaceBS.OnLoadMore onLoadMore) {

        this.activity = activity;
        this.arrResultList = arrResultList;
        this.sparseSelectArray = sparseSelectArray;
        this.hidePrice = hidePrice;
        this.navigationType = navigationType;
        this.utils = utils;
        this.totalRecord = totalRecord;
        this.onLoadMore = onLoadMore;

        // The application object holds state shared beyond this adapter: the selected list, the
        // shape image URL template and the page number.
        bsApplication = (BSApplication) activity.getApplication();

        // Only the shared selected list is reset for a new adapter; sparseSelectArray keeps
        // whatever the caller passed in.
        bsApplication.arrSelectedList = new ArrayList<>();
    }

    @Override
    @NonNull
    public ResultListAdapter.ResultListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result_list, parent, false);
        return new ResultListAdapter.ResultListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ResultListAdapter.ResultListHolder holder, final int pos) {

        // The model at this position; the click listeners below capture both it and pos as they
        // were at bind time.
        final RowModel arrItem = arrResultList.get(pos);

        // When a white-image URL exists it is loaded, and the shape image is the error fallback.
        // The shape URL replaces the literal token "ShapeCode" in bsApplication.shapeURL with the
        // stone's shape code, so a template ending "ShapeCode.png" with code RD ends "RD.png".
        if (!utils.isEmpty(arrItem.getWIMAGE_URL())) {
            //set stone image
            Glide.with(activity)
                    .load(arrItem.getWIMAGE_URL())
                    .placeholder(R.drawable.img_bs)
                    .error(Glide.with(holder.ivStone).load(bsApplication.shapeURL.replace("ShapeCode", arrItem.getShapeCode())))
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both callbacks lets Glide carry on normally: it
                        // runs the error request on failure and sets the drawable on success.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.ivStone);
        } else {
            // With no white image, the shape image is loaded directly, and the placeholder shows
            // while it loads.
            Glide.with(activity)
                    .load(bsApplication.shapeURL.replace("ShapeCode", arrItem.getShapeCode()))
                    .placeholder(R.drawable.img_bs)
                    .into(holder.ivStone);
        }


        // INVISIBLE rather than GONE keeps the row layout the same size whether or not prices
        // show.
        if (hidePrice.equalsIgnoreCase("1")) {
            holder.txtRapport.setVisibility(View.INVISIBLE);
            holder.txtDisc.setVisibility(View.INVISIBLE);
            holder.txtPricePerCTS.setVisibility(View.INVISIBLE);
            holder.txtAmount.setVisibility(View.INVISIBLE);
        } else {
            // Fancy-colour stones hide the Rapaport rate and discount but still show price per
            // carat and amount.
            if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                holder.txtRapport.setVisibility(View.INVISIBLE);
                holder.txtDisc.setVisibility(View.INVISIBLE);
                holder.txtPricePerCTS.setVisibility(View.VISIBLE);
                holder.txtAmount.setVisibility(View.VISIBLE);
            } else {
                holder.txtRapport.setVisibility(View.VISIBLE);
                holder.txtDisc.setVisibility(View.VISIBLE);
                holder.txtPricePerCTS.setVisibility(View.VISIBLE);
                holder.txtAmount.setVisibility(View.VISIBLE);
            }
        }

        // Matching is case-insensitive through toUpperCase. An unknown status sets resource 0,
        // which clears the icon so a recycled holder does not keep the previous stone's status.
        switch (arrItem.getDisplayStatus().toUpperCase()) {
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
                holder.ivStatus.setImageResource(0);
                break;
        }

        //set stone offer if any
        if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
            // Each branch sets the icon, so a recycled row never shows a stale offer mark.
            holder.ivOffer.setImageResource(R.drawable.ic_offer);
        } else {
            holder.ivOffer.setImageResource(0);
        }

        //set stone data
        holder.txtShape.setText(!utils.isEmpty(arrItem.getShapeCode()) ? arrItem.getShapeCode() : "-");
        // Empty values fall back to "" for the lab fields, "-" for grading fields and unlabelled
        // zero strings for the price fields.
        holder.txtCertificate.setText(!utils.isEmpty(arrItem.getLabCode()) ? arrItem.getLabCode() : "");
        holder.txtCertificateNo.setText(!utils.isEmpty(arrItem.getLabReportno()) ? arrItem.getLabReportno() : "");
        holder.txtLocation.setText(!utils.isEmpty(arrItem.getLocation()) ? arrItem.getLocation() : "");
        holder.txtCarat.setText(!utils.isEmpty(arrItem.getCarat()) ? utils.setTwoPointFormatter(arrItem.getCarat()) : "-");
        // A present value gets its label prefix; an empty one shows "00" with no label.
        holder.txtRapport.setText(!utils.isEmpty(arrItem.getRapaRate()) ? activity.getResources().getString(R.string.rapPri) + " " + arrItem.getRapaRate() : "00");
        holder.txtDisc.setText(!utils.isEmpty(arrItem.getDiscount()) ? activity.getResources().getString(R.string.dis) + " " + utils.setTwoPointFormatter(arrItem.getDiscount()) + "%" : "0.00%");
        holder.txtPricePerCTS.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? activity.getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");
        holder.txtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? activity.getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");

        //check growth color description available or not
        if (!utils.isEmpty(arrItem.getColorType())) {
            // getDimension returns pixels, and dividing by density gives the dp figure back, which
            // COMPLEX_UNIT_DIP expects. For example, DP_6dp at density 2 gives 12 px / 2 = 6 dp.
            // The colour text shrinks when a description line is shown below it.
            holder.txtColor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (activity.getResources().getDimension(R.dimen.DP_6dp) / activity.getResources().getDisplayMetrics().density));
            holder.txtColorDescription.setVisibility(View.VISIBLE);
            holder.txtColorDescription.setText(arrItem.getColorType());
        } else {
            holder.txtColor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (activity.getResources().getDimension(R.dimen.DP_9dp) / activity.getResources().getDisplayMetrics().density));
            holder.txtColorDescription.setVisibility(View.GONE);
        }

        // Fancy stones show the fancy colour name and show the cut only when one exists.
        if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
            holder.txtColor.setText(!utils.isEmpty(arrItem.getFancyColor()) ? arrItem.getFancyColor() : "-");

            //for fancy color stone show cut only when available
            if (!utils.isEmpty(arrItem.getCutCode())) {
                holder.txtCut.setText(arrItem.getCutCode());
                holder.txtCut.setVisibility(View.VISIBLE);
            } else {
                holder.txtCut.setVisibility(View.GONE);
            }
        } else {
            // The cut view is made visible again because a recycled holder may come from a fancy
            // row where it was GONE.
            holder.txtCut.setVisibility(View.VISIBLE);
            holder.txtColor.setText(!utils.isEmpty(arrItem.getColorCode()) ? arrItem.getColorCode() : "-");
            holder.txtCut.setText(!utils.isEmpty(arrItem.getCutCode()) ? arrItem.getCutCode() : "-");
        }

        holder.txtClarity.setText(!utils.isEmpty(arrItem.getClarityCode()) ? arrItem.getClarityCode() : "-");
        holder.txtPolish.setText(!utils.isEmpty(arrItem.getPolishCode()) ? arrItem.getPolishCode() : "-");
        holder.txtSymmetry.setText(!utils.isEmpty(arrItem.getSymmetryCode()) ? arrItem.getSymmetryCode() : "-");
        holder.txtFluor.setText(!utils.isEmpty(arrItem.getFluorCode()) ? arrItem.getFluorCode() : "-");

        //select diamond for calculate summary
        holder.loutListRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //checked is click stone and stone add in array and stone model remove
                if (sparseSelectArray.get(pos, false)) {
                    // Deselect: the stone leaves the shared list, its key is deleted and the
                    // alternating stripe returns. Even positions get a white row on grey, odd
                    // positions a grey row on white.
                    bsApplication.arrSelectedList.remove(arrItem);
                    sparseSelectArray.delete(pos);

                    if (pos % 2 == 0) {
                        holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
                        holder.loutMain.setBackgroundResource(R.color.c_E7E7E7);
                        holder.vMain.setBackgroundResource(R.color.c_E7E7E7);
                    } else {
                        holder.loutListRaw.setBackgroundResource(R.color.c_E7E7E7);
                        holder.loutMain.setBackgroundResource(R.color.c_FFFFFF);
                        holder.vMain.setBackgroundResource(R.color.c_FFFFFF);
                    }
                } else {
                    // Select: the position is marked, the row turns to the highlight colour and
                    // the model joins the shared list.
                    sparseSelectArray.put(pos, true);
                    holder.loutListRaw.setBackgroundResource(R.color.c_E8F5FF);
                    bsApplication.arrSelectedList.add(arrItem);
                }

                //calculate summary
                if (bsApplication.arrSelectedList.size() > 0) {
                    // The SummaryCalculation constructor is used only for its effect. With a
                    // selection it summarises the selected stones; once the last one is removed,
                    // it summarises the full result list again.
                    new SummaryCalculation(activity, bsApplication.arrSelectedList, utils, hidePrice);
                } else {
                    new SummaryCalculation(activity, arrResultList, utils, hidePrice);
                }
            }
        });

        //for place offer on stone
        holder.ivOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers are refused outright when prices are hidden.
                if (hidePrice.equalsIgnoreCase("1")) {
                    new OkDialog(activity, activity.getResources().getString(R.string.msgInfoNoPermissionToPlaceOffer));
                } else {
                    // The utility is handed the offer icon before either dialog below is created.
                    Utils.setPreventDialogOpenTwice(activity, holder.ivOffer);

                    if (arrItem.getIsOffer().equalsIgnoreCase("1")) {
                        new YesNoDialog(activity, activity.getResources().getString(R.string.msgQuePlaceOfferStone), new InterfaceBS.OnYesNoClickInterface() {
                            @Override
                            public void onYesNoClickInterface() {
                                // The list holds only the stone at the bound position and goes to
                                // PlaceOfferActivity as one Serializable extra.
                                arrPlaceOfferList = new ArrayList<>();
                                arrPlaceOfferList.add(arrResultList.get(pos));
                                activity.startActivity(new Intent(activity, PlaceOfferActivity.class).putExtra("NAVIGATIONTYPE", navigationType).putExtra("arrPlaceOfferList", (Serializable) arrPlaceOfferList));
                            }
                        });
                    } else {
                        // Stones without an offer flag get an information dialog instead.
                        new OkDialog(activity, activity.getResources().getString(R.string.msgInfoNoOfferAvailable));
                    }
                }
            }
        });

        //check selected stone with highlight stone or after scroll as per as perform
        if (sparseSelectArray.get(pos, false)) {
            // Holders are recycled, so each bind sets the highlight or stripe afresh from
            // sparseSelectArray. Otherwise a highlighted holder reused at an unselected position
            // would stay highlighted. put on an existing key and delete on an absent key change
            // nothing.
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

        //For paging
        if (pos == (getItemCount() - 1) && getItemCount() != requestedAt && Integer.parseInt(totalRecord) != getItemCount() && Integer.valueOf(totalRecord) != getItemCount() && utils.checkInternetConnection(activity)) {
            requestedAt = getItemCount();
            // The page counter lives in the application object and is raised before the callback,
            // so the listener receives the number of the page to fetch.
            bsApplication.pageNo++;
            onLoadMore.onLoadMore(bsApplication.pageNo);
        }

        //open stone detail page
        holder.loutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the lab report number under "certificateNo".
                activity.startActivity(new Intent(activity, DiamondDetailActivity.class).putExtra("NAVIGATIONTYPE", navigationType).putExtra("certificateNo", arrItem.getLabReportno()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrResultList.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values.
     */
    public class ResultListHolder extends RecyclerView.ViewHolder {

        private ImageView ivStone, ivStatus, ivOffer;
        private CustomFontTextView txtShape, txtCertificateNo, txtCertificate, txtLocation, txtRapport, txtDisc, txtPricePerCTS, txtAmount, txtCarat;
        private CustomFontTextView txtColor, txtColorDescription, txtClarity, txtCut, txtPolish, txtSymmetry, txtFluor;
        /**
         * loutListRaw takes selection taps and shows the highlight colour, loutDetail opens the
         * detail screen, and loutMain and vMain carry the alternating stripe colour.
         */
        private LinearLayout loutListRaw, loutDetail, loutMain;
        private View vMain;

        public ResultListHolder(@NonNull View itemView) {
            super(itemView);

            ivStone = itemView.findViewById(R.id.ivStone);
            ivStatus = itemView.findViewById(R.id.ivStatus);
            loutDetail = itemView.findViewById(R.id.loutDetail);
            ivOffer = itemView.findViewById(R.id.ivOffer);
            txtShape = itemView.findViewById(R.id.txtShape);
            txtCertificateNo = itemView.findViewById(R.id.txtCertificateNo);
            txtCertificate = itemView.findViewById(R.id.txtCertificate);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtRapport = itemView.findViewById(R.id.txtRapport);
            txtDisc = itemView.findViewById(R.id.txtDisc);
            txtPricePerCTS = itemView.findViewById(R.id.txtPricePerCTS);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtCarat = itemView.findViewById(R.id.txtCarat);
            txtColor = itemView.findViewById(R.id.txtColor);
            txtColorDescription = itemView.findViewById(R.id.txtColorDescription);
            txtClarity = itemView.findViewById(R.id.txtClarity);
            txtCut = itemView.findViewById(R.id.txtCut);
            txtPolish = itemView.findViewById(R.id.txtPolish);
            txtSymmetry = itemView.findViewById(R.id.txtSymmetry);
            txtFluor = itemView.findViewById(R.id.txtFluor);
            loutListRaw = itemView.findViewById(R.id.loutListRaw);
            loutMain = itemView.findViewById(R.id.loutMain);
            vMain = itemView.findViewById(R.id.vMain);

        }
    }
}

/*
 * Fills RecyclerView rows from the row_result_list layout with a list of RowModel stone records,
 * showing an image, a status icon, a lot ID and formatted text fields. onCreateViewHolder inflates
 * a row, and ResultListHolder looks up its views once. onBindViewHolder then fills them for each
 * position, using the shared Utils for empty checks and number formatting. The navigation type
 * given at construction decides which optional parts appear: status icons only for CONFIRM_ORDER,
 * the lot ID only for BEST_BARGAIN.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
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
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.List;

public class ResultDetailListAdapter extends RecyclerView.Adapter<ResultDetailListAdapter.ResultListHolder> {

    /**
     * The caller's list is stored as given, not copied; binding reads it by position and
     * getItemCount reads its size.
     */
    private List<RowModel> arrResultDetailList;
    private Activity activity;
    private Utils utils;
    /**
     * Fixed for the adapter's lifetime, so every row in one adapter takes the same branch for the
     * status icon and the lot ID.
     */
    private EnumBS.NavigationType navigationType;
    private BSApplication bsApplication;

    public ResultDetailListAdapter(Activity activity, List<RowModel> arrResultDetailList, Utils utils, EnumBS.NavigationType navigationType) {
        this.activity = activity;
        this.arrResultDetailList = arrResultDetailList;
        this.utils = utils;
        this.navigationType = navigationType;
        // Cast once here so each bind can read shapeURL; this throws ClassCastException if the
        // activity's application is not a BSApplication.
        bsApplication = (BSApplication)activity.getApplication();
    }

    @NonNull
    @Override
    public ResultListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_result_list, null);
        return new ResultListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultListHolder holder, int position) {

        // RecyclerView passes a position between 0 and getItemCount() - 1.
        RowModel rowModel = arrResultDetailList.get(position);

        // With a shape code, Glide first tries the row's image URL. If that fails, the error
        // request loads bsApplication.shapeURL with its "ShapeCode" token replaced by the row's
        // code, so a template ending "/ShapeCode.png" with code "RD" becomes "/RD.png".
        if (!utils.isEmpty(rowModel.getShapeCode())) {
            Glide.with(activity).load(rowModel.getWIMAGE_URL()).placeholder(R.drawable.img_bs)
                    .error(Glide.with(holder.ivStone).load(bsApplication.shapeURL.replace("ShapeCode", !utils.isEmpty(rowModel.getShapeCode()) ? rowModel.getShapeCode() : ""))
                    ).listener(new RequestListener<Drawable>() {
                // Both callbacks return false, so Glide still does its usual handling and sets the
                // loaded image or the error fallback itself.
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

            // Without a shape code, neither URL is tried and the no-image drawable is shown
            // directly.
            Glide.with(activity).load(R.drawable.ic_no_img).placeholder(R.drawable.img_bs).error(R.drawable.ic_no_img).into(holder.ivStone);
        }

        if (navigationType == EnumBS.NavigationType.CONFIRM_ORDER) {
            // Upper-casing makes the match case-insensitive, so "memo" or "Memo" both pick the
            // MEMO icon.
            switch (rowModel.getDisplayStatus().toUpperCase()) {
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
                    // An unknown status clears the image with resource id 0 instead of leaving the
                    // icon a reused holder had before.
                    holder.ivStatus.setImageResource(0);
            }
        } else {
            // INVISIBLE keeps the icon's space in the layout, so rows line up the same way in
            // every mode.
            holder.ivStatus.setVisibility(View.INVISIBLE);
        }

        if (navigationType == EnumBS.NavigationType.BEST_BARGAIN) {
            holder.loutLotID.setVisibility(View.VISIBLE);
            // A missing lot ID shows as "-" so the visible box is never blank.
            holder.txtLotID.setText((!utils.isEmpty(rowModel.getLot_Id())) ? rowModel.getLot_Id() : "-");
        } else {
            holder.loutLotID.setVisibility(View.GONE);
        }

        // Row colours alternate: position 0 gets a white outer layout with grey inner views,
        // position 1 has them swapped, and so on.
        if (position % 2 == 0) {
            holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
            holder.loutMain.setBackgroundResource(R.color.c_E7E7E7);
            holder.vMain.setBackgroundResource(R.color.c_E7E7E7);
        } else {
            holder.loutListRaw.setBackgroundResource(R.color.c_E7E7E7);
            holder.loutMain.setBackgroundResource(R.color.c_FFFFFF);
            holder.vMain.setBackgroundResource(R.color.c_FFFFFF);
        }

        holder.txtShape.setText((!utils.isEmpty(rowModel.getShapeCode())) ? rowModel.getShapeCode() : "");
        holder.txtCertificate.setText((!utils.isEmpty(rowModel.getLabCode())) ? rowModel.getLabCode() : "");
        holder.txtCertificateNo.setText((!utils.isEmpty(rowModel.getLabReportno())) ? rowModel.getLabReportno() : "");
        holder.txtLocation.setText((!utils.isEmpty(rowModel.getLocation())) ? rowModel.getLocation() : "");
        // When the value is empty, the fallback text has no label prefix: the rap price shows
        // "00", unlike the "0.00" used for price and amount below.
        holder.txtRapport.setText((!utils.isEmpty(rowModel.getRapaRate())) ? activity.getResources().getString(R.string.rapPri) + " " + rowModel.getRapaRate() : "00");
        // The discount goes through the two-decimal formatter and gets a trailing "%"; an empty
        // discount shows "0.00%" with no "dis" label.
        holder.txtDisc.setText((!utils.isEmpty(rowModel.getDiscount())) ? activity.getResources().getString(R.string.dis) + " " + utils.setTwoPointFormatter(rowModel.getDiscount()) + "%" : "0.00%");
        // Price per carat and amount use setDecimalFormatter, while discount and carat use
        // setTwoPointFormatter.
        holder.txtPricePerCTS.setText((!utils.isEmpty(rowModel.getPrice_Per_Cts())) ? activity.getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(rowModel.getPrice_Per_Cts()) : "0.00");
        holder.txtAmount.setText((!utils.isEmpty(rowModel.getAmount())) ? activity.getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(rowModel.getAmount()) : "0.00");
        holder.txtCarat.setText((!utils.isEmpty(rowModel.getCarat())) ? utils.setTwoPointFormatter(rowModel.getCarat()) : "-");


        // The fancy-colour flag is a string. Only "true", compared without case, takes the fancy
        // branch; any other non-empty value is treated as a normal colour.
        if (!utils.isEmpty(rowModel.getIsfancycolor())) {
            if (rowModel.getIsfancycolor().equalsIgnoreCase("true")) {
                holder.txtColor.setText((!utils.isEmpty(rowModel.getFancyColor())) ? rowModel.getFancyColor() : "-");
                // Fancy-colour rows hide the rap price and discount with INVISIBLE, so their space
                // stays and the columns keep their places.
                holder.txtRapport.setVisibility(View.INVISIBLE);
                holder.txtDisc.setVisibility(View.INVISIBLE);

                if (!utils.isEmpty(rowModel.getCutCode())) {
                    holder.txtCut.setText(rowModel.getCutCode());
                    holder.txtCut.setVisibility(View.VISIBLE);
                } else {
                    // In fancy rows an empty cut code hides the cut view completely instead of
                    // showing "-".
                    holder.txtCut.setVisibility(View.GONE);
                }
            } else {
                // Normal-colour rows restore the three views a fancy row may have hidden in this
                // reused holder.
                holder.txtCut.setVisibility(View.VISIBLE);
                holder.txtRapport.setVisibility(View.VISIBLE);
                holder.txtDisc.setVisibility(View.VISIBLE);

                holder.txtColor.setText((!utils.isEmpty(rowModel.getColorCode())) ? rowModel.getColorCode() : "-");
                holder.txtCut.setText((!utils.isEmpty(rowModel.getCutCode())) ? rowModel.getCutCode() : "-");
            }
        } else {
            // A row without the flag also gets back what a fancy-colour row hid, as holders are
            // reused.
            holder.txtCut.setVisibility(View.VISIBLE);
            holder.txtRapport.setVisibility(View.VISIBLE);
            holder.txtDisc.setVisibility(View.VISIBLE);
            holder.txtColor.setText("-");
        }
        holder.txtClarity.setText((!utils.isEmpty(rowModel.getClarityCode())) ? rowModel.getClarityCode() : "-");
        // This runs for every row and overwrites the cut text set above. The cut view's visibility
        // stays as chosen in the branches above.
        holder.txtCut.setText((!utils.isEmpty(rowModel.getCutCode())) ? rowModel.getCutCode() : "-");
        holder.txtPolish.setText((!utils.isEmpty(rowModel.getPolishCode())) ? rowModel.getPolishCode() : "-");
        holder.txtSymmetry.setText((!utils.isEmpty(rowModel.getSymmetryCode())) ? rowModel.getSymmetryCode() : "-");
        holder.txtFluor.setText((!utils.isEmpty(rowModel.getFluorCode())) ? rowModel.getFluorCode() : "-");
    }


    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so the caller must notify the adapter after
        // changing that list.
        return arrResultDetailList.size();
    }

    /**
     * Caches the views of one inflated row so each bind avoids repeated findViewById calls; it is
     * non-static, so each holder keeps a reference to its adapter.
     */
    public class ResultListHolder extends RecyclerView.ViewHolder {
        private View vMain;
        private ImageView ivStone;
        private ImageView ivStatus;
        private LinearLayout loutDetail, loutListRaw, loutMain, loutLotID;
        private CustomFontTextView txtShape, txtCertificate, txtCertificateNo, txtLocation, txtRapport, txtDisc, txtPricePerCTS, txtAmount,
                txtCarat, txtColor, txtClarity, txtCut, txtPolish, txtSymmetry, txtFluor, txtLotID;

        public ResultListHolder(@NonNull View itemView) {
            super(itemView);

            ivStone = itemView.findViewById(R.id.ivStone);
            ivStatus = itemView.findViewById(R.id.ivStatus);

            loutDetail = itemView.findViewById(R.id.loutDetail);
            loutListRaw = itemView.findViewById(R.id.loutListRaw);
            loutMain = itemView.findViewById(R.id.loutMain);

            txtShape = itemView.findViewById(R.id.txtShape);
            txtCertificate = itemView.findViewById(R.id.txtCertificate);
            txtCertificateNo = itemView.findViewById(R.id.txtCertificateNo);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtRapport = itemView.findViewById(R.id.txtRapport);
            txtDisc = itemView.findViewById(R.id.txtDisc);
            txtPricePerCTS = itemView.findViewById(R.id.txtPricePerCTS);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtCarat = itemView.findViewById(R.id.txtCarat);
            txtColor = itemView.findViewById(R.id.txtColor);
            txtClarity = itemView.findViewById(R.id.txtClarity);
            txtCut = itemView.findViewById(R.id.txtCut);
            txtPolish = itemView.findViewById(R.id.txtPolish);
            txtSymmetry = itemView.findViewById(R.id.txtSymmetry);
            txtFluor = itemView.findViewById(R.id.txtFluor);
            txtLotID = itemView.findViewById(R.id.txtLotID);

            // Holds the lot ID box that onBindViewHolder shows only for BEST_BARGAIN.
            loutLotID = itemView.findViewById(R.id.loutLotID);

            // The detail section is hidden once when the row is created; nothing in this adapter
            // shows it again, so reused holders keep it hidden.
            loutDetail.setVisibility(View.GONE);
            vMain = itemView.findViewById(R.id.vMain);
        }
    }
}

/*
 * Binds a list of offer rows, one stone per row, into the views of row_offer_detail_list.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its views once, and onBindViewHolder
 * then fills them from the RowModel at that position. Binding sets the row's alternating colours,
 * loads the stone image, and writes each text field with a placeholder when its value is empty. A
 * fancy-colour flag decides which discount and rapport views show. The flag's other branches put
 * those views back, because a holder hidden for one row can be reused for another.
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
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.List;

/**
 * The adapter keeps no per-row state, so what a row shows depends only on its RowModel and its
 * position's parity.
 */
public class OfferDetailAdapter extends RecyclerView.Adapter<OfferDetailAdapter.MyViewHolder>{
    private Activity activity;
    /**
     * Held by reference, so changes the caller makes to this list appear here once the adapter is
     * notified.
     */
    private List<RowModel> arrOfferDetailList;
    /**
     * Used only for the shapeURL template that gives the fallback image.
     */
    private BSApplication bsApplication;
    private Utils utils = new Utils();

    public OfferDetailAdapter(Activity activity, List<RowModel> arrOfferDetailList) {
        this.activity = activity;
        this.arrOfferDetailList = arrOfferDetailList;
        // The activity's application must be a BSApplication, or this cast throws
        // ClassCastException.
        bsApplication = (BSApplication) activity.getApplication();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_offer_detail_list, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // get throws for a position outside the list, so the list must not shrink without
        // notifying the adapter.
        RowModel model = arrOfferDetailList.get(i);

        // Even positions get a white outer row with grey inner layout and divider, odd ones the
        // reverse. Position 0 is therefore white outside and grey inside, and position 1 the other
        // way.
        if(i % 2 == 0){
            myViewHolder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
            myViewHolder.loutMain.setBackgroundResource(R.color.c_E7E7E7);
            myViewHolder.vMain.setBackgroundResource(R.color.c_E7E7E7);
        }else {
            myViewHolder.loutListRaw.setBackgroundResource(R.color.c_E7E7E7);
            myViewHolder.loutMain.setBackgroundResource(R.color.c_FFFFFF);
            myViewHolder.vMain.setBackgroundResource(R.color.c_FFFFFF);
        }

        // With a shape code, a failed stone image falls back to a second Glide request for the
        // shape picture. Without one, it falls back to the ic_no_img drawable. The placeholder
        // shows until either finishes.
        if(!utils.isEmpty(model.getShapeCode())) {
            // The fallback URL is shapeURL with its literal "ShapeCode" token replaced by this
            // row's shape code.
            Glide.with(activity)
                    .load(model.getWIMAGE_URL())
                    .placeholder(R.drawable.img_bs)
                    .error(Glide.with(myViewHolder.ivStone).load(bsApplication.shapeURL.replace("ShapeCode", (!utils.isEmpty(model.getShapeCode())) ? model.getShapeCode() : "")))
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, which leaves Glide to do its usual work:
                        // set the loaded drawable into ivStone, or start the error request on
                        // failure.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(myViewHolder.ivStone);
        }else {
            // The same load, but a failure ends on a fixed drawable instead of a second request.
            Glide.with(activity)
                    .load(model.getWIMAGE_URL())
                    .placeholder(R.drawable.img_bs)
                    .error(R.drawable.ic_no_img)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(myViewHolder.ivStone);
        }

        // Identity fields fall back to "-" and certificate and location fields to an empty string,
        // so stale text from a reused holder is always overwritten.
        myViewHolder.txtShape.setText((!utils.isEmpty(model.getShapeCode())) ? model.getShapeCode() : "-");
        myViewHolder.txtCertificate.setText((!utils.isEmpty(model.getLabCode())) ? model.getLabCode() : "");
        myViewHolder.txtCertificateNo.setText((!utils.isEmpty(model.getLabReportno())) ? model.getLabReportno() : "");
        myViewHolder.txtLocation.setText((!utils.isEmpty(model.getLocation())) ? model.getLocation() : "");
        // The shown price is the prCTS label, a space, then the value formatted by
        // setDecimalFormatter. An empty value shows a bare "0.00" with no label.
        myViewHolder.txtPricePerCTS.setText((!utils.isEmpty(model.getPrice_Per_Cts())) ? activity.getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(model.getPrice_Per_Cts()) : "0.00");
        myViewHolder.txtAmount.setText((!utils.isEmpty(model.getAmount())) ? activity.getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(model.getAmount()) : "0.00");
        // Carat uses the two-point formatter rather than the decimal one used for prices.
        myViewHolder.txtCarat.setText((!utils.isEmpty(model.getCarat())) ? utils.setTwoPointFormatter(model.getCarat()) : "-");
        myViewHolder.txtClarity.setText((!utils.isEmpty(model.getClarityCode())) ? model.getClarityCode() : "-");
        myViewHolder.txtCut.setText((!utils.isEmpty(model.getCutCode())) ? model.getCutCode() : "-");
        myViewHolder.txtPolish.setText((!utils.isEmpty(model.getPolishCode())) ? model.getPolishCode() : "-");
        myViewHolder.txtSymmetry.setText((!utils.isEmpty(model.getSymmetryCode())) ? model.getSymmetryCode() : "-");
        myViewHolder.txtFluor.setText((!utils.isEmpty(model.getFluorCode())) ? model.getFluorCode() : "-");

        // An empty flag goes to the last branch, which shows every view and a "-" colour.
        if(!utils.isEmpty(model.getIsfancycolor())){
            // Any casing of "true" counts as fancy. Any other non-empty value is treated as a
            // normal colour.
            if(model.getIsfancycolor().equalsIgnoreCase("true")){
                myViewHolder.txtColor.setText((!utils.isEmpty(model.getFancyColor())) ? model.getFancyColor() : "-");
                // Discount and rapport become INVISIBLE so they keep their space in the layout.
                // The offer discount and its label become GONE, so that space collapses.
                myViewHolder.txtDisc.setVisibility(View.INVISIBLE);
                myViewHolder.txtRapport.setVisibility(View.INVISIBLE);
                myViewHolder.txtOfferDisc.setVisibility(View.GONE);
                myViewHolder.txtDiscLabel.setVisibility(View.GONE);

                // For fancy stones the cut view shows only when a cut code exists.
                if(!utils.isEmpty(model.getCutCode())){
                    myViewHolder.txtCut.setText(model.getCutCode());
                    myViewHolder.txtCut.setVisibility(View.VISIBLE);
                }else {
                    myViewHolder.txtCut.setVisibility(View.GONE);
                }
            }else {
                // Undoes every visibility change the fancy branch may have left on this reused
                // holder.
                myViewHolder.txtCut.setVisibility(View.VISIBLE);
                myViewHolder.txtDisc.setVisibility(View.VISIBLE);
                myViewHolder.txtRapport.setVisibility(View.VISIBLE);
                myViewHolder.txtOfferDisc.setVisibility(View.VISIBLE);
                myViewHolder.txtDiscLabel.setVisibility(View.VISIBLE);
                myViewHolder.txtColor.setText((!utils.isEmpty(model.getColorCode())) ? model.getColorCode() : "-");
            }
        }else {
            // A row without the flag also gets back what a fancy-colour row hid, as holders are
            // reused.
            myViewHolder.txtCut.setVisibility(View.VISIBLE);
            myViewHolder.txtDisc.setVisibility(View.VISIBLE);
            myViewHolder.txtRapport.setVisibility(View.VISIBLE);
            myViewHolder.txtOfferDisc.setVisibility(View.VISIBLE);
            myViewHolder.txtDiscLabel.setVisibility(View.VISIBLE);
            myViewHolder.txtColor.setText("-");
        }

        // Runs after the branches, so the cut text always gets its "-" fallback. Whether that text
        // is visible was decided above.
        myViewHolder.txtCut.setText((!utils.isEmpty(model.getCutCode())) ? model.getCutCode() : "-");
        // Shown as the dis label, a space, the two-point value and "%". An empty discount shows
        // "0.00%".
        myViewHolder.txtDisc.setText((!utils.isEmpty(model.getDiscount())) ? activity.getResources().getString(R.string.dis) + " " + utils.setTwoPointFormatter(model.getDiscount()) + "%" : "0.00%");
        // The rapport rate is shown as received, without formatting, and "00" when empty.
        myViewHolder.txtRapport.setText((!utils.isEmpty(model.getRapaRate())) ? activity.getResources().getString(R.string.rapPri) + " " + model.getRapaRate() : "00");

        // The offer columns repeat discount, price per carat and amount as two-point numbers with
        // no label. Their empty fallback is "0.00".
        myViewHolder.txtOfferDisc.setText((!utils.isEmpty(model.getDiscount())) ? utils.setTwoPointFormatter(model.getDiscount()) : "0.00");
        myViewHolder.txtOfferCts.setText((!utils.isEmpty(model.getPrice_Per_Cts())) ? utils.setTwoPointFormatter(model.getPrice_Per_Cts()) : "0.00");
        myViewHolder.txtOfferAmount.setText((!utils.isEmpty(model.getAmount())) ? utils.setTwoPointFormatter(model.getAmount()) : "0.00");
    }

    @Override
    public int getItemCount() {
        return arrOfferDetailList.size();
    }

    /**
     * Caches the row's views so binding does no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout loutListRaw,loutMain;
        private ImageView ivStone;
        private CustomFontTextView txtShape, txtCertificateNo,
        txtCertificate, txtLocation, txtRapport, txtDisc, txtPricePerCTS,
        txtAmount, txtCarat, txtColor, txtClarity, txtCut, txtPolish,
        txtSymmetry, txtFluor, txtOfferDisc, txtOfferCts, txtOfferAmount, txtDiscLabel;

        private View vMain;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each field is looked up once, when the holder is created. The ids must exist in
            // row_offer_detail_list, or the field stays null and binding fails.
            loutListRaw = itemView.findViewById(R.id.loutListRaw);
            ivStone = itemView.findViewById(R.id.ivStone);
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
            txtClarity = itemView.findViewById(R.id.txtClarity);
            txtCut = itemView.findViewById(R.id.txtCut);
            txtPolish = itemView.findViewById(R.id.txtPolish);
            txtSymmetry = itemView.findViewById(R.id.txtSymmetry);
            txtFluor = itemView.findViewById(R.id.txtFluor);
            txtOfferDisc = itemView.findViewById(R.id.txtOfferDisc);
            txtOfferCts = itemView.findViewById(R.id.txtOfferCts);
            txtOfferAmount = itemView.findViewById(R.id.txtOfferAmount);
            txtDiscLabel = itemView.findViewById(R.id.txtDiscLabel);
            loutMain = itemView.findViewById(R.id.loutMain);

            vMain = itemView.findViewById(R.id.vMain);
        }
    }
}

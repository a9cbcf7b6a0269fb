/*
 * Shows the stones handed over in the intent, one row each, and lets the user set an offer per
 * stone as a discount, a per-carat rate or a total amount, then send every row to the offer
 * service or cancel an existing offer. onCreate reads the list and hands that same list object to
 * PlaceOfferAdapter, whose binds wire each row's fields and step buttons as well as the screen's
 * place and cancel buttons. offerCalculation and the step methods recompute the other two fields
 * from the one that changed, and text watchers copy each field's text into the row's RowModel.
 * getOfferXML later reads those RowModel values, so the list stays shared between activity and
 * adapter, and it needs at least one row because onCreate and cancel read row 0.
 */
package com.selnemex.bluestar.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity-level state is read from inside the inner adapter as well: arrOfferList is the row list
 * the adapter also holds, and utils and bsApplication are used by every bind, step button and
 * request callback.
 */
public class BargainsPlaceOfferActivity extends AppCompatActivity {

    /**
     * Values
     */
    private List<RowModel> arrOfferList = new ArrayList<>();

    /**
     * ActionBar
     */
    private ImageView ivBack;
    private CustomFontTextView txtActionBarTitle;

    /**
     * Instance Variable
     */
    private Utils utils;

    /**
     * UI
     */
    private CustomFontEditText edtRemark;
    private RecyclerView rvOfferList;
    /**
     * Shows the first row's existing offer text; it is visible only when that row carries an offer
     * id other than "0".
     */
    private CustomFontTextView txtDisc;
    /**
     * These are screen-level buttons, but their click listeners are set inside onBindViewHolder,
     * so each bind replaces them and the row bound last is the one they capture.
     */
    private CustomFontButton btnPlaceOffer, btnCancelOffer;
    /**
     * Shown and hidden together with btnCancelOffer.
     */
    private View vCancelOffer;

    /**
     * ListView Adapter
     */
    private PlaceOfferAdapter placeOfferAdapter;

    /**
     * Intent Variable
     */
    private EnumBS.NavigationType navigationType;
    /**
     * Supplies userID, token and shapeURL for requests and stone images; onResume fetches it again
     * if it is null.
     */
    private BSApplication bsApplication;

    /**
     * Views are found first, then the intent is read, then the adapter is attached, and the first
     * row decides whether the cancel block is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargains_place_offer);

        // Created before any row binds, because every bind, step button and request callback calls
        // through it.
        utils = new Utils();
        bsApplication = (BSApplication) getApplication();

        /**
         * Set Login Session
         */
        bsApplication.getLoginSession(BargainsPlaceOfferActivity.this);

        // setActionBar and initView find the views before the intent is read, since the adapter
        // and the cancel block below use rvOfferList, txtDisc and the buttons.
        setActionBar();
        initView();

        /**
         * Intent Values
         */
        try {
            // Both extras are cast from Serializable; the list extra replaces the empty list the
            // field starts with. If reading or casting throws, the trace is printed and the fields
            // keep their previous values.
            navigationType = (EnumBS.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE");
            arrOfferList = (List<RowModel>) getIntent().getSerializableExtra("arrPlaceOfferList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter receives this exact list object, so the offer values it records through its
        // rows are the ones getOfferXML serialises later.
        placeOfferAdapter = new PlaceOfferAdapter(BargainsPlaceOfferActivity.this, arrOfferList);
        rvOfferList.setAdapter(placeOfferAdapter);

        //Cancel Offer
        if (!arrOfferList.get(0).getOffer_id().equalsIgnoreCase("0")) {
            // Reached when the first row's offer id is anything but "0", compared ignoring case:
            // the cancel button, its divider and the first row's offer text are shown. Only row 0
            // is inspected, whatever the list length.
            btnCancelOffer.setVisibility(View.VISIBLE);
            vCancelOffer.setVisibility(View.VISIBLE);
            txtDisc.setVisibility(View.VISIBLE);
            txtDisc.setText(arrOfferList.get(0).getOfferText());
        } else {
            // An offer id of "0" marks the first row as having no offer yet, so there is nothing
            // to cancel and no offer text to show.
            txtDisc.setVisibility(View.GONE);
            btnCancelOffer.setVisibility(View.GONE);
            vCancelOffer.setVisibility(View.GONE);
        }
    }

    /**
     * ActionBar
     */
    private void setActionBar() {
        // Uses the layout's toolbar as the support action bar, titles it from R.string.placeOffer
        // and makes the back arrow finish the screen.
        setSupportActionBar(findViewById(R.id.toolbar));
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.placeOffer));
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        utils = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates utils or bsApplication if either is missing.
        if (utils == null) {
            utils = new Utils();
        }
        if (bsApplication == null) {
            bsApplication = (BSApplication) getApplication();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * View Initialization
     */
    private void initView() {
        edtRemark = findViewById(R.id.edtRemark);
        rvOfferList = findViewById(R.id.rvOfferList);
        txtDisc = findViewById(R.id.txtDisc);
        btnPlaceOffer = findViewById(R.id.btnPlaceOffer);
        btnCancelOffer = findViewById(R.id.btnCancelOffer);
        vCancelOffer = findViewById(R.id.vCancelOffer);

        // A vertical, non-reversed list; the RecyclerView lays out no rows until a layout manager
        // is set.
        rvOfferList.setLayoutManager(new LinearLayoutManager(BargainsPlaceOfferActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Offer XML
     */
    public String getOfferXML() {
        // Builds one DocumentElement with an Offer_Detail_Model element per row, in list order.
        // The website fields come from the row's own data, while offerdiscount, offerrate and
        // offeramount are the texts the row watchers last recorded from the offer fields. Two rows
        // give DocumentElement holding two Offer_Detail_Model elements one after the other.
        StringBuffer sbXml = new StringBuffer();
        sbXml.append("<DocumentElement>");
        for (int i = 0; i < arrOfferList.size(); i++) {
            RowModel arrItem = arrOfferList.get(i);
            sbXml.append("<Offer_Detail_Model>");
            // offerdetail_id is sent as 0 for every row.
            sbXml.append("<offerdetail_id>" + "0" + "</offerdetail_id>");
            sbXml.append("<offer_id>" + arrItem.getOffer_id() + "</offer_id>");
            sbXml.append("<stone_id>" + arrItem.getStone_ID() + "</stone_id>");
            sbXml.append("<liveraparate>" + arrItem.getRapaRate() + "</liveraparate>");
            sbXml.append("<websitediscount>" + arrItem.getDiscount() + "</websitediscount>");
            sbXml.append("<websiterate>" + arrItem.getPrice_Per_Cts() + "</websiterate>");
            sbXml.append("<websiteamount>" + arrItem.getAmount() + "</websiteamount>");
            // Any occurrence of "Infinity" in the recorded discount text is sent as 0.00; the
            // recorded rate and amount are sent unchanged.
            sbXml.append("<offerdiscount>" + arrItem.offerDiscount.replace("Infinity", "0.00") + "</offerdiscount>");
            sbXml.append("<offerrate>" + arrItem.offerCTS + "</offerrate>");
            sbXml.append("<offeramount>" + arrItem.offerAmount + "</offeramount>");
            sbXml.append("<Lot_ID>" + arrItem.getLot_Id() + "</Lot_ID>");
            sbXml.append("<cts>" + arrItem.getCarat() + "</cts>");
            sbXml.append("</Offer_Detail_Model>");
        }
        sbXml.append("</DocumentElement>");
        return sbXml.toString();
    }


    //===========================================================================================================================================//
    //------------------------------------------------- RecyclerView Adapter Of PlaceOffer -----------------------------------------------------//
    //===========================================================================================================================================//
    public class PlaceOfferAdapter extends RecyclerView.Adapter<PlaceOfferAdapter.MyViewHolder> {
        /**
         * Same list object as the activity's arrOfferList, passed in by onCreate; writes through
         * this field are seen by getOfferXML.
         */
        private List<RowModel> arrOfferList;
        private Activity activity;

        /**
         * The activity is kept for Glide requests, resources and toasts.
         */
        public PlaceOfferAdapter(Activity activity, List<RowModel> arrOfferList) {
            this.activity = activity;
            this.arrOfferList = arrOfferList;
        }

        @NonNull
        @Override
        public PlaceOfferAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_place_offer_list, null);
            return new PlaceOfferAdapter.MyViewHolder(view);
        }

        /**
         * Binds row i in this order: image, grade texts, listed prices, then the offer editor with
         * its fields, step buttons and watchers. It also re-targets the screen-level place and
         * cancel buttons, so each bind swaps their listeners for ones that capture this holder and
         * arrItem.
         */
        @Override
        public void onBindViewHolder(@NonNull final PlaceOfferAdapter.MyViewHolder holder, int i) {
            final RowModel arrItem = arrOfferList.get(i);

            // A row with a web image loads it over the img_bs placeholder and, if that load fails,
            // Glide falls back to the shape image. A row with no web image loads the shape image
            // directly.
            if (!utils.isEmpty(arrItem.getWIMAGE_URL())) {
                // The shape image URL is shapeURL with its "ShapeCode" token replaced by the row's
                // shape code; a template x_ShapeCode with shape code RD becomes x_RD.
                Glide.with(activity).load(arrItem.getWIMAGE_URL()).placeholder(R.drawable.img_bs)
                        .error(Glide.with(holder.ivStone)
                                .load(bsApplication.shapeURL.replace("ShapeCode", arrItem.getShapeCode())))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false from both callbacks leaves Glide to put the
                                // error or loaded drawable on the target as usual; the listener
                                // adds no behaviour of its own.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.ivStone);
            } else {
                Glide.with(activity).load(bsApplication.shapeURL.replace("ShapeCode", arrItem.getShapeCode())).placeholder(R.drawable.img_bs).into(holder.ivStone);
            }

            //Color
            if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                // Fancy-colour stones show the fancy colour name, or "-" when it is empty, and
                // hide the cut view when there is no cut code. The cut text set further down still
                // fills the view with the code or "-".
                holder.txtColor.setText(!utils.isEmpty(arrItem.getFancyColor()) ? arrItem.getFancyColor() : "-");
                if (!utils.isEmpty(arrItem.getCutCode())) {
                    holder.txtCut.setText(arrItem.getCutCode());
                    holder.txtCut.setVisibility(View.VISIBLE);
                } else {
                    holder.txtCut.setVisibility(View.GONE);
                }
            } else {
                // Stones not flagged as fancy colour keep the cut view visible and show the colour
                // code, or "-".
                holder.txtCut.setVisibility(View.VISIBLE);
                holder.txtColor.setText(!utils.isEmpty(arrItem.getColorCode()) ? arrItem.getColorCode() : "-");
            }

            //Rapport
            if (arrItem.getIsOffer().equalsIgnoreCase("1")) {

                //Isfancycolor
                if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                    // Rows with isOffer "1" clear the listed price texts below. Fancy-colour offer
                    // rows also hide the discount editor, its buttons and label, leaving rate and
                    // amount as the visible inputs.
                    holder.txtRapport.setText("");
                    holder.edtDisc.setVisibility(View.GONE);
                    holder.ivPlusDisc.setVisibility(View.GONE);
                    holder.ivMinsDisc.setVisibility(View.GONE);
                    holder.txtDiscLabel.setVisibility(View.GONE);
                } else {
                    // Non-fancy offer rows show the rap rate after the rapPri label, or "00" when
                    // it is empty, and keep the discount editor visible.
                    holder.txtRapport.setText(!utils.isEmpty(arrItem.getRapaRate()) ? activity.getResources().getString(R.string.rapPri) + " " + arrItem.getRapaRate() : "00");
                    holder.edtDisc.setVisibility(View.VISIBLE);
                    holder.ivPlusDisc.setVisibility(View.VISIBLE);
                    holder.ivMinsDisc.setVisibility(View.VISIBLE);
                    holder.txtDiscLabel.setVisibility(View.VISIBLE);
                }

                // Discount, price per carat and amount texts are cleared for every isOffer "1"
                // row, fancy or not.
                holder.txtDisc.setText("");
                holder.txtPricePerCTS.setText("");
                holder.txtAmount.setText("");
            } else {

                //IsFancyColor
                if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                    // Fancy-colour rows without the offer flag hide the discount editor and rap
                    // text but still list price per carat and amount through setDecimalFormatter,
                    // or 0.00 when empty.
                    holder.edtDisc.setVisibility(View.GONE);
                    holder.ivPlusDisc.setVisibility(View.GONE);
                    holder.ivMinsDisc.setVisibility(View.GONE);
                    holder.txtDiscLabel.setVisibility(View.GONE);
                    holder.txtRapport.setText("");
                    holder.txtDisc.setText("");
                    holder.txtPricePerCTS.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? activity.getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");
                    holder.txtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? activity.getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");
                } else {
                    holder.edtDisc.setVisibility(View.VISIBLE);
                    holder.ivPlusDisc.setVisibility(View.VISIBLE);
                    holder.ivMinsDisc.setVisibility(View.VISIBLE);
                    holder.txtDiscLabel.setVisibility(View.VISIBLE);
                    holder.txtRapport.setText(!utils.isEmpty(arrItem.getRapaRate()) ? activity.getResources().getString(R.string.rapPri) + " " + arrItem.getRapaRate() : "00");
                    // The listed discount uses setTwoPointFormatter plus a % sign, while price and
                    // amount use setDecimalFormatter; empty values show 0.00% and 0.00.
                    holder.txtDisc.setText(!utils.isEmpty(arrItem.getDiscount()) ? activity.getResources().getString(R.string.dis) + " " + utils.setTwoPointFormatter(arrItem.getDiscount()) + "%" : "0.00%");
                    holder.txtPricePerCTS.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? activity.getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");
                    holder.txtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? activity.getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");
                }
            }

            //Lot ID
            if (arrItem.getIsCircleLot().equals("true")) {
                // Circle lots get the bg_best_bargin background, red text and one space on each
                // side of the lot id inside that background.
                holder.txtLotID.setBackgroundResource(R.drawable.bg_best_bargin);
                holder.txtLotID.setTextColor(activity.getResources().getColor(R.color.c_FF0000));
                holder.txtLotID.setText(!utils.isEmpty(arrItem.getLot_Id()) ? " " + arrItem.getLot_Id() + " " : "-");
            } else {
                // Other lots clear the background with resource 0 and use blue text, so a recycled
                // circle-lot view loses its styling.
                holder.txtLotID.setBackgroundResource(0);
                holder.txtLotID.setTextColor(activity.getResources().getColor(R.color.c_3A9AD7));
                holder.txtLotID.setText(!utils.isEmpty(arrItem.getLot_Id()) ? arrItem.getLot_Id() : "-");
            }

            //Shape
            holder.txtShape.setText(!utils.isEmpty(arrItem.getShapeCode()) ? arrItem.getShapeCode() : "-");

            //Certificate
            holder.txtCertificate.setText(!utils.isEmpty(arrItem.getLabCode()) ? arrItem.getLabCode() : "");

            //Certificate No
            holder.txtCertificateNo.setText(!utils.isEmpty(arrItem.getLabReportno()) ? arrItem.getLabReportno() : "");

            //Location
            holder.txtLocation.setText(!utils.isEmpty(arrItem.getLocation()) ? arrItem.getLocation() : "");

            //Carat
            holder.txtCarat.setText(!utils.isEmpty(arrItem.getCarat()) ? utils.setTwoPointFormatter(arrItem.getCarat()) : "-");

            //Clarity
            holder.txtClarity.setText(!utils.isEmpty(arrItem.getClarityCode()) ? arrItem.getClarityCode() : "-");

            //Cut
            holder.txtCut.setText(!utils.isEmpty(arrItem.getCutCode()) ? arrItem.getCutCode() : "-");

            //Polish
            holder.txtPolish.setText(!utils.isEmpty(arrItem.getPolishCode()) ? arrItem.getPolishCode() : "-");

            //Symmetry
            holder.txtSymmetry.setText(!utils.isEmpty(arrItem.getSymmetryCode()) ? arrItem.getSymmetryCode() : "-");

            //Fluor
            holder.txtFluor.setText(!utils.isEmpty(arrItem.getFluorCode()) ? arrItem.getFluorCode() : "-");

            // Every bind shows 0.00 in the three offer fields. The previous row's watchers are taken
            // off first, and the watcher added by this bind is attached only afterwards, so no row
            // records these resets.
            holder.edtDisc.removeTextChangedListener(holder.twOfferDisc);
            holder.edtCts.removeTextChangedListener(holder.twOfferCts);
            holder.edtAmount.removeTextChangedListener(holder.twOfferAmt);
            holder.edtCts.setText("0.00");
            holder.edtAmount.setText("0.00");

            // The discount is reset too, so every offer editor opens at 0.00, 0.00, 0.00 whatever
            // its RowModel recorded earlier.
            holder.edtDisc.setText("0.00");

            // Plus and minus move the discount by one percentage point. A field that holds no
            // number (empty, or a lone "-") is reset to 0.00 instead of computed.
            holder.ivPlusDisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // utils.isNumber decides whether the step runs at all; the step method then
                    // parses the field with Double.parseDouble.
                    if (utils.isNumber(holder.edtDisc.getText().toString())) {
                        // Steps the discount by +1.0; discountCalculation recomputes rate and
                        // amount from the new discount.
                        discountCalculation(holder, arrItem, 1.0, true);
                    } else {
                        holder.edtDisc.setText("0.00");
                    }
                }
            });

            holder.ivMinsDisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (utils.isNumber(holder.edtDisc.getText().toString())) {
                        discountCalculation(holder, arrItem, 1.0, false);
                    } else {
                        holder.edtDisc.setText("0.00");
                    }
                }
            });

            // Rate and amount buttons step by one unit. A field that holds no number is reset to
            // 0.00 instead of computed.
            holder.ivMinsCts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ctsCalculation parses edtCts, steps it by one and derives amount and
                    // discount from the new rate.
                    if (utils.isNumber(holder.edtCts.getText().toString())) {
                        ctsCalculation(holder, arrItem, false);
                    } else {
                        holder.edtCts.setText("0.00");
                    }
                }
            });

            holder.ivPlusCts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (utils.isNumber(holder.edtCts.getText().toString())) {
                        ctsCalculation(holder, arrItem, true);
                    } else {
                        holder.edtCts.setText("0.00");
                    }
                }
            });

            holder.ivMinsAmt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (utils.isNumber(holder.edtAmount.getText().toString())) {
                        // amtCalculation parses edtAmount, steps it by one and derives rate and
                        // discount from the new amount.
                        amtCalculation(holder, arrItem, false);
                    } else {
                        holder.edtAmount.setText("0.00");
                    }
                }
            });

            holder.ivPlusAmt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (utils.isNumber(holder.edtAmount.getText().toString())) {
                        amtCalculation(holder, arrItem, true);
                    } else {
                        holder.edtAmount.setText("0.00");
                    }
                }
            });

            // Storing the returned watchers on the holder is what lets the next bind detach them.
            // Each watcher captures arrItem and i, so it writes into this row's model at this
            // position.
            holder.twOfferDisc = offerEdtListener(holder.edtDisc, holder.twOfferDisc, i, arrItem, holder);
            holder.twOfferCts = offerEdtListener(holder.edtCts, holder.twOfferCts, i, arrItem, holder);
            holder.twOfferAmt = offerEdtListener(holder.edtAmount, holder.twOfferAmt, i, arrItem, holder);

            // Checks run in order: the discount must be a number, then rate and then amount must
            // pass utils.isEmptyZero; the first failure toasts its prompt and nothing is sent. The
            // fields checked are those of the holder bound last, while the request carries every
            // row.
            btnPlaceOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Place Offer
                    if (!utils.isNumber(holder.edtDisc.getText().toString())) {
                        utils.toastView(activity, getResources().getString(R.string.msgTxtDiscount));
                    } else if (utils.isEmptyZero(holder.edtCts.getText().toString())) {
                        utils.toastView(activity, getResources().getString(R.string.msgTxtCts));
                    } else if (utils.isEmptyZero(holder.edtAmount.getText().toString())) {
                        utils.toastView(activity, getResources().getString(R.string.msgTxtAmount));
                    } else {
                        //Check Internet
                        if (utils.checkInternetConnection(BargainsPlaceOfferActivity.this)) {
                            // LinkedHashMap keeps the parameters in insertion order: detailList,
                            // partyid, Note, Token. detailList is the XML of all rows, and Note is
                            // the remark field's current text.
                            Map<String, String> parameter = new LinkedHashMap<>();
                            parameter.put("detailList", getOfferXML());
                            parameter.put("partyid", bsApplication.userID);
                            parameter.put("Note", edtRemark.getText().toString());
                            parameter.put("Token", bsApplication.token);
                            // The call runs on the AsyncTask thread pool executor, so it does not
                            // wait behind other tasks on the default serial executor. The server's
                            // message is toasted whatever the status.
                            new BSAsyncCall(BargainsPlaceOfferActivity.this, utils.bbPlaceStoneOffer, parameter, true, new InterfaceBS.OnPostExecute() {
                                @Override
                                public void onPostExecute(ResponseModel responseModel) {
                                    utils.toastView(BargainsPlaceOfferActivity.this, responseModel.getMessage());
                                    // Status "1" counts as success: the navigation screen opens
                                    // with the best-bargain type and the slider button type, and
                                    // this screen finishes. Any other status leaves the user here
                                    // to edit.
                                    if (responseModel.getStatus().equals("1")){
                                        activity.startActivity(new Intent(activity, NavigationActivity.class)
                                                .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.BEST_BARGAIN)
                                                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                                        activity.finish();
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });

            // Cancel asks for confirmation through YesNoDialog first; the request is built only in
            // its yes callback and only when a connection is available.
            btnCancelOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Cancel Offer
                    new YesNoDialog(activity, activity.getResources().getString(R.string.msgInfoCancelOffer), new InterfaceBS.OnYesNoClickInterface() {
                        @Override
                        public void onYesNoClickInterface() {
                            //Check Internet
                            if (utils.checkInternetConnection(BargainsPlaceOfferActivity.this)) {
                                // The cancel values come from row 0 of the list, not from this
                                // holder: its offer id, lot id, carat and listed discount.
                                Map<String, String> parameter = new LinkedHashMap<>();
                                parameter.put("partyid", bsApplication.userID);
                                parameter.put("offerID", arrOfferList.get(0).getOffer_id());
                                parameter.put("LotID", arrOfferList.get(0).getLot_Id());
                                parameter.put("carat", arrOfferList.get(0).getCarat());
                                parameter.put("OfferDiscount", arrOfferList.get(0).getDiscount());
                                // Handled like place offer: the message is toasted, and status "1"
                                // returns to the best-bargain navigation screen and finishes this
                                // one.
                                new BSAsyncCall(BargainsPlaceOfferActivity.this, utils.bbCancelOffer, parameter, true, new InterfaceBS.OnPostExecute() {
                                    @Override
                                    public void onPostExecute(ResponseModel responseModel) {
                                        utils.toastView(BargainsPlaceOfferActivity.this, responseModel.getMessage());
                                        if (responseModel.getStatus().equals("1")){
                                            activity.startActivity(new Intent(activity, NavigationActivity.class)
                                                    .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.BEST_BARGAIN)
                                                    .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                                            activity.finish();
                                        }
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    });
                }
            });

            //Alternating row background
            if (i % 2 == 0) {
                // Even positions get a white outer row with grey inner blocks, odd positions the
                // reverse, so neighbouring rows alternate.
                holder.loutListRaw.setBackgroundResource(R.color.c_FFFFFF);
                holder.loutMain.setBackgroundResource(R.color.c_E7E7E7);
                holder.vMain.setBackgroundResource(R.color.c_E7E7E7);
            } else {
                holder.loutListRaw.setBackgroundResource(R.color.c_E7E7E7);
                holder.loutMain.setBackgroundResource(R.color.c_FFFFFF);
                holder.vMain.setBackgroundResource(R.color.c_FFFFFF);
            }
        }

        @Override
        public int getItemCount() {
            return arrOfferList.size();
        }

        /**
         * ViewHolder
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Watchers from the last bind, kept so the next bind can detach them before resetting
             * the fields; on a fresh holder they start as null.
             */
            public TextWatcher twOfferDisc, twOfferCts, twOfferAmt;
            private LinearLayout loutListRaw, loutMain, loutLotID;
            private View vMain;
            private ImageView ivStone, ivStatus, ivMinsDisc, ivPlusDisc, ivMinsCts, ivPlusCts, ivMinsAmt, ivPlusAmt;
            private CustomFontTextView txtRapport, txtDisc, txtPricePerCTS, txtAmount, txtShape, txtLotID, txtCertificate, txtLocation, txtCarat, txtColor, txtClarity, txtCut, txtPolish, txtSymmetry, txtFluor, txtCertificateNo, txtDiscLabel;
            public CustomFontEditText edtCts, edtDisc, edtAmount;

            /**
             * Finds every row view once per holder. On this screen the lot id block is made
             * visible and the status icon hidden for every row.
             */
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                loutListRaw = itemView.findViewById(R.id.loutListRaw);
                ivStone = itemView.findViewById(R.id.ivStone);
                ivStatus = itemView.findViewById(R.id.ivStatus);
                ivMinsDisc = itemView.findViewById(R.id.ivMinsDisc);
                ivPlusDisc = itemView.findViewById(R.id.ivPlusDisc);
                ivMinsCts = itemView.findViewById(R.id.ivMinsCts);
                ivPlusCts = itemView.findViewById(R.id.ivPlusCts);
                ivMinsAmt = itemView.findViewById(R.id.ivMinsAmt);
                ivPlusAmt = itemView.findViewById(R.id.ivPlusAmt);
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
                txtDiscLabel = itemView.findViewById(R.id.txtDiscLabel);
                edtCts = itemView.findViewById(R.id.edtCts);
                edtDisc = itemView.findViewById(R.id.edtDisc);
                edtAmount = itemView.findViewById(R.id.edtAmount);
                loutMain = itemView.findViewById(R.id.loutMain);
                vMain = itemView.findViewById(R.id.vMain);

                txtLotID = itemView.findViewById(R.id.txtLotID);
                loutLotID = itemView.findViewById(R.id.loutLotID);

                loutLotID.setVisibility(View.VISIBLE);
                txtLotID.setVisibility(View.VISIBLE);
                ivStatus.setVisibility(View.GONE);

                /**
                 * Drawable Color
                 */
                new ViewCorner().setCorner(ivMinsDisc, getResources().getColor(R.color.c_3A9AD7),
                        getResources().getDimension(R.dimen.DP_3dp),
                        ViewCorner.CornerTypeEnum.C_LEFT);
                // ViewCorner styles the six step buttons in c_3A9AD7 with a DP_3dp corner size:
                // minus buttons on their left side, plus buttons on their right.
                new ViewCorner().setCorner(ivPlusDisc, getResources().getColor(R.color.c_3A9AD7),
                        getResources().getDimension(R.dimen.DP_3dp),
                        ViewCorner.CornerTypeEnum.C_RIGHT);
                new ViewCorner().setCorner(ivMinsCts, getResources().getColor(R.color.c_3A9AD7),
                        getResources().getDimension(R.dimen.DP_3dp),
                        ViewCorner.CornerTypeEnum.C_LEFT);
                new ViewCorner().setCorner(ivPlusCts, getResources().getColor(R.color.c_3A9AD7),
                        getResources().getDimension(R.dimen.DP_3dp),
                        ViewCorner.CornerTypeEnum.C_RIGHT);
                new ViewCorner().setCorner(ivMinsAmt, getResources().getColor(R.color.c_3A9AD7),
                        getResources().getDimension(R.dimen.DP_3dp),
                        ViewCorner.CornerTypeEnum.C_LEFT);
                new ViewCorner().setCorner(ivPlusAmt, getResources().getColor(R.color.c_3A9AD7),
                        getResources().getDimension(R.dimen.DP_3dp),
                        ViewCorner.CornerTypeEnum.C_RIGHT);
            }
        }

        /**
         * Discount
         */
        public void discountCalculation(PlaceOfferAdapter.MyViewHolder holder, RowModel arrItem, double offerDisc, boolean isPlus) {
            // rate here is the total rap value, carat times the per-carat rap rate. New amount is
            // rate × (1 + disc / 100) and per-carat rate is amount / carat. Example: carat 2, rap
            // 5000, field -30.00, plus: disc -29, rate 10000, amount 7100, per-carat 3550.
            double disc = 0, cts = 0, rate = 0, amt = 0;
            // Carat and rap rate are parsed from the model strings with Double.parseDouble, which
            // throws NumberFormatException on text that is not a number.
            double carat = Double.parseDouble(arrItem.getCarat());
            double liverate = Double.parseDouble(arrItem.getRapaRate());
            rate = carat * liverate;

            if (!utils.isEmpty(holder.edtDisc.getText().toString())) {
                if (isPlus) {
                    disc = offerDisc + Double.parseDouble(holder.edtDisc.getText().toString());
                    // The discount is kept within -99.99 to 99.99: a step past either end zeroes
                    // discount, rate and amount together and toasts a message. Example: 99.50 plus
                    // 1 gives 100.50, so all three fields become 0.00.
                    if (disc > 99.99) {
                        disc = 0;
                        cts = 0;
                        amt = 0;
                        utils.toastView(activity, activity.getResources().getString(R.string.msgInfoGreaterValuePlus));
                    } else {
                        amt = rate + (disc / 100) * rate;
                        cts = amt / Double.parseDouble(arrItem.getCarat());
                    }
                } else {
                    // Example for minus: -99.50 minus 1 gives -100.50, below -99.99, so all three
                    // fields reset to 0.00.
                    disc = Double.parseDouble(holder.edtDisc.getText().toString()) - offerDisc;
                    if (disc < -99.99) {
                        disc = 0;
                        cts = 0;
                        amt = 0;
                        utils.toastView(activity, activity.getResources().getString(R.string.msgInfoGreaterValueMin));
                    } else {
                        amt = rate + (disc / 100) * rate;
                        cts = amt / Double.parseDouble(arrItem.getCarat());
                    }
                }

                // Writing the three fields fires their watchers, which copy the new text into the
                // RowModel offer fields that getOfferXML sends.
                holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                holder.edtCts.setText(utils.setTwoPointFormatter("" + cts));
                holder.edtAmount.setText(utils.setTwoPointFormatter("" + amt));
            }
        }

        /**
         * Carats
         */
        public void ctsCalculation(PlaceOfferAdapter.MyViewHolder holder, RowModel arrItem, boolean isPlus) {
            // Runs only while the discount field has text, even though the rate field is the
            // input; otherwise the discount is reset to 0.00. New rate is the field ± 1, amount is
            // carat × rate and discount is (rate − rap) / rap × 100. Example: carat 2, rap 5000,
            // 3500.00 plus gives 3501, amount 7002, discount −29.98.
            if (!utils.isEmpty(holder.edtDisc.getText().toString())) {
                double unitNo = 1;
                double cts = 0;
                double amt = 0;

                double disc = 0;

                if (isPlus) {
                    cts = Double.parseDouble(holder.edtCts.getText().toString()) + unitNo;
                } else {
                    cts = Double.parseDouble(holder.edtCts.getText().toString()) - unitNo;
                }

                // A rate of zero or below resets all three fields to 0.00 with a toast; for
                // example 0.50 minus 1 gives −0.50.
                if (cts < 0 || cts == 0) {
                    cts = 0;
                    amt = 0;
                    disc = 0;
                    utils.toastView(activity, activity.getResources().getString(R.string.msgInfoValuesNegativeOrZero));
                } else {
                    amt = Double.parseDouble(arrItem.getCarat()) * cts;
                    disc = ((cts - Double.parseDouble(arrItem.getRapaRate())) / Double.parseDouble(arrItem.getRapaRate())) * 100;
                }

                holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                holder.edtCts.setText(utils.setTwoPointFormatter("" + cts));
                holder.edtAmount.setText(utils.setTwoPointFormatter("" + amt));
            } else {
                holder.edtDisc.setText("0.00");
            }
        }

        /**
         * Amount
         */
        public void amtCalculation(PlaceOfferAdapter.MyViewHolder holder, RowModel arrItem, boolean isPlus) {
            // Same shape as ctsCalculation but stepping the amount: rate is amount / carat, then
            // discount follows from the rate. Example: carat 2, rap 5000, 7000.00 minus gives
            // 6999, rate 3499.50, discount −30.01.
            if (!utils.isEmpty(holder.edtDisc.getText().toString())) {
                double unitNo = 1;
                double disc = 0, cts = 0, amt = 0;
                if (isPlus) {
                    amt = Double.parseDouble(holder.edtAmount.getText().toString()) + unitNo;
                } else {
                    amt = Double.parseDouble(holder.edtAmount.getText().toString()) - unitNo;
                }
                // An amount of zero or less resets all three fields; for example 1.00 minus 1
                // gives 0, which counts as invalid.
                if (amt < 0 || amt == 0) {
                    disc = 0;
                    cts = 0;
                    amt = 0;
                    utils.toastView(activity, activity.getResources().getString(R.string.msgInfoValuesNegativeOrZero));
                } else {
                    cts = amt / Double.parseDouble(arrItem.getCarat());
                    disc = ((cts - Double.parseDouble(arrItem.getRapaRate())) / Double.parseDouble(arrItem.getRapaRate())) * 100;
                }
                holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                holder.edtCts.setText(utils.setTwoPointFormatter("" + cts));
                holder.edtAmount.setText(utils.setTwoPointFormatter("" + amt));
            }
        }

        /**
         * Attaches commit and text-change handling to one offer field. The field's view id selects
         * which value is treated as input: discount, per-carat rate or amount. Returns the watcher
         * it adds, which the holder keeps so that the next bind takes it off.
         */
        public TextWatcher offerEdtListener(final EditText editText, TextWatcher textWatcher, final int pos, final RowModel arrItem, final MyViewHolder holder) {
            // Stays null if a registration step throws before the new watcher is added; the
            // exception is printed and null goes back to the holder.
            TextWatcher watcher = null;
            try {
                //Focus Change Listener
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus commits the field: a non-empty value goes to
                        // offerCalculation with the type matching the field, while an empty one
                        // only toasts that field's prompt and leaves the others unchanged.
                        if (!hasFocus) {
                            if (editText.getText().toString().length() > 0) {
                                switch (editText.getId()) {
                                    case R.id.edtDisc:
                                        offerCalculation(OfferCalType.OFFERBYDISC, editText.getText().toString(), arrItem, pos, holder);
                                        break;
                                    case R.id.edtCts:
                                        offerCalculation(OfferCalType.OFFERBYRATE, editText.getText().toString(), arrItem, pos, holder);
                                        break;
                                    case R.id.edtAmount:
                                        offerCalculation(OfferCalType.OFFERAMOUNT, editText.getText().toString(), arrItem, pos, holder);
                                        break;
                                }
                            } else {
                                switch (editText.getId()) {
                                    case R.id.edtDisc:
                                        utils.toastView(activity, getResources().getString(R.string.msgTxtDiscount));
                                        break;
                                    case R.id.edtCts:
                                        utils.toastView(activity, getResources().getString(R.string.msgTxtCts));
                                        break;
                                    case R.id.edtAmount:
                                        utils.toastView(activity, getResources().getString(R.string.msgTxtAmount));
                                        break;
                                }
                            }
                        }
                    }
                });
                //IME Listener
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                        // Either a hardware Enter key or the IME Done action commits the field the
                        // same way as losing focus.
                        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                            if (editText.getText().toString().length() > 0) {
                                switch (editText.getId()) {
                                    case R.id.edtDisc:
                                        offerCalculation(OfferCalType.OFFERBYDISC, editText.getText().toString(), arrItem, pos, holder);
                                        break;
                                    case R.id.edtCts:
                                        offerCalculation(OfferCalType.OFFERBYRATE, editText.getText().toString(), arrItem, pos, holder);
                                        break;
                                    case R.id.edtAmount:
                                        offerCalculation(OfferCalType.OFFERAMOUNT, editText.getText().toString(), arrItem, pos, holder);
                                        break;
                                }
                            } else {
                                switch (editText.getId()) {
                                    case R.id.edtDisc:
                                        utils.toastView(activity, getResources().getString(R.string.msgTxtDiscount));
                                        break;
                                    case R.id.edtCts:
                                        utils.toastView(activity, getResources().getString(R.string.msgTxtCts));
                                        break;
                                    case R.id.edtAmount:
                                        utils.toastView(activity, getResources().getString(R.string.msgTxtAmount));
                                        break;
                                }
                            }
                        }
                        // Returning false leaves the editor's default action handling in place,
                        // such as closing the soft keyboard on Done.
                        return false;
                    }
                });

                //TextChanged Listener
                if (editText != null) {
                    // Detaches the watcher from the previous bind before the new one is added, so
                    // one field does not feed two rows' models.
                    editText.removeTextChangedListener(textWatcher);
                }
                //TextChanged Listener
                editText.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // Every keystroke and every programmatic setText reaches here, so the
                        // model holds the raw field text, including partial input such as "-" or
                        // an empty string.
                        switch (editText.getId()) {
                            case R.id.edtDisc:
                                arrItem.offerDiscount = charSequence.toString();
                                break;
                            case R.id.edtCts:
                                arrItem.offerCTS = charSequence.toString();
                                break;
                            case R.id.edtAmount:
                                arrItem.offerAmount = charSequence.toString();
                                break;
                        }
                        // Writes the same object back at pos, the position captured when
                        // this row was bound.
                        arrOfferList.set(pos, arrItem);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return watcher;
        }

        /**
         * Recomputes the two other fields from the committed one with the same formulas as the
         * step methods: by discount, amount is carat × rap × (1 + disc / 100) and rate is amount /
         * carat; by rate or amount, the other follows through carat, and discount is (rate − rap)
         * / rap × 100.
         */
        public void offerCalculation(OfferCalType offerCalType, String value, RowModel arrItem, int pos,
                                     MyViewHolder holder) {
            // Text that is not a number, such as a lone minus sign, only asks for the value again.
            if (!utils.isNumber(value)) {
                utils.toastView(activity, activity.getResources().getString(offerCalType == OfferCalType.OFFERBYDISC ? R.string.msgTxtDiscount : offerCalType == OfferCalType.OFFERBYRATE ? R.string.msgTxtCts : R.string.msgTxtAmount));
                return;
            }
            double disc = 0, cts = 0, rate = 0, amt = 0;
            double carat = Double.parseDouble(arrItem.getCarat());
            double liverate = Double.parseDouble(arrItem.getRapaRate());
            // rate is the total rap value and is used only by the discount branch.
            rate = carat * liverate;

            // The whole calculation is gated on the discount field having text, whichever field
            // was committed; when it is empty only the discount is reset to 0.00.
            if (!utils.isEmpty(holder.edtDisc.getText().toString())) {
                if (offerCalType == OfferCalType.OFFERBYDISC) {
                    disc = Double.parseDouble(value);
                    // Typed discounts outside −99.99 to 99.99 zero all three fields. Example:
                    // carat 1.5, rap 4000, disc −25 gives rate 6000, amount 4500, per-carat 3000.
                    if (disc < -99.99) {
                        disc = 0;
                        cts = 0;
                        amt = 0;
                        utils.toastView(activity, activity.getResources().getString(R.string.msgInfoGreaterValueMin));
                    } else if (disc > 99.99) {
                        disc = 0;
                        cts = 0;
                        amt = 0;
                        utils.toastView(activity, activity.getResources().getString(R.string.msgInfoGreaterValuePlus));
                    } else {
                        amt = rate + (disc / 100) * rate;
                        cts = amt / Double.parseDouble(arrItem.getCarat());
                    }

                    holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                    holder.edtCts.setText(utils.setTwoPointFormatter("" + cts));
                    holder.edtAmount.setText(utils.setTwoPointFormatter("" + amt));
                    // Setting the same row object at pos keeps the list entry in place; the values
                    // were already recorded by the watchers during the three setText calls.
                    arrOfferList.set(pos, arrItem);
                } else if (offerCalType == OfferCalType.OFFERBYRATE) {
                    cts = Double.parseDouble(value);
                    // A typed rate of zero or below zeroes all three fields. Example: carat 1.5,
                    // rap 4000, rate 3200 gives amount 4800 and discount −20.
                    if (cts < 0 || cts == 0) {
                        disc = 0;
                        cts = 0;
                        amt = 0;
                        utils.toastView(activity, activity.getResources().getString(R.string.msgInfoValuesNegativeOrZero));
                    } else {
                        amt = cts * Double.parseDouble(arrItem.getCarat());
                        disc = ((cts - Double.parseDouble(arrItem.getRapaRate())) / Double.parseDouble(arrItem.getRapaRate())) * 100;
                    }

                    holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                    holder.edtCts.setText(utils.setTwoPointFormatter("" + cts));
                    holder.edtAmount.setText(utils.setTwoPointFormatter("" + amt));
                    arrOfferList.set(pos, arrItem);
                } else {
                    amt = Double.parseDouble(value);
                    // A typed amount of zero or below zeroes all three fields. Example: carat 1.5,
                    // rap 4000, amount 6300 gives rate 4200 and discount 5.
                    if (amt < 0 || amt == 0) {
                        disc = 0;
                        cts = 0;
                        amt = 0;
                        utils.toastView(activity, activity.getResources().getString(R.string.msgInfoValuesNegativeOrZero));
                    } else {
                        cts = amt / Double.parseDouble(arrItem.getCarat());
                        disc = ((cts - Double.parseDouble(arrItem.getRapaRate())) / Double.parseDouble(arrItem.getRapaRate())) * 100;
                    }

                    holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                    holder.edtCts.setText(utils.setTwoPointFormatter("" + cts));
                    holder.edtAmount.setText(utils.setTwoPointFormatter("" + amt));
                    arrOfferList.set(pos, arrItem);
                }
            } else {
                // Only the discount is reset here; the rate and amount fields keep whatever text
                // they hold.
                holder.edtDisc.setText("0.00");
            }
        }
    }

    /**
     * Names the committed field for offerCalculation; offerEdtListener picks the type from the
     * field's view id.
     */
    private enum OfferCalType {
        OFFERBYRATE, OFFERBYDISC, OFFERAMOUNT
    }
}

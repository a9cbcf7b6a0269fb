/*
 * Shows the stones passed in by the intent as an editable offer list, checks each row's offer
 * values, asks the user to confirm the offer terms in a dialog and then posts the offer. The
 * activity and its inner adapter share one list of RowModel objects. onCreate seeds each row's
 * offerDiscount, offerCTS and offerAmount, the text watchers on the row's three edit fields
 * overwrite them on every change, and both the place-offer check and getOfferXML read them back.
 * Leaving a typed field, pressing Done, or tapping a plus or minus button recomputes the row's
 * discount, rate and amount together from its carat weight and rap rate. Agreeing in the dialog
 * sends the XML detail list, the chosen terms, the date, the remark, the user id and the token
 * through BSAsyncCall, then shows the returned message.
 */
package com.selnemex.bluestar.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Global.Custom.CustomDatePickerDialog;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontRadioButton;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.SummaryCalculation;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlaceOfferActivity extends AppCompatActivity {
    private CustomFontEditText edtRemark, edtValidDate;
    private RecyclerView rvOfferList;
    private CustomFontButton btnPlaceOffer;
    /**
     * Read from the intent in onCreate and only handed on to the date picker.
     */
    private EnumBS.NavigationType navigationType;
    private CustomFontTextView txtTotalPcs, txtTotalCts, txtTotalDiscount, txtTotalPricePerCts, txtTotalAmount, txtActionBarTitle;
    private LinearLayout loutSummery;
    private PlaceOfferAdapter placeOfferAdapter;
    /**
     * The same list object is handed to the adapter, so offer values the adapter's watchers write
     * into its RowModel entries are the ones getOfferXML sends.
     */
    private List<RowModel> arrOfferList;
    /**
     * Built lazily by placeOfferDialog and set back to null when either dialog button closes it,
     * so the next open builds a fresh dialog.
     */
    private Dialog dialog;
    /**
     * Filled from the text of the checked radio buttons when the user agrees, then sent as
     * offerterm and offerRapChange.
     */
    private String offerTerm = "", offerRapChange = "";
    private Utils utils;
    private ImageView ivBack;
    /**
     * Supplies userID and token for the request and shapeURL, the fallback image address used by
     * the adapter.
     */
    private BSApplication bsApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_offer);

        utils = new Utils();
        bsApplication = (BSApplication) getApplication();
        bsApplication.getLoginSession(PlaceOfferActivity.this);
        arrOfferList = new ArrayList<>();

        setActionBar();
        initView();

        try {
            // An exception from either read is printed and caught; if it comes before the list
            // read, the empty list created above stays in place.
            navigationType = (EnumBS.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE");
            arrOfferList = (List<RowModel>) getIntent().getSerializableExtra("arrPlaceOfferList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every row starts with the offer values its bind writes, so rows never scrolled into
        // view go out at their listed values.
        for (RowModel item : arrOfferList) {
            item.offerDiscount = utils.setTwoPointFormatter(item.getDiscount());
            item.offerCTS = utils.setTwoPointFormatter(item.getPrice_Per_Cts());
            item.offerAmount = utils.setTwoPointFormatter(item.getAmount());
        }

        // The adapter keeps this exact list, not a copy, so row edits and the activity's checks
        // see the same objects.
        placeOfferAdapter = new PlaceOfferAdapter(this, arrOfferList);
        rvOfferList.setAdapter(placeOfferAdapter);

        edtValidDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is given the date field and the navigation type; the click keeps no
                // reference to it.
                CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(PlaceOfferActivity.this, edtValidDate, navigationType);
            }
        });

        // Checks made before the confirmation dialog opens, on every row's offer values: the
        // discount is a number, rate and amount pass isEmptyZero; then a valid-until date is set.
        btnPlaceOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first row that fails and shows only that one message, so a later
                // row's problem is reported after the first is fixed.
                for (RowModel item : arrOfferList) {
                    if (!utils.isNumber(item.offerDiscount)) {
                        utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgTxtDiscount));
                        return;
                    } else if (utils.isEmptyZero(item.offerCTS)) {
                        utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgTxtCts));
                        return;
                    } else if (utils.isEmptyZero(item.offerAmount)) {
                        utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgTxtAmount));
                        return;
                    }
                }
                // Reached only when every row passed; the date is the last check before the
                // confirmation dialog.
                if (utils.isEmpty(edtValidDate.getText().toString())) {
                    utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgTxtValidDate));
                } else {
                    placeOfferDialog();
                }
            }
        });

        // A single stone hides the totals strip; with two or more, SummaryCalculation is given the
        // activity, the full list and utils.
        if (arrOfferList.size() == 1) {
            loutSummery.setVisibility(View.GONE);
        } else {
            loutSummery.setVisibility(View.VISIBLE);
            new SummaryCalculation(PlaceOfferActivity.this, arrOfferList, utils, "0");
        }
    }

    /**
     * Sets the toolbar as the action bar, titles it with the place-offer string and makes the back
     * icon close the activity.
     */
    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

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
        // Dropped here; onResume recreates it whenever it finds it null.
        utils = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guards the helpers used by click handlers so they are present whenever the screen is
        // resumed.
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

    private void initView() {
        edtRemark = findViewById(R.id.edtRemark);
        edtValidDate = findViewById(R.id.edtValidDate);
        rvOfferList = findViewById(R.id.rvOfferList);
        btnPlaceOffer = findViewById(R.id.btnPlaceOffer);
        txtTotalPcs = findViewById(R.id.txtTotalPcs);
        txtTotalCts = findViewById(R.id.txtTotalCts);
        txtTotalDiscount = findViewById(R.id.txtTotalDiscount);
        txtTotalPricePerCts = findViewById(R.id.txtTotalPricePerCts);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        loutSummery = findViewById(R.id.loutSummery);

        // A vertical LinearLayoutManager is what lets the RecyclerView lay out rows; without one
        // it shows nothing.
        rvOfferList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Builds one Offer_Detail_Model element per row inside a DocumentElement root, in list order.
     * Each value is appended as its string form exactly as stored. With an empty list the result
     * is just the opening and closing root tags.
     */
    public String getOfferXML() {
        StringBuffer xml = new StringBuffer();
        xml.append("<DocumentElement>");
        for (int i = 0; i < arrOfferList.size(); i++) {
            RowModel model = arrOfferList.get(i);

            xml.append("<Offer_Detail_Model>");

            // Every row sends a fixed 0 for offerdetail_id and an empty offer_id.
            xml.append("<offerdetail_id>0</offerdetail_id>");
            xml.append("<offer_id></offer_id>");
            xml.append("<stone_id>" + model.getStone_ID() + "</stone_id>");

            // The live rap rate and the website discount, rate and amount come from the row's
            // listed values, unchanged by any editing.
            xml.append("<liveraparate>" + model.getRapaRate() + "</liveraparate>");

            xml.append("<websitediscount>" + model.getDiscount() + "</websitediscount>");
            xml.append("<websiterate>" + model.getPrice_Per_Cts() + "</websiterate>");

            xml.append("<websiteamount>" + model.getAmount() + "</websiteamount>");

            // The offer values are whatever the row's watchers last copied from its edit fields,
            // or the seeded listed values for rows never edited.
            xml.append("<offerdiscount>" + model.offerDiscount + "</offerdiscount>");
            xml.append("<offerrate>" + model.offerCTS + "</offerrate>");

            xml.append("<offeramount>" + model.offerAmount + "</offeramount>");

            // Carat weight is sent raw, not passed through a formatter.
            xml.append("<cts>" + model.getCarat() + "</cts>");

            xml.append("</Offer_Detail_Model>");
        }
        xml.append("</DocumentElement>");
        return xml.toString();
    }

    /**
     * Opens the confirmation dialog; the window is created and styled only once while dialog is
     * null, full-screen with a transparent background and the sheet animation.
     */
    private void placeOfferDialog() {
        if (dialog == null) {
            dialog = new Dialog(PlaceOfferActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_placeoffer_confirm);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
        }

        // Both radio groups are reset to their first choice each time the dialog opens, so earlier
        // choices are not remembered.
        final CustomFontRadioButton rbOfferValid = dialog.findViewById(R.id.rbOfferValid);
        rbOfferValid.setChecked(true);
        final CustomFontRadioButton rbOfferAvailable = dialog.findViewById(R.id.rbOfferAvailable);
        final CustomFontRadioButton rbRapDisc = dialog.findViewById(R.id.rbRapDisc);
        rbRapDisc.setChecked(true);
        final CustomFontRadioButton rbRapPriceCTS = dialog.findViewById(R.id.rbRapPriceCTS);
        CustomFontButton btnAgreed = dialog.findViewById(R.id.btnAgreed);
        CustomFontButton btnDisAgreed = dialog.findViewById(R.id.btnDisAgreed);
        LinearLayout loutPlaceOfferDialog = dialog.findViewById(R.id.loutPlaceOfferDialog);

        // Rounds the dialog panel in white and both buttons in black with the same corner radius.
        new ViewCorner().setCorner(loutPlaceOfferDialog, getResources().getColor(R.color.c_FFFFFF), getResources().getDimension(R.dimen.DP_4dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(btnAgreed, getResources().getColor(R.color.c_000000), getResources().getDimension(R.dimen.DP_4dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(btnDisAgreed, getResources().getColor(R.color.c_000000), getResources().getDimension(R.dimen.DP_4dp), ViewCorner.CornerTypeEnum.C_ALL);

        btnAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing and nulling first means the dialog is gone before any network check or
                // request.
                dialog.dismiss();
                dialog = null;

                // The terms are taken from the radio buttons' visible text, so the label strings
                // themselves are what the server receives.
                if (rbOfferValid.isChecked()) {
                    offerTerm = rbOfferValid.getText().toString();
                } else {
                    offerTerm = rbOfferAvailable.getText().toString();
                }

                if (rbRapDisc.isChecked()) {
                    offerRapChange = rbRapDisc.getText().toString();
                } else {
                    offerRapChange = rbRapPriceCTS.getText().toString();
                }

                // With no connection the dialog has already closed and no request is made from
                // here.
                if (utils.checkInternetConnection(PlaceOfferActivity.this)) {
                    // LinkedHashMap keeps the parameters in the order they are put.
                    Map<String, String> mapPlaceOffer = new LinkedHashMap<String, String>();
                    mapPlaceOffer.put("detailList", getOfferXML());
                    mapPlaceOffer.put("partyid", bsApplication.userID);
                    mapPlaceOffer.put("offerterm", offerTerm);
                    mapPlaceOffer.put("offerRapChange", offerRapChange);
                    mapPlaceOffer.put("OfferDate", edtValidDate.getText().toString());
                    mapPlaceOffer.put("Note", edtRemark.getText().toString());
                    mapPlaceOffer.put("Token", bsApplication.token);
                    // executeOnExecutor with the thread pool lets this task run in parallel with
                    // other AsyncTasks instead of queueing behind them.
                    new BSAsyncCall(PlaceOfferActivity.this, utils.placeOffer, mapPlaceOffer, true, new InterfaceBS.OnPostExecute() {
                        @Override
                        public void onPostExecute(ResponseModel response) {
                            // The server's message is shown as it comes back; the screen stays
                            // open whatever it says.
                            utils.toastView(PlaceOfferActivity.this, response.getMessage());
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        btnDisAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
            }
        });

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Binds each stone row and keeps its discount, rate and amount fields in step. It reads utils,
     * bsApplication and getResources from the enclosing activity.
     */
    public class PlaceOfferAdapter extends RecyclerView.Adapter<PlaceOfferAdapter.MyViewHolder> {

        private List<RowModel> arrOfferList;
        private Activity activity;
        /**
         * Scratch values shared by all rows; each calculation writes one before reading it, so
         * nothing carries from one call to the next.
         */
        private double finalPricePerCTS, finalDiscount, finalAmount;

        public PlaceOfferAdapter(Activity activity, List<RowModel> arrOfferList) {
            this.activity = activity;
            this.arrOfferList = arrOfferList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_place_offer_list, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // The row object is captured by every listener set below, so edits land on this
            // RowModel even after the holder is reused.
            final RowModel arrItem = arrOfferList.get(position);

            // Loads the website image when there is one, with the shape image as Glide's error
            // fallback; otherwise loads the shape image directly.
            if (!utils.isEmpty(arrItem.getWIMAGE_URL())) {
                Glide.with(activity)
                        .load(arrItem.getWIMAGE_URL())
                        .placeholder(R.drawable.img_bs)
                        .error(Glide.with(holder.ivStone)
                                .load(bsApplication.shapeURL.replace("ShapeCode", arrItem.getShapeCode())))
                        .listener(new RequestListener<Drawable>() {
                            // Both callbacks return false, so Glide still handles failure and
                            // success itself and the error request runs.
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

            // The status is upper-cased before matching, so case in the data does not matter; any
            // other status clears the icon with resource 0.
            switch (arrItem.getDisplayStatus().toUpperCase()) {
                case "MEMO":
                    holder.ivStatus.setImageResource(R.drawable.ic_memo);
                    break;
                case "EXPORT":
                    holder.ivStatus.setImageResource(R.drawable.ic_export_status);
                    break;
                case "LATEST":
                    holder.ivStatus.setImageResource(R.drawable.ic_latest_status);
                    break;
                case "SHOWGOODS":
                    holder.ivStatus.setImageResource(R.drawable.ic_showgoods_status);
                    break;
                default:
                    holder.ivStatus.setImageResource(0);
                    break;
            }

            // Fancy-colour stones show the fancy colour and hide every discount control, since
            // their discount is always written as 0.00 by the calculations.
            if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                holder.txtColor.setText(!utils.isEmpty(arrItem.getFancyColor()) ? arrItem.getFancyColor() : "-");
                if (!utils.isEmpty(arrItem.getCutCode())) {
                    holder.txtCut.setText(arrItem.getCutCode());
                    holder.txtCut.setVisibility(View.VISIBLE);
                } else {
                    holder.txtCut.setVisibility(View.GONE);
                }
                // Rapport and discount labels become INVISIBLE and keep their space, while the
                // edit field, buttons and label are GONE and free theirs.
                holder.txtRapport.setVisibility(View.INVISIBLE);
                holder.txtDisc.setVisibility(View.INVISIBLE);
                holder.edtDisc.setVisibility(View.GONE);
                holder.ivPlusDisc.setVisibility(View.GONE);
                holder.ivMinsDisc.setVisibility(View.GONE);
                holder.txtDiscLabel.setVisibility(View.GONE);
            } else {
                holder.txtCut.setVisibility(View.VISIBLE);
                holder.txtColor.setText(!utils.isEmpty(arrItem.getColorCode()) ? arrItem.getColorCode() : "-");
                holder.txtRapport.setVisibility(View.VISIBLE);
                holder.txtDisc.setVisibility(View.VISIBLE);
                holder.edtDisc.setVisibility(View.VISIBLE);
                holder.ivPlusDisc.setVisibility(View.VISIBLE);
                holder.ivMinsDisc.setVisibility(View.VISIBLE);
                holder.txtDiscLabel.setVisibility(View.VISIBLE);
            }

            // Missing values show "-", except lab, report number and location, which show nothing.
            holder.txtShape.setText(!utils.isEmpty(arrItem.getShapeCode()) ? arrItem.getShapeCode() : "-");
            holder.txtCertificate.setText(!utils.isEmpty(arrItem.getLabCode()) ? arrItem.getLabCode() : "");
            holder.txtCertificateNo.setText(!utils.isEmpty(arrItem.getLabReportno()) ? arrItem.getLabReportno() : "");
            holder.txtLocation.setText(!utils.isEmpty(arrItem.getLocation()) ? arrItem.getLocation() : "");
            // Each label is the resource prefix plus the value; the fallbacks carry no prefix.
            holder.txtRapport.setText(!utils.isEmpty(arrItem.getRapaRate()) ? activity.getResources().getString(R.string.rapPri) + " " + arrItem.getRapaRate() : "00");
            holder.txtDisc.setText(!utils.isEmpty(arrItem.getDiscount()) ? activity.getResources().getString(R.string.dis) + " " + utils.setTwoPointFormatter(arrItem.getDiscount()) + "%" : "0.00%");
            holder.txtPricePerCTS.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? activity.getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(arrItem.getPrice_Per_Cts()) : "0.00");
            holder.txtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? activity.getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(arrItem.getAmount()) : "0.00");
            holder.txtCarat.setText(!utils.isEmpty(arrItem.getCarat()) ? utils.setTwoPointFormatter(arrItem.getCarat()) : "-");
            holder.txtClarity.setText(!utils.isEmpty(arrItem.getClarityCode()) ? arrItem.getClarityCode() : "-");
            holder.txtCut.setText(!utils.isEmpty(arrItem.getCutCode()) ? arrItem.getCutCode() : "-");
            holder.txtPolish.setText(!utils.isEmpty(arrItem.getPolishCode()) ? arrItem.getPolishCode() : "-");
            holder.txtSymmetry.setText(!utils.isEmpty(arrItem.getSymmetryCode()) ? arrItem.getSymmetryCode() : "-");
            holder.txtFluor.setText(!utils.isEmpty(arrItem.getFluorCode()) ? arrItem.getFluorCode() : "-");

            // Edit fields start from the website values, with "-" when a rate or amount is
            // missing. The previous row's watchers are taken off first so these texts stay here.
            holder.edtDisc.removeTextChangedListener(holder.twOfferDisc);
            holder.edtCts.removeTextChangedListener(holder.twOfferCts);
            holder.edtAmount.removeTextChangedListener(holder.twOfferAmt);
            holder.edtCts.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? arrItem.getPrice_Per_Cts() : "-");
            holder.edtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? arrItem.getAmount() : "-");
            holder.edtDisc.setText(!utils.isEmpty(arrItem.getDiscount()) ? utils.setTwoPointFormatter(arrItem.getDiscount()) : "0.00");

            // Raises the typed discount by 1, unless it lies in the one-unit band ending at the
            // listed discount. For a listed -30.00 the band is -31 to -30, so -30.00 is refused
            // with a message and -33.00 becomes -32.00.
            holder.ivPlusDisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    double max = Double.parseDouble(utils.setTwoPointFormatter(arrItem.getDiscount()));
                    double min = max - 1;
                    if (utils.isNumber(holder.edtDisc.getText().toString())) {
                        if ((Double.parseDouble(holder.edtDisc.getText().toString())) <= max && min <= (Double.parseDouble(holder.edtDisc.getText().toString()))) {
                            utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgLessThanCurrentDisc));
                        } else {
                            discountCalculation(holder, arrItem, 1, true);
                        }
                    } else {
                        // A non-numeric field is reset to the raw listed discount instead of being
                        // changed.
                        holder.edtDisc.setText(!utils.isEmpty(arrItem.getDiscount()) ? arrItem.getDiscount() : "0.00");
                    }
                }
            });

            // Lowers the discount by 1 with no bound check, for example -30.00 to -31.00.
            holder.ivMinsDisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (utils.isNumber(holder.edtDisc.getText().toString())) {
                        discountCalculation(holder, arrItem, 1, false);
                    } else {
                        holder.edtDisc.setText(!utils.isEmpty(arrItem.getDiscount()) ? arrItem.getDiscount() : "0.00");
                    }
                }
            });

            // Lowers the rate by 1 through ctsCalculation; a non-numeric field is reset to the
            // listed rate or 0.00.
            holder.ivMinsCts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (utils.isNumber(holder.edtCts.getText().toString())) {
                        ctsCalculation(holder, arrItem, false);
                    } else {
                        holder.edtCts.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? arrItem.getPrice_Per_Cts() : "0.00");
                    }
                }
            });

            // The bound uses the raw listed rate, not a formatted one. For a listed 2800 the
            // refused band is 2799 to 2800, so 2500 becomes 2501 while 2800 shows a message.
            holder.ivPlusCts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    double max = Double.parseDouble(arrItem.getPrice_Per_Cts());
                    double min = max - 1;
                    if (utils.isNumber(holder.edtCts.getText().toString())) {
                        if ((Double.parseDouble(holder.edtCts.getText().toString())) <= max && min <= (Double.parseDouble(holder.edtCts.getText().toString()))) {
                            utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgLessThanCurrentCTS));
                        } else {
                            ctsCalculation(holder, arrItem, true);
                        }
                    } else {
                        holder.edtCts.setText(!utils.isEmpty(arrItem.getPrice_Per_Cts()) ? arrItem.getPrice_Per_Cts() : "0.00");
                    }
                }
            });

            // Lowers the amount by 1 through amtCalculation; a non-numeric field is reset to the
            // listed amount or 0.00.
            holder.ivMinsAmt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (utils.isNumber(holder.edtAmount.getText().toString())) {
                        amtCalculation(holder, arrItem, false);
                    } else {
                        holder.edtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? arrItem.getAmount() : "0.00");
                    }
                }
            });

            // Same band check as the rate: for a listed amount of 4200, typed values from 4199 to
            // 4200 are refused and 4000 becomes 4001.
            holder.ivPlusAmt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    double max = Double.parseDouble(arrItem.getAmount());
                    double min = max - 1;
                    if (utils.isNumber(holder.edtAmount.getText().toString())) {
                        if ((Double.parseDouble(holder.edtAmount.getText().toString())) <= max && min <= (Double.parseDouble(holder.edtAmount.getText().toString()))) {
                            utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgLessThanCurrentAmount));
                        } else {
                            amtCalculation(holder, arrItem, true);
                        }
                    } else {
                        holder.edtAmount.setText(!utils.isEmpty(arrItem.getAmount()) ? arrItem.getAmount() : "0.00");
                    }
                }
            });

            // Each call attaches a new watcher and stores it on the holder, so the next bind of
            // this holder can remove exactly these.
            holder.twOfferDisc = offerEdtListener(holder.edtDisc, holder.twOfferDisc, position, arrItem, holder);
            holder.twOfferCts = offerEdtListener(holder.edtCts, holder.twOfferCts, position, arrItem, holder);
            holder.twOfferAmt = offerEdtListener(holder.edtAmount, holder.twOfferAmt, position, arrItem, holder);

            // Alternate row background color
            if (position % 2 == 0) {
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
            // The count follows the shared list, so it matches the activity's list at all times.
            return arrOfferList.size();
        }

        /**
         * Holds one row's views plus the three watchers currently attached to its edit fields.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CustomFontEditText edtCts, edtDisc, edtAmount;
            private ImageView ivStone, ivStatus, ivMinsDisc, ivPlusDisc, ivMinsCts, ivPlusCts, ivMinsAmt, ivPlusAmt;
            private LinearLayout loutListRaw, loutMain;
            private CustomFontTextView txtColor, txtShape, txtCertificate, txtCertificateNo, txtLocation, txtRapport, txtDisc, txtPricePerCTS, txtAmount,
                    txtCarat, txtClarity, txtCut, txtPolish, txtSymmetry, txtFluor, txtDiscLabel;
            /**
             * Kept on the holder so a later bind can detach them before writing new text;
             * otherwise the old row's watchers would copy the new row's values into the old
             * RowModel.
             */
            public TextWatcher twOfferCts, twOfferDisc, twOfferAmt;
            private View vMain;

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

                // Gives each minus button rounded left corners and each plus button rounded right
                // corners in the same blue, making each pair read as one control.
                new ViewCorner().setCorner(ivMinsDisc, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_LEFT);
                new ViewCorner().setCorner(ivPlusDisc, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_RIGHT);

                new ViewCorner().setCorner(ivMinsCts, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_LEFT);
                new ViewCorner().setCorner(ivPlusCts, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_RIGHT);

                new ViewCorner().setCorner(ivMinsAmt, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_LEFT);
                new ViewCorner().setCorner(ivPlusAmt, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_3dp), ViewCorner.CornerTypeEnum.C_RIGHT);
            }
        }

        /**
         * Steps the typed discount by value and derives rate and amount from the rap total. With
         * carat 1.5 and rap 4000 the rap total is 6000; a discount of -32 gives 6000 + (-0.32 ×
         * 6000) = 4080 and a rate of 4080 / 1.5 = 2720.
         */
        public void discountCalculation(MyViewHolder holder, RowModel arrItem, double value, boolean isPlus) {
            double amount = Double.parseDouble(arrItem.getCarat()) * Double.parseDouble(arrItem.getRapaRate());
            if (!utils.isEmpty(holder.edtDisc.getText().toString())) {

                if (isPlus) {
                    finalDiscount = Double.parseDouble(holder.edtDisc.getText().toString()) + value;
                } else {
                    finalDiscount = Double.parseDouble(holder.edtDisc.getText().toString()) - value;
                }

                // The discount is a signed percentage added to the rap total, so negative
                // discounts lower the price.
                double result = amount + ((finalDiscount / 100) * amount);
                double amt = result / Double.parseDouble(arrItem.getCarat());

                // Each setText here passes through the row's watchers, so the RowModel's three
                // offer values update with the fields.
                if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                    holder.edtDisc.setText("0.00");
                } else {
                    holder.edtDisc.setText(utils.setTwoPointFormatter("" + finalDiscount));
                }
                holder.edtCts.setText(utils.setTwoPointFormatter("" + amt));
                holder.edtAmount.setText(utils.setTwoPointFormatter("" + (result)));
            }
        }

        /**
         * Steps the rate by 1 and derives amount and discount. From 2800 with carat 1.5 and rap
         * 4000, minus gives 2799, amount 4198.5 and discount (2799 - 4000) / 4000 × 100 = -30.025
         * before formatting.
         */
        public void ctsCalculation(MyViewHolder holder, RowModel arrItem, boolean isPlus) {
            if (!utils.isEmpty(holder.edtDisc.getText().toString())) {

                if (isPlus) {
                    finalPricePerCTS = Double.parseDouble(holder.edtCts.getText().toString()) + 1;
                } else {
                    finalPricePerCTS = Double.parseDouble(holder.edtCts.getText().toString()) - 1;
                }

                // Amount is rate times carat; discount is the rate's percentage distance from the
                // rap rate.
                double amount = finalPricePerCTS * Double.parseDouble(arrItem.getCarat());
                double disc = ((finalPricePerCTS - Double.parseDouble(arrItem.getRapaRate())) / Double.parseDouble(arrItem.getRapaRate())) * 100;

                if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                    holder.edtDisc.setText("0.00");
                } else {
                    holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                }
                holder.edtCts.setText(utils.setTwoPointFormatter("" + finalPricePerCTS));
                holder.edtAmount.setText(utils.setTwoPointFormatter("" + amount));
            } else {
                holder.edtDisc.setText("0.00");
            }
        }

        /**
         * Steps the amount by 1 and derives rate and discount. From 4200 with carat 1.5 and rap
         * 4000, plus gives 4201, rate 2800.67 and discount about -29.98.
         */
        public void amtCalculation(MyViewHolder holder, RowModel arrItem, boolean isPlus) {
            if (!utils.isEmpty(holder.edtDisc.getText().toString())) {

                double amount;
                if (isPlus) {
                    amount = Double.parseDouble(holder.edtAmount.getText().toString()) + 1;
                } else {
                    amount = Double.parseDouble(holder.edtAmount.getText().toString()) - 1;
                }

                double ctsAmount = amount / Double.parseDouble(arrItem.getCarat());
                double disc = ((ctsAmount - Double.parseDouble(arrItem.getRapaRate())) / Double.parseDouble(arrItem.getRapaRate())) * 100;

                if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                    holder.edtDisc.setText("0.00");
                } else {
                    holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                }
                holder.edtCts.setText(utils.setTwoPointFormatter("" + ctsAmount));
                holder.edtAmount.setText(utils.setTwoPointFormatter("" + amount));
            }
        }

        /**
         * Wires one offer field. Leaving it, or pressing Done or Enter, runs offerCalculation for
         * the field's id. An empty field only shows the matching message. Returns the watcher it
         * adds, which the holder keeps so that the next bind takes it off.
         */
        public TextWatcher offerEdtListener(final EditText editText, TextWatcher textWatcher, final int pos, final RowModel arrItem, final MyViewHolder holder) {
            // Stays null and is returned as null if any step below throws, which leaves the holder
            // with no watcher to remove next time.
            TextWatcher watcher = null;
            try {
                // Setting a focus listener replaces the one from the previous bind, so only the
                // current row's item and position are used.
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Only focus loss triggers work; gaining focus does nothing.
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

                // Done and Enter run the same branch as focus loss.
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                        // Enter arrives with a key event; IME actions can arrive with a null
                        // event, which is why the action id is checked separately.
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
                            // Returning false in both paths leaves the event unconsumed, so the
                            // keyboard's default handling still runs.
                            return false;
                        }
                        return false;
                    }
                });

                // Removes the watcher passed in, the one the bind already detached, before the new
                // watcher is added.
                if (editText != null) {
                    editText.removeTextChangedListener(textWatcher);
                }

                // This watcher copies every change of the field into the matching offer field of
                // arrItem (offerDiscount, offerCTS or offerAmount). getOfferXML therefore sends
                // whatever the field last held, whether or not offerCalculation accepted it. It is
                // added before the field is set below, so the value written on bind is captured
                // too.
                editText.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The field's view id picks which offer value receives the text, so this
                        // one watcher class serves all three fields.
                        switch (editText.getId()) {
                            case R.id.edtDisc:
                                arrItem.offerDiscount = s.toString();
                                break;
                            case R.id.edtCts:
                                arrItem.offerCTS = s.toString();
                                break;
                            case R.id.edtAmount:
                                arrItem.offerAmount = s.toString();
                                break;
                        }
                        // Puts the same object back at its bound position; the change itself was
                        // already made on arrItem.
                        arrOfferList.set(pos, arrItem);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // On every bind the field shows the row's stored offer value (its website value at
                // two places until the user changes it), so a value typed earlier survives a
                // rebind. The caret is then moved to the end.
                if (editText.getText().toString().length() > 0) {
                    // Writing the stored value passes through the new watcher, which copies it
                    // straight back into the same field of arrItem.
                    switch (editText.getId()) {
                        case R.id.edtDisc:
                            editText.setText(arrItem.offerDiscount);
                            break;
                        case R.id.edtCts:
                            editText.setText(arrItem.offerCTS);
                            break;
                        case R.id.edtAmount:
                            editText.setText(arrItem.offerAmount);
                            break;
                    }
                    // Places the caret after the last character so typing continues at the end.
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    // Reached only when the bind left the field empty, and then the matching
                    // message is shown at bind time.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The caller stores this on the holder; see twOfferCts and its siblings.
            return watcher;
        }

        /**
         * Applies a typed value for one field and recomputes the other two, refusing values above
         * the listed one. It is called from focus loss and from Done or Enter, and every field it
         * writes also updates the RowModel through the watchers.
         */
        public void offerCalculation(OfferCalType calType, String value, RowModel arrItem, int pos, MyViewHolder holder) {
            // Text that is not a number, such as a lone minus sign, only asks for the value again.
            if (!utils.isNumber(value)) {
                utils.toastView(PlaceOfferActivity.this, getResources().getString(calType == OfferCalType.OFFERBYDISC ? R.string.msgTxtDiscount : calType == OfferCalType.OFFERBYRATE ? R.string.msgTxtCts : R.string.msgTxtAmount));
                return;
            }
            // The rap total, carat times rap rate, is the base of the discount branch; the rate
            // branch reuses the variable for its amount.
            double disAmount = Double.parseDouble(arrItem.getCarat()) * Double.parseDouble(arrItem.getRapaRate());
            // The discount field gates all three branches, so an empty discount resets it to 0.00
            // and recomputes nothing.
            if (!utils.isEmpty(holder.edtDisc.getText().toString())) {
                double result = 0;

                // A discount above the listed value is refused. With a listed -30.00, typing -25
                // restores the listed text and shows a message, while typing -35 on carat 1.5 and
                // rap 4000 gives amount 3900 and rate 2600.
                if (calType == OfferCalType.OFFERBYDISC) {
                    finalDiscount = Double.parseDouble(value);
                    double disc = Double.parseDouble(utils.setTwoPointFormatter(arrItem.getDiscount()));
                    if (finalDiscount > disc) {
                        // Restores the raw listed discount string, which the watcher then copies
                        // into offerDiscount.
                        holder.edtDisc.setText(arrItem.getDiscount());
                        utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgLessThanCurrentDisc));
                    } else {
                        double amount = disAmount + ((finalDiscount / 100) * disAmount);
                        result = amount / Double.parseDouble(arrItem.getCarat());

                        if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                            holder.edtDisc.setText("0.00");
                        } else {
                            holder.edtDisc.setText(utils.setTwoPointFormatter("" + finalDiscount));
                        }

                        holder.edtCts.setText(utils.setTwoPointFormatter("" + result));
                        holder.edtAmount.setText(utils.setTwoPointFormatter("" + amount));

                        // Puts the same object back at its bound position; the watchers already
                        // changed its fields.
                        arrOfferList.set(pos, arrItem);
                    }
                } else if (calType == OfferCalType.OFFERBYRATE) {
                    // A rate above the listed rate is refused; otherwise the amount is rate times
                    // carat and the discount is the rate's distance from rap. A rate of 2600 with
                    // carat 1.5 and rap 4000 gives amount 3900 and discount -35.
                    finalPricePerCTS = Double.parseDouble(value);
                    double cts = Double.parseDouble(arrItem.getPrice_Per_Cts());
                    if (finalPricePerCTS > cts) {
                        holder.edtCts.setText(arrItem.getPrice_Per_Cts());
                        utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgLessThanCurrentCTS));
                    } else {
                        disAmount = finalPricePerCTS * Double.parseDouble(arrItem.getCarat());
                        result = ((finalPricePerCTS - Double.parseDouble(arrItem.getRapaRate())) / Double.parseDouble(arrItem.getRapaRate())) * 100;

                        if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                            holder.edtDisc.setText("0.00");
                        } else {
                            holder.edtDisc.setText(utils.setTwoPointFormatter("" + result));
                        }
                        holder.edtCts.setText(utils.setTwoPointFormatter("" + finalPricePerCTS));
                        holder.edtAmount.setText(utils.setTwoPointFormatter("" + disAmount));

                        arrOfferList.set(pos, arrItem);
                    }
                } else {
                    // The value here is read from the amount field itself, then compared against
                    // the listed amount.
                    finalAmount = Double.parseDouble(holder.edtAmount.getText().toString());
                    double amt = Double.parseDouble(arrItem.getAmount());

                    if (finalAmount > amt) {
                        holder.edtAmount.setText(arrItem.getAmount());
                        utils.toastView(PlaceOfferActivity.this, getResources().getString(R.string.msgLessThanCurrentAmount));
                    } else {
                        // Rate is amount over carat and the discount follows from it. An amount of
                        // 3900 with carat 1.5 and rap 4000 gives rate 2600 and discount -35.
                        amt = finalAmount / Double.parseDouble(arrItem.getCarat());
                        double disc = ((amt - Double.parseDouble(arrItem.getRapaRate())) / Double.parseDouble(arrItem.getRapaRate())) * 100;
                        double cts = amt;

                        if (arrItem.getIsfancycolor().equalsIgnoreCase("true")) {
                            holder.edtDisc.setText("0.00");
                        } else {
                            holder.edtDisc.setText(utils.setTwoPointFormatter("" + disc));
                        }

                        holder.edtCts.setText(utils.setTwoPointFormatter("" + cts));
                        holder.edtAmount.setText(utils.setTwoPointFormatter("" + finalAmount));

                        arrOfferList.set(pos, arrItem);
                    }
                }
            } else {
                // Resets an empty discount field to 0.00, which the watcher copies into
                // offerDiscount.
                holder.edtDisc.setText("0.00");
            }
        }
    }

    /**
     * Names which field a typed value came from, choosing the branch in offerCalculation.
     */
    private enum OfferCalType {
        OFFERBYRATE,
        OFFERBYDISC,
        OFFERAMOUNT
    }
}

/*
 * Shows a confirmation screen for a list of stones passed in the intent, totals them, and submits
 * them as an order with delivery and address details. onCreate reads the extras and runs
 * summaryCalculation, which fills the totals, the comma-joined stone IDs and the memo flag. It
 * then requests the default addresses and, once that request answers, the pick-up locations. The
 * radio groups and the pick-up picker set shipmentType, pickUpLocationID, billModel and the ship*
 * fields, and callPlaceOrderService later copies all of these into the order request. Confirming
 * validates the form, then submits every stone as Available, or, when any stone is on memo, opens
 * a dialog whose choice reruns the totals through placeSummaryCalculation before submitting.
 */
package com.selnemex.bluestar.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selnemex.bluestar.Adapter.ResultDetailListAdapter;
import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Dialog.PlaceOrderDialog;
import com.selnemex.bluestar.Dialog.SingleMultiSelectionDialog;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderActivity extends AppCompatActivity
{
    //Class
    private BSApplication bsApplication;
    /**
     * Set to null in onDestroy and recreated in onResume when it is null, so it is only used while
     * the activity is alive.
     */
    private Utils utils;

    //RecyclerView
    private RecyclerView rvResultList;

    /**
     * Created only when arrResultList has at least one stone; otherwise the RecyclerView gets no
     * adapter.
     */
    private ResultDetailListAdapter resultListAdapter;

    //TEXTVIEW
    private CustomFontTextView txtPcs,txtCts,txtDiscount,txtPricePerCts,txtAmount,txtAddDisc,
            txtNetAmount,txtBillAddress,txtShipAddress,txtActionBarTitle,txtPartyName,txtCompanyName,txtAddDiscPer,txtAvgRap,txtTermConditions;

    //EditText
    private CustomFontEditText edtPickUpLocation;

    //RadioGroup
    private RadioGroup rgDeliveryType,rgShipment,rgAddressType;

    //RadioButton
    private CustomFontRadioButton rbShipping,rbPickUp,rbImmediate,rbInstruction,rbAddShipping,rbAddBilling;

    //Button
    private CustomFontButton btnConfirmOrder;

    //ImageView
    private ImageView ivBack;

    //LinearLayout
    private LinearLayout loutPickUp,loutShipment,loutBillAddress,loutShipAddress;

    //CheckBox
    private CustomFontCheckBox chkTermsCondition;

    //Map
    private Map<String ,String > mapRequestParameter;

    //List
    private List<RowModel> arrAddressList;
    /**
     * Stays null until the address request's callback starts the pick-up request. It is then
     * filled from that response and serves both as the picker's choices and as the lookup table
     * for pickUpLocationID.
     */
    private List<RowModel> arrPickUpLocationList;
    /**
     * Replaced in onCreate by the "arrResultList" intent extra. It is never changed after that, so
     * both summary methods and the Location parameter read the same stones.
     */
    private List<RowModel> arrResultList;

    private EnumBS.NavigationType navigationType;
    /**
     * Set to true by summaryCalculation when any stone's web status equals "Memo", ignoring case.
     * Nothing in this class sets it back to false. The confirm button uses it to choose between
     * the choice dialog and a direct Available order.
     */
    private boolean isMemoStone = false;

    //Summary Calculation
    private int totalCounter = 0;
    /**
     * Written by both summaryCalculation and placeSummaryCalculation, and each of them zeroes the
     * totals first. Only summaryCalculation writes them to the text views, so the on-screen
     * summary keeps the full-list figures after placeSummaryCalculation has narrowed the totals
     * for submission.
     */
    private double totalCts = 0, totalPrice = 0, totalAvgPricePerCts = 0,totalAmount = 0,totalAvgDisc = 0
            ,totalAddDisc = 0,totalNetAmount = 0, totalAvgRap = 0;

    /**
     * The memo choice dialog. Null means it is not built; each of its buttons dismisses it and
     * sets this back to null, so the next confirm builds a fresh dialog.
     */
    private Dialog dialog = null;
    /**
     * hidePrice equal to "1" replaces every money figure with "-". pickUpLocationID stays empty
     * until a pick-up row is chosen. shipmentType stays empty until a shipment option is checked,
     * and then holds "Immediate" or "Wait".
     */
    private String hidePrice = "",pickUpLocationID = "",shipmentType = "";
    /**
     * Filled only by shipAddress and sent unchanged as the ship* request parameters; they stay
     * empty strings until a shipping or pick-up row has been applied.
     */
    private String shipPartyName = "", shipCompanyName = "", shipAddress1 = "", shipAddress2 = ""
            ,shipAddress3 = "",shipCity = "",shipState= "",shipCountryID = "",shipCountryName = "",
            shipStateName = "", shipPinCode = "";
    /**
     * The Billing row last shown by billAddress; an empty row until one arrives.
     */
    private RowModel billModel = new RowModel();
    /**
     * Holds stone IDs, each preceded by a comma. For stones S1 and S2 it holds ",S1,S2", and
     * substring(1) at submission turns that into "S1,S2".
     */
    private StringBuilder builder;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        bsApplication = (BSApplication)getApplication();
        bsApplication.getLoginSession(this);
        utils = new Utils();
        // Starts as an empty list, so if reading the extras throws before the assignment below,
        // the size check further down still works on an empty list.
        arrResultList = new ArrayList<>();

        //setActionBar
        setActionBar();

        // Must run before summaryCalculation, because the summary writes straight into the text
        // views that initView looks up.
        initView();

        try
        {
            arrResultList = (ArrayList)getIntent().getSerializableExtra("arrResultList");
            hidePrice = getIntent().getStringExtra("hidePrice");
            navigationType = (EnumBS.NavigationType)getIntent().getSerializableExtra("NAVIGATIONTYPE");

            //Summary Calculation
            summaryCalculation();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        txtPartyName.setText(bsApplication.firstName+" "+bsApplication.lastName);
        txtCompanyName.setText(bsApplication.companyName);

        //set Address
        if (utils.checkInternetConnection(ConfirmOrderActivity.this))
        {
            arrAddressList = new ArrayList<>();
            mapRequestParameter = new LinkedHashMap<>();
            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("Token", bsApplication.token);
            mapRequestParameter.put("IsDefault", "1");

            new BSAsyncCall(ConfirmOrderActivity.this, utils.partyBillingAddress, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel responseModel)
                {
                    // Rows are used only when the response exists, its status is "1" and it has at
                    // least one row. Whatever the outcome, the pick-up request below is still
                    // made.
                    if (responseModel!=null && responseModel.getStatus().equals("1") && responseModel.getData().getROW()!=null
                            && responseModel.getData().getROW().size() > 0)
                    {
                        arrAddressList.addAll(responseModel.getData().getROW());

                        // Titles are compared ignoring case. If several rows carry the same title,
                        // each one is applied in turn, so the last Billing row and the last
                        // Shipping row are the ones kept.
                        for (int i=0;i<arrAddressList.size();i++)
                        {
                            if (arrAddressList.get(i).getAddresstitle().equalsIgnoreCase("Billing"))
                            {
                                billAddress(arrAddressList.get(i));
                            }

                            if (arrAddressList.get(i).getAddresstitle().equalsIgnoreCase("Shipping"))
                            {
                                shipAddress(arrAddressList.get(i));
                            }
                        }
                    }

                    //get PickupLocationList
                    mapRequestParameter = new LinkedHashMap<>();
                    arrPickUpLocationList = new ArrayList<>();
                    mapRequestParameter.put("UserID", bsApplication.userID);
                    mapRequestParameter.put("Token", bsApplication.token);

                    new BSAsyncCall(ConfirmOrderActivity.this, utils.pickUpLocationDetail, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                        @Override
                        public void onPostExecute(ResponseModel responseModel)
                        {
                            // Adds the rows whenever the status is "1", and leaves the list empty
                            // otherwise.
                            if (responseModel != null && responseModel.getStatus().equals("1"))
                            {
                                arrPickUpLocationList.addAll(responseModel.getData().getROW());
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // An empty stone list leaves the RecyclerView without an adapter. If the stone extra was
        // null, this check needs a list.
        if(arrResultList.size() > 0)
        {
            resultListAdapter = new ResultDetailListAdapter(ConfirmOrderActivity.this, arrResultList, utils, EnumBS.NavigationType.CONFIRM_ORDER);
            rvResultList.setAdapter(resultListAdapter);
        }

        //RadioGroup Shipping/PickUp Click
        rgDeliveryType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                switch (i)
                {
                    case R.id.rbShipping:
                        loutPickUp.setVisibility(View.GONE);
                        loutShipment.setVisibility(View.VISIBLE);
                        rbAddShipping.setChecked(false);
                        rbAddBilling.setChecked(true);

                        // The selected option gets R.color.c_000000 and the other gets
                        // R.color.c_5A5A5A; the same pairing is used in every group below.
                        rbShipping.setTextColor(getResources().getColor(R.color.c_000000));
                        rbPickUp.setTextColor(getResources().getColor(R.color.c_5A5A5A));
                        break;
                    case R.id.rbPickUp:
                        loutShipment.setVisibility(View.GONE);
                        loutPickUp.setVisibility(View.VISIBLE);
                        rbAddShipping.setChecked(true);
                        rbAddBilling.setChecked(false);

                        rbShipping.setTextColor(getResources().getColor(R.color.c_5A5A5A));
                        rbPickUp.setTextColor(getResources().getColor(R.color.c_000000));
                        break;
                }
            }
        });


        //RadioGroup Shipment Click
        rgShipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                switch (i)
                {
                    case R.id.rbImmediate:
                        rbImmediate.setTextColor(getResources().getColor(R.color.c_000000));
                        rbInstruction.setTextColor(getResources().getColor(R.color.c_5A5A5A));
                        // The value is sent as the ShipmentType parameter. Choosing pick-up
                        // afterwards does not clear it, so a value picked earlier is still sent.
                        shipmentType = "Immediate";
                        break;
                    case R.id.rbInstruction:
                        rbImmediate.setTextColor(getResources().getColor(R.color.c_5A5A5A));
                        rbInstruction.setTextColor(getResources().getColor(R.color.c_000000));
                        shipmentType = "Wait";
                        break;
                }
            }
        });

        //RadioGroup AddressType Click
        rgAddressType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                switch (i)
                {
                    // Because shipAddress also rewrites the ship* fields, switching to this option
                    // changes the shipping data that is later sent, not just the text that is
                    // shown.
                    case R.id.rbAddShipping:
                        rbAddShipping.setTextColor(getResources().getColor(R.color.c_000000));
                        rbAddBilling.setTextColor(getResources().getColor(R.color.c_5A5A5A));
                        loutBillAddress.setVisibility(View.GONE);
                        loutShipAddress.setVisibility(View.VISIBLE);

                       // With no pick-up location chosen, the account's Shipping row is applied.
                       // Once a location is chosen, that location's row is applied instead, even
                       // if delivery was later switched back to shipping.
                       if (utils.isEmpty(pickUpLocationID))
                       {
                           if (arrAddressList !=null && arrAddressList.size() > 0)
                           {
                               for (int i1=0;i1<arrAddressList.size();i1++)
                               {
                                   if (arrAddressList.get(i1).getAddresstitle().equalsIgnoreCase("Shipping"))
                                   {
                                        shipAddress(arrAddressList.get(i1));
                                   }
                               }

                           }
                       }
                       else
                       {
                           if (arrPickUpLocationList!=null && arrPickUpLocationList.size() > 0)
                           {
                               // The entry whose ID is pickUpLocationID is the chosen location.
                               for (int i1=0;i1<arrPickUpLocationList.size();i1++)
                               {
                                   // pickUpLocationID is non-empty in this branch, so calling
                                   // equals on it is fine even if a row's ID is null.
                                   if (pickUpLocationID.equals(arrPickUpLocationList.get(i1).getPickuplocation_id()))
                                   {
                                       shipAddress(arrPickUpLocationList.get(i1));
                                   }
                               }
                           }
                       }
                        break;
                    case R.id.rbAddBilling:
                        rbAddBilling.setTextColor(getResources().getColor(R.color.c_000000));
                        rbAddShipping.setTextColor(getResources().getColor(R.color.c_5A5A5A));
                        loutBillAddress.setVisibility(View.VISIBLE);
                        loutShipAddress.setVisibility(View.GONE);

                        // Re-applies the Billing row, so billModel and the billing text always
                        // follow the last Billing row from the server.
                        if (arrAddressList!=null && arrAddressList.size() > 0)
                        {
                            for (int i1=0;i1<arrAddressList.size();i1++)
                            {
                                if (arrAddressList.get(i1).getAddresstitle().equalsIgnoreCase("Billing"))
                                {
                                    billAddress(arrAddressList.get(i1));
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }

            }
        });

        //EditText PickUpLocation Click
        edtPickUpLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Utils.setPreventDialogOpenTwice(ConfirmOrderActivity.this, edtPickUpLocation);
                // The picker receives arrPickUpLocationList as it stands when the field is tapped,
                // which is null or empty until the pick-up request has answered.
                new SingleMultiSelectionDialog(ConfirmOrderActivity.this, arrPickUpLocationList, edtPickUpLocation, EnumBS.SelectionType.PICK_LOCATION, true, new InterfaceBS.OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<RowModel> data)
                    {
                        // The chosen row is found by comparing the field's text with each row's
                        // pickuplocation name, ignoring case. The match sets pickUpLocationID and
                        // becomes the ship address; if nothing matches, the previous ID and ship
                        // fields are kept.
                        if (data!=null && data.size() > 0)
                        {
                            for (int i=0;i<data.size();i++)
                            {
                                if (edtPickUpLocation.getText().toString().equalsIgnoreCase(data.get(i).getPickuplocation()))
                                {
                                    pickUpLocationID = data.get(i).getPickuplocation_id();
                                    shipAddress(data.get(i));
                                }
                            }
                        }
                    }

                    // Cancelling keeps whatever location, ID and ship fields were chosen before.
                    @Override
                    public void onCancel()
                    {

                    }
                });
            }
        });


        //Button ConfirmOrder OnClick
        btnConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Validation shows its own message, so nothing else happens here when it fails.
                if (checkValidationPlaceOrder())
                {
                    // Any memo stone routes through the choice dialog. Otherwise the totals
                    // already computed by summaryCalculation are submitted as they are, with
                    // StoneStatus "Available".
                    if (isMemoStone)
                    {
                        placeOrderDialog(ConfirmOrderActivity.this);
                    }
                    else
                    {
                        // An empty builder sends an empty stone list; otherwise the leading comma
                        // is dropped. The carats, price per carat, amount and net amount are sent
                        // as formatted strings.
                        callPlaceOrderService("Available",utils.isEmpty(builder.toString())?
                                        "":builder.toString().substring(1),String.valueOf(totalCounter),utils.setTwoPointFormatter(String.valueOf(totalCts)),
                                                utils.setTwoPointFormatter(String.valueOf(totalAvgPricePerCts)),utils.setTwoPointFormatter(String.valueOf(totalAmount)),
                                                        utils.setTwoPointFormatter(String.valueOf(totalNetAmount)));
                    }
                }

            }
        });

        // Opens the terms page in WebViewActivity, passing the URL held by bsApplication and a
        // title taken from resources.
        txtTermConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(ConfirmOrderActivity.this, WebViewActivity.class)
                        .putExtra("URL", bsApplication.termsConditionURL)
                        .putExtra("TITLE", getResources().getString(R.string.termsNCondition)));
            }
        });
    }

    private void billAddress(RowModel _model)
    {
        billModel = _model;
        txtBillAddress.setText(((!utils.isEmpty(_model.getAddressline1())? _model.getAddressline1()+" ":"") +
                (!utils.isEmpty(_model.getAddressline2())? _model.getAddressline2()+" ":"")+
                (!utils.isEmpty(_model.getAddressline3())? _model.getAddressline3()+" ":"")+
                (!utils.isEmpty(_model.getCity())? _model.getCity()+" ":"")+
                (!utils.isEmpty(_model.getState())? _model.getState()+" ":"")+
                (!utils.isEmpty(_model.getCountryName())? _model.getCountryName():"")));
    }

    /**
     * Shows the row the same way billAddress does, then copies its fields into the ship* fields.
     * shipState takes the state ID and shipStateName takes the state name. A row with no first or
     * last name gives shipPartyName " ".
     */
    private void shipAddress(RowModel _model)
    {
        txtShipAddress.setText(((!utils.isEmpty(_model.getAddressline1())? _model.getAddressline1()+" ":"") +
                (!utils.isEmpty(_model.getAddressline2())? _model.getAddressline2()+" ":"")+
                (!utils.isEmpty(_model.getAddressline3())? _model.getAddressline3()+" ":"")+
                (!utils.isEmpty(_model.getCity())? _model.getCity()+" ":"")+
                (!utils.isEmpty(_model.getState())? _model.getState()+" ":"")+
                (!utils.isEmpty(_model.getCountryName())? _model.getCountryName():"")));

        //setData
        shipPartyName = ((!utils.isEmpty(_model.getFirstname())? _model.getFirstname():"")+" "+
                (!utils.isEmpty(_model.getLastname())? _model.getLastname():""));
        shipCompanyName = !utils.isEmpty(_model.getCompanyname())? _model.getCompanyname() :"";
        shipAddress1 = !utils.isEmpty(_model.getAddressline1())? _model.getAddressline1() :"";
        shipAddress2 = !utils.isEmpty(_model.getAddressline2())? _model.getAddressline2() :"";
        shipAddress3 = !utils.isEmpty(_model.getAddressline3())? _model.getAddressline3() :"";
        shipCity = !utils.isEmpty(_model.getCity())? _model.getCity() :"";
        shipState = !utils.isEmpty(_model.getState_Id())? _model.getState_Id() :"";
        shipCountryID = !utils.isEmpty(_model.getCountry_ID())? _model.getCountry_ID() :"";
        shipCountryName = !utils.isEmpty(_model.getCountryName())? _model.getCountryName() :"";
        shipStateName = !utils.isEmpty(_model.getState_Name())? _model.getState_Name() :"";
        shipPinCode = !utils.isEmpty(_model.getPincode())? _model.getPincode() :"";
    }

    //checkValidationPlaceOrder
    private boolean checkValidationPlaceOrder()
    {
        // Checks run in this order, and the first failure shows one OkDialog and stops. Shipping
        // needs a shipment option, pick-up needs a location in the field, and the terms box must
        // be ticked in every case.
        if (rgDeliveryType.getCheckedRadioButtonId()==View.NO_ID)
        {
            new OkDialog(ConfirmOrderActivity.this, getResources().getString(R.string.msgTxtSelectDelivery));
            return false;
        }
        else if (rbShipping.isChecked() && rgShipment.getCheckedRadioButtonId()==View.NO_ID)
        {
            new OkDialog(ConfirmOrderActivity.this, getResources().getString(R.string.msgTxtSelectShipment));
            return false;
        }
        else if (rbPickUp.isChecked() && utils.isEmptyEdt(edtPickUpLocation, true))
        {
            new OkDialog(ConfirmOrderActivity.this, getResources().getString(R.string.msgTxtSelectPickUpLocation));
            return false;
        }
        else if (!chkTermsCondition.isChecked())
        {
            new OkDialog(ConfirmOrderActivity.this, getResources().getString(R.string.msgTxtTermsNConditions));
            return false;
        }
        return true;
    }

    /**
     * Zeroes every total and starts a new builder so a second call does not add to the first. It
     * then sums the whole list, derives the averages and writes them to the summary views.
     */
    private void summaryCalculation()
    {
        builder = new StringBuilder();
        totalCounter = 0;
        totalCts = 0;
        totalPrice = 0;
        totalAvgPricePerCts = 0;
        totalAmount = 0;
        totalAvgDisc = 0;
        totalAddDisc = 0;
        totalNetAmount = 0;
        totalAvgRap = 0;
        if (arrResultList.size() != 0)
        {
            for (int i=0;i<arrResultList.size();i++)
            {
                totalCounter++;
                RowModel _model = arrResultList.get(i);

                //Indivisual Stone Price
                totalCts +=Double.parseDouble(_model.getCarat());
                // Each stone adds carat × RapaRate to totalPrice. That is the base that
                // totalAvgDisc compares totalAmount against, and totalAvgRap divides by totalCts.
                totalPrice += (Double.parseDouble(_model.getCarat())* Double.parseDouble(_model.getRapaRate()));
                totalAmount += Double.parseDouble(_model.getAmount());
                builder.append(","+_model.getStone_ID());

                if (_model.getWebStatus().equalsIgnoreCase("Memo"))
                {
                    isMemoStone = true;
                }
            }

            // Example: one stone of 2 carats, RapaRate 1000 and amount 1500 gives totalPrice 2000
            // and 1500/2000×100−100 = −25. Price per carat is 1500/2 = 750. An additional discount
            // of 2 gives 30 off, for a net of 1470, and totalAvgRap is 2000/2 = 1000. The float
            // casts round the first two to single precision.
            totalAvgDisc = (float)((totalAmount / totalPrice) * 100) - 100;
            totalAvgPricePerCts = (float)(totalAmount / totalCts);
            totalAddDisc = ((totalAmount * Double.parseDouble(bsApplication.additionalDiscount))/100);
            totalNetAmount = totalAmount - totalAddDisc;
            totalAvgRap = totalPrice / totalCts;


            // A zero totalPrice or totalCts makes these divisions NaN (0/0) or infinite. The float
            // cast keeps NaN and infinity, so these checks still catch them and show 0 instead.
            if (Double.isNaN(totalAvgDisc) || Double.isInfinite(totalAvgDisc))
            {
                totalAvgDisc = 0;
            }

            if (Double.isNaN(totalNetAmount) || Double.isInfinite(totalNetAmount))
            {
                totalNetAmount = 0;
            }

            if (Double.isNaN(totalAmount) || Double.isInfinite(totalAmount))
            {
                totalAmount = 0;
            }

            if (Double.isNaN(totalAvgPricePerCts) || Double.isInfinite(totalAvgPricePerCts))
            {
                totalAvgPricePerCts = 0;
            }

            if (Double.isNaN(totalAvgRap) || Double.isInfinite(totalAvgRap))
            {
                totalAvgRap = 0;
            }

            txtPcs.setText((String.valueOf(totalCounter)));
            txtCts.setText(utils.setTwoPointFormatter(String.valueOf(totalCts)));

            // With hidePrice "1" only the piece count and carats stay visible; every other summary
            // field shows "-".
            if (hidePrice.equalsIgnoreCase("1"))
            {
                txtDiscount.setText("-");
                txtPricePerCts.setText("-");
                txtAmount.setText("-");
                txtAvgRap.setText("-");
                txtAddDisc.setText("-");
                txtNetAmount.setText("-");
            }
            else
            {
                txtDiscount.setText(utils.setTwoPointFormatter(String.valueOf(totalAvgDisc)));
                txtPricePerCts.setText("$ "+utils.setDecimalFormatter(String.valueOf(totalAvgPricePerCts)));
                txtAmount.setText("$ "+utils.setDecimalFormatter(String.valueOf(totalAmount)));
                txtAvgRap.setText("$ "+utils.setTwoPointFormatter(String.valueOf(totalAvgRap)));
                txtNetAmount.setText(utils.setDecimalFormatter(String.valueOf(totalNetAmount)));

                // A zero additional discount shows "0.00" and the plain label. Otherwise the label
                // includes the percentage, for example "2 %", and the amount shows a leading
                // minus.
                if (Double.parseDouble(bsApplication.additionalDiscount)!=0)
                {
                    txtAddDisc.setText("-"+utils.setTwoPointFormatter(String.valueOf(totalAddDisc)));
                    txtAddDiscPer.setText(getResources().getString(R.string.AddDisc)+" "+bsApplication.additionalDiscount+" %");
                }
                else
                {
                    txtAddDisc.setText("0.00");
                    txtAddDiscPer.setText(getResources().getString(R.string.AddDisc));
                }
            }
        }
    }

    /**
     * Recomputes the totals for submission only and never touches the views. "Available" counts
     * only stones whose web status is not "Memo"; any other order type, here "Mixed", counts every
     * stone.
     */
    private void placeSummaryCalculation(String orderType)
    {
        builder = new StringBuilder();
        totalCounter = 0;
        totalCts = 0;
        totalPrice = 0;
        totalAvgPricePerCts = 0;
        totalAmount = 0;
        totalAvgDisc = 0;
        totalAddDisc = 0;
        totalNetAmount = 0;
        totalAvgRap = 0;
        // Set to 1 once the list is known to be non-empty, and cleared as soon as any stone is
        // counted. It stays 1 only when "Available" was asked for and every stone is on memo; for
        // example, three memo stones give an info message and no order.
        int selectionAvailableStatus  = 0;
        if (arrResultList.size() != 0)
        {
            selectionAvailableStatus = 1;

            for (int i=0;i<arrResultList.size();i++)
            {
                RowModel _model = arrResultList.get(i);

                //Indivisual Stone Price
                if (orderType.equals("Available"))
                {
                    if (!_model.getWebStatus().equalsIgnoreCase("Memo"))
                    {
                        totalCounter++;
                        totalCts +=Double.parseDouble(_model.getCarat());
                        totalPrice += (Double.parseDouble(_model.getCarat())* Double.parseDouble(_model.getRapaRate()));
                        totalAmount += Double.parseDouble(_model.getAmount());
                        builder.append(","+_model.getStone_ID());

                        selectionAvailableStatus = 0;
                    }
                }
                else
                {
                    totalCounter++;
                    totalCts +=Double.parseDouble(_model.getCarat());
                    totalPrice += (Double.parseDouble(_model.getCarat())* Double.parseDouble(_model.getRapaRate()));
                    totalAmount += Double.parseDouble(_model.getAmount());
                    builder.append(","+_model.getStone_ID());

                    selectionAvailableStatus = 0;
                }
            }

            // Same formulas and guards as summaryCalculation, applied to the narrowed totals. When
            // no stone was counted these divide by zero, but the result is never sent in that
            // case.
            totalAvgDisc = (float)((totalAmount / totalPrice) * 100) - 100;
            totalAvgPricePerCts = (float)(totalAmount / totalCts);
            totalAddDisc = ((totalAmount * Double.parseDouble(bsApplication.additionalDiscount))/100);
            totalNetAmount = totalAmount - totalAddDisc;
            totalAvgRap = totalPrice / totalCts;

            if (Double.isNaN(totalAvgDisc) || Double.isInfinite(totalAvgDisc))
            {
                totalAvgDisc = 0;
            }

            if (Double.isNaN(totalNetAmount) || Double.isInfinite(totalNetAmount))
            {
                totalNetAmount = 0;
            }

            if (Double.isNaN(totalAmount) || Double.isInfinite(totalAmount))
            {
                totalAmount = 0;
            }

            if (Double.isNaN(totalAvgPricePerCts) || Double.isInfinite(totalAvgPricePerCts))
            {
                totalAvgPricePerCts = 0;
            }

            if (Double.isNaN(totalAvgRap) || Double.isInfinite(totalAvgRap))
            {
                totalAvgRap = 0;
            }

            // An empty stone list never reaches this point, so with no stones neither the message
            // nor the request happens.
            if (selectionAvailableStatus != 0)
            {
                new OkDialog(ConfirmOrderActivity.this, getResources().getString(R.string.msgInfoNotContainAvailableStone));
            }
            else
            {
                callPlaceOrderService(orderType,utils.isEmpty(builder.toString())?
                        "":builder.toString().substring(1),String.valueOf(totalCounter),utils.setTwoPointFormatter(String.valueOf(totalCts)),
                        utils.setTwoPointFormatter(String.valueOf(totalAvgPricePerCts)),utils.setTwoPointFormatter(String.valueOf(totalAmount)),
                        utils.setTwoPointFormatter(String.valueOf(totalNetAmount)));
            }

        }
    }

    //============================== SetActionBar =====================================
    private void setActionBar()
    {
        // The toolbar becomes the support action bar; the title text and the back icon are
        // separate views inside the same layout.
        setSupportActionBar(findViewById(R.id.toolbar));

        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.confirmOrder));

        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The back icon closes the screen without sending anything.
                finish();
            }
        });
    }

    /**
     * Billing fields come from the last billAddress call, and are empty when no Billing row
     * arrived. Shipping fields come from the last shipAddress call. Location comes from the first
     * stone, so the stone list must be non-empty before this runs. Without a connection nothing is
     * sent.
     */
    private void callPlaceOrderService(final String orderType,String stoneID, String stoneCounter, String stoneCarat,
                                       String stonePricePerCarat, String stoneAmount, String stoneNetAmount)
    {
        if (utils.checkInternetConnection(ConfirmOrderActivity.this))
        {
            // A fresh LinkedHashMap per call keeps the keys in the order they are put.
            mapRequestParameter = new LinkedHashMap<>();
            mapRequestParameter.put("UserID", bsApplication.userID);
            mapRequestParameter.put("Token", bsApplication.token);
            mapRequestParameter.put("StoneStatus", orderType);
            mapRequestParameter.put("ShipmentType", shipmentType);
            mapRequestParameter.put("stonelist", stoneID);
            // PickupLocation sends the field's text even when delivery is shipping, so a location
            // chosen earlier still goes with the order.
            mapRequestParameter.put("PickupLocationID", !utils.isEmpty(pickUpLocationID) ? pickUpLocationID : "");
            mapRequestParameter.put("PickupLocation", edtPickUpLocation.getText().toString());

            // A missing first name becomes " " before the joining space. First name "F" and last
            // name "L" give "F L".
            mapRequestParameter.put("billPartyName", (!utils.isEmpty(billModel.getFirstname()) ? billModel.getFirstname() : " ")+" "+
                    (!utils.isEmpty(billModel.getLastname()) ? billModel.getLastname() : ""));
            mapRequestParameter.put("billCompanyName", !utils.isEmpty(billModel.getCompanyname())? billModel.getCompanyname() : "");
            mapRequestParameter.put("billaddressline1", !utils.isEmpty(billModel.getAddressline1())? billModel.getAddressline1() : "");
            mapRequestParameter.put("billaddressline2", !utils.isEmpty(billModel.getAddressline2())? billModel.getAddressline2() : "");
            mapRequestParameter.put("billaddressline3", !utils.isEmpty(billModel.getAddressline3())? billModel.getAddressline3() : "");
            mapRequestParameter.put("billcity", !utils.isEmpty(billModel.getCity())? billModel.getCity() : "");
            mapRequestParameter.put("billstate", !utils.isEmpty(billModel.getState_Id())? billModel.getState_Id() : "");
            mapRequestParameter.put("billcountry_id", !utils.isEmpty(billModel.getCountry_ID())? billModel.getCountry_ID() : "");
            mapRequestParameter.put("billstatename", !utils.isEmpty(billModel.getState_Name())? billModel.getState_Name() : "");
            mapRequestParameter.put("billcountryname", !utils.isEmpty(billModel.getCountryName())? billModel.getCountryName() : "");
            mapRequestParameter.put("billpincode", !utils.isEmpty(billModel.getPincode())? billModel.getPincode() : "");

            // These are whatever shipAddress last wrote: the account Shipping row, a chosen
            // pick-up location, or empty strings.
            mapRequestParameter.put("shipPartyName", shipPartyName);
            mapRequestParameter.put("ShipCompanyName", shipCompanyName);
            mapRequestParameter.put("shipaddressline1", shipAddress1);
            mapRequestParameter.put("shipaddressline2", shipAddress2);
            mapRequestParameter.put("shipaddressline3", shipAddress3);
            mapRequestParameter.put("shipcity",shipCity);
            mapRequestParameter.put("shipstate", shipState);
            mapRequestParameter.put("shipcountry_id", shipCountryID);
            mapRequestParameter.put("shipcountryname", shipCountryName);
            mapRequestParameter.put("shipstatename", shipStateName);
            mapRequestParameter.put("shippincode", shipPinCode);

            mapRequestParameter.put("ipAddress", bsApplication.ipAddress);
            mapRequestParameter.put("totalstones", stoneCounter);
            mapRequestParameter.put("totalcarat", stoneCarat);
            mapRequestParameter.put("totalpricePerCarat", stonePricePerCarat);
            mapRequestParameter.put("totalamount", stoneAmount);
            mapRequestParameter.put("Note",bsApplication.source);
            // Location is taken from the first stone in the full list, even when only the
            // available stones are being ordered.
            mapRequestParameter.put("Location", arrResultList.get(0).getLocation());
            mapRequestParameter.put("netamount", stoneNetAmount);

            // A status of "1" opens PlaceOrderDialog with the server message; any other status
            // opens OkDialog with it. A null response shows nothing.
            new BSAsyncCall(ConfirmOrderActivity.this, utils.orderSave,mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel responseModel) {
                    if (responseModel!=null)
                    {
                        if (responseModel != null && responseModel.getStatus().equals("1"))
                        {
                            new PlaceOrderDialog(ConfirmOrderActivity.this, responseModel.getMessage());
                        }
                        else
                        {
                            new OkDialog(ConfirmOrderActivity.this, responseModel.getMessage());
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds the dialog only when none exists, as a full-screen window with a transparent
     * background, centred, with the sheet animation. The button listeners are attached again on
     * every call.
     */
    private void placeOrderDialog(final Activity activity)
    {
        if (dialog == null)
        {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_placeorder_confirm);

            //LayoutParams
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        // Views are looked up on each call, so a reused dialog gets fresh listeners on its
        // existing buttons.
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        CustomFontButton btnOnlyAvailable = dialog.findViewById(R.id.btnOnlyAvailable);
        CustomFontButton btnAll = dialog.findViewById(R.id.btnAll);
        CustomFontButton btnCancel = dialog.findViewById(R.id.btnCancel);
        LinearLayout loutMain = dialog.findViewById(R.id.loutMain);

        new ViewCorner().setCorner(loutMain, activity.getResources().getColor(R.color.c_FFFFFF),
                activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);

        new ViewCorner().setCorner(btnOnlyAvailable, activity.getResources()
                .getColor(R.color.c_000000),activity.getResources()
                .getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);

        new ViewCorner().setCorner(btnAll, activity.getResources()
                .getColor(R.color.c_000000),activity.getResources()
                .getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);

        new ViewCorner().setCorner(btnCancel, activity.getResources()
                .getColor(R.color.c_000000),activity.getResources()
                .getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                dialog = null;
            }
        });

        // Submits only the stones that are not on memo, through placeSummaryCalculation.
        btnOnlyAvailable.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                dialog = null;

                placeSummaryCalculation("Available");
            }
        });

        // Submits every stone with StoneStatus "Mixed".
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                dialog = null;

                placeSummaryCalculation("Mixed");

            }
        });

        // Leaves without ordering: it opens NavigationActivity on the cart with the slider button
        // type, then finishes the activity that was passed in.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                dialog = null;

                startActivity(new Intent(ConfirmOrderActivity.this, NavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_CART)
                        .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                activity.finish();
            }
        });

        if (dialog != null)
        {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // onResume rebuilds utils if the activity resumes after this point.
        utils = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores utils and bsApplication if they were cleared, so the listeners that use them
        // find objects again.
        if (utils == null)
        {
            utils = new Utils();
        }

        if (bsApplication == null)
        {
            bsApplication = (BSApplication)getApplication();
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed already finishes a plain activity; finish is called again
        // afterwards.
        super.onBackPressed();
        finish();
    }

    private void initView()
    {
        //CheckBox
        chkTermsCondition = findViewById(R.id.chkTermsCondition);

        //TextView
        txtPcs = findViewById(R.id.txtPcs);
        txtCts = findViewById(R.id.txtCts);
        txtAvgRap = findViewById(R.id.txtAvgRap);
        txtDiscount = findViewById(R.id.txtDiscount);
        txtPricePerCts = findViewById(R.id.txtPricePerCts);
        txtAmount = findViewById(R.id.txtAmount);
        txtAddDisc = findViewById(R.id.txtAddDisc);
        txtNetAmount = findViewById(R.id.txtNetAmount);
        txtBillAddress = findViewById(R.id.txtBillAddress);
        txtShipAddress = findViewById(R.id.txtShipAddress);
       txtPartyName = findViewById(R.id.txtPartyName);
        txtCompanyName = findViewById(R.id.txtCompanyName);
        txtAddDiscPer = findViewById(R.id.txtAddDiscPer);
        txtTermConditions = findViewById(R.id.txtTermConditions);

        //RadioGroup
        rgDeliveryType = findViewById(R.id.rgDeliveryType);
        rgShipment = findViewById(R.id.rgShipment);
        rgAddressType = findViewById(R.id.rgAddressType);

        //RadioButton
        rbShipping = findViewById(R.id.rbShipping);
        rbPickUp = findViewById(R.id.rbPickUp);
        rbImmediate = findViewById(R.id.rbImmediate);
        rbInstruction = findViewById(R.id.rbInstruction);
        rbAddShipping = findViewById(R.id.rbAddShipping);
        rbAddBilling = findViewById(R.id.rbAddBilling);

        //EditText
        edtPickUpLocation = findViewById(R.id.edtPickUpLocation);

        //LinearLayout
        loutPickUp = findViewById(R.id.loutPickUp);
        loutShipment = findViewById(R.id.loutShipment);
        loutBillAddress = findViewById(R.id.loutBillAddress);
        loutShipAddress = findViewById(R.id.loutShipAddress);

        //RecyclerView
        rvResultList = findViewById(R.id.rvResultList);

        //Button
        btnConfirmOrder = findViewById(R.id.btnConfirmOrder);

        // Runs before onCreate registers the address-type listener, so this first check does not
        // trigger billAddress. The billing panel's first visibility comes from the layout.
        rbAddBilling.setChecked(true);

        // A vertical, non-reversed list, one stone row under another.
        rvResultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

}

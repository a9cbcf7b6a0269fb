/*
 * Lets the user create a new address or edit an existing one, then sends the form to the address
 * insert/update service. onCreate reads the add or update mode from the launching intent; in
 * update mode it also reads an address list and prefills the form from its first row. The country
 * list is loaded in the background, while states are loaded for the chosen country each time the
 * state field is tapped. The country and state pickers keep countryCode and stateCode matched to
 * the names shown, and those codes are what the save request carries. A successful save returns
 * RESULT_OK with the launching intent and closes the screen.
 */
package com.selnemex.bluestar.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Dialog.SingleMultiSelectionDialog;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontCheckBox;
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

public class AddUpdateAddressActivity extends AppCompatActivity {

    /**
     * Supplies the session userID and token sent with every save request; onResume looks it up
     * again if it is null.
     */
    private BSApplication bsApplication;
    /**
     * Scratch object reused while building the fixed address title options.
     */
    private RowModel rowModel;
    private Utils utils;


    private ImageView ivBack;
    private CustomFontTextView txtActionBarTitle;
    private CustomFontEditText edtAddressTitle, edtAddress1, edtAddress2, edtAddress3, edtCity, edtState,
            edtCountry, edtPinCode, edtEmail, edtPhone, edtFax, edtNotes;
    private CustomFontCheckBox chkDefaultAddress;
    private CustomFontButton btnAddNewAddress;

    /**
     * Rebuilt on each save click, so values from an earlier attempt never carry over.
     */
    private Map<String, String> mapRequestParameter;
    /**
     * arrCountryList is filled when the country call returns. arrAddressTitle holds the fixed
     * Billing and Shipping choices. arrUpdateAddressList is replaced by the intent extra in update
     * mode.
     */
    private List<RowModel> arrCountryList = new ArrayList<>(), arrAddressTitle, arrUpdateAddressList = new ArrayList<>();

    /**
     * Replaced with a new list on each state-field tap and filled when the state call returns;
     * checkValidation also uses its size to decide whether a state is required.
     */
    private List<RowModel> arrStateList;


    /**
     * countryCode and stateCode are the server IDs sent on save, and both stay empty until
     * prefilled or picked. addressId is set only in update mode. isDefaultAddress becomes "1" or
     * "0" only through the checkbox listener, which is attached after the prefill, so the
     * prefill's setChecked does not change it.
     */
    private String countryCode = "", stateCode = "", isDefaultAddress = "", addressId = "";
    private EnumBS.AddUpdateType addUpdateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_address);
        bsApplication = ((BSApplication) getApplication());
        bsApplication.getLoginSession(AddUpdateAddressActivity.this);
        arrStateList = new ArrayList<>();
        utils = new Utils();
        setActionBar();
        initView();
        try {
            // The mode comes from the "btnUpdateAddress" extra; only update mode reads the address
            // list extra.
            addUpdateType = (EnumBS.AddUpdateType) getIntent().getSerializableExtra("btnUpdateAddress");
            if (addUpdateType == EnumBS.AddUpdateType.BTN_UPDATE_ADD && arrUpdateAddressList != null) {
                arrUpdateAddressList = (List<RowModel>) getIntent().getSerializableExtra("arrUpdateAddressList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*   get country list  */
        if (utils.checkInternetConnection(this)) {
            Map<String, String> mapParam = new LinkedHashMap<>();
            arrCountryList = new ArrayList<>();
            // Sends an empty parameter map; rows are appended to arrCountryList only when a
            // non-empty ROW list comes back.
            BSAsyncCall bsAsyncCall = new BSAsyncCall(this, utils.registrationDropDowns, mapParam, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel responseModel) {
                    if (responseModel != null && responseModel.getData().getROW() != null && responseModel.getData().getROW().size() > 0) {
                        arrCountryList.addAll(responseModel.getData().getROW());
                    }
                }
            });
            bsAsyncCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Sets the button label for the mode. In update mode only the first row is used, and its
        // IDs are copied into the code fields so a save works without reopening either picker.
        switch (addUpdateType) {
            case BTN_ADD:
                btnAddNewAddress.setText(getResources().getString(R.string.addNewAddress));
                break;
            case BTN_UPDATE_ADD:
                btnAddNewAddress.setText(getResources().getString(R.string.updateAddress));
                if (arrUpdateAddressList != null && arrUpdateAddressList.size() > 0) {
                    addressId = arrUpdateAddressList.get(0).getAddress_id();
                    countryCode = arrUpdateAddressList.get(0).getCountry_ID();
                    stateCode = arrUpdateAddressList.get(0).getState_Id();

                    edtAddressTitle.setText(arrUpdateAddressList.get(0).getAddresstitle());
                    edtAddress1.setText(arrUpdateAddressList.get(0).getAddressline1());
                    edtAddress2.setText(arrUpdateAddressList.get(0).getAddressline2());
                    edtAddress3.setText(arrUpdateAddressList.get(0).getAddressline3());
                    edtCity.setText(arrUpdateAddressList.get(0).getCity());
                    edtCountry.setText(arrUpdateAddressList.get(0).getCountryName());
                    edtState.setText(arrUpdateAddressList.get(0).getState());
                    edtPinCode.setText(arrUpdateAddressList.get(0).getPincode());
                    edtEmail.setText(arrUpdateAddressList.get(0).getEMAIL());
                    edtPhone.setText(arrUpdateAddressList.get(0).getPhone());
                    edtFax.setText(arrUpdateAddressList.get(0).getFax());
                    edtNotes.setText(arrUpdateAddressList.get(0).getNote());
                    // The stored flag is compared to "true" ignoring case; any other value leaves
                    // the box unchecked.
                    if (arrUpdateAddressList.get(0).getIsdefault().equalsIgnoreCase("true")) {
                        chkDefaultAddress.setChecked(true);
                    } else {
                        chkDefaultAddress.setChecked(false);
                    }
                }
                break;
        }
        btnAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, so connectivity is checked only after the form passes.
                if (checkValidation() && utils.checkInternetConnection(AddUpdateAddressActivity.this)) {
                    mapRequestParameter = new LinkedHashMap<>();
                    mapRequestParameter.put("UserID", bsApplication.userID);
                    mapRequestParameter.put("Token", bsApplication.token);
                    // A new address is sent with AddressId "0"; an update sends the ID taken from
                    // the prefilled row.
                    if (addUpdateType == EnumBS.AddUpdateType.BTN_UPDATE_ADD) {
                        mapRequestParameter.put("AddressId", addressId);
                    } else {
                        mapRequestParameter.put("AddressId", "0");
                    }
                    mapRequestParameter.put("AddressTitle", edtAddressTitle.getText().toString());
                    mapRequestParameter.put("address1", edtAddress1.getText().toString());
                    mapRequestParameter.put("address2", edtAddress2.getText().toString());
                    mapRequestParameter.put("address3", edtAddress3.getText().toString());
                    mapRequestParameter.put("City", edtCity.getText().toString());
                    mapRequestParameter.put("StateID", stateCode);
                    mapRequestParameter.put("pincode", edtPinCode.getText().toString());
                    mapRequestParameter.put("countryId", countryCode);
                    mapRequestParameter.put("phone", edtPhone.getText().toString());
                    mapRequestParameter.put("email", edtEmail.getText().toString());
                    mapRequestParameter.put("fax", edtFax.getText().toString());
                    mapRequestParameter.put("note", edtNotes.getText().toString());
                    // The key is spelled "IsDefaultAddres", as the request uses it.
                    mapRequestParameter.put("IsDefaultAddres", isDefaultAddress);
                    BSAsyncCall bsAsyncCall = new BSAsyncCall(AddUpdateAddressActivity.this, utils.addressInsertUpdate, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                        @Override
                        public void onPostExecute(ResponseModel responseModel) {
                            // Status "1" means success: show the message, return RESULT_OK with
                            // the launching intent, and close. Any other status only shows the
                            // message and keeps the form open for correction.
                            if (responseModel != null && responseModel.getStatus().equals("1")) {
                                utils.toastView(AddUpdateAddressActivity.this, responseModel.getMessage());
                                setResult(RESULT_OK, getIntent());
                                finish();
                            } else if (responseModel != null) {
                                utils.toastView(AddUpdateAddressActivity.this, responseModel.getMessage());
                            }
                        }
                    });
                    bsAsyncCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });


        edtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.setPreventDialogOpenTwice(AddUpdateAddressActivity.this, edtCountry);
                SingleMultiSelectionDialog singleMultiSelectionDialog = new SingleMultiSelectionDialog(AddUpdateAddressActivity.this,
                        arrCountryList, edtCountry, EnumBS.SelectionType.COUNTRY, true, new InterfaceBS
                        .OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<RowModel> models) {
                        // A changed country is sent even if the state picker is not opened; its
                        // old state no longer applies.
                        for (int i = 0; i < models.size(); i++) {
                            // Matches the picked name to a model and reacts only when the ID
                            // differs from the current one. For example, if an address in country
                            // A with state S is being edited, picking country B sets B's ID and
                            // clears the state code and text, but picking A again keeps S.
                            if (edtCountry.getText().toString().equalsIgnoreCase(models.get(i).getCountryName())
                                    && !models.get(i).getCountry_ID().equals(countryCode)) {
                                countryCode = models.get(i).getCountry_ID();
                                stateCode = "";
                                edtState.setText("");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        edtState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.setPreventDialogOpenTwice(AddUpdateAddressActivity.this, edtState);
                // States can only be loaded once a country name is present. countryCode is
                // resolved by matching that name in arrCountryList, and the last match wins. If
                // nothing matches, the previous code is kept.
                if (!utils.isEmpty(edtCountry.getText().toString())) {
                    for (int i = 0; i < arrCountryList.size(); i++) {
                        if (edtCountry.getText().toString().equalsIgnoreCase(arrCountryList.get(i).getCountryName())) {
                            countryCode = arrCountryList.get(i).getCountry_ID();
                        }
                    }

                    if (utils.checkInternetConnection(AddUpdateAddressActivity.this)) {

                        Map<String, String> selectStateParameter = new LinkedHashMap<>();
                        selectStateParameter.put("CountryID", countryCode);

                        // A fresh list on each tap stops states from an earlier country from
                        // mixing in.
                        arrStateList = new ArrayList<>();

                        BSAsyncCall bsAsyncCallCountryState = new BSAsyncCall(AddUpdateAddressActivity.this, utils.stateList,
                                selectStateParameter, false, new InterfaceBS.OnPostExecute() {
                            @Override
                            public void onPostExecute(ResponseModel responseModel) {
                                // The state picker opens only when the call returns rows. If it
                                // returns none, arrStateList stays empty and checkValidation does
                                // not require a state.
                                if (responseModel != null && responseModel.getData().getROW() != null && responseModel.getData().getROW().size() > 0) {
                                    arrStateList.addAll(responseModel.getData().getROW());

                                    if (arrStateList != null && arrStateList.size() > 0) {
                                        SingleMultiSelectionDialog singleMultiSelectionDialog = new SingleMultiSelectionDialog(AddUpdateAddressActivity.this,
                                                arrStateList, edtState, EnumBS.SelectionType.STATE, true, new InterfaceBS
                                                .OnSheetDialogClickInterface() {
                                            @Override
                                            public void onDone(List<RowModel> models) {
                                                // Maps the state name now in the field back to its
                                                // ID, so stateCode follows whatever the picker
                                                // wrote.
                                                for (int i = 0; i < models.size(); i++) {
                                                    if (edtState.getText().toString().equalsIgnoreCase(models.get(i).getState_Name())) {
                                                        stateCode = models.get(i).getState_Id();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        bsAsyncCallCountryState.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    // With no country chosen, the user is prompted to pick one instead of loading
                    // states.
                    OkDialog okDialog = new OkDialog(AddUpdateAddressActivity.this, getResources().getString(R.string.msgTxtCountry));
                }
            }
        });


        // The title options are fixed. The picker is given edtAddressTitle, and the save step
        // reads the title from that field's text, which is why its onDone does nothing.
        arrAddressTitle = new ArrayList<>();

        rowModel = new RowModel();
        rowModel.setAddressTitle("Billing");
        arrAddressTitle.add(rowModel);
        rowModel = new RowModel();
        rowModel.setAddressTitle("Shipping");
        arrAddressTitle.add(rowModel);


        edtAddressTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.setPreventDialogOpenTwice(AddUpdateAddressActivity.this, edtAddressTitle);
                SingleMultiSelectionDialog singleMultiSelectionDialog = new SingleMultiSelectionDialog(AddUpdateAddressActivity.this,
                        arrAddressTitle, edtAddressTitle, EnumBS.SelectionType.ADDRESS, true, new InterfaceBS
                        .OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<RowModel> models) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });


        chkDefaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored as "1"/"0" strings because the value goes straight into the request map.
                if (b) {
                    isDefaultAddress = "1";
                } else {
                    isDefaultAddress = "0";
                }
            }
        });
    }


    /**
     * The back icon closes the screen without setting a result.
     */
    private void setActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.addressDetails));
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Binds the form views. The button gets rounded corners on all sides in the given color.
     */
    private void initView() {
        edtAddressTitle = findViewById(R.id.edtAddressTitle);
        edtAddress1 = findViewById(R.id.edtAddress1);
        edtAddress2 = findViewById(R.id.edtAddress2);
        edtAddress3 = findViewById(R.id.edtAddress3);
        edtCity = findViewById(R.id.edtCity);
        edtState = findViewById(R.id.edtState);
        edtCountry = findViewById(R.id.edtCountry);
        edtPinCode = findViewById(R.id.edtPinCode);
        edtEmail = findViewById(R.id.edtEmail);
        edtPhone = findViewById(R.id.edtPhone);
        edtFax = findViewById(R.id.edtFax);
        edtNotes = findViewById(R.id.edtNotes);

        chkDefaultAddress = findViewById(R.id.chkDefaultAddress);

        btnAddNewAddress = findViewById(R.id.btnAddNewAddress);
        new ViewCorner().setCorner(btnAddNewAddress, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_20dp), ViewCorner.CornerTypeEnum.C_ALL);

    }


    private boolean checkValidation() {
        if (utils.isEmptyEdt(edtAddressTitle, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtSelectAddressType));
            return false;
        }

        if (utils.isEmptyEdt(edtAddress1, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtAddress1));
            return false;
        }

        if (utils.isEmptyEdt(edtCity, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtCity));
            return false;
        }

        if (utils.isEmptyEdt(edtCountry, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtCountry));
            return false;
        }


        // A state is required only when the last state load for a country returned rows. In update
        // mode the list is empty until the state field is tapped, so an unchanged prefilled state
        // passes.
        if (arrStateList.size() > 0 && arrStateList != null) {
            if (utils.isEmptyEdt(edtState, true)) {
                new OkDialog(this, getResources().getString(R.string.msgTxtState));
                return false;
            }
        }

        if (utils.isEmptyEdt(edtPinCode, true)) {
            new OkDialog(this, getResources().getString(R.string.msgTxtPinCode));
            return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        utils = null;
    }

    @Override
    protected void onResume() {
        // Recreates the helper and application reference if they were cleared, so the listeners
        // that use them still have them.
        super.onResume();
        if (utils == null)
            utils = new Utils();
        if (bsApplication == null)
            bsApplication = (BSApplication) getApplication();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

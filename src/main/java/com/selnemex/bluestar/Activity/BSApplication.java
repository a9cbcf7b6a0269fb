/*
 * Holds process-wide state that activities read and write directly after casting getApplication():
 * the login session, extra account and sales-contact details, and many search-filter strings plus
 * shared selection maps and a list. onCreate starts Crashlytics through Fabric and then
 * initialises Firebase. Two pairs of methods persist and reload session data in private
 * SharedPreferences files: "sessionPrefLogin" holds the login and "sessionPrefOtherLoginInfo"
 * holds the extra details. Each set method writes the first row of a ResponseModel and then calls
 * its matching get method, which blanks the fields and reloads them from the file. After a set
 * call, the fields therefore reflect exactly what was stored.
 */
package com.selnemex.bluestar.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

public class BSApplication extends Application
{
    /**
     * These fields are null until a get or clear method runs; after a get, any missing key loads
     * as "". source starts as "Android", and ipAddress and deviceID start empty.
     */
    public String
            userID,
            firstName,
            lastName,
            email,
            password,
            token,
            source = "Android",
            ipAddress = "",
            deviceID = "",
            companyName,
            countryWiseLimit,
            charge,
            isBargains,
            salesPersonEmail,
            salesRepresentative,
            salesPersonMobileNo,
            salesPersonWhatsAppNo,
            salesPersonSkyPeID,
            salesPersonWeChatID,
            kamPhoto,
            additionalDiscount;
    public boolean isLoggedIn = false;
    public String versionName = "";
    public int pageNo = 1;
    public String
            searchQueryString = "",
            notificationID = "";
    /**
     * Created once with the application; none of the clear methods here empty them, so their
     * contents last until something else changes them.
     */
    public HashMap<String, String> mapSelectedData = new HashMap<>();
    public HashMap<String, String> mapSavedRecentData = new HashMap<>();
    public ArrayList<RowModel> arrSelectedList = new ArrayList<>();

    /**
     * Filter values are kept as strings, with "" meaning unset; isFancy, isUserSearch and
     * isSavedSearch start as "0". clearSelectedSearchData resets most of them but leaves these
     * unchanged: showNewEvent, the URL fields, isFancy, isSavedSearch, savedSearchName,
     * alertNewStock and filterSearchCriteria.
     */
    public String
            showNewEvent = "",
            contactUsURL = "",
            shapeURL = "",
            termsConditionURL = "",
            aboutUsURL = "",
            newsEventURL = "",
            labList = "",
            caratList = "",
            shapeList = "",
            cutList = "",
            colorList = "",
            polishList = "",
            clarityList = "",
            symmetryList = "",
            fluorescenceList = "",
            stoneIDist = "",
            isFancy = "0",
            intensityList = "",
            overtoneList = "",
            fancyColorList = "",
            discountFrom = "",
            discountTo = "",
            priceCTSFrom = "",
            priceCTSTo = "",
            amountFrom = "",
            amountTo = "",
            lengthFrom = "",
            lengthTo = "",
            widthFrom = "",
            widthTo = "",
            ratioFrom = "",
            ratioTo = "",
            tableFrom = "",
            tableTo = "",
            depthFrom = "",
            depthTo = "",
            crownHeightFrom = "",
            crownHeightTo = "",
            crownAngleFrom = "",
            crownAngleTo = "",
            pavilionHeightFrom = "",
            pavilionHeightTo = "",
            pavilionAngleFrom = "",
            pavilionAngleTo = "",
            girdleFrom = "",
            girdleTo = "",
            tingeList = "",
            lusterList = "",
            hanList = "",
            blackInclusionList = "",
            locationOfBlackList = "",
            eyeCleanList = "",
            tableInclusionList = "",
            locationList = "",
            isUserSearch = "0",
            isSavedSearch = "0",
            savedSearchName = "",
            alertNewStock = "",
            filterSearchCriteria = "";

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs once per process, before any activity is created, so crash reporting and Firebase
        // are ready for every screen.
        Fabric.with(this, new Crashlytics());
        FirebaseApp.initializeApp(this);

    }

    /**
     * Precondition: the response data holds at least one row, since only row 0 is read and get(0)
     * throws on an empty list.
     */
    public void setOtherLoginInfoSession(Activity activity, ResponseModel responseModel)
    {
        SharedPreferences sharedPref = activity.getSharedPreferences("sessionPrefOtherLoginInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("additionalDiscount", responseModel.getData().getROW().get(0).getAdditionalDiscount());
        editor.putString("countryWiseLimit", responseModel.getData().getROW().get(0).getCountryWiseLimit());
        editor.putString("charge", responseModel.getData().getROW().get(0).getCharge());
        editor.putString("isBargains", responseModel.getData().getROW().get(0).getIsBargains());

        editor.putString("salesPersonEmail", responseModel.getData().getROW().get(0).getSALES_PERSON_EMAIL());
        editor.putString("salesRepresentative", responseModel.getData().getROW().get(0).getSALES_REPRESENTATIVE());
        editor.putString("companyRepresentative", responseModel.getData().getROW().get(0).getCOMPANY_REPRESENTATIVE());
        editor.putString("salesPersonMobileNo", responseModel.getData().getROW().get(0).getSALES_PERSON_MOBILENO());
        editor.putString("salesPersonWhatsAppNo", responseModel.getData().getROW().get(0).getSALES_PERSON_WHATSAPPNO());
        editor.putString("salesPersonSkyPeID", responseModel.getData().getROW().get(0).getSALES_PERSON_SKYPE_ID());
        editor.putString("salesPersonWeChatID", responseModel.getData().getROW().get(0).getSALES_PERSON_WECHAT_ID());
        editor.putString("kamPhoto", responseModel.getData().getROW().get(0).getKAM_Photo());

        // At commit time SharedPreferences applies clear() before the puts, whatever the call
        // order, so this wipes keys from earlier sessions and keeps the values just put.
        editor.clear();
        editor.commit();
        editor.apply();
        // Reloading from the file keeps the fields in step with storage. A row value that was null
        // is stored as a removal by putString, so it comes back as "".
        getOtherLoginInfoSession(activity);
    }

    public void getOtherLoginInfoSession(Activity activity)
    {
        clearOtherUserInfo();
        // Each getString uses "" as its default, so on a fresh install or after a removal every
        // field becomes an empty string rather than null.
        SharedPreferences sharedPref = activity.getSharedPreferences("sessionPrefOtherLoginInfo", Context.MODE_PRIVATE);
        additionalDiscount = sharedPref.getString("additionalDiscount", "");
        countryWiseLimit = sharedPref.getString("countryWiseLimit", "");
        charge = sharedPref.getString("charge", "");
        isBargains = sharedPref.getString("isBargains", "");

        salesPersonEmail = sharedPref.getString("salesPersonEmail", "");
        salesRepresentative = sharedPref.getString("salesRepresentative", "");
        salesPersonMobileNo = sharedPref.getString("salesPersonMobileNo", "");
        salesPersonWhatsAppNo = sharedPref.getString("salesPersonWhatsAppNo", "");
        salesPersonSkyPeID = sharedPref.getString("salesPersonSkyPeID", "");
        salesPersonWeChatID = sharedPref.getString("salesPersonWeChatID", "");
        kamPhoto = sharedPref.getString("kamPhoto", "");
    }

    /**
     * The same single-row precondition applies; isLoggedIn is taken from getLoggedIn on row 0, and
     * the other keys are strings from that row.
     */
    public void setLoginSession(Activity activity, ResponseModel responseModel)
    {
        SharedPreferences sharedPref = activity.getSharedPreferences("sessionPrefLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isLoggedIn", responseModel.getData().getROW().get(0).getLoggedIn());
        editor.putString("userID", responseModel.getData().getROW().get(0).getUSER_ID());
        editor.putString("firstName", responseModel.getData().getROW().get(0).getFIRST_NAME());
        editor.putString("lastName", responseModel.getData().getROW().get(0).getLAST_NAME());
        editor.putString("email", responseModel.getData().getROW().get(0).getEMAIL());
        editor.putString("password", responseModel.getData().getROW().get(0).getPassword());
        editor.putString("token", responseModel.getData().getROW().get(0).getToken());
        editor.putString("companyName", responseModel.getData().getROW().get(0).getCOMPANY_NAME());

        // As in setOtherLoginInfoSession, the clear runs before the puts when committed, so only
        // this login's keys remain in the file.
        editor.clear();
        editor.commit();
        editor.apply();
        getLoginSession(activity);
    }

    /**
     * The activities shown call this in onCreate to refresh the fields from the file. With nothing
     * stored, isLoggedIn reads false and every string reads "".
     */
    public void getLoginSession(Activity activity)
    {
        clearUserInfo();
        SharedPreferences sharedPref = activity.getSharedPreferences("sessionPrefLogin", Context.MODE_PRIVATE);
        isLoggedIn = sharedPref.getBoolean("isLoggedIn", false);
        userID = sharedPref.getString("userID", "");
        firstName = sharedPref.getString("firstName", "");
        lastName = sharedPref.getString("lastName", "");
        email = sharedPref.getString("email", "");
        password = sharedPref.getString("password", "");
        token = sharedPref.getString("token", "");
        companyName = sharedPref.getString("companyName", "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Resets only the in-memory fields and leaves "sessionPrefLogin" as it is, so a later
     * getLoginSession brings the stored session back.
     */
    public void clearUserInfo()
    {
        isLoggedIn = false;
        userID = "";
        firstName = "";
        lastName = "";
        email = "";
        password = "";
        token = "";
        companyName = "";
    }

    /**
     * Like clearUserInfo, this touches only memory; the "sessionPrefOtherLoginInfo" file keeps its
     * values.
     */
    public void clearOtherUserInfo()
    {
        additionalDiscount = "";
        countryWiseLimit = "";
        charge = "";
        isBargains = "";
        salesPersonEmail = "";
        salesRepresentative = "";
        salesPersonMobileNo = "";
        salesPersonWhatsAppNo = "";
        salesPersonSkyPeID = "";
        salesPersonWeChatID = "";
        kamPhoto = "";
    }

    /**
     * Resets the in-memory search criteria only; none of them are persisted here, so nothing on
     * disk changes.
     */
    public void clearSelectedSearchData()
    {
        labList = "";
        caratList = "";
        shapeList = "";
        cutList = "";
        colorList = "";
        polishList = "";
        clarityList = "";
        symmetryList = "";
        fluorescenceList = "";
        stoneIDist = "";
        fancyColorList = "";
        intensityList = "";
        overtoneList = "";
        discountFrom = "";
        discountTo = "";
        priceCTSFrom = "";
        priceCTSTo = "";
        amountFrom = "";
        amountTo = "";
        lengthFrom = "";
        lengthTo = "";
        widthFrom = "";
        widthTo = "";
        ratioFrom = "";
        ratioTo = "";
        tableFrom = "";
        tableTo = "";
        depthFrom = "";
        depthTo = "";
        crownHeightFrom = "";
        crownHeightTo = "";
        crownAngleFrom = "";
        crownAngleTo = "";
        pavilionHeightFrom = "";
        pavilionHeightTo = "";
        pavilionAngleFrom = "";
        pavilionAngleTo = "";
        girdleFrom = "";
        girdleTo = "";
        tingeList = "";
        lusterList = "";
        hanList = "";
        blackInclusionList = "";
        locationOfBlackList = "";
        eyeCleanList = "";
        tableInclusionList = "";
        isUserSearch = "";
        locationList = "";
    }
}

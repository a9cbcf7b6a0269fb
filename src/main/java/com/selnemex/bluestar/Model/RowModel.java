/*
 * Holds one record of text values in a mutable, serializable bean: every field except isLoggedIn
 * is a String, and the methods are plain getters and setters. Each setter stores the reference it
 * receives with no parsing, trimming or validation, and each getter returns that reference, so the
 * code that fills an instance decides formats and units. No field is computed from another.
 * Totals, averages, page counts and amounts are stored values, and fields whose names differ only
 * in case or underscores are separate slots. No call order is required, but a getter returns null
 * until its field is written.
 */
package com.selnemex.bluestar.Model;

import java.io.Serializable;

/**
 * The class is Serializable and no field is transient, so every field, including password and
 * Token, is written whenever an instance is serialized. The serial version is computed from the
 * class shape. Adding, removing or renaming a field or a non-private accessor therefore makes
 * streams written by the earlier shape fail to deserialize with InvalidClassException.
 */
public class RowModel implements Serializable {

    /**
     * No constructor is declared, so instances come from the implicit no-argument constructor with
     * this and every other field null. Ratio keeps a capitalized name while its setter parameter
     * is lower case; that difference is what lets the setter assign without this.
     */
    private String Ratio;
    /**
     * TABLE is a separate slot from Table_Per and Table_open further down. Writing one leaves the
     * others as they were, so code that shows a single table value must read the same field that
     * its source wrote.
     */
    private String TABLE;
    private String GirdlePer;
    private String HnACode;
    private String Natural;
    private String Color_Inclusion;
    private String locationofblackcode;

    /**
     * Inclusion_Pattern and the two graining codes are held as opaque text. The class never checks
     * them against a set of allowed codes, so any string is accepted and returned unchanged.
     */
    private String Inclusion_Pattern;
    private String internalgrainingCode;
    private String surfacegrainingCode;


    /**
     * VERIFY_CERT_URL, CERTIFICATE_URL and the later CERT_URL are three unrelated fields with no
     * fallback between them. The getter for one returns null even when another holds a link. None
     * is parsed as a URL, so malformed text is stored without error.
     */
    private String VERIFY_CERT_URL;
    private String CERTIFICATE_URL;
    private String Trade_Video_Url;
    private String Fire_Video_Url;
    /**
     * These image flags are kept as text rather than boolean, so a test on them has to compare
     * content with equals. Comparing with == against a literal depends on string identity and can
     * be false for an equal value built at runtime, such as one read from a stream.
     */
    private String Is_H_Image;
    private String Is_A_Image;
    private String IS_W_image;
    private String IS_B_image;
    private String Is_Rough_Srt_Img;
    private String Is_Planning_Srt_Img;
    private String Is_Aset_Img;
    /**
     * Each _Url field matches an Is_ flag above by name, but the class does not tie them together.
     * Setting a URL leaves its flag untouched, and changing a flag does not null the URL, so a
     * reader that trusts the flag must also check the URL for null.
     */
    private String Rough_Srt_Img_Url;
    private String Planning_Srt_Img_Url;
    private String Aset_Img_Url;
    /**
     * HIMAGE_URL, AIMAGE_URL and BIMAGE_URL are apart from WIMAGE_URL, which is declared further
     * down next to DiameterMin, and from the general ImageURL. Each has its own accessor pair and
     * none copies into another.
     */
    private String HIMAGE_URL;
    private String AIMAGE_URL;
    private String BIMAGE_URL;
    private String ImageURL;
    private String SHARE_DETAIL_URL;
    /**
     * USER_ID, like the other identifiers here, is text, so leading zeros and non-digit characters
     * survive a round trip through the setter and getter exactly as given.
     */
    private String USER_ID;
    private String FIRST_NAME;
    private String LAST_NAME;
    /**
     * Token is returned exactly as stored. Nothing in the class expires or clears it, so it stays
     * in the instance until setToken is called with another value or with null.
     */
    private String Token;
    private String COMPANY_ID;
    private String COMPANY_NAME;
    /**
     * EMAIL is distinct from the lower-case email field declared later. Java names are
     * case-sensitive, so setEMAIL and setEmail fill different slots, and a reader has to use the
     * one its writer used.
     */
    private String EMAIL;
    /**
     * password is stored as given: the setter does no hashing or encoding, and getPassword returns
     * that same text.
     */
    private String password;
    /**
     * SHOWGOODS through EMAILVERIFIED are text flags like the image flags. A null here means the
     * field was never set, and a reader has to handle that case apart from any text value.
     */
    private String SHOWGOODS;
    private String SHOWNAME;
    private String ACTIVE;
    private String ALLOWLOGIN;
    private String EMAILVERIFIED;
    private String SALES_PERSON_EMAIL;
    /**
     * DisplayName and the later Display_Name are separate fields with separate accessors,
     * getDisplayName and getDisplay_Name, so filling one does not make the other non-null.
     */
    private String DisplayName;
    /**
     * BirthDate and MarriageDate hold dates as unparsed text. The class imposes no format and
     * cannot compare or validate them, so any date arithmetic needs the caller to parse them with
     * a known pattern first.
     */
    private String BirthDate;
    private String MarriageDate;
    private String Profile_Pic;
    private String KAM_Photo;

    /**
     * ShapeURL, TermsConditionURL and ContactUsURL are links held as text. They are not validated,
     * and their getters return whatever was set, blank or not.
     */
    private String ShapeURL;
    private String TermsConditionURL;
    private String ContactUsURL;
    /**
     * Carat is numeric-looking text that the class never parses. A caller that needs the number
     * must parse it and handle null or badly formed input itself.
     */
    private String Carat;

    /**
     * These commercial settings are all Strings, even those that read like flags or percentages.
     * Each one needs parsing or a text comparison at the point of use.
     */
    private String  AdditionalDiscount;
    private String  Charge;
    private String  CountryWiseLimit;
    private String  HidePrice;
    private String  ShowRapnetPrice;
    /**
     * Max_Bargain_Disc_Per is not checked against any range. Nothing here relates it to IsBargains
     * or to the separate IsBargain field further down, whose name differs only by the trailing s.
     */
    private String  Max_Bargain_Disc_Per;
    private String  IsBargains;

    /**
     * isLoggedIn is the only Boolean field, so it has three states: true, false, and null before
     * setLoggedIn runs. Its accessors are named getLoggedIn and setLoggedIn, which makes the
     * JavaBeans property loggedIn even though the field itself is named isLoggedIn.
     */
    private Boolean isLoggedIn;
    /**
     * Each sales-contact field holds one channel. None is derived from another, so an empty or
     * null value in one does not fall back to SALES_PERSON_MOBILENO or any other field.
     */
    private String SALES_REPRESENTATIVE;
    private String SALES_PERSON_MOBILENO;
    private String SALES_PERSON_WHATSAPPNO;
    private String SALES_PERSON_SKYPE_ID;
    private String SALES_PERSON_WECHAT_ID;

    /**
     * COMPANY_REPRESENTATIVE and ContactNo are plain text. ContactNo is separate from phone,
     * mobile1 and the sales-person numbers, and it is not filled from any of them.
     */
    private String COMPANY_REPRESENTATIVE;
    private String ContactNo;

    private String ShowNewEvent;
    /**
     * KeyToSymbols and the code fields that follow are stored as received. The class holds no
     * lookup table, so turning a code into a label is left to other code.
     */
    private String  KeyToSymbols;
    private String  FluorCode;
    private String  blackinclusionCode;
    private String  Table_open;
    private String  Certificateexist;
    private String  Table_Per;
    private String  PolishCode;

    /**
     * DiameterMin is declared here, while DiameterMax is among the trailing fields at the bottom.
     * Measurements is a separate free-text value and is not split into these.
     */
    private String  DiameterMin;
    private String  WIMAGE_URL;
    private String  LabCode;
    private String Crown_open;
    /**
     * IsOffer is a text flag separate from offer_id, offerno and the public offer fields further
     * down. Setting any of those does not change it.
     */
    private String  IsOffer;
    /**
     * Stone_No and Stone_ID are separate fields. Neither is derived from the other, and either may
     * be null while the other is set.
     */
    private String Stone_No;
    private String EyeCleanCode;
    private String Measurements;
    /**
     * Price_Per_Cts, Carat and Amount are not linked. With Carat "1.50" and Price_Per_Cts "4000",
     * Amount keeps whatever was last set rather than becoming "6000", so code that changes one of
     * them must set Amount itself if it wants them consistent.
     */
    private String Price_Per_Cts;
    private String LaserInscription;
    private String Imageexist;
    private String Amount;
    private String TableIncCode;
    private String IsBargain;
    private String WebStatus;

    /**
     * ColorCode and the other code fields are compared as exact text. A plain equals test on them
     * is case-sensitive unless the caller uses equalsIgnoreCase.
     */
    private String ColorCode;
    private String Stone_ID;
    /**
     * RowNumber and ROWNUMBER below differ only in case and are two fields: setRowNumber has no
     * effect on what getROWNUMBER returns.
     */
    private String RowNumber;
    private String Pavilion_open;

    private String ClarityCode;
    private String Lustercode;
    /**
     * RapaRate is stored text like Price_Per_Cts. Nothing here combines it with Discount or with
     * any price field.
     */
    private String RapaRate;
    private String Girdle_open;
    private String ShapeCode;
    private String SymmetryCode;
    /**
     * Location is separate from pickuplocation and pickuplocation_id further down; no method
     * copies one into another.
     */
    private String Location;


    /**
     * Page_Size and Total_Pages form one set of paging fields, PAGESIZE with TOTAL_PAGE forms a
     * second, and PAGE_SIZE with TOTAL_PAGES a third. None is computed: with TOTAL_RECORDS "45"
     * and PAGE_SIZE "20", TOTAL_PAGES stays null or keeps its last value instead of becoming "3".
     */
    private String    Page_Size;
    private String   Total_Pages;
    /**
     * Default_terms and DEFAULT_TERMS are two fields that differ only in case, each with its own
     * accessors.
     */
    private String  Default_terms;

    /**
     * TotalPcs, TotalCts and TotalAmount are stored totals, independent of TOTAL_STONES,
     * TOTAL_CARATS and TOTAL_AMOUNT and of totalstone, totalcarat and totalamount. The class does
     * no summing.
     */
    private String   TotalPcs;
    private String   TotalCts;
    /**
     * Avg_Disc is one of four separately stored average-discount fields, along with AvgDis,
     * AvgDiscount and averagediscount. Avg_PPC likewise stands apart from AvgRate and
     * averagepricepercrt. No average is computed from per-row values.
     */
    private String  Avg_Disc;
    private String  Avg_PPC;
    private String  TotalAmount;



    /**
     * The three fancy-colour fields are independent text. Nothing checks them against ColorType or
     * isfancycolor.
     */
    private String FancyColor;
    private String FancyColorIntensity;
    private String FancyOvertone;
    /**
     * stSearchQuery starts with a lower-case prefix, so its accessors are getStSearchQuery and
     * setStSearchQuery. It is separate from Search_Criteria and SEARCH_CRITERIA.
     */
    private String   stSearchQuery;

    private String  CERT_URL;
    /**
     * The lot fields stay text and are not linked to Stone_ID or Stone_No, so a row can carry lot
     * values and stone values that do not match.
     */
    private String Lot_Id;
    private String Lot_Name;
    private String Bargain_Lot_Order;
    private String Remark;
    private String IsCircleLot;
    private String Catg;

    /**
     * DisplayStatus is one of several unrelated status fields, along with WebStatus, STATUS,
     * ListStatus and expirystatus. Setting one does not update the others.
     */
    private String DisplayStatus;

    private String    TOTAL_PAGE;
    private String    TOTAL_RECORD;
    private String     PAGESIZE;
    private String ColorType;



    private String  SpecialStoneURL;
    private String  VersionMessage;
    private String  IsValidVersion;
    /**
     * Version, IsValidVersion and VersionMessage are independent text. Nothing here compares
     * Version with anything, and IsValidVersion is not derived from it.
     */
    private String  Version;


    /**
     * USER_SEARCH_ID through CURRENT_FOUND are upper-case fields with upper-case accessors such as
     * getUSER_SEARCH_ID. STONE_FOUND and CURRENT_FOUND are stored counts; nothing is counted here.
     */
    private String  ROWNUMBER;
    private String  USER_SEARCH_ID;
    private String  SEARCH_DISPLAY_STRING;
    /**
     * SEARCH_CRITERIA is separate from Search_Criteria declared later. Both hold unparsed text.
     */
    private String  SEARCH_CRITERIA;
    private String  CREATED_DATE;
    private String  STONE_FOUND;
    private String  CURRENT_FOUND;

    private String  PAGE_SIZE;
    private String  TOTAL_PAGES;
    private String  TOTAL_RECORDS;
    private String  SAVED_SEARCH_NAME;
    private String  SAVED_SEARCH_ID;
    /**
     * order_No, ORDER_ID and the later OrderID are three independent order fields, read through
     * getOrder_No, getORDER_ID and getOrderID respectively.
     */
    private String order_No;
    private String  ORDER_ID;
    private String  ORDER_DATE;
    private String  TOTAL_STONES;
    private String  TOTAL_CARATS;
    private String  TOTAL_AMOUNT;
    /**
     * STATUS and NOTE are distinct from the lower-case note field further down, which has its own
     * accessors getNote and setNote.
     */
    private String  STATUS;
    private String  NOTE;
    private String  AvgDis;

    private String  AvgRate;
    /**
     * The address fields hold each part separately and never join them. A caller building a
     * one-line address must concatenate the parts and skip nulls itself.
     */
    private String  addressline1;
    private String  addressline2;
    private String  addressline3;
    private String  city;
    private String  state;
    private String  phone;
    private String  fax;
    private String  pickuplocation_id;
    private String  pickuplocation;
    /**
     * AddressTitle and addresstitle differ only in case, so they are two fields with the accessors
     * getAddressTitle and getAddresstitle.
     */
    private String AddressTitle;
    private String  mobile1;
    private String addresstitle;
    /**
     * State_ID and State_Id below are two fields that differ only in case, and both are apart from
     * state and State_Name. Setting an id does not fill in a name.
     */
    private String  State_ID;
    private String  note;
        private String  Contact_Person;
        private String  firstname;
        private String  lastname;
        private String  companyname;
    private String DEFAULT_TERMS;
    private String   State_Id;
    private String  faxcitycode;
    private String  faxcountrycode;
    /**
     * The country and city codes for phone, mobile and fax are kept apart from the numbers
     * themselves. Nothing combines them into a full dialling string.
     */
    private String mobilecountrycode1;
    private String phonecitycode1;
    private String  phonecountrycode1;
    /**
     * pincode stays text, so a code with letters or leading zeros keeps its exact form.
     */
    private String  pincode;
    private String State_Name;
    /**
     * country_id and Country_ID further down differ only in case and are separate fields, each
     * with its own accessor pair.
     */
    private String country_id;
    /**
     * offerDiscount, offerCTS and offerAmount are the only public fields, so callers can write
     * them directly as well as through their setters. Both routes reach the same field, and
     * because the setters only assign, a direct write skips nothing.
     */
    public String offerDiscount;
    public String offerCTS;
    public String offerAmount;

    /**
     * isdefault is text rather than boolean. Its getter is therefore getIsdefault, and an equals
     * test against the expected text is needed to read it as a yes-or-no value.
     */
    private String   isdefault;
    private String address_id;
/**
 * offer_id and party_id keep lower-case names. party_id is separate from Party_Id declared later,
 * and the two are read through getParty_id and getParty_Id.
 */
private String  offer_id;
private String party_id;

/**
 * totalstone, totalcarat and totalamount are another set of totals. getTotalamount and
 * getTotalAmount differ only in case and read different fields.
 */
private String    totalstone;
private String totalcarat;
private String totalamount;
/**
 * offerdate and transactiondate are stored as text and never parsed. Sorting offers by them as
 * Strings follows character order, which need not match date order.
 */
private String offerdate;
    private String transactiondate;

private String offerno;


    private String averagediscount;
    private String averagepricepercrt;
    private String expirystatus;
    private String   OrderID;
    /**
     * Message and offerText are free text returned unchanged.
     */
    private String   Message;
    private String   offerText;
    private String Pricedate;
    /**
     * TotalRecords, TOTAL_RECORDS and TOTAL_RECORD are three record counts held separately. Any of
     * them that the filling code did not set stays null.
     */
    private String TotalRecords;
    private String ListStatus;
    /**
     * Xml holds markup as a single String. The class does not parse or validate it, so malformed
     * content is stored without error and any parsing happens in the caller.
     */
    private String Xml;
    /**
     * calcCut and calcFlour are stored text like the rest of the fields; nothing in this class
     * performs a calculation.
     */
    private String  calcCut;
    private String calcFlour;
    private String AvgDiscount;
    /**
     * The news fields, AboutUsURL and NewsEventURL are independent text values with no link to
     * ShowNewEvent.
     */
    private String NewsTitle;
    private String NewsDesc;
    private String NewsDate;
    private String AboutUsURL;
    private String NewsEventURL;
    private String Notification_Id;
    private String Device_Id;
    private String Party_Id;
    private String Screen_No;
    private String Datetime;

    private String email;
    private String SALESMAN1;
    /**
     * Parameter, Para_Value_ID, Display_Name, Value and Para_Name are separate text fields. No
     * lookup here joins a value id to its display name.
     */
    private String Parameter;
    private String Para_Value_ID;
    private String Display_Name;
    private String Value;
    private String App_Shape_Image;
    private String LImage;
    /**
     * ID is all capitals, so its accessors are getID and setID, and the JavaBeans property name
     * stays ID because its first two letters are both capitals.
     */
    private String ID;
    private String Activity_Name;
    /**
     * Display_Order is text, so sorting by it as Strings puts "10" before "9". A numeric order
     * needs a parse first.
     */
    private String Display_Order;
    private String Search_Criteria;
    private String IsActive;
    private String Banner;
    /**
     * NotiCount is a stored count in text form. Nothing here increments or resets it.
     */
    private String NotiCount;
    private String Country_ID;
    private String CountryName;
    private String EMPLOYEE_ID;
    private String EMPLOYEE_NAME;
    private String Reference;

    private String Para_Name;

    /**
     * Like every getter here, this returns the stored reference with no default substituted, so it
     * yields null until setRatio has been called.
     */
    public String getRatio() {
        return Ratio;
    }

    /**
     * The parameter ratio differs from the field Ratio only by case, so the bare assignment
     * targets the field. Giving the parameter the field's exact name would make this line assign
     * the parameter to itself and leave the field unchanged.
     */
    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    public String getTABLE() {
        return TABLE;
    }

    /**
     * Here the parameter has the same name as the field, so this. is what sends the value to the
     * field. Without it the line becomes a self-assignment and the field stays null.
     */
    public void setTABLE(String TABLE) {
        this.TABLE = TABLE;
    }

    public String getGirdlePer() {
        return GirdlePer;
    }

    public void setGirdlePer(String girdlePer) {
        GirdlePer = girdlePer;
    }

    public String getHnACode() {
        return HnACode;
    }

    public void setHnACode(String hnACode) {
        HnACode = hnACode;
    }

    public String getNatural() {
        return Natural;
    }

    public void setNatural(String natural) {
        Natural = natural;
    }

    public String getColor_Inclusion() {
        return Color_Inclusion;
    }

    public void setColor_Inclusion(String color_Inclusion) {
        Color_Inclusion = color_Inclusion;
    }

    public String getLocationofblackcode() {
        return locationofblackcode;
    }

    public void setLocationofblackcode(String locationofblackcode) {
        this.locationofblackcode = locationofblackcode;
}

    public String getInclusion_Pattern() {
        return Inclusion_Pattern;
    }

    public void setInclusion_Pattern(String inclusion_Pattern) {
        Inclusion_Pattern = inclusion_Pattern;
    }

    public String getInternalgrainingCode() {
        return internalgrainingCode;
    }

    public void setInternalgrainingCode(String internalgrainingCode) {
        this.internalgrainingCode = internalgrainingCode;
    }

    public String getSurfacegrainingCode() {
        return surfacegrainingCode;
    }

    public void setSurfacegrainingCode(String surfacegrainingCode) {
        this.surfacegrainingCode = surfacegrainingCode;
    }



    public String getVERIFY_CERT_URL() {
        return VERIFY_CERT_URL;
    }

    public void setVERIFY_CERT_URL(String VERIFY_CERT_URL) {
        this.VERIFY_CERT_URL = VERIFY_CERT_URL;
    }

    public String getCERTIFICATE_URL() {
        return CERTIFICATE_URL;
    }

    public void setCERTIFICATE_URL(String CERTIFICATE_URL) {
        this.CERTIFICATE_URL = CERTIFICATE_URL;
    }

    public String getTrade_Video_Url() {
        return Trade_Video_Url;
    }

    public void setTrade_Video_Url(String trade_Video_Url) {
        Trade_Video_Url = trade_Video_Url;
    }

    public String getFire_Video_Url() {
        return Fire_Video_Url;
    }

    public void setFire_Video_Url(String fire_Video_Url) {
        Fire_Video_Url = fire_Video_Url;
    }

    public String getIs_H_Image() {
        return Is_H_Image;
    }

    public void setIs_H_Image(String is_H_Image) {
        Is_H_Image = is_H_Image;
    }

    public String getIs_A_Image() {
        return Is_A_Image;
    }

    public void setIs_A_Image(String is_A_Image) {
        Is_A_Image = is_A_Image;
    }

    public String getIS_W_image() {
        return IS_W_image;
    }

    public void setIS_W_image(String IS_W_image) {
        this.IS_W_image = IS_W_image;
    }

    public String getIS_B_image() {
        return IS_B_image;
    }

    public void setIS_B_image(String IS_B_image) {
        this.IS_B_image = IS_B_image;
    }

    public String getIs_Rough_Srt_Img() {
        return Is_Rough_Srt_Img;
    }

    public void setIs_Rough_Srt_Img(String is_Rough_Srt_Img) {
        Is_Rough_Srt_Img = is_Rough_Srt_Img;
    }

    public String getIs_Planning_Srt_Img() {
        return Is_Planning_Srt_Img;
    }

    public void setIs_Planning_Srt_Img(String is_Planning_Srt_Img) {
        Is_Planning_Srt_Img = is_Planning_Srt_Img;
    }

    public String getIs_Aset_Img() {
        return Is_Aset_Img;
    }

    public void setIs_Aset_Img(String is_Aset_Img) {
        Is_Aset_Img = is_Aset_Img;
    }

    public String getRough_Srt_Img_Url() {
        return Rough_Srt_Img_Url;
    }

    public void setRough_Srt_Img_Url(String rough_Srt_Img_Url) {
        Rough_Srt_Img_Url = rough_Srt_Img_Url;
    }

    public String getPlanning_Srt_Img_Url() {
        return Planning_Srt_Img_Url;
    }

    public void setPlanning_Srt_Img_Url(String planning_Srt_Img_Url) {
        Planning_Srt_Img_Url = planning_Srt_Img_Url;
    }

    public String getAset_Img_Url() {
        return Aset_Img_Url;
    }

    public void setAset_Img_Url(String aset_Img_Url) {
        Aset_Img_Url = aset_Img_Url;
    }

    public String getHIMAGE_URL() {
        return HIMAGE_URL;
    }

    public void setHIMAGE_URL(String HIMAGE_URL) {
        this.HIMAGE_URL = HIMAGE_URL;
    }

    public String getAIMAGE_URL() {
        return AIMAGE_URL;
    }

    public void setAIMAGE_URL(String AIMAGE_URL) {
        this.AIMAGE_URL = AIMAGE_URL;
    }

    public String getBIMAGE_URL() {
        return BIMAGE_URL;
    }

    public void setBIMAGE_URL(String BIMAGE_URL) {
        this.BIMAGE_URL = BIMAGE_URL;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getSHARE_DETAIL_URL() {
        return SHARE_DETAIL_URL;
    }

    public void setSHARE_DETAIL_URL(String SHARE_DETAIL_URL) {
        this.SHARE_DETAIL_URL = SHARE_DETAIL_URL;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getFIRST_NAME() {
        return FIRST_NAME;
    }

    public void setFIRST_NAME(String FIRST_NAME) {
        this.FIRST_NAME = FIRST_NAME;
    }

    public String getLAST_NAME() {
        return LAST_NAME;
    }

    public void setLAST_NAME(String LAST_NAME) {
        this.LAST_NAME = LAST_NAME;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(String COMPANY_ID) {
        this.COMPANY_ID = COMPANY_ID;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String COMPANY_NAME) {
        this.COMPANY_NAME = COMPANY_NAME;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSHOWGOODS() {
        return SHOWGOODS;
    }

    public void setSHOWGOODS(String SHOWGOODS) {
        this.SHOWGOODS = SHOWGOODS;
    }

    public String getSHOWNAME() {
        return SHOWNAME;
    }

    public void setSHOWNAME(String SHOWNAME) {
        this.SHOWNAME = SHOWNAME;
    }

    public String getACTIVE() {
        return ACTIVE;
    }

    public void setACTIVE(String ACTIVE) {
        this.ACTIVE = ACTIVE;
    }

    public String getALLOWLOGIN() {
        return ALLOWLOGIN;
    }

    public void setALLOWLOGIN(String ALLOWLOGIN) {
        this.ALLOWLOGIN = ALLOWLOGIN;
    }

    public String getEMAILVERIFIED() {
        return EMAILVERIFIED;
    }

    public void setEMAILVERIFIED(String EMAILVERIFIED) {
        this.EMAILVERIFIED = EMAILVERIFIED;
    }

    public String getSALES_PERSON_EMAIL() {
        return SALES_PERSON_EMAIL;
    }

    public void setSALES_PERSON_EMAIL(String SALES_PERSON_EMAIL) {
        this.SALES_PERSON_EMAIL = SALES_PERSON_EMAIL;
    }

    public String getShowRapnetPrice() {
        return ShowRapnetPrice;
    }

    public void setShowRapnetPrice(String showRapnetPrice) {
        ShowRapnetPrice = showRapnetPrice;
    }

    public String getHidePrice() {
        return HidePrice;
    }

    public void setHidePrice(String hidePrice) {
        HidePrice = hidePrice;
    }

    public String getAdditionalDiscount() {
        return AdditionalDiscount;
    }

    public void setAdditionalDiscount(String additionalDiscount) {
        AdditionalDiscount = additionalDiscount;
    }

    public String getCountryWiseLimit() {
        return CountryWiseLimit;
    }

    public void setCountryWiseLimit(String countryWiseLimit) {
        CountryWiseLimit = countryWiseLimit;
    }

    public String getCharge() {
        return Charge;
    }

    public void setCharge(String charge) {
        Charge = charge;
    }

    public String getIsBargains() {
        return IsBargains;
    }

    public void setIsBargains(String isBargains) {
        IsBargains = isBargains;
    }

    public String getMax_Bargain_Disc_Per() {
        return Max_Bargain_Disc_Per;
    }

    public void setMax_Bargain_Disc_Per(String max_Bargain_Disc_Per) {
        Max_Bargain_Disc_Per = max_Bargain_Disc_Per;
    }

    /**
     * Returns the wrapper itself. A caller that writes if (row.getLoggedIn()) unboxes it and
     * throws NullPointerException when the field was never set, whereas
     * Boolean.TRUE.equals(row.getLoggedIn()) treats null as false.
     */
    public Boolean getLoggedIn() {
        return isLoggedIn;
    }

    /**
     * Accepts null as well as true and false, and null puts the field back into its unset state.
     */
    public void setLoggedIn(Boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public String getSALES_REPRESENTATIVE() {
        return SALES_REPRESENTATIVE;
    }

    public void setSALES_REPRESENTATIVE(String SALES_REPRESENTATIVE) {
        this.SALES_REPRESENTATIVE = SALES_REPRESENTATIVE;
    }

    public String getCOMPANY_REPRESENTATIVE() {
        return COMPANY_REPRESENTATIVE;
    }

    public void setCOMPANY_REPRESENTATIVE(String COMPANY_REPRESENTATIVE) {
        this.COMPANY_REPRESENTATIVE = COMPANY_REPRESENTATIVE;
    }

    public String getSALES_PERSON_MOBILENO() {
        return SALES_PERSON_MOBILENO;
    }

    public void setSALES_PERSON_MOBILENO(String SALES_PERSON_MOBILENO) {
        this.SALES_PERSON_MOBILENO = SALES_PERSON_MOBILENO;
    }

    public String getSALES_PERSON_WHATSAPPNO() {
        return SALES_PERSON_WHATSAPPNO;
    }

    public void setSALES_PERSON_WHATSAPPNO(String SALES_PERSON_WHATSAPPNO) {
        this.SALES_PERSON_WHATSAPPNO = SALES_PERSON_WHATSAPPNO;
    }

    public String getSALES_PERSON_SKYPE_ID() {
        return SALES_PERSON_SKYPE_ID;
    }

    public void setSALES_PERSON_SKYPE_ID(String SALES_PERSON_SKYPE_ID) {
        this.SALES_PERSON_SKYPE_ID = SALES_PERSON_SKYPE_ID;
    }

    public String getSALES_PERSON_WECHAT_ID() {
        return SALES_PERSON_WECHAT_ID;
    }

    public void setSALES_PERSON_WECHAT_ID(String SALES_PERSON_WECHAT_ID) {
        this.SALES_PERSON_WECHAT_ID = SALES_PERSON_WECHAT_ID;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getShowNewEvent() {
        return ShowNewEvent;
    }

    public void setShowNewEvent(String showNewEvent) {
        ShowNewEvent = showNewEvent;
    }

    public String getContactUsURL() {
        return ContactUsURL;
    }

    public void setContactUsURL(String contactUsURL) {
        ContactUsURL = contactUsURL;
    }

    public String getShapeURL() {
        return ShapeURL;
    }

    public void setShapeURL(String shapeURL) {
        ShapeURL = shapeURL;
    }

    public String getTermsConditionURL() {
        return TermsConditionURL;
    }

    public void setTermsConditionURL(String termsConditionURL) {
        TermsConditionURL = termsConditionURL;
    }

    public String getKAM_Photo() {
        return KAM_Photo;
    }

    public void setKAM_Photo(String KAM_Photo) {
        this.KAM_Photo = KAM_Photo;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public String getMarriageDate() {
        return MarriageDate;
    }

    public void setMarriageDate(String marriageDate) {
        MarriageDate = marriageDate;
    }

    public String getProfile_Pic() {
        return Profile_Pic;
    }

    public void setProfile_Pic(String profile_Pic) {
        Profile_Pic = profile_Pic;
    }

    public String getParameter() {
        return Parameter;
    }

    public void setParameter(String parameter) {
        Parameter = parameter;
    }

    public String getPara_Value_ID() {
        return Para_Value_ID;
    }

    public void setPara_Value_ID(String para_Value_ID) {
        Para_Value_ID = para_Value_ID;
    }

    public String getDisplay_Name() {
        return Display_Name;
    }

    public void setDisplay_Name(String display_Name) {
        Display_Name = display_Name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getApp_Shape_Image() {
        return App_Shape_Image;
    }

    public void setApp_Shape_Image(String app_Shape_Image) {
        App_Shape_Image = app_Shape_Image;
    }

    public String getLImage() {
        return LImage;
    }

    public void setLImage(String LImage) {
        this.LImage = LImage;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getActivity_Name() {
        return Activity_Name;
    }

    public void setActivity_Name(String activity_Name) {
        Activity_Name = activity_Name;
    }

    public String getDisplay_Order() {
        return Display_Order;
    }

    public void setDisplay_Order(String display_Order) {
        Display_Order = display_Order;
    }

    public String getSearch_Criteria() {
        return Search_Criteria;
    }

    public void setSearch_Criteria(String search_Criteria) {
        Search_Criteria = search_Criteria;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public String getNotiCount() {
        return NotiCount;
    }

    public void setNotiCount(String notiCount) {
        NotiCount = notiCount;
    }

    public String getCountry_ID() {
        return Country_ID;
    }

    public void setCountry_ID(String country_ID) {
        Country_ID = country_ID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    public void setEMPLOYEE_ID(String EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    public String getEMPLOYEE_NAME() {
        return EMPLOYEE_NAME;
    }

    public void setEMPLOYEE_NAME(String EMPLOYEE_NAME) {
        this.EMPLOYEE_NAME = EMPLOYEE_NAME;
    }

    public String getReference() {
        return Reference;
    }

    public void setReference(String reference) {
        Reference = reference;
    }

    public String getKeyToSymbols() {
        return KeyToSymbols;
    }

    public void setKeyToSymbols(String keyToSymbols) {
        KeyToSymbols = keyToSymbols;
    }

    public String getFluorCode() {
        return FluorCode;
    }

    public void setFluorCode(String fluorCode) {
        FluorCode = fluorCode;
    }

    public String getBlackinclusionCode() {
        return blackinclusionCode;
    }

    public void setBlackinclusionCode(String blackinclusionCode) {
        this.blackinclusionCode = blackinclusionCode;
    }

    /**
     * Discount is declared near the end of the class. Java resolves an instance field anywhere in
     * the class body, so where it is declared makes no difference to this getter.
     */
    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getCutCode() {
        return CutCode;
    }

    public void setCutCode(String cutCode) {
        CutCode = cutCode;
    }

    public String getVideoexist() {
        return Videoexist;
    }

    public void setVideoexist(String videoexist) {
        Videoexist = videoexist;
    }

    public String getTingeCode() {
        return TingeCode;
    }

    public void setTingeCode(String tingeCode) {
        TingeCode = tingeCode;
    }

    public String getDiameterMax() {
        return DiameterMax;
    }

    public void setDiameterMax(String diameterMax) {
        DiameterMax = diameterMax;
    }

    public String getCrown_open() {
        return Crown_open;
    }

    public void setCrown_open(String crown_open) {
        Crown_open = crown_open;
    }

    public String getDepPercent() {
        return DepPercent;
    }

    public void setDepPercent(String depPercent) {
        DepPercent = depPercent;
    }

    public String getIsfancycolor() {
        return isfancycolor;
    }

    public void setIsfancycolor(String isfancycolor) {
        this.isfancycolor = isfancycolor;
    }

    public String getLabReportno() {
        return LabReportno;
    }

    public void setLabReportno(String labReportno) {
        LabReportno = labReportno;
    }

    public String getReportcomment() {
        return reportcomment;
    }

    public void setReportcomment(String reportcomment) {
        this.reportcomment = reportcomment;
    }

    public String getTable_open() {
        return Table_open;
    }

    public void setTable_open(String table_open) {
        Table_open = table_open;
    }

    public String getCertificateexist() {
        return Certificateexist;
    }

    public void setCertificateexist(String certificateexist) {
        Certificateexist = certificateexist;
    }

    public String getTable_Per() {
        return Table_Per;
    }

    public void setTable_Per(String table_Per) {
        Table_Per = table_Per;
    }

    public String getPolishCode() {
        return PolishCode;
    }

    public void setPolishCode(String polishCode) {
        PolishCode = polishCode;
    }

    public String getDiameterMin() {
        return DiameterMin;
    }

    public void setDiameterMin(String diameterMin) {
        DiameterMin = diameterMin;
    }

    public String getWIMAGE_URL() {
        return WIMAGE_URL;
    }

    public void setWIMAGE_URL(String WIMAGE_URL) {
        this.WIMAGE_URL = WIMAGE_URL;
    }

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String labCode) {
        LabCode = labCode;
    }

    public String getIsOffer() {
        return IsOffer;
    }

    public void setIsOffer(String isOffer) {
        IsOffer = isOffer;
    }

    public String getStone_No() {
        return Stone_No;
    }

    public void setStone_No(String stone_No) {
        Stone_No = stone_No;
    }

    public String getEyeCleanCode() {
        return EyeCleanCode;
    }

    public void setEyeCleanCode(String eyeCleanCode) {
        EyeCleanCode = eyeCleanCode;
    }

    public String getMeasurements() {
        return Measurements;
    }

    public void setMeasurements(String measurements) {
        Measurements = measurements;
    }

    public String getPrice_Per_Cts() {
        return Price_Per_Cts;
    }

    public void setPrice_Per_Cts(String price_Per_Cts) {
        Price_Per_Cts = price_Per_Cts;
    }

    public String getLaserInscription() {
        return LaserInscription;
    }

    public void setLaserInscription(String laserInscription) {
        LaserInscription = laserInscription;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTableIncCode() {
        return TableIncCode;
    }

    public void setTableIncCode(String tableIncCode) {
        TableIncCode = tableIncCode;
    }

    public String getIsBargain() {
        return IsBargain;
    }

    public void setIsBargain(String isBargain) {
        IsBargain = isBargain;
    }

    public String getWebStatus() {
        return WebStatus;
    }

    public void setWebStatus(String webStatus) {
        WebStatus = webStatus;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public String getStone_ID() {
        return Stone_ID;
    }

    public void setStone_ID(String stone_ID) {
        Stone_ID = stone_ID;
    }

    public String getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(String rowNumber) {
        RowNumber = rowNumber;
    }

    public String getPavilion_open() {
        return Pavilion_open;
    }

    public void setPavilion_open(String pavilion_open) {
        Pavilion_open = pavilion_open;
    }

    public String getClarityCode() {
        return ClarityCode;
    }

    public void setClarityCode(String clarityCode) {
        ClarityCode = clarityCode;
    }

    public String getImageexist() {
        return Imageexist;
    }

    public void setImageexist(String imageexist) {
        Imageexist = imageexist;
    }

    public String getLustercode() {
        return Lustercode;
    }

    public void setLustercode(String lustercode) {
        Lustercode = lustercode;
    }

    public String getRapaRate() {
        return RapaRate;
    }

    public void setRapaRate(String rapaRate) {
        RapaRate = rapaRate;
    }

    public String getGirdle_open() {
        return Girdle_open;
    }

    public void setGirdle_open(String girdle_open) {
        Girdle_open = girdle_open;
    }

    public String getCarat() {
        return Carat;
    }

    public void setCarat(String carat) {
        Carat = carat;
    }

    public String getShapeCode() {
        return ShapeCode;
    }

    public void setShapeCode(String shapeCode) {
        ShapeCode = shapeCode;
    }

    public String getSymmetryCode() {
        return SymmetryCode;
    }

    public void setSymmetryCode(String symmetryCode) {
        SymmetryCode = symmetryCode;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getPage_Size() {
        return Page_Size;
    }

    public void setPage_Size(String page_Size) {
        Page_Size = page_Size;
    }

    /**
     * Returns Total_Pages, not TOTAL_PAGES or TOTAL_PAGE. A caller that parses it with
     * Integer.parseInt gets NumberFormatException when the value is null or not a whole number.
     */
    public String getTotal_Pages() {
        return Total_Pages;
    }

    public void setTotal_Pages(String total_Pages) {
        Total_Pages = total_Pages;
    }

    public String getDefault_terms() {
        return Default_terms;
    }

    public void setDefault_terms(String default_terms) {
        Default_terms = default_terms;
    }

    public String getTotalPcs() {
        return TotalPcs;
    }

    public void setTotalPcs(String totalPcs) {
        TotalPcs = totalPcs;
    }

    public String getTotalCts() {
        return TotalCts;
    }

    public void setTotalCts(String totalCts) {
        TotalCts = totalCts;
    }

    public String getAvg_Disc() {
        return Avg_Disc;
    }

    public void setAvg_Disc(String avg_Disc) {
        Avg_Disc = avg_Disc;
    }

    public String getAvg_PPC() {
        return Avg_PPC;
    }

    public void setAvg_PPC(String avg_PPC) {
        Avg_PPC = avg_PPC;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getFancyColor() {
        return FancyColor;
    }

    public void setFancyColor(String fancyColor) {
        FancyColor = fancyColor;
    }

    public String getFancyColorIntensity() {
        return FancyColorIntensity;
    }

    public void setFancyColorIntensity(String fancyColorIntensity) {
        FancyColorIntensity = fancyColorIntensity;
    }

    public String getFancyOvertone() {
        return FancyOvertone;
    }

    public void setFancyOvertone(String fancyOvertone) {
        FancyOvertone = fancyOvertone;
    }

    public String getStSearchQuery() {
        return stSearchQuery;
    }

    public void setStSearchQuery(String stSearchQuery) {
        this.stSearchQuery = stSearchQuery;
    }

    public String getCERT_URL() {
        return CERT_URL;
    }

    public void setCERT_URL(String CERT_URL) {
        this.CERT_URL = CERT_URL;
    }

    public String getLot_Id() {
        return Lot_Id;
    }

    public void setLot_Id(String lot_Id) {
        Lot_Id = lot_Id;
    }

    public String getLot_Name() {
        return Lot_Name;
    }

    public void setLot_Name(String lot_Name) {
        Lot_Name = lot_Name;
    }

    public String getBargain_Lot_Order() {
        return Bargain_Lot_Order;
    }

    public void setBargain_Lot_Order(String bargain_Lot_Order) {
        Bargain_Lot_Order = bargain_Lot_Order;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getIsCircleLot() {
        return IsCircleLot;
    }

    public void setIsCircleLot(String isCircleLot) {
        IsCircleLot = isCircleLot;
    }

    public String getCatg() {
        return Catg;
    }

    public void setCatg(String catg) {
        Catg = catg;
    }

    public String getDisplayStatus() {
        return DisplayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        DisplayStatus = displayStatus;
    }

    public String getTOTAL_PAGE() {
        return TOTAL_PAGE;
    }

    public void setTOTAL_PAGE(String TOTAL_PAGE) {
        this.TOTAL_PAGE = TOTAL_PAGE;
    }

    public String getTOTAL_RECORD() {
        return TOTAL_RECORD;
    }

    public void setTOTAL_RECORD(String TOTAL_RECORD) {
        this.TOTAL_RECORD = TOTAL_RECORD;
    }

    public String getPAGESIZE() {
        return PAGESIZE;
    }

    public void setPAGESIZE(String PAGESIZE) {
        this.PAGESIZE = PAGESIZE;
    }

    /**
     * getDisplayName is declared far from its field near the top and has no connection to
     * getDisplay_Name, which reads a different field.
     */
    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getColorType() {
        return ColorType;
    }

    public void setColorType(String colorType) {
        ColorType = colorType;
    }

    public String getSpecialStoneURL() {
        return SpecialStoneURL;
    }

    public void setSpecialStoneURL(String specialStoneURL) {
        SpecialStoneURL = specialStoneURL;
    }

    public String getVersionMessage() {
        return VersionMessage;
    }

    public void setVersionMessage(String versionMessage) {
        VersionMessage = versionMessage;
    }

    public String getIsValidVersion() {
        return IsValidVersion;
    }

    public void setIsValidVersion(String isValidVersion) {
        IsValidVersion = isValidVersion;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getROWNUMBER() {
        return ROWNUMBER;
    }

    public void setROWNUMBER(String ROWNUMBER) {
        this.ROWNUMBER = ROWNUMBER;
    }

    public String getUSER_SEARCH_ID() {
        return USER_SEARCH_ID;
    }

    public void setUSER_SEARCH_ID(String USER_SEARCH_ID) {
        this.USER_SEARCH_ID = USER_SEARCH_ID;
    }

    public String getSEARCH_DISPLAY_STRING() {
        return SEARCH_DISPLAY_STRING;
    }

    public void setSEARCH_DISPLAY_STRING(String SEARCH_DISPLAY_STRING) {
        this.SEARCH_DISPLAY_STRING = SEARCH_DISPLAY_STRING;
    }

    public String getSEARCH_CRITERIA() {
        return SEARCH_CRITERIA;
    }

    public void setSEARCH_CRITERIA(String SEARCH_CRITERIA) {
        this.SEARCH_CRITERIA = SEARCH_CRITERIA;
    }

    public String getCREATED_DATE() {
        return CREATED_DATE;
    }

    public void setCREATED_DATE(String CREATED_DATE) {
        this.CREATED_DATE = CREATED_DATE;
    }

    public String getSTONE_FOUND() {
        return STONE_FOUND;
    }

    public void setSTONE_FOUND(String STONE_FOUND) {
        this.STONE_FOUND = STONE_FOUND;
    }

    public String getCURRENT_FOUND() {
        return CURRENT_FOUND;
    }

    public void setCURRENT_FOUND(String CURRENT_FOUND) {
        this.CURRENT_FOUND = CURRENT_FOUND;
    }

    public String getPAGE_SIZE() {
        return PAGE_SIZE;
    }

    public void setPAGE_SIZE(String PAGE_SIZE) {
        this.PAGE_SIZE = PAGE_SIZE;
    }

    public String getTOTAL_PAGES() {
        return TOTAL_PAGES;
    }

    public void setTOTAL_PAGES(String TOTAL_PAGES) {
        this.TOTAL_PAGES = TOTAL_PAGES;
    }

    public String getTOTAL_RECORDS() {
        return TOTAL_RECORDS;
    }

    public void setTOTAL_RECORDS(String TOTAL_RECORDS) {
        this.TOTAL_RECORDS = TOTAL_RECORDS;
    }

    public String getSAVED_SEARCH_ID() {
        return SAVED_SEARCH_ID;
    }

    public void setSAVED_SEARCH_ID(String SAVED_SEARCH_ID) {
        this.SAVED_SEARCH_ID = SAVED_SEARCH_ID;
    }

    public String getSAVED_SEARCH_NAME() {
        return SAVED_SEARCH_NAME;
    }

    public void setSAVED_SEARCH_NAME(String SAVED_SEARCH_NAME) {
        this.SAVED_SEARCH_NAME = SAVED_SEARCH_NAME;
    }

    public String getOrder_No() {
        return order_No;
    }

    public void setOrder_No(String order_No) {
        this.order_No = order_No;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getORDER_DATE() {
        return ORDER_DATE;
    }

    public void setORDER_DATE(String ORDER_DATE) {
        this.ORDER_DATE = ORDER_DATE;
    }

    public String getTOTAL_STONES() {
        return TOTAL_STONES;
    }

    public void setTOTAL_STONES(String TOTAL_STONES) {
        this.TOTAL_STONES = TOTAL_STONES;
    }

    public String getTOTAL_CARATS() {
        return TOTAL_CARATS;
    }

    public void setTOTAL_CARATS(String TOTAL_CARATS) {
        this.TOTAL_CARATS = TOTAL_CARATS;
    }

    public String getTOTAL_AMOUNT() {
        return TOTAL_AMOUNT;
    }

    public void setTOTAL_AMOUNT(String TOTAL_AMOUNT) {
        this.TOTAL_AMOUNT = TOTAL_AMOUNT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getAvgDis() {
        return AvgDis;
    }

    public void setAvgDis(String avgDis) {
        AvgDis = avgDis;
    }

    public String getAvgRate() {
        return AvgRate;
    }

    public void setAvgRate(String avgRate) {
        AvgRate = avgRate;
    }

    public String getAddressline1() {
        return addressline1;
    }

    public void setAddressline1(String addressline1) {
        this.addressline1 = addressline1;
    }

    public String getAddressline2() {
        return addressline2;
    }

    public void setAddressline2(String addressline2) {
        this.addressline2 = addressline2;
    }

    public String getAddressline3() {
        return addressline3;
    }

    public void setAddressline3(String addressline3) {
        this.addressline3 = addressline3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPickuplocation_id() {
        return pickuplocation_id;
    }

    public void setPickuplocation_id(String pickuplocation_id) {
        this.pickuplocation_id = pickuplocation_id;
    }

    public String getPickuplocation() {
        return pickuplocation;
    }

    public void setPickuplocation(String pickuplocation) {
        this.pickuplocation = pickuplocation;
    }

    public String getAddressTitle() {
        return AddressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        AddressTitle = addressTitle;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getAddresstitle() {
        return addresstitle;
    }

    public void setAddresstitle(String addresstitle) {
        this.addresstitle = addresstitle;
    }

    public String getState_ID() {
        return State_ID;
    }

    public void setState_ID(String state_ID) {
        State_ID = state_ID;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getContact_Person() {
        return Contact_Person;
    }

    public void setContact_Person(String contact_Person) {
        Contact_Person = contact_Person;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getDEFAULT_TERMS() {
        return DEFAULT_TERMS;
    }

    public void setDEFAULT_TERMS(String DEFAULT_TERMS) {
        this.DEFAULT_TERMS = DEFAULT_TERMS;
    }

    public String getState_Id() {
        return State_Id;
    }

    public void setState_Id(String state_Id) {
        State_Id = state_Id;
    }

    public String getFaxcitycode() {
        return faxcitycode;
    }

    public void setFaxcitycode(String faxcitycode) {
        this.faxcitycode = faxcitycode;
    }

    public String getFaxcountrycode() {
        return faxcountrycode;
    }

    public void setFaxcountrycode(String faxcountrycode) {
        this.faxcountrycode = faxcountrycode;
    }

    public String getMobilecountrycode1() {
        return mobilecountrycode1;
    }

    public void setMobilecountrycode1(String mobilecountrycode1) {
        this.mobilecountrycode1 = mobilecountrycode1;
    }

    public String getPhonecitycode1() {
        return phonecitycode1;
    }

    public void setPhonecitycode1(String phonecitycode1) {
        this.phonecitycode1 = phonecitycode1;
    }

    public String getPhonecountrycode1() {
        return phonecountrycode1;
    }

    public void setPhonecountrycode1(String phonecountrycode1) {
        this.phonecountrycode1 = phonecountrycode1;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState_Name() {
        return State_Name;
    }

    public void setState_Name(String state_Name) {
        State_Name = state_Name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getOfferDiscount() {
        return offerDiscount;
    }

    public void setOfferDiscount(String offerDiscount) {
        this.offerDiscount = offerDiscount;
    }

    public String getOfferCTS() {
        return offerCTS;
    }

    public void setOfferCTS(String offerCTS) {
        this.offerCTS = offerCTS;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public void setOfferAmount(String offerAmount) {
        this.offerAmount = offerAmount;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getParty_id() {
        return party_id;
    }

    public void setParty_id(String party_id) {
        this.party_id = party_id;
    }

    public String getTotalstone() {
        return totalstone;
    }

    public void setTotalstone(String totalstone) {
        this.totalstone = totalstone;
    }

    public String getTotalcarat() {
        return totalcarat;
    }

    public void setTotalcarat(String totalcarat) {
        this.totalcarat = totalcarat;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getOfferdate() {
        return offerdate;
    }

    public void setOfferdate(String offerdate) {
        this.offerdate = offerdate;
    }

    public String getTransactiondate() {
        return transactiondate;
    }

    public void setTransactiondate(String transactiondate) {
        this.transactiondate = transactiondate;
    }

    public String getOfferno() {
        return offerno;
    }

    public void setOfferno(String offerno) {
        this.offerno = offerno;
    }

    public String getAveragediscount() {
        return averagediscount;
    }

    public void setAveragediscount(String averagediscount) {
        this.averagediscount = averagediscount;
    }

    public String getAveragepricepercrt() {
        return averagepricepercrt;
    }

    public void setAveragepricepercrt(String averagepricepercrt) {
        this.averagepricepercrt = averagepricepercrt;
    }

    public String getExpirystatus() {
        return expirystatus;
    }

    public void setExpirystatus(String expirystatus) {
        this.expirystatus = expirystatus;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getPricedate() {
        return Pricedate;
    }

    public void setPricedate(String pricedate) {
        Pricedate = pricedate;
    }

    public String getTotalRecords() {
        return TotalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        TotalRecords = totalRecords;
    }

    public String getListStatus() {
        return ListStatus;
    }

    public void setListStatus(String listStatus) {
        ListStatus = listStatus;
    }

    public String getXml() {
        return Xml;
    }

    public void setXml(String xml) {
        Xml = xml;
    }

    public String getCalcCut() {
        return calcCut;
    }

    public void setCalcCut(String calcCut) {
        this.calcCut = calcCut;
    }

    public String getCalcFlour() {
        return calcFlour;
    }

    public void setCalcFlour(String calcFlour) {
        this.calcFlour = calcFlour;
    }

    public String getAvgDiscount() {
        return AvgDiscount;
    }

    public void setAvgDiscount(String avgDiscount) {
        AvgDiscount = avgDiscount;
    }

    public String getNewsTitle() {
        return NewsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        NewsTitle = newsTitle;
    }

    public String getNewsDesc() {
        return NewsDesc;
    }

    public void setNewsDesc(String newsDesc) {
        NewsDesc = newsDesc;
    }

    public String getNewsDate() {
        return NewsDate;
    }

    public void setNewsDate(String newsDate) {
        NewsDate = newsDate;
    }

    public String getAboutUsURL() {
        return AboutUsURL;
    }

    public void setAboutUsURL(String aboutUsURL) {
        AboutUsURL = aboutUsURL;
    }

    public String getNewsEventURL() {
        return NewsEventURL;
    }

    public void setNewsEventURL(String newsEventURL) {
        NewsEventURL = newsEventURL;
    }

    public String getNotification_Id() {
        return Notification_Id;
    }

    public void setNotification_Id(String notification_Id) {
        Notification_Id = notification_Id;
    }

    public String getDevice_Id() {
        return Device_Id;
    }

    public void setDevice_Id(String device_Id) {
        Device_Id = device_Id;
    }

    public String getParty_Id() {
        return Party_Id;
    }

    public void setParty_Id(String party_Id) {
        Party_Id = party_Id;
    }

    public String getScreen_No() {
        return Screen_No;
    }

    public void setScreen_No(String screen_No) {
        Screen_No = screen_No;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSALESMAN1() {
        return SALESMAN1;
    }

    public void setSALESMAN1(String SALESMAN1) {
        this.SALESMAN1 = SALESMAN1;
    }

    public String getPara_Name() {
        return Para_Name;
    }

    public void setPara_Name(String para_Name) {
        Para_Name = para_Name;
    }


    /**
     * These fields are declared after all the accessors, including getIsfancycolor, getDiscount
     * and getDepPercent, which use them. Declaration order inside a class body does not limit
     * where methods can use instance fields, so moving these lines does not change behaviour.
     */
    private String   isfancycolor;
private String   LabReportno;
private String  reportcomment;
/**
 * Discount is separate from AdditionalDiscount, offerDiscount and the average-discount fields. No
 * method applies one discount to another or to Amount.
 */
private  String Discount;
    private  String CutCode;

    private  String Videoexist;
    private String   TingeCode;
/**
 * DiameterMax matches DiameterMin near the top by name, but nothing checks that the minimum does
 * not exceed the maximum.
 */
private String DiameterMax;


    /**
     * DepPercent is the last field. Like Table_Per and GirdlePer it is unparsed text, so "61.5"
     * and "61.5%" are both accepted exactly as written.
     */
    private String DepPercent;


}

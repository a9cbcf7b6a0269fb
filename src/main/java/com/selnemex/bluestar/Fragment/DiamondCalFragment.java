/*
 * Works out a rap price per carat and a discounted "your price" from wheel-picked shape, color and
 * clarity, a carat typed on an in-app keypad and a discount wheel. Rates are looked up in a local
 * SQLite table, which is filled from an XML list that the server points to. onCreateView wires
 * every widget and sends a status call. onPostExecute then decides whether to download the list,
 * getXmlFileToData parses it into arrDiamondCalData, and storeDataIntoDataBase inserts it in
 * batches. Each change of selection runs through getDataToCalculate and callStoneCount, which
 * fetches a matching stone count and average discount from the server and then recalculates. The
 * selection strings, carat, discount and settings flags are fields that all these paths share.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.HomeNavigationActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Dialog.SingleMultiSelectionDialog;
import com.selnemex.bluestar.Global.Custom.BSProgressDialog;
import com.selnemex.bluestar.Global.Custom.DecimalfilterSize;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.DataBase.DatabaseHelper;
import com.selnemex.bluestar.Global.DataBase.DbBind;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontCheckBox;
import com.selnemex.bluestar.Global.Font.CustomFontEditText;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Global.WheelPicker.WheelPicker;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Diamond calculator: calculates rap price and your price from shape, color, clarity, carat and discount.
 */
public class DiamondCalFragment extends Fragment implements KeyboardView.OnKeyboardActionListener, InterfaceBS.OnPostExecute {

    private View rootView;
    /**
     * Color wheel values. For the rate lookup "N" is read as "M", and for the server "N" is
     * expanded into a list of grades.
     */
    private String[] colorArray = {"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    /**
     * Clarity wheel values. The rate lookup reads "FL" as "IF", and the server receives the name
     * as shown.
     */
    private String[] clarityArray = {"FL", "IF", "VVS1", "VVS2", "VS1", "VS2", "SI1", "SI2", "SI3", "I1", "I2", "I3"};
    /**
     * Shape wheel values. The rate lookup only tells "Round" (RD) apart from everything else
     * (OTHER), while callStoneCount turns each name into its own code for the server.
     */
    private String[] shapeArray = {"Round", "Princess", "Oval", "Marquise", "Emerald", "Asscher", "Pear", "Heart", "Cushion", "Radiant", "Other"};
    /**
     * getShape, getColor and getClarity hold the current wheel choices. getDisc holds the discount
     * as text and starts at "-25.00". stockDate, totalRecodes and dbVersion mirror the preference
     * keys priceDate, totalRecords and dataBaseVer. shape keeps the server code from the last
     * stone count, isBGM is "0" or "1", and cutGroupType is the CutGroupType request value.
     */
    private String shape, avgDiscount, getShape = "", getColor = "", getClarity = "", getDisc = "-25.00", stockDate = "", totalRecodes = "", dbVersion = "", dataBasePath = "",
            sizeGroup = "", status = "", cutGroupType = "", isBGM = "0";
    /**
     * Backing lists for the wheels. arrayDiscTemp is cleared and refilled each time setDiscount or
     * setDiscountPoint rebuilds a discount wheel.
     */
    private List<String> arrayShape, arrayColor, arrayClarity, arrayDisc, arrayDiscTemp;
    /**
     * wpDisc shows whole-number discounts and wpDiscDe shows half steps. Only one of them is
     * visible, depending on the Show setting.
     */
    private WheelPicker wpShape, wpColor, wpClarity, wpDisc, wpDiscDe;
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private CustomFontButton btnFoundStone, btnReset;
    private CustomFontTextView txtActionBarTitle;
    private CustomFontEditText edtCarat, edtCut, edtFluor, edtRapPriceCts, edtRapAmount, edtYourPriceCts, edtYourAmount;
    private CustomFontCheckBox chkNoBGM;
    private KeyboardView keyboardView;
    private Keyboard keyboard;
    /**
     * getCtsValue is the carat as typed. getCtsValueTemp is that carat clamped for the rate
     * lookup. The rest are the results of the last calculation, and they are reset to 0.0 when
     * there is no match, on reset, or when the carat fails to parse.
     */
    private double getCtsValue = 0.0, getCtsValueTemp = 0.0, rapPrisePerCarat = 0.0, lessPricePerCarat = 0.0, disc = 0.0,
            pricePerCarat = 0.0, priceAmount = 0.0, rapAmount = 0.0;
    /**
     * Counts the characters typed after the decimal point in the carat field. -1 means no point
     * has been typed yet.
     */
    private int digitsAfterPoint = -1;
    private Typeface tf;
    private Utils utils;
    private SharedPreferences sharedPreferences;
    private Map<String, String> mapRequestParameter;
    private LinearLayout loutFooter, loutCarat, loutCut, loutFluor, loutBGM;
    /**
     * Rows parsed from the downloaded XML. getXmlFileToData fills it in the background, and
     * storeDataIntoDataBase reads it afterwards.
     */
    private List<DbBind> arrDiamondCalData;
    private ProgressBar progressBar;
    private String extPath = "";
    /**
     * flagUserCts, flagShow and flagFreeze are the applied settings. The Temp copies hold switch
     * changes in the settings dialog until OK copies them over.
     */
    private Boolean flagUserCts = false, flagUserCtsTemp = false, flagShow = false, flagShowTemp = false, flagFreeze = false, flagFreezeTemp = false;
    private Dialog dialog;
    private ImageView ivSetting;
    private EnumBS.NavigationType navigationType;
    private EnumBS.NavigationTypeHome navigationTypeHome;
    /**
     * Fixed option lists that setArrayList builds for the cut and fluor selection dialogs.
     */
    private List<RowModel> arrCutList, arrFluorList;
    private RowModel rowModel;
    private BSApplication bsApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The navigation types come from the arguments. When there are no arguments the
        // NullPointerException is caught, so both types stay null. A non-null navigationTypeHome
        // marks the home entry point.
        super.onCreate(savedInstanceState);
        try {
            navigationType = (EnumBS.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
            navigationTypeHome = (EnumBS.NavigationTypeHome) getArguments().getSerializable("NAVIGATIONTYPEHOME");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before anything below, because it assigns every widget field that the
        // rest of this method uses.
        rootView = inflater.inflate(R.layout.fragment_diamond_calc, container, false);

        bsApplication = (BSApplication) getActivity().getApplication();
        // Sets up the login session through the application object before the calls below read
        // bsApplication's ipAddress and source.
        bsApplication.getLoginSession(getActivity());
        utils = new Utils();
        setActionBar();
        initView(rootView);

        // Opened from home, the cut, fluor and no-BGM rows are hidden, and the found-stone button
        // later returns to home instead of opening results.
        if (navigationTypeHome != null) {
            loutCut.setVisibility(View.GONE);
            loutFluor.setVisibility(View.GONE);
            loutBGM.setVisibility(View.GONE);
        } else {
            loutCut.setVisibility(View.VISIBLE);
            loutFluor.setVisibility(View.VISIBLE);
            loutBGM.setVisibility(View.VISIBLE);
        }

        sharedPreferences = getActivity().getSharedPreferences("SaveInfo",
                Activity.MODE_PRIVATE);

        arrayShape = new ArrayList<>();
        arrayColor = new ArrayList<>();
        arrayClarity = new ArrayList<>();
        arrayDisc = new ArrayList<>();
        arrayDiscTemp = new ArrayList<>();
        arrDiamondCalData = new ArrayList<>();

        // Input comes from this on-screen keypad instead of the system keyboard. onKey below
        // writes each key into whichever field has focus.
        keyboard = new Keyboard(getActivity(), R.xml.symbols);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(false);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(this);

        tf = Typeface.createFromAsset(getActivity().getAssets(), "Heebo-Medium.ttf");
        int arraycolor[] = new int[]{
                ContextCompat.getColor(getActivity(), R.color.c_626262),
                ContextCompat.getColor(getActivity(), R.color.c_323232),
                ContextCompat.getColor(getActivity(), R.color.c_323232),
                ContextCompat.getColor(getActivity(), R.color.c_626262),
        };
        // One gradient instance is shared by all five wheels, and it is only applied on API 16 and
        // above.
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arraycolor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wpShape.setBackground(gradientDrawable);
            wpColor.setBackground(gradientDrawable);
            wpClarity.setBackground(gradientDrawable);
            wpDisc.setBackground(gradientDrawable);
            wpDiscDe.setBackground(gradientDrawable);
        }

        wpShape.setTypeface(tf);
        wpColor.setTypeface(tf);
        wpClarity.setTypeface(tf);
        wpDisc.setTypeface(tf);
        wpDiscDe.setTypeface(tf);

        wpShape.setSelectedItemTextColor(0xFF3999D7);
        wpColor.setSelectedItemTextColor(0xFF3999D7);
        wpClarity.setSelectedItemTextColor(0xFF3999D7);
        wpDisc.setSelectedItemTextColor(0xFF3999D7);
        wpDiscDe.setSelectedItemTextColor(0xFF3999D7);

        wpShape.setItemTextColor(0xFFFFFFFF);
        wpColor.setItemTextColor(0xFFFFFFFF);
        wpClarity.setItemTextColor(0xFFFFFFFF);
        wpDisc.setItemTextColor(0xFFFFFFFF);
        wpDiscDe.setItemTextColor(0xFFFFFFFF);

        // Each loop fills a wheel with its fixed values and leaves the matching selection at the
        // first value ("Round", "D", "FL").
        for (int i = 0; i < shapeArray.length; i++) {
            getShape = "Round";
            arrayShape.add(shapeArray[i]);
        }
        wpShape.setData(arrayShape);

        for (int i = 0; i < colorArray.length; i++) {
            getColor = "D";
            arrayColor.add(colorArray[i]);
        }
        wpColor.setData(arrayColor);

        for (int i = 0; i < clarityArray.length; i++) {
            getClarity = "FL";
            arrayClarity.add(clarityArray[i]);
        }
        wpClarity.setData(arrayClarity);

        // Cyclic, so scrolling past 99.00 wraps back to -99.00.
        wpDisc.setCyclic(true);

        // The discount wheel and the two editable price fields stay disabled until a carat is
        // present. getDataToCalculate turns them on.
        wpDisc.setEnabled(false);
        edtYourPriceCts.setEnabled(false);
        edtYourAmount.setEnabled(false);

        // flagPriceNAmtDisc is still false here, so this builds the 199 whole values "-99.00" to
        // "99.00" and selects "-25.00".
        setDiscount(-99, 99, "-25.00");

        setArrayList();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    File[] sharedPathFiles = getActivity().getExternalFilesDirs(null);
                    // With two or more app storage volumes the database goes on the second one,
                    // otherwise on the first. A null array throws, and the catch leaves extPath
                    // empty.
                    if (sharedPathFiles != null && sharedPathFiles.length >= 2)
                        extPath = sharedPathFiles[1].getAbsolutePath();
                    else
                        extPath = sharedPathFiles[0].getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    extPath = "";
                }
            }

            // Each key returns null until onPostExecute first stores it, so on a first run all
            // four values are null.
            status = sharedPreferences.getString("listStatus", null);
            stockDate = sharedPreferences.getString("priceDate", null);
            totalRecodes = sharedPreferences.getString("totalRecords", null);
            dbVersion = sharedPreferences.getString("dataBaseVer", null);

            // Without an external path the bare file name "BS.db" is passed to DatabaseHelper.
            dataBasePath = extPath.equals("") ? "BS.db" : extPath + "/" + "BS.db";
        } catch (Exception e) {
        }

        //region Check the internet connection and get data from server for localDatabase
        if (utils.checkInternetConnection(getActivity())) {
            // First run: nothing has been downloaded, so the status request asks from an empty
            // price date and index 0 against a version-1 database.
            if (stockDate == null && totalRecodes == null) {
                stockDate = "";
                totalRecodes = "0";

                databaseHelper = new DatabaseHelper(getActivity(), dataBasePath, null, 1);

                if (utils.checkInternetConnection(getActivity())) {
                    mapRequestParameter = new HashMap<String, String>();
                    mapRequestParameter.put("LastPricedate", stockDate);
                    mapRequestParameter.put("StartIndex", totalRecodes);

                    // The fragment itself is the callback, so the status reply lands in
                    // onPostExecute below.
                    new BSAsyncCall(getActivity(), utils.checkRapStatus, mapRequestParameter, true, DiamondCalFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                // Later runs reopen the database at the stored version. The RapDetails row count
                // is sent as StartIndex, so the server is told how many rows are already held.
                databaseHelper = new DatabaseHelper(getActivity(), dataBasePath, null, Integer.parseInt(dbVersion));

                database = databaseHelper.getWritableDatabase();
                totalRecodes = "" + (database.rawQuery("select * from RapDetails", null)).getCount();

                if (utils.checkInternetConnection(getActivity())) {
                    mapRequestParameter = new HashMap<String, String>();
                    mapRequestParameter.put("LastPricedate", stockDate);
                    mapRequestParameter.put("StartIndex", totalRecodes);

                    new BSAsyncCall(getActivity(), utils.checkRapStatus, mapRequestParameter, true, DiamondCalFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else if (dbVersion != null) {
            // Offline, the rates downloaded earlier are looked up at the saved version.
            databaseHelper = new DatabaseHelper(getActivity(), dataBasePath, null, Integer.parseInt(dbVersion));
        }
        //endregion

        //Set On Change listener of wheel picker for select shape
        wpShape.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                //Clear all edit text focus
                edtCarat.clearFocus();
                edtYourAmount.clearFocus();
                edtYourPriceCts.clearFocus();

                // The wheels recalculate only once a carat is entered; the choice is kept either
                // way, so the stone count after the carat is typed asks for it.
                getShape = s; //Get select shape
                if (!edtCarat.getText().toString().equals("")) {
                    getDataToCalculate(true, "Shape");
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        //Set On Change listener of wheel picker for select color
        wpColor.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                //Clear all edit text focus
                edtCarat.clearFocus();
                edtYourAmount.clearFocus();
                edtYourPriceCts.clearFocus();

                getColor = s;
                // Without a carat only the color choice is stored. The next carat entry
                // recalculates with it.
                if (!edtCarat.getText().toString().equals("")) {
                    getDataToCalculate(true, "Color");
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        //Set On Change listener of wheel picker for select clarity
        wpClarity.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                //Clear all edit text focus
                edtCarat.clearFocus();
                edtRapPriceCts.clearFocus();
                edtYourAmount.clearFocus();
                edtYourPriceCts.clearFocus();

                getClarity = s;
                if (!edtCarat.getText().toString().equals("")) {
                    getDataToCalculate(true, "Clarity");
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        //Set On Change listener of wheel picker for select discount
        wpDisc.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i, String s) {
                //Clear all edit text focus
                edtCarat.clearFocus();
                edtYourAmount.clearFocus();
                edtYourPriceCts.clearFocus();

                // The new discount is stored only when a carat is present. Otherwise getDisc keeps
                // its earlier value.
                if (!edtCarat.getText().toString().equals("")) {
                    getDisc = s;
                    // The "Disc" origin tells callStoneCount to keep this discount, not replace it
                    // with the server's average.
                    getDataToCalculate(true, "Disc");
                }
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }
        });

        // Half-step twin of wpDisc, used while the Show setting is on. Its handling is identical.
        wpDiscDe.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                //Clear all edit text focus
                edtCarat.clearFocus();
                edtYourAmount.clearFocus();
                edtYourPriceCts.clearFocus();


                if (!edtCarat.getText().toString().equals("")) {
                    getDisc = data;
                    getDataToCalculate(true, "Disc");
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelScrolled(int offset) {

            }
        });

        //Place the cursor where the carat field is touched, without showing the soft keyboard.
        edtCarat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taking focus and forcing the soft input hidden keeps the system keyboard away,
                // so typing comes from the keypad.
                edtCarat.requestFocus();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                // On touch-down the character offset under the finger on the first line is found,
                // counting horizontal scroll. A tap past the end of the text puts the cursor at
                // that offset, and a tap inside it puts the cursor one before. An offset of 0
                // leaves the cursor where it was.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Layout layout = ((EditText) v).getLayout();
                    float x = event.getX() + edtCarat.getScrollX();
                    int offset = layout.getOffsetForHorizontal(0, x);
                    if (offset > 0)
                        if (x > layout.getLineMax(0))
                            edtCarat.setSelection(offset);
                        else {
                            edtCarat.setSelection(offset - 1);
                        }
                }
                // Returning true consumes the touch, so the field's own touch handling, which
                // could bring up the system keyboard, does not run.
                return true;
            }
        });

        //Limit the carat input length and recalculate when the carat changes.
        edtCarat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int changed) {
                try {
                    String preValue;
                    if (s.length() > 0) {
                        InputFilter[] filterArray;
                        CharSequence lastChar;

                        preValue = edtCarat.getText().toString();

                        // digitsAfterPoint counts characters typed after the point. -1 means no point
                        // yet, and 0 is set when the point is typed. Each delete key press lowers
                        // it and lifts the cap to 100, so the text can shrink and be retyped. The
                        // listener is replaced on every change.
                        edtCarat.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_DEL) {
                                    digitsAfterPoint--;
                                    InputFilter[] deleteFilterArray = new InputFilter[1];
                                    deleteFilterArray[0] = new InputFilter.LengthFilter(100);
                                    edtCarat.setFilters(deleteFilterArray);
                                }
                                return false;
                            }
                        });

                        // Looks at the last character of the current text. A point resets the
                        // digit counter to 0.
                        lastChar = preValue.charAt(s.length() - 1) + "";
                        if (lastChar.equals(".")) {
                            digitsAfterPoint = 0;
                        }

                        // At two digits the cap is set to the current length, before the sign and
                        // point checks below set their own cap.
                        if (digitsAfterPoint >= 0) {
                            if (digitsAfterPoint == 2) {
                                filterArray = new InputFilter[1];
                                filterArray[0] = new InputFilter.LengthFilter(s.length());
                                edtCarat.setFilters(filterArray);
                            }
                            digitsAfterPoint++;
                        }
                        // Leading "-." is capped at 4 characters, for example "-.25".
                        if (edtCarat.getText().toString().trim().startsWith("-.")) {
                            filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(4);
                            edtCarat.setFilters(filterArray);
                        } else if (edtCarat.getText().toString().trim().startsWith("-")) {
                            filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(4);
                            edtCarat.setFilters(filterArray);
                            // With a point the cap is 6, or 5 when the point is not the fourth
                            // character. For example, "-1.25" gets a cap of 5 and "-12.25" keeps
                            // its cap of 6.
                            if (edtCarat.getText().toString().trim().contains(".")) {
                                filterArray = new InputFilter[1];
                                filterArray[0] = new InputFilter.LengthFilter(6);
                                edtCarat.setFilters(filterArray);

                                if (edtCarat.getText().toString().trim().length() > 4 && !edtCarat.getText().toString().trim().substring(0, 4).endsWith(".")) {
                                    filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(5);
                                    edtCarat.setFilters(filterArray);
                                }

                            } else {
                                if (edtCarat.getText().toString().length() > 3) {
                                    int selection = edtCarat.getText().length();
                                    filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(3);
                                    edtCarat.setFilters(filterArray);
                                    // A LengthFilter only limits later edits, so the digit that is
                                    // already over the limit is deleted here directly.
                                    edtCarat.getText().delete(selection - 1, selection);
                                } else {
                                    filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(4);
                                    edtCarat.setFilters(filterArray);
                                }
                            }
                        } else {
                            // Unsigned input starts with a cap of 3, which covers ".25".
                            filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(3);
                            edtCarat.setFilters(filterArray);
                            if (edtCarat.getText().toString().trim().contains(".")) {
                                if (edtCarat.getText().toString().trim().startsWith(".")) {
                                    filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(3);
                                    edtCarat.setFilters(filterArray);
                                } else {
                                    filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(5);
                                    edtCarat.setFilters(filterArray);
                                    if (edtCarat.getText().toString().trim().length() > 3 && !edtCarat.getText().toString().trim().substring(0, 3).endsWith(".")) {
                                        filterArray = new InputFilter[1];
                                        filterArray[0] = new InputFilter.LengthFilter(4);
                                        edtCarat.setFilters(filterArray);
                                    }
                                }
                            } else {
                                // Without a point at most two whole digits are kept. Typing "123"
                                // deletes the 3 and sets a cap of 2.
                                if (edtCarat.getText().toString().length() > 2) {
                                    int selection = edtCarat.getText().length();
                                    filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(2);
                                    edtCarat.setFilters(filterArray);
                                    edtCarat.getText().delete(selection - 1, selection);
                                } else {
                                    filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(3);
                                    edtCarat.setFilters(filterArray);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing in the focused field recalculates, so reset's setText("") on an
                // unfocused field is ignored.
                if (getActivity().getCurrentFocus() == edtCarat) {
                    try {
                        if (s.length() > 0) {
                            // A carat that does not parse, such as a lone "-" or ".", throws here
                            // and lands in the catch. The catch zeroes every result and disables
                            // the price fields again.
                            getCtsValue = Double.parseDouble(s + "");
                            getDataToCalculate(true, "Carat");
                        } else {
                            // Emptied text shows zeros and "not found", but getCtsValue keeps the
                            // last parsed carat.
                            edtRapPriceCts.setText("0.00");
                            edtRapAmount.setText("0.00");
                            edtYourAmount.setText("0.00");
                            edtYourPriceCts.setText("0.00");
                            btnFoundStone.setText(getActivity().getResources().getString(R.string.stoneNotFound));
                        }
                    } catch (Exception e) {
                        wpDisc.setEnabled(false);
                        wpDiscDe.setEnabled(false);
                        edtYourPriceCts.setEnabled(false);
                        edtYourAmount.setEnabled(false);

                        sizeGroup = "";
                        rapPrisePerCarat = 0.0;
                        lessPricePerCarat = 0.0;
                        disc = 0.0;
                        pricePerCarat = 0.0;
                        priceAmount = 0.0;
                        rapAmount = 0.0;

                        edtRapPriceCts.setText("0.00");
                        edtRapAmount.setText("0.00");
                        edtYourAmount.setText("0.00");
                        edtYourPriceCts.setText("0.00");
                        btnFoundStone.setText(getActivity().getResources().getString(R.string.stoneNotFound));
                    }
                }
            }
        });

        //Place the cursor where your price per carat is touched
        edtYourPriceCts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtYourPriceCts.requestFocus();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Layout layout = ((EditText) v).getLayout();
                    float x = event.getX() + edtYourPriceCts.getScrollX();
                    int offset = layout.getOffsetForHorizontal(0, x);
                    if (offset > 0)
                        if (x > layout.getLineMax(0))
                            edtYourPriceCts.setSelection(offset);
                        else {
                            edtYourPriceCts.setSelection(offset - 1);
                        }
                }

                return true;
            }
        });

        //Place the cursor where your amount is touched
        edtYourAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtYourAmount.requestFocus();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Layout layout = ((EditText) v).getLayout();
                    float x = event.getX() + edtYourAmount.getScrollX();
                    int offset = layout.getOffsetForHorizontal(0, x);
                    if (offset > 0)
                        if (x > layout.getLineMax(0))
                            edtYourAmount.setSelection(offset);
                        else {
                            edtYourAmount.setSelection(offset - 1);
                        }
                }

                return true;
            }
        });

        //Recalculate your amount and discount when your price per carat changes
        edtYourPriceCts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reacts only to the user's own typing. Values written by the calculation arrive
                // while this field is not focused.
                if (getActivity().getCurrentFocus() == edtYourPriceCts)
                    try {
                        if (utils.isEmpty(utils.getEdtVal(edtYourPriceCts))
                                || utils.isEmpty(utils.getEdtVal(edtRapPriceCts)))
                            return;

                        // Commas are stripped because the fields show values with grouping
                        // separators. Example: rap 5000, your price 4000 and 0.5 ct give an amount
                        // of 2000 and a discount of (4000 - 5000) / 5000 × 100 = -20.
                        double dEdtYourPriceCts = Double.parseDouble(edtYourPriceCts.getText().toString().replace(",", ""));
                        double dEdtRapPriceCts = Double.parseDouble(edtRapPriceCts.getText().toString().replace(",", ""));
                        double amt = getCtsValue * dEdtYourPriceCts;
                        double discount = ((dEdtYourPriceCts - dEdtRapPriceCts) / dEdtRapPriceCts) * 100;
                        edtYourAmount.setText(utils.setDecimalFormatterCalc("" + (Math.round(amt))));

                        // From here on the discount wheels insert the exact typed discount into
                        // their lists (see setDiscount).
                        flagPriceNAmtDisc = true;
                        if (wpDisc.getVisibility() == View.VISIBLE) {
                            discount = Math.round(discount);
                            setDiscount(-99, 99, String.format("%.2f", discount));
                        } else {
                            // The half-step wheel gets the rounded whole value, so -20.4 becomes
                            // -20.00.
                            discount = ((Math.round(discount)) * 0.5) * 2;
                            setDiscountPoint(-99, 99, String.format("%.2f", discount));
                        }
                        // The formatted discount becomes getDisc, so later recalculations use the
                        // discount implied by the typed price.
                        getDisc = String.format("%.2f", discount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        //Recalculate your price per carat and discount when your amount changes
        edtYourAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reverse of the price watcher, and also limited to the user's own typing.
                // Example: an amount of 2000 on 0.5 ct gives 4000 per carat, and against a rap of
                // 5000 that is -20 percent.
                if (getActivity().getCurrentFocus() == edtYourAmount)
                    try {
                        if (utils.isEmpty(utils.getEdtVal(edtRapPriceCts)) || utils.isEmpty(utils.getEdtVal(edtYourAmount)))
                            return;

                        double dEdtRapPriceCts = Double.parseDouble(edtRapPriceCts.getText().toString().replace(",", ""));
                        double dEdtYourAmount = Double.parseDouble(edtYourAmount.getText().toString().replace(",", ""));
                        double amt = dEdtYourAmount / getCtsValue;
                        double discount = ((amt - dEdtRapPriceCts) / dEdtRapPriceCts) * 100;
                        // The per-carat value is rounded to a whole number before formatting, so
                        // it shows no fraction.
                        edtYourPriceCts.setText(utils.setDecimalFormatterCalc("" + (Math.round(amt))));

                        flagPriceNAmtDisc = true;
                        if (wpDisc.getVisibility() == View.VISIBLE) {
                            discount = Math.round(discount);
                            setDiscount(-99, 99, String.format("%.2f", discount));
                        } else {
                            discount = ((Math.round(discount)) * 0.5) * 2;
                            setDiscountPoint(-99, 99, String.format("%.2f", discount));
                        }
                        getDisc = String.format("%.2f", discount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        //This call when edit text for cut group click and open custom Dialog.
        edtCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prepares edtCut through the Utils helper. SingleMultiSelectionDialog is then
                // given edtCut along with the cut options.
                Utils.setPreventDialogOpenTwice(getActivity(), edtCut);
                new SingleMultiSelectionDialog(getActivity(), arrCutList, edtCut, EnumBS.SelectionType.CUT, false, new InterfaceBS.OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<RowModel> selectedList) {
                        // callStoneCount reads edtCut's text, so the new count follows the
                        // selection shown in the field.
                        callStoneCount("Cut");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        //This call when edit text for flour group click and open custom Dialog
        edtFluor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setPreventDialogOpenTwice(getActivity(), edtFluor);
                new SingleMultiSelectionDialog(getActivity(), arrFluorList, edtFluor, EnumBS.SelectionType.FLOUR, false, new InterfaceBS.OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<RowModel> selectedList) {
                        // Same as cut: the count is requested again with the fluor text now in
                        // edtFluor.
                        callStoneCount("Fluor");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        //This call for on click reset button for clear all data.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset returns every input, wheel, result and setting to its starting state,
                // including the three applied settings and flagPriceNAmtDisc.
                arrayDisc = new ArrayList<>();
                arrayDiscTemp = new ArrayList<>();
                arrDiamondCalData = new ArrayList<>();

                // The carat is cleared before focus is dropped. If the field still had focus, its
                // watcher shows zeros and "not found".
                edtCarat.setText("");
                edtCut.setText("");
                edtFluor.setText("");
                chkNoBGM.setChecked(false);
                edtRapPriceCts.setText("0.00");
                edtRapAmount.setText("0.00");
                edtYourPriceCts.setText("0.00");
                edtYourAmount.setText("0.00");

                edtCarat.clearFocus();
                edtYourAmount.clearFocus();
                edtYourPriceCts.clearFocus();

                // Reset always goes back to the whole-number discount wheel, matching the cleared
                // Show setting.
                wpDiscDe.setVisibility(View.GONE);
                wpDisc.setVisibility(View.VISIBLE);

                wpDisc.setSelectedItemPosition(0);

                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);

                // Rebuilds "-99" to "99" through the two-point formatter and selects "-25.00".
                for (int i = -99; i <= 99; i++) {
                    arrayDisc.add("" + utils.setTwoPointFormatter(String.valueOf(i)));
                }

                wpDisc.getData().clear();

                getDisc = "-25.00";

                wpDisc.setData(arrayDisc);
                Collections.reverse(arrayDisc);

                wpDisc.setSelectedItem(getDisc);
                wpDisc.setCyclic(true);

                wpShape.setSelectedItemPosition(0);

                arrayShape = new ArrayList<>();
                for (int i = 0; i < shapeArray.length; i++) {
                    getShape = "Round";
                    arrayShape.add(shapeArray[i]);
                }

                wpShape.getData().clear();
                wpShape.setData(arrayShape);

                wpShape.setSelectedItem(getShape);

                wpColor.setSelectedItemPosition(0);

                arrayColor = new ArrayList<>();
                for (int i = 0; i < colorArray.length; i++) {
                    getColor = "D";
                    arrayColor.add(colorArray[i]);
                }

                wpColor.getData().clear();
                wpColor.setData(arrayColor);
                wpColor.setSelectedItem(getColor);
                wpClarity.setSelectedItemPosition(0);

                arrayClarity = new ArrayList<>();
                for (int i = 0; i < clarityArray.length; i++) {
                    getClarity = "FL";
                    arrayClarity.add(clarityArray[i]);
                }
                wpClarity.getData().clear();
                wpClarity.setData(arrayClarity);
                wpClarity.setSelectedItem(getClarity);

                sizeGroup = "";
                rapPrisePerCarat = 0.0;
                lessPricePerCarat = 0.0;
                disc = 0.0;
                pricePerCarat = 0.0;
                priceAmount = 0.0;
                rapAmount = 0.0;

                // Both the applied settings and their Temp copies are cleared, so the settings
                // dialog will open with every switch off.
                flagUserCts = false;
                flagUserCtsTemp = false;
                flagShow = false;
                flagShowTemp = false;
                flagFreeze = false;
                flagFreezeTemp = false;
                flagPriceNAmtDisc=false;

                btnFoundStone.setText(getActivity().getResources().getString(R.string.stoneNotFound));
            }
        });

        //This call on check change listener of checkbox for no BGM.
        chkNoBGM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isBGM goes into the NoBGM part of the CutGroupType parameter, and the count is
                // requested again right away.
                if (isChecked)
                    isBGM = "1";
                else
                    isBGM = "0";
                callStoneCount("BGM");
            }
        });

        //This call when clicking on found stone button.
        btnFoundStone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text doubles as state. While it shows the not-found string, the tap
                // does nothing.
                if (!btnFoundStone.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.stoneNotFound))) {

                    // Home entry: starts the home activity and finishes the current one, without
                    // opening the results.
                    if (navigationTypeHome != null) {
                        Intent i = new Intent(getActivity(), HomeNavigationActivity.class);
                        i.putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.HOME);
                        i.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER);
                        getActivity().startActivity(i);
                        getActivity().finish();
                    } else {
                        stoneFound();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Set the Action bar Calculator Title and Image button
     */
    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The action bar shows a custom view with the calculator title and a settings icon that
        // opens settingDialog.
        LayoutInflater inflator = LayoutInflater.from(getActivity());
        View v = inflator.inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = v.findViewById(R.id.txtActionBarTitle);
        ivSetting = v.findViewById(R.id.ivSetting);

        ivSetting.setVisibility(View.VISIBLE);

        txtActionBarTitle.setText(getResources().getString(R.string.diamondCalculator));
        txtActionBarTitle.setAllCaps(false);

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingDialog(getActivity());
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(v);
    }

    /**
     * Initialize widget of view.
     *
     * @param view :- root view
     */
    private void initView(View view) {
        edtCarat = view.findViewById(R.id.edtCarat);
        edtCut = view.findViewById(R.id.edtCut);
        edtFluor = view.findViewById(R.id.edtFluor);
        chkNoBGM = view.findViewById(R.id.chkNoBGM);
        edtRapPriceCts = view.findViewById(R.id.edtRapPriceCts);
        edtRapAmount = view.findViewById(R.id.edtRapAmount);
        edtYourPriceCts = view.findViewById(R.id.edtYourPriceCts);
        edtYourAmount = view.findViewById(R.id.edtYourAmount);

        wpShape = view.findViewById(R.id.wpShape);
        wpColor = view.findViewById(R.id.wpColor);
        wpClarity = view.findViewById(R.id.wpClarity);
        wpDisc = view.findViewById(R.id.wpDisc);
        wpDiscDe = view.findViewById(R.id.wpDiscDe);

        keyboardView = view.findViewById(R.id.keyboardView);

        loutFooter = view.findViewById(R.id.loutFooter);

        btnFoundStone = view.findViewById(R.id.btnFoundStone);
        btnReset = view.findViewById(R.id.btnReset);

        progressBar = view.findViewById(R.id.progressBar);

        loutCarat = view.findViewById(R.id.loutCarat);
        loutCut = view.findViewById(R.id.loutCut);
        loutFluor = view.findViewById(R.id.loutFluor);
        loutBGM = view.findViewById(R.id.loutBGM);

        //Apply decimal size filter to the price fields
        edtYourPriceCts.addTextChangedListener(new DecimalfilterSize(edtYourPriceCts, getActivity()));
        edtYourAmount.addTextChangedListener(new DecimalfilterSize(edtYourAmount, getActivity()));

        //Set Background round corner of button
        new ViewCorner().setCorner(btnFoundStone, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(btnReset, getResources().getColor(R.color.c_DA701A), getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);
    }

    /**
     * This method create set data for show picker the wheel picker of discount. the discount start from -99 to 99.
     */
    private void setDiscount(int from, int to, String disc) {
        // When flagPriceNAmtDisc is false, the list is the whole numbers from `from` to `to`. When
        // it is true, `disc` is also placed before the first whole value that is not below it, or
        // at the end if it is larger than all of them. Example: "12.34" goes between "12.00" and
        // "13.00".
        arrayDiscTemp.clear();
        boolean check = true;
        if (flagPriceNAmtDisc) {
            for (int i = from; i <= to; i++) {

                if ((Double.parseDouble(disc) <= Double.parseDouble(utils.setTwoPointFormatter(String.valueOf(i))))) {
                    if (check) {
                        arrayDiscTemp.add(disc);
                        check = false;
                    }
                    arrayDiscTemp.add(utils.setTwoPointFormatter(String.valueOf(i)));
                } else {
                    arrayDiscTemp.add(utils.setTwoPointFormatter(String.valueOf(i)));
                }
            }
            if (check) {
                arrayDiscTemp.add(disc);
            }
        } else {
            for (int i = from; i <= to; i++) {
                arrayDiscTemp.add(String.format("%.2f", Double.parseDouble("" + i)));
            }
        }

        // The selection is made by matching text, so `disc` must equal an entry's text exactly.
        wpDisc.setData(arrayDiscTemp);
        Collections.reverse(arrayDiscTemp);
        wpDisc.setCyclic(true);
        wpDisc.setSelectedItem(disc);
    }

    /**
     * This method create set data for show picker the wheel picker of discount. the discount start from -99.0 to 99.0.
     * like, -99.0 -98.5, -98.0 like wise increase.
     */
    private void setDiscountPoint(double from, double to, String disc) {
        // Half-step version of setDiscount for wpDiscDe. From -99 to 99 in steps of 0.5 that makes
        // 397 entries, plus the inserted `disc` when flagPriceNAmtDisc is true.
        arrayDiscTemp.clear();
        boolean check = true;
        Double i;
        if (!flagPriceNAmtDisc) {
            for (i = from; i <= to; i += 0.5) {
                arrayDiscTemp.add(String.format("%.2f", Double.parseDouble(String.valueOf(i))));
            }
        } else {
            for (i = from; i <= to; i += 0.5) {
                if ((Double.parseDouble(disc) <= Double.parseDouble(utils.setTwoPointFormatter(String.valueOf(i))))) {
                    if (check) {
                        arrayDiscTemp.add(disc);
                        check = false;
                    }
                    arrayDiscTemp.add(utils.setTwoPointFormatter(String.valueOf(i)));
                } else {
                    arrayDiscTemp.add(utils.setTwoPointFormatter(String.valueOf(i)));
                }

            }
            if (check) {
                arrayDiscTemp.add(disc);
            }
        }

        wpDiscDe.setData(arrayDiscTemp);
        Collections.reverse(arrayDiscTemp);
        wpDiscDe.setCyclic(true);
        wpDiscDe.setSelectedItem(disc);
    }

    @Override
    public void onPostExecute(ResponseModel responseModel) {
        // A status of "1" means success. The price date, server record count and list status are
        // taken from the first row of ROW, ROW1 and ROW2.
        if (responseModel != null) {
            if (responseModel.getStatus().equals("1")) {
                String priceDate = responseModel.getData().getROW().get(0).getPricedate();
                String totalRecords = responseModel.getData().getROW1().get(0).getTotalRecords();
                String listStatus = responseModel.getData().getROW2().get(0).getListStatus();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("priceDate", priceDate);
                // stockDate is updated in memory as well, so the settings dialog shows the new
                // date without reading preferences again.
                stockDate = priceDate;
                editor.putString("totalRecords", totalRecords);
                editor.putString("listStatus", listStatus);

                // New downloads the whole list from index 0 into a new database at version 1 (the
                // old file is deleted, so neither its rows nor a higher version stay). Update
                // downloads the rest of the list from the server's record count and keeps the
                // version, so the rows already held stay. NoUpdate keeps the local data.
                if (listStatus.equalsIgnoreCase("New")) {
                    // The download runs in the background while this method continues. The old
                    // database file is deleted and the version set to "1" right after the request
                    // is sent.
                    if (utils.checkInternetConnection(getActivity())) {
                        mapRequestParameter = new HashMap<String, String>();
                        mapRequestParameter.put("LastPricedate", priceDate);
                        mapRequestParameter.put("StartIndex", "0");

                        // The reply's Table1 holds a URL, which getXmlFileToData fetches and
                        // parses. The shared row list is cleared first so that only the new rows
                        // get inserted.
                        new BSAsyncCall(getActivity(), utils.getRapaportListFile, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                            @Override
                            public void onPostExecute(ResponseModel responseModel) {
                                if (responseModel != null) {
                                    if (responseModel.getStatus().equals("1")) {
                                        String xml = responseModel.getData().getTable1().get(0).getXml();

                                        arrDiamondCalData.clear();
                                        new getXmlFileToData().execute(xml);
                                    }
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    getActivity().deleteDatabase(dataBasePath);
                    editor.putString("dataBaseVer", "1");
                } else if (listStatus.equalsIgnoreCase("NoUpdate")) {
                    // Local rap data is already up to date
                } else if (listStatus.equalsIgnoreCase("Update")) {
                    if (utils.checkInternetConnection(getActivity())) {
                        mapRequestParameter = new HashMap<String, String>();
                        mapRequestParameter.put("LastPricedate", priceDate);
                        mapRequestParameter.put("StartIndex", totalRecords);

                        new BSAsyncCall(getActivity(), utils.getRapaportListFile, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                            @Override
                            public void onPostExecute(ResponseModel responseModel) {
                                if (responseModel != null) {
                                    if (responseModel.getStatus().equals("1")) {
                                        String xml = responseModel.getData().getTable1().get(0).getXml();

                                        arrDiamondCalData.clear();
                                        new getXmlFileToData().execute(xml);
                                    }
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    // Keeps the version read when the view was created, so the update is inserted
                    // into the same database.
                    editor.putString("dataBaseVer", dbVersion);
                }
                // The preferences are committed here, before either download callback runs.
                // storeDataIntoDataBase reads dataBaseVer from them, so it sees the value written
                // above.
                editor.commit();
            }
        }
    }

    /**
     * Builds one quoted SQL field preceded by a comma, doubling any embedded single quote.
     * Example: O'x becomes ,'O''x'.
     */
    private String getStringAppendQuote(String newData) {
        // Escape single quotes for the SQL string literal
        return ("," + "'" + String.valueOf(newData).replace("'", "''") + "'");
    }

    /**
     * This method get data set of selected stone.
     */
    private void getDataToCalculate(boolean isStoneCount, String fromCount) {
        try {
            // The calculation needs a carat, so the discount wheels and price fields are enabled
            // only once the carat field has text.
            if (!edtCarat.getText().toString().equals("")) {
                wpDisc.setEnabled(true);
                wpDiscDe.setEnabled(true);
                edtYourPriceCts.setEnabled(true);
                edtYourAmount.setEnabled(true);
            }

            // The lookup knows only RD and OTHER shapes, has no FL row (IF is used) and has no N
            // row (M is used).
            String shape = wpShape.getSelectedItem().equalsIgnoreCase("Round") ? "RD" : "OTHER";
            String clarity = wpClarity.getSelectedItem().equalsIgnoreCase("FL") ? "IF" : wpClarity.getSelectedItem();
            String color = wpColor.getSelectedItem().equalsIgnoreCase("N") ? "M" : wpColor.getSelectedItem();

            // The carat used for the lookup is clamped. With the user-carat setting on, above 10
            // becomes 10, strictly between 5 and 10 becomes 5, and anything else is used as typed.
            // With it off, anything above 5 becomes 5. Example: 7.2 ct looks up the 5 ct row in
            // both cases, and 12 ct looks up the 10 ct row only when the setting is on.
            if (flagUserCts) {
                if (getCtsValue > 10)
                    getCtsValueTemp = 10;
                else if (getCtsValue > 5 && getCtsValue < 10)
                    getCtsValueTemp = 5;
                else
                    getCtsValueTemp = getCtsValue;
            } else {
                if (getCtsValue > 5)
                    getCtsValueTemp = 5;
                else
                    getCtsValueTemp = getCtsValue;
            }
            database = databaseHelper.getWritableDatabase();

            // Finds the rate row whose size range holds the clamped carat for the mapped shape,
            // color and clarity.
            String query = "SELECT * FROM " + databaseHelper.TABLE_NAME + " WHERE " + databaseHelper.SHAPE + " = '" + shape + "'" + " AND " + databaseHelper.COLOR + " = '" + color + "'"
                    + " " + " AND " + databaseHelper.FROMSIZE + " <= " + getCtsValueTemp + " AND " + databaseHelper.TOSIZE + " >= " + getCtsValueTemp + " AND "
                    + databaseHelper.CLARITY + " = '" + clarity + "'";

            Cursor cursor = database.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // When several rows match, the last one's Value and size range are kept.
                        do {
                            rapPrisePerCarat = cursor.getDouble(cursor.getColumnIndex("Value"));
                            sizeGroup = "" + cursor.getString(cursor.getColumnIndex("FromSize")) + "-" + cursor.getString(cursor.getColumnIndex("ToSize"));
                        } while (cursor.moveToNext());
                    }

                    disc = Double.parseDouble(getDisc);

                    // The rap amount uses the carat as typed, not the clamped one. Example: rate
                    // 5000 and 7.2 ct give 36000.
                    rapAmount = rapPrisePerCarat * getCtsValue;

                    // With Freeze on, the user's price per carat is kept and the discount is
                    // derived from it instead.
                    if (flagFreeze) {
                        freezeCtsCalculation(rapPrisePerCarat, rapAmount);
                    } else {
                        // The discount is added as a signed percentage. Example: 5000 at -25 gives
                        // 1250 off, so 3750 per carat, and on 7.2 ct that is 27000. Every field
                        // shows a rounded whole number.
                        lessPricePerCarat = rapPrisePerCarat * (disc / 100);
                        pricePerCarat = rapPrisePerCarat + lessPricePerCarat;
                        priceAmount = pricePerCarat * getCtsValue;

                        edtRapPriceCts.setText("" + utils.setDecimalFormatterCalc(String.valueOf(Math.round(rapPrisePerCarat))));
                        edtRapAmount.setText("" + utils.setDecimalFormatterCalc(String.valueOf(Math.round(rapAmount))));
                        edtYourPriceCts.setText("" + utils.setDecimalFormatterCalc(String.valueOf(Math.round(pricePerCarat))));
                        edtYourAmount.setText("" + utils.setDecimalFormatterCalc(String.valueOf(Math.round(priceAmount))));

                    }
                } else {
                    // With no matching rate, zeros are shown and all results are reset.
                    edtRapPriceCts.setText("0.00");
                    edtRapAmount.setText("0.00");
                    edtYourPriceCts.setText("0.00");
                    edtYourAmount.setText("0.00");

                    rapPrisePerCarat = 0.0;
                    lessPricePerCarat = 0.0;
                    disc = 0.0;
                    pricePerCarat = 0.0;
                    priceAmount = 0.0;
                    rapAmount = 0.0;
                }
            }

            // Calls from the stone count reply pass false, so that reply and this method do not
            // keep triggering each other.
            if (isStoneCount) {
                callStoneCount(fromCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This AsyncTask class declare for set xml real data into database.
     */
    public class storeDataIntoDataBase extends AsyncTask<String, String, String> {

        /**
         * Horizontal progress dialog from 0 to 100 that cannot be cancelled while rows are
         * inserted.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getActivity().getString(R.string.msgTxtDataStore));
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // dataBaseVer is read again because onPostExecute has just rewritten it, for
                // example to "1" after a New download.
                dbVersion = sharedPreferences.getString("dataBaseVer", null);

                databaseHelper = new DatabaseHelper(getActivity(), dataBasePath, null, Integer.parseInt(dbVersion));
                database = databaseHelper.getWritableDatabase();

                long i = 0;
                StringBuilder sb = new StringBuilder();

                for (; i < arrDiamondCalData.size(); i++) {
                    DbBind dbBind = arrDiamondCalData.get((int) i);

                    // Each row becomes one ('shape','clarity','color','from','to','value') tuple.
                    // substring(1) drops the comma in front of the first field, and each tuple
                    // begins with its own comma.
                    sb.append("," + "(" + getStringAppendQuote(dbBind.getShape()).substring(1) + getStringAppendQuote(dbBind.getClarity()) + getStringAppendQuote(dbBind.getColor()) + getStringAppendQuote(dbBind.getFromSize()) + getStringAppendQuote(dbBind.getToSize()) + getStringAppendQuote(dbBind.getValue()) + ")");

                    // Tuples are flushed when i is 0 or a multiple of 400, and at the last row.
                    // Example: 1000 rows are inserted as 1 + 400 + 400 + 199. substring(1) removes
                    // the comma before the first tuple of each batch.
                    if (i == (arrDiamondCalData.size() - 1) || (i) % 400 == 0) {
                        databaseHelper.insertRAPDATA(database, sb.toString().substring(1));
                        sb = new StringBuilder();
                    }

                    if (i == (arrDiamondCalData.size() - 1) || (i) % 400 == 0) {
                        // Progress is i × 100 / size, so 1000 rows report 0, 40, 80 and finally
                        // 99.
                        publishProgress(((int) ((i * 100) / arrDiamondCalData.size())) + "");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The database is closed whether the inserts succeed or not.
                database.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the XML list from the given URL and parses each ROW2 element into a DbBind in
     * arrDiamondCalData. When it finishes, it starts storeDataIntoDataBase to insert them.
     */
    public class getXmlFileToData extends AsyncTask<String, String, String> {

        private BSProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new BSProgressDialog(getActivity());
            progressDialog.show();
        }

        //Get XML file from uri string
        private String getXmlFromUrl(String url) {
            // Reads the body only on HTTP 200. Lines are joined without line breaks, and any
            // failure returns whatever was read, which may be empty.
            StringBuffer output = new StringBuffer("");
            try {
                InputStream stream = null;
                URL xmlUrl = new URL(url);
                HttpURLConnection con = (HttpURLConnection) xmlUrl.openConnection();
                con.setRequestMethod("GET");
                con.connect();
                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    stream = con.getInputStream();
                    BufferedReader buffer = new BufferedReader(
                            new InputStreamReader(stream));
                    String s = "";
                    while ((s = buffer.readLine()) != null)
                        output.append(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return output.toString();
        }

        public Document getDomElement(String xml) {
            // The document is parsed from a string. A parser that does not know the doctype
            // feature simply skips it, and any parse or configuration error returns null.
            Document doc = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Do not resolve doctype declarations or external entities
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(xml));
                doc = db.parse(is);
            } catch (ParserConfigurationException e) {
                return null;
            } catch (SAXException e) {
                return null;
            } catch (IOException e) {
                return null;
            }
            return doc;
        }

        /**
         * Getting node value
         */
        public String getValue(Element item, String tagName) {
            // Returns the text of the first element with that tag under `item`, or "" when there
            // is none.
            NodeList nodes = item.getElementsByTagName(tagName);
            return this.getElementValue(nodes.item(0));
        }

        public final String getElementValue(Node elem) {

            Node child;
            // Only a direct text child counts, and the first such child is returned. Missing nodes
            // and nodes without text give "".
            if (elem != null) {
                if (elem.hasChildNodes()) {
                    for (child = elem.getFirstChild(); child != null; child = child
                            .getNextSibling()) {
                        if (child.getNodeType() == Node.TEXT_NODE) {
                            return child.getNodeValue();
                        }
                    }
                }
            }
            return "";
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String xml = getXmlFromUrl(params[0]);
                Document doc = getDomElement(xml);
                // Every ROW2 element is one rate row whose child tags map onto DbBind's fields.
                NodeList nodeList = doc.getElementsByTagName("ROW2");

                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element e = (Element) nodeList.item(i);

                    DbBind bind = new DbBind();
                    bind.setShape(getValue(e, "Shape"));
                    bind.setClarity(getValue(e, "Clarity"));
                    bind.setColor(getValue(e, "Color"));
                    bind.setFromSize(getValue(e, "FromSize"));
                    bind.setToSize(getValue(e, "ToSize"));
                    bind.setValue(getValue(e, "Value"));

                    arrDiamondCalData.add(bind);
                }
            } catch (Exception e) {
                // On any failure, including a null document from a failed parse, all saved
                // preferences are cleared, including the database version. The in-memory date and
                // count are reset and the app goes back to the home screen on a new task.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                editor.apply();

                stockDate = null;
                totalRecodes = null;
                e.printStackTrace();

                utils.toastView(getActivity(), getActivity().getString(R.string.msgErrorDownload));

                Intent i = new Intent(getActivity(), HomeNavigationActivity.class);
                i.putExtra("NAVIGATIONTYPEHOME", EnumBS.NavigationTypeHome.HOME);
                i.putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(i);
                getActivity().finish();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The dialog is dismissed and dropped once parsing finishes. The insert task is then
            // started only while a connection is available.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (utils.checkInternetConnection(getActivity())) {
                new storeDataIntoDataBase().execute();
            }
        }
    }

    /**
     * This Method set arraList data for cut group and Fluor group. It takes (3X, 2X, X, ...) types of cut group data
     * and (NONE, VSL, FNT, ...) type of Fluor group data.
     */
    private void setArrayList() {
        // Builds the fixed cut and fluor options. Each RowModel carries one value, and the
        // rowModel field is reused as scratch.
        arrCutList = new ArrayList<>();
        arrFluorList = new ArrayList<>();

        rowModel = new RowModel();
        rowModel.setCalcCut("3X");
        arrCutList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcCut("2X");
        arrCutList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcCut("X");
        arrCutList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcCut("3VG+");
        arrCutList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcCut("VG");
        arrCutList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcCut("GD");
        arrCutList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcCut("FR");
        arrCutList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcFlour("NONE");   //NONE
        arrFluorList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcFlour("VSL");    //VSL
        arrFluorList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcFlour("FNT");    //FNT
        arrFluorList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcFlour("SLIGHT"); //SLIGHT
        arrFluorList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcFlour("MED");    //MED
        arrFluorList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcFlour("STR");    //STR
        arrFluorList.add(rowModel);

        rowModel = new RowModel();
        rowModel.setCalcFlour("VSTR");   //VSTR
        arrFluorList.add(rowModel);
    }

    /**
     * This Method get stone count by selected data.
     */
    private void callStoneCount(final String fromCount) {
        // shape and avgDiscount are cleared first. Offline or without a carat they stay empty, and
        // stoneFound then leaves Shape out of its query.
        shape = "";
        avgDiscount = "";
        if (utils.checkInternetConnection(getActivity())) {
            if (!utils.isEmptyEdt(edtCarat, false)) {
                // A LinkedHashMap keeps the parameters in the order they are put.
                mapRequestParameter = new LinkedHashMap<String, String>();
                cutGroupType = "";

                // Joins the filters with ";". NoBGM is always last. Example: cut "3X" with no
                // fluor gives "CutGroup=3X;NoBGM=0".
                if (!utils.isEmptyEdt(edtCut, false)) {
                    if (cutGroupType.length() > 0)
                        cutGroupType = cutGroupType + ";" + "CutGroup" + "=" + edtCut.getText().toString();
                    else
                        cutGroupType = "CutGroup" + "=" + edtCut.getText().toString();
                }

                if (!utils.isEmptyEdt(edtFluor, false)) {
                    if (cutGroupType.length() > 0)
                        cutGroupType = cutGroupType + ";" + "Fluor" + "=" + edtFluor.getText().toString();
                    else
                        cutGroupType = "Fluor" + "=" + edtFluor.getText().toString();
                }

                if (cutGroupType.length() > 0)
                    cutGroupType = cutGroupType + ";" + "NoBGM" + "=" + isBGM;
                else
                    cutGroupType = cutGroupType + "NoBGM" + "=" + isBGM;

                // Turns the shape name into its server code. getShape holds exactly one of the
                // wheel names, so only one replacement applies. The code is also kept in `shape`
                // for stoneFound.
                shape = getShape.replace("Round", "RD").replace("Princess", "PR").replace("Oval", "OV")
                        .replace("Marquise", "MQ").replace("Emerald", "EM").replace("Asscher", "AS")
                        .replace("Pear", "PS").replace("Heart", "HT").replace("Cushion", "CU").replace("Radiant", "CB")
                        .replace("Other", "POLA");

                mapRequestParameter.put("Shape", shape);
                // Only "N" is changed, into the listed grades. No other color letter contains an
                // N.
                mapRequestParameter.put("Color", getColor.replace("N", "N,O,P,R,S,T,U,V,W,X,Y,Z,N-O,O-P,Q-R,S-T,P-Q,Y-Z,R-S,U-V,W-X,X-Y,P-R"));
                mapRequestParameter.put("Clarity", getClarity);
                mapRequestParameter.put("Cts", String.valueOf(getCtsValue));
                mapRequestParameter.put("IPAddress", bsApplication.ipAddress);
                mapRequestParameter.put("Source", bsApplication.source);
                mapRequestParameter.put("CutGroupType", cutGroupType);

                progressBar.setVisibility(View.VISIBLE);
                //Api Call for stone count
                new BSAsyncCall(getActivity(), utils.getStoneCountforcalc, mapRequestParameter, false, new InterfaceBS.OnPostExecute() {
                    @Override
                    public void onPostExecute(ResponseModel responseModel) {
                        if (responseModel != null) {
                            if (responseModel.getStatus().equals("1")) {
                                // A count of "0" shows the not-found text. Any other count is
                                // shown followed by the found text.
                                String totalRecords = responseModel.getData().getROW().get(0).getTotalRecords();
                                String avgDiscount = responseModel.getData().getROW().get(0).getAvgDiscount();

                                if (!totalRecords.equals("0"))
                                    btnFoundStone.setText(totalRecords + " " + getActivity().getResources().getString(R.string.stoneFound));
                                else
                                    btnFoundStone.setText(getActivity().getResources().getString(R.string.stoneNotFound));

                                // Only the calculator entry adopts the server's average discount,
                                // and a change made on the discount wheel itself keeps the user's
                                // own discount.
                                if (navigationType == EnumBS.NavigationType.DIAMOND_CALCULATOR) {
                                    if (!fromCount.equalsIgnoreCase("Disc")) {
                                        if (!avgDiscount.equals("0.00")) {
                                            if (wpDisc.getVisibility() == View.VISIBLE) {
                                                // The whole-number wheel selects the rounded
                                                // average, so -23.6 becomes -24. The half-step wheel
                                                // selects round(x × 2) × 0.5, so -23.6 becomes
                                                // -23.50.
                                                DiamondCalFragment.this.avgDiscount = String.valueOf(Math.round(Double.parseDouble(avgDiscount)));
                                                wpDisc.setSelectedItem(utils.setTwoPointFormatter(DiamondCalFragment.this.avgDiscount));
                                            } else {
                                                DiamondCalFragment.this.avgDiscount = String.format("%.2f", ((Math.round(Double.parseDouble(avgDiscount) * 2)) * 0.5));
                                                wpDiscDe.setSelectedItem(utils.setTwoPointFormatter(DiamondCalFragment.this.avgDiscount));
                                            }
                                            // getDisc takes the server's average as sent, not the
                                            // rounded value the wheel shows.
                                            getDisc = avgDiscount;
                                        } else {
                                            // An average of "0.00" puts the discount back to the
                                            // -25.00 default on whichever wheel is visible.
                                            getDisc = "-25.00";
                                            if (wpDisc.getVisibility() == View.VISIBLE) {
                                                wpDisc.setSelectedItem(utils.setTwoPointFormatter(getDisc));
                                            } else {
                                                wpDiscDe.setSelectedItem(utils.setTwoPointFormatter(getDisc));
                                            }
                                        }
                                    }
                                }

                                // Recalculates with the discount chosen above, without asking for
                                // another count. The progress bar is hidden only after a
                                // successful reply.
                                getDataToCalculate(false, fromCount);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * This method show custom dialog for user settings.
     *
     * @param activity :- context of current activity
     */
    private void settingDialog(final Activity activity) {
        // The dialog is built once and kept until OK or Cancel sets it back to null. When it is
        // reused, only the view lookups and the listeners below run again.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_settings);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        CustomFontTextView txtTitle = dialog.findViewById(R.id.txtTitle);
        LinearLayout loutMain = dialog.findViewById(R.id.loutMain);
        LinearLayout loutDownloadRap = dialog.findViewById(R.id.loutDownloadRap);
        CustomFontTextView txtRapPriceDate = dialog.findViewById(R.id.txtRapPriceDate);
        SwitchCompat swUserCtsRate = dialog.findViewById(R.id.swUserCtsRate);
        SwitchCompat swShow5 = dialog.findViewById(R.id.swShow5);
        SwitchCompat swFreezePrice = dialog.findViewById(R.id.swFreezePrice);
        CustomFontButton btnCancel = dialog.findViewById(R.id.btnCancel);
        CustomFontButton btnOk = dialog.findViewById(R.id.btnOk);
        //Show the rap price date if known.
        if (!utils.isEmpty(stockDate)) {
            txtRapPriceDate.setVisibility(View.VISIBLE);
            txtRapPriceDate.setText(activity.getString(R.string.rapPriceDate) + " " + stockDate);
        } else {
            txtRapPriceDate.setVisibility(View.GONE);
        }

        // The switches show the applied settings. Changes go to the Temp flags and take effect
        // only on OK, so Cancel leaves the applied settings unchanged. The Temp flags start from
        // the applied settings, so a change cancelled earlier is not applied by OK.
        flagUserCtsTemp = flagUserCts;
        flagShowTemp = flagShow;
        flagFreezeTemp = flagFreeze;
        // The switches are set from the applied settings before the new listeners are attached.
        if (flagUserCts)
            swUserCtsRate.setChecked(true);
        else
            swUserCtsRate.setChecked(false);

        if (flagShow)
            swShow5.setChecked(true);
        else
            swShow5.setChecked(false);

        if (flagFreeze)
            swFreezePrice.setChecked(true);
        else
            swFreezePrice.setChecked(false);

        // Rounded corners: bottom corners on the body, top corners on the title, and one bottom
        // corner on each button.
        new ViewCorner().setCorner(loutMain, activity.getResources().getColor(R.color.c_FFFFFF), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_BOTTOM);
        new ViewCorner().setCorner(txtTitle, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_TOP);
        new ViewCorner().setCorner(btnOk, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_LEFT_ONLY_BOTTOM);
        new ViewCorner().setCorner(btnCancel, activity.getResources().getColor(R.color.c_000000), activity.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_RIGHT_ONLY_BOTTOM);

        //OnCheckedChangeListener, on this listener u set flag for enable disable the user cts rate switch.
        swUserCtsRate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flagUserCtsTemp = isChecked;
            }
        });

        //OnCheckedChangeListener, on this listener u set flag for enable disable the Show 5 switch.
        swShow5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flagShowTemp = isChecked;
            }
        });

        //OnCheckedChangeListener, on this listener u set flag for enable disable the Freeze Price switch.
        swFreezePrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flagFreezeTemp = isChecked;
            }
        });

        //This call when click on download rap button.
        loutDownloadRap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces a full download: empty price date, index 0 and a version-1 helper, then
                // the same status call as a first run, answered by onPostExecute.
                dialog.dismiss();
                stockDate = "";
                totalRecodes = "0";

                databaseHelper = new DatabaseHelper(getActivity(), dataBasePath, null, 1);

                if (utils.checkInternetConnection(getActivity())) {
                    mapRequestParameter = new HashMap<String, String>();
                    mapRequestParameter.put("LastPricedate", stockDate);
                    mapRequestParameter.put("StartIndex", totalRecodes);

                    new BSAsyncCall(getActivity(), utils.checkRapStatus, mapRequestParameter, true, DiamondCalFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        //This call when click on Done button.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK applies the staged switches and resets the discount to -25.00 before
                // recalculating with the "Setting" origin, which also asks for a new stone count.
                flagUserCts = flagUserCtsTemp;
                flagShow = flagShowTemp;
                flagFreeze = flagFreezeTemp;
                getDisc = "-25.00";

                //Recalculate with the new settings
                getDataToCalculate(true, "Setting");
                // The wheel matching Show is rebuilt after the recalculation, so it ends on the
                // reset discount. A later stone count reply may still move it to the average.
                if (flagShow) {
                    setDiscountPoint(-99, 99, utils.setTwoPointFormatter(getDisc));

                    wpDisc.setVisibility(View.GONE);
                    wpDiscDe.setVisibility(View.VISIBLE);
                } else {
                    setDiscount(-99, 99, utils.setTwoPointFormatter(getDisc));

                    wpDisc.setVisibility(View.VISIBLE);
                    wpDiscDe.setVisibility(View.GONE);
                }

                dialog.dismiss();
                dialog = null;
            }
        });

        //This call when Click cancel button.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });


        // Shows the dialog, which may have been kept from an earlier call that was closed another
        // way, such as the back key.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * This method set freeze cts calculation
     */
    private void freezeCtsCalculation(Double rapPrisePerCarat, Double rapAmount) {
        try {
            double yourPriceCts;
            // Freeze keeps the price per carat already in the field and derives the discount from
            // it. Example: 4000 per carat on 0.5 ct gives 2000, and against a rap amount of 2500
            // the discount is (2000 - 2500) × 100 / 2500 = -20.
            double yourAmt = Double.parseDouble(edtYourPriceCts.getText().toString().replace(",", "")) * getCtsValue;
            double yourDiscount = (yourAmt - rapAmount) * 100 / rapAmount;
            // A discount below -100 or above 1000 is clamped to that limit, and the amount is
            // shown as 0.
            if (yourDiscount < -100) {
                yourDiscount = -100;
                yourPriceCts = 0;
            } else if (yourDiscount > 1000) {
                yourDiscount = 1000;
                yourPriceCts = 0;
            } else
                yourPriceCts = yourAmt;

            edtRapPriceCts.setText("" + utils.setDecimalFormatterCalc(String.valueOf(Math.round(rapPrisePerCarat))));
            edtRapAmount.setText("" + utils.setDecimalFormatterCalc(String.valueOf(Math.round(rapAmount))));
            // The per-carat field is not written here, so the frozen value stays as the user
            // entered it.
            edtYourAmount.setText("" + utils.setDecimalFormatterCalc(String.valueOf(Math.round(yourPriceCts))));

            if (wpDisc.getVisibility() == View.VISIBLE) {
                setDiscount(-99, 99, String.format("%.2f", (double) Math.round(yourDiscount)));
            } else {
                // The half-step wheel gets round(x × 2) × 0.5, so -20.3 becomes -20.50. The
                // whole-number wheel gets the plain rounded value.
                yourDiscount = ((Math.round(yourDiscount * 2)) * 0.5);
                setDiscountPoint(-99, 99, String.format("%.2f", yourDiscount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    /**
     * This method change the cursor position of edit text it's call when click to keyboard button.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        try {
            // Writes into whatever view has focus. Focus on a non-EditText, or no focus at all,
            // throws and is caught, so the key is ignored.
            EditText edittext = (EditText) getActivity().getWindow().getCurrentFocus();
            Editable editable = edittext.getText();
            int start = edittext.getSelectionStart();
            // KEYCODE_DELETE removes the character before the cursor, or at the
            // start of the field moves focus to the field on the left. Any other code is inserted
            // as a character at the cursor.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                View v = edittext.focusSearch(View.FOCUS_LEFT);
                if (editable != null && start > 0) editable.delete(start - 1, start);
                else if (v != null) v.requestFocus();
            } else {
                // The key code is cast straight to a char, so the keys in R.xml.symbols have to
                // carry character codes.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Builds the search query from the current selection and opens the matching stone results.
     */
    public void stoneFound() {
        StringBuilder stringBuilder = new StringBuilder();

        // The application's earlier search selection is cleared before the new query is built.
        bsApplication.clearSelectedSearchData();
        bsApplication.mapSelectedData.clear();

        // Shape uses the server code from the last stone count, and color uses the same expansion
        // for N. Carat, cut and fluor are added only when filled in, and NoBGM only when checked.
        if (!utils.isEmpty(shape)) {
            stringBuilder.append("Shape" + "=" + shape + ";");
        }

        if (!utils.isEmpty(getColor)) {
            stringBuilder.append("Color" + "=" + getColor.replace("N", "N,O,P,R,S,T,U,V,W,X,Y,Z,N-O,O-P,Q-R,S-T,P-Q,Y-Z,R-S,U-V,W-X,X-Y,P-R") + ";");
        }

        if (!utils.isEmpty(getClarity)) {
            stringBuilder.append("Clarity" + "=" + getClarity + ";");
        }

        if (!utils.isEmpty(utils.getEdtVal(edtCarat))) {
            stringBuilder.append("Cts" + "=" + edtCarat.getText().toString() + ";");
        }

        if (!utils.isEmpty(utils.getEdtVal(edtCut))) {
            stringBuilder.append("CutGroup" + "=" + edtCut.getText().toString() + ";");
        }

        if (!utils.isEmpty(utils.getEdtVal(edtFluor))) {
            stringBuilder.append("Fluor" + "=" + edtFluor.getText().toString() + ";");
        }

        if (chkNoBGM.isChecked()) {
            stringBuilder.append("NoBGM" + "=" + "1" + ";");
        }

        // Drops the trailing ";". Example: "Shape=RD;Color=D;Clarity=FL;Cts=0.5". The results
        // screen gets the query through bsApplication.searchQueryString, not through the intent.
        bsApplication.searchQueryString = (!utils.isEmpty(stringBuilder.toString()) ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) : "");

        getActivity().startActivity(new Intent(getActivity(), NavigationActivity.class)
                .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.CALC_STONE_RESULT)
                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
    }

    /**
     * Set once the user types a price or an amount, and cleared only by reset. While set,
     * setDiscount and setDiscountPoint insert the exact discount into the wheel's list.
     */
    boolean flagPriceNAmtDisc=false;
}

/*
 * Loads one stone's full record from the server by the certificate number passed in the launching
 * intent, then fills the detail text views, builds the share texts and sets up a three-tab pager
 * for images, video and certificate. In onCreate the extras are read and an async request is
 * started; only a reply with status "1" is stored in responseModelDetail and passed to
 * stoneDetail, which fills the views and attaches PagerAdapter. Each tab is a
 * DiamondDetailFragment built from the response serialised to JSON. The image fragment fills the
 * static arrImageList and keeps the static currentPosition in step with its image pager. The
 * toolbar download, zoom and share icons read those statics and the selected tab index, and the
 * footer button adds the stone to the cart or removes it, depending on the navigation type.
 */
package com.selnemex.bluestar.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selnemex.bluestar.Adapter.DiamondPagerAdapter;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Dialog.ZoomDialog;
import com.selnemex.bluestar.Global.Custom.TouchyWebView;
import com.selnemex.bluestar.Global.Custom.URLToDownload;
import com.selnemex.bluestar.Global.Custom.URLToShare;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

/*
 * Shows the detail of the selected stone.
 */
public class DiamondDetailActivity extends AppCompatActivity {
    /**
     * Toolbar actions that apply to whichever tab is selected. ivCart shows the add or remove icon
     * chosen in onCreate from the navigation type.
     */
    private ImageView ivShareDetail, ivZoomDetail, ivDownloadDetail, ivBack, ivCart;

    /**
     * Image URLs of the current stone. The image tab fragment builds this list in fragmentData,
     * and the activity's download, zoom and share handlers read it. It is static because the
     * static nested fragment has no reference to the activity instance. It stays null until the
     * image tab has been created, which is why every reader checks for null and empty.
     */
    public static ArrayList<RowModel> arrImageList;
    /**
     * Index into arrImageList of the image page now on screen. The image pager's page listener
     * updates it, and download and share both use arrImageList.get(currentPosition).
     */
    public static int currentPosition = 0;

    /**
     * loutFancy is shown only for fancy-colour stones. loutPrice is hidden when hidePrice is "1",
     * outside BEST_BARGAIN. loutFooter, which holds the cart button, is hidden for BEST_BARGAIN.
     */
    private LinearLayout loutCart, loutFancy, loutComments, loutKeyToSymbol, loutPrice, loutFooter;

    /**
     * Detail fields filled once by stoneDetail. Each shows "-" when the server value is empty, and
     * the price fields show their own zero text instead.
     */
    private CustomFontTextView txtActionBarTitle, txtShape, txtStoneDetail, txtLabCertificate, txtRapPrice,
            txtDisc, txtPriceCTS, txtMeasurement, txtRatio, txtTotalDepth, txtTable, txtGirdle,
            txtInscription, txtLuster, txtTinge, txtHA, txtTableOpen, txtCrownOpen, txtPavOpen, txtGirdleOpen,
            txtIndentedNatural, txtBlackInclution, txtLocationBlack, txtColouredInclusion, txtInclusionPattern,
            txtTableIncl, txtInternalGraining, txtSurGr, txtComments, txtKeyToSymbol, txtCart, txtFancyColor,
            txtFancyIntensity, txtFancyOvertone, txtTotalAmount;

    /**
     * tabLayout gets its tabs only when stoneDetail links it to vpFragDetails, so it stays empty
     * until the detail request succeeds.
     */
    private TabLayout tabLayout;
    private ViewPager vpFragDetails;

    /**
     * Static so that the static DiamondDetailFragment can reach the activity's scroll view for its
     * touch handling. initView assigns it again on each onCreate.
     */
    private static ScrollView svDetails;

    /**
     * strURL holds the URL last picked for a share or download. The three stnDetail texts are
     * share messages built in stoneDetail and stay empty until the data loads.
     */
    private String strURL, stnDetailCert = "", stnDetailVideo = "", stnDetailImage = "";
    /**
     * Tab titles appended by the PagerAdapter constructor. The size of this list is the pager's
     * page count.
     */
    private List<String> arrFragmentTitleList = new ArrayList<>();
    /**
     * Index of the selected tab: 0 is images, 1 is video and 2 is certificate. Its default of 0
     * matches the first tab before any selection event fires.
     */
    private int position;
    /**
     * Taken from the intent. It decides whether the footer shows, whether the cart button adds or
     * removes, and whether the offer or hide-price rule is applied.
     */
    private EnumBS.NavigationType navigationType;

    private Utils utils;
    /**
     * Set only when the detail call returns status "1". Row 0 of its data is the stone shown here.
     */
    private ResponseModel responseModelDetail;
    private BSApplication bsApplication;
    /**
     * Passed to each URLToDownload. onPause and onDestroy unregister it when it is non-null and
     * then clear it.
     */
    private BroadcastReceiver onDownloadCompleteReceiver;
    /**
     * Rebuilt for each cart request when the user confirms the dialog.
     */
    private Map<String, String> mapRequestParameter;
    /**
     * certificateNo is the lookup key sent as Certificateno. stoneId and hidePrice are copied from
     * row 0 in stoneDetail, and stoneId is sent as StoneIDList by both cart requests.
     */
    private String certificateNo = "", hidePrice = "", stoneId = "";
    /**
     * colorCode is filled only for non-fancy stones. isOffer is read from the intent only for
     * BEST_BARGAIN, and stoneDetail checks it only in that case.
     */
    private String colorCode = "", isOffer = "";


    /**
     * Override Method
     * 1. onCreate
     * 2. onDestroy
     * 3. onResume
     * 4. onPause
     */
    /**
     * Method Name : onCreate
     * Description : When activity is loaded then onCreate method is called and we perform all initialization in this method.
     *
     * @param savedInstanceState for restore the state of activity when it goes in background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_detail);
        utils = new Utils();
        // Reset on every launch because the static values outlive a previous detail screen. A
        // stale index from another stone could point past the end of the new image list, and a
        // stale list would share or download another stone's images.
        currentPosition = 0;
        arrImageList = null;
        // The detail request and both cart requests read bsApplication.userID and token, so the
        // session is loaded before any of them is built.
        bsApplication = (BSApplication) getApplication();
        bsApplication.getLoginSession(this);
        // The action bar and the view binding must run before the listeners below are attached,
        // because those listeners are set on fields that these two calls assign.
        setActionBar();
        initView();
        try {
            // A failing cast or read here is caught and printed. In that case navigationType stays
            // null and certificateNo keeps its empty default, so the screen acts as the plain
            // add-to-cart case.
            navigationType = (EnumBS.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE");
            certificateNo = getIntent().getStringExtra("certificateNo");
            if (navigationType == EnumBS.NavigationType.BEST_BARGAIN) {
                isOffer = getIntent().getStringExtra("isOffer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The detail data is requested only when a connection is present. Offline, nothing is
        // loaded, the tabs never appear and the fields keep their layout text.
        if (utils.checkInternetConnection(DiamondDetailActivity.this)) {
            // LinkedHashMap keeps the keys in insertion order for any code that iterates the map.
            Map<String, String> mapReqPara = new LinkedHashMap<>();
            mapReqPara.put("Certificateno", certificateNo);
            mapReqPara.put("UserID", bsApplication.userID);
            mapReqPara.put("Token", bsApplication.token);
            // executeOnExecutor with THREAD_POOL_EXECUTOR runs this task in parallel with other
            // AsyncTasks instead of queuing it on the default serial executor.
            new BSAsyncCall(DiamondDetailActivity.this, utils.stoneDetailByReportNo, mapReqPara, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel responseModel) {
                    if (responseModel != null) {
                        // Only status "1" stores the response and fills the screen. A null reply
                        // or any other status leaves responseModelDetail null.
                        if (responseModel.getStatus().equals("1")) {
                            responseModelDetail = responseModel;
                            stoneDetail();
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Keeps position in step with the chosen tab and shows the download icon only for the
        // image and certificate tabs, since the download handler has no action for video.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                switch (position) {
                    case 0:
                        ivDownloadDetail.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ivDownloadDetail.setVisibility(View.GONE);
                        break;
                    case 2:
                        ivDownloadDetail.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ivDownloadDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case works on the tab indicated by position. Case 1, video, does nothing,
                // which matches its hidden icon.
                switch (position) {
                    case 0:
                        if (arrImageList != null && arrImageList.size() > 0) {
                            // Takes the image now shown in the pager. For example, with three
                            // images and the user on the third page, currentPosition is 2 and the
                            // third URL is downloaded.
                            strURL = arrImageList.get(currentPosition).getImageURL();
                            new URLToDownload(DiamondDetailActivity.this, strURL, EnumBS.DetailsType.IMAGES, onDownloadCompleteReceiver);
                        } else {
                            utils.toastView(DiamondDetailActivity.this, getResources().getString(R.string.msgNoImage));
                        }
                        break;

                    case 1:
                        break;

                    case 2:
                        // The certificate URL comes straight from row 0 of the stored response. An
                        // empty URL shows a toast instead of starting a download.
                        if (!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCERTIFICATE_URL())) {
                            new URLToDownload(DiamondDetailActivity.this, responseModelDetail.getData().getROW().get(0).getCERTIFICATE_URL(), EnumBS.DetailsType.CERTIFICATE, onDownloadCompleteReceiver);
                        } else {
                            utils.toastView(DiamondDetailActivity.this, getResources().getString(R.string.msgNoCert));
                        }
                        break;
                }
            }
        });

        ivZoomDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before a dialog is opened, with the tapped view, so that a quick double
                // tap does not open the zoom dialog twice.
                Utils.setPreventDialogOpenTwice(DiamondDetailActivity.this, ivZoomDetail);
                switch (position) {
                    case 0:
                        if (arrImageList != null && arrImageList.size() > 0) {
                            // The image zoom gets the whole list and the current index so it can
                            // open on the image being viewed. The video and certificate cases pass
                            // null for the list and hand over a single URL instead.
                            new ZoomDialog(DiamondDetailActivity.this, EnumBS.DetailsType.IMAGES, arrImageList, "", currentPosition);
                        } else {
                            utils.toastView(DiamondDetailActivity.this, getResources().getString(R.string.msgNoImage));
                        }
                        break;

                    case 1:
                        if (!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getTrade_Video_Url())) {
                            new ZoomDialog(DiamondDetailActivity.this, EnumBS.DetailsType.VIDEO, null, responseModelDetail.getData().getROW().get(0).getTrade_Video_Url(), currentPosition);
                        } else {
                            utils.toastView(DiamondDetailActivity.this, getResources().getString(R.string.msgNoVideo));
                        }
                        break;

                    case 2:
                        if (!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCERTIFICATE_URL())) {
                            new ZoomDialog(DiamondDetailActivity.this, EnumBS.DetailsType.CERTIFICATE, null, responseModelDetail.getData().getROW().get(0).getCERTIFICATE_URL(), currentPosition);
                        } else {
                            utils.toastView(DiamondDetailActivity.this, getResources().getString(R.string.msgNoCert));
                        }
                        break;
                }
            }
        });

        // Each case pairs a URL with the share text built in stoneDetail for that tab: the image
        // text for images, the video text for video and the certificate text for the certificate.
        ivShareDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        if (arrImageList != null && arrImageList.size() > 0) {
                            // Like download, the image share sends the URL of the page now on
                            // screen, picked by currentPosition.
                            strURL = arrImageList.get(currentPosition).getImageURL();
                            new URLToShare(DiamondDetailActivity.this, EnumBS.DetailsType.IMAGES, strURL, stnDetailImage);
                        } else {
                            utils.toastView(DiamondDetailActivity.this, getResources().getString(R.string.msgNoImage));
                        }
                        break;

                    case 1:
                        if (!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getTrade_Video_Url())) {
                            strURL = responseModelDetail.getData().getROW().get(0).getTrade_Video_Url();
                            new URLToShare(DiamondDetailActivity.this, EnumBS.DetailsType.VIDEO, strURL, stnDetailVideo);
                        } else {
                            utils.toastView(DiamondDetailActivity.this, getResources().getString(R.string.msgNoVideo));
                        }
                        break;

                    case 2:
                        if (!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCERTIFICATE_URL())) {
                            strURL = responseModelDetail.getData().getROW().get(0).getCERTIFICATE_URL();
                            new URLToShare(DiamondDetailActivity.this, EnumBS.DetailsType.CERTIFICATE, strURL, stnDetailCert);
                        } else {
                            utils.toastView(DiamondDetailActivity.this, getResources().getString(R.string.msgNoCert));
                        }
                        break;
                }
            }
        });

        // BEST_BARGAIN hides the whole footer, so no cart action is possible there. In every other
        // case the footer shows, and MY_CART turns the button into a remove action.
        if (navigationType == EnumBS.NavigationType.BEST_BARGAIN) {
            loutFooter.setVisibility(View.GONE);
        } else {
            loutFooter.setVisibility(View.VISIBLE);
            if (navigationType == EnumBS.NavigationType.MY_CART) {
                ivCart.setImageResource(R.drawable.ic_remove_from_cart);
                txtCart.setText(getResources().getString(R.string.removeFromCart));
            } else {
                ivCart.setImageResource(R.drawable.ic_add_to_cart);
                txtCart.setText(getResources().getString(R.string.addToCart));
            }
        }

        // The connection is checked before any dialog opens. In MY_CART the confirmed action
        // removes the stone; in every other case it adds the stone to the cart.
        loutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utils.checkInternetConnection(DiamondDetailActivity.this)) {
                    if (navigationType == EnumBS.NavigationType.MY_CART) {
                        Utils.setPreventDialogOpenTwice(DiamondDetailActivity.this, loutCart);
                        new YesNoDialog(DiamondDetailActivity.this, getResources().getString(R.string.msgQueDeleteCart), new InterfaceBS.OnYesNoClickInterface() {
                            @Override
                            public void onYesNoClickInterface() {
                                // A fresh map is built on each confirmation. stoneId is "" until
                                // stoneDetail has run, so before the data loads the request
                                // carries an empty StoneIDList.
                                mapRequestParameter = new LinkedHashMap<>();
                                mapRequestParameter.put("UserID", bsApplication.userID);
                                mapRequestParameter.put("StoneIDList", stoneId);
                                mapRequestParameter.put("Token", bsApplication.token);

                                new BSAsyncCall(DiamondDetailActivity.this, utils.removeFromCart, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                                    @Override
                                    public void onPostExecute(ResponseModel responseModel) {
                                        if (responseModel != null) {
                                            // The server message is shown whatever the status.
                                            // Only status "1" leads on to the cart screen.
                                            utils.toastView(DiamondDetailActivity.this, responseModel.getMessage());
                                            if (responseModel.getStatus().equals("1")) {
                                                // After a successful removal the cart list is opened
                                                // again and this screen is finished, so Back does
                                                // not return to a stone that is no longer in the
                                                // cart.
                                                startActivity(new Intent(DiamondDetailActivity.this, NavigationActivity.class).putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_CART).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                                                finish();
                                            }
                                        }
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                    } else {
                        Utils.setPreventDialogOpenTwice(DiamondDetailActivity.this, loutCart);
                        new YesNoDialog(DiamondDetailActivity.this, getResources().getString(R.string.msgQueAddToCartDetail), new InterfaceBS.OnYesNoClickInterface() {
                            @Override
                            public void onYesNoClickInterface() {
                                // The connection is checked a second time at confirmation, since
                                // time may have passed while the dialog was open.
                                if (utils.checkInternetConnection(DiamondDetailActivity.this)) {
                                    mapRequestParameter = new LinkedHashMap<>();
                                    mapRequestParameter.put("UserID", bsApplication.userID);
                                    mapRequestParameter.put("StoneIDList", stoneId);
                                    // Unlike removal, the add request also sends the IP address
                                    // and source held by the application object.
                                    mapRequestParameter.put("IPAddress", bsApplication.ipAddress);
                                    mapRequestParameter.put("Note", bsApplication.source);
                                    mapRequestParameter.put("Token", bsApplication.token);

                                    new BSAsyncCall(DiamondDetailActivity.this, utils.cartSave, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                                        @Override
                                        public void onPostExecute(ResponseModel responseModel) {
                                            utils.toastView(DiamondDetailActivity.this, responseModel.getMessage());
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Class Name : PagerAdapter
     * Description : Supplies the image, video and certificate tabs of the stone.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The three titles are appended to the activity's list here. With the single adapter that
         * stoneDetail builds, getCount returns 3.
         */
        public PagerAdapter(FragmentManager fm) {
            super(fm);

            arrFragmentTitleList.add(getResources().getString(R.string.image));
            arrFragmentTitleList.add(getResources().getString(R.string.video));
            arrFragmentTitleList.add(getResources().getString(R.string.certificate));
        }

        @Override
        public int getCount() {
            return arrFragmentTitleList.size();
        }

        @Override
        public DiamondDetailFragment getItem(int position) {

            switch (position) {
                case 0:
                    return DiamondDetailFragment.init(EnumBS.DetailsType.IMAGES, new Gson().toJson(responseModelDetail));
                case 1:
                    return DiamondDetailFragment.init(EnumBS.DetailsType.VIDEO, new Gson().toJson(responseModelDetail));
                case 2:
                    return DiamondDetailFragment.init(EnumBS.DetailsType.CERTIFICATE, new Gson().toJson(responseModelDetail));
                default:
                    return DiamondDetailFragment.init(EnumBS.DetailsType.IMAGES, new Gson().toJson(responseModelDetail));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab text that setupWithViewPager places on each tab.
            return arrFragmentTitleList.get(position);
        }
    }

    /**
     * Static nested fragment, so it cannot reach the activity's instance fields. It talks to the
     * activity only through the static arrImageList, currentPosition and svDetails.
     */
    public static class DiamondDetailFragment extends Fragment {

        private Utils utils;
        private View rootView;
        private RelativeLayout loutImage, loutVideo, loutCert;
        private ViewPager vpInfoDetail;
        private CircleIndicator circleIndicator;
        private DiamondPagerAdapter diamondPagerAdapter;
        private TouchyWebView wvVideo, wvCert;
        private ProgressBar pbVideo, pbCert;
        private ImageView ivNoImg, ivNoVideo, ivNoCert;
        private ResponseModel responseModel;
        private EnumBS.DetailsType detailsType;

        /**
         * Method Name : init
         * Description : Creates the fragment for the given detail type and stone data.
         */

        public static DiamondDetailFragment init(EnumBS.DetailsType detailsType, String strModel) {
            // The type and the data travel in the arguments bundle, which the framework keeps when
            // it re-creates the fragment, instead of in constructor parameters.
            DiamondDetailFragment diamondDetailFragment = new DiamondDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragType", detailsType); // GIVEN TO FRAGMENT
            bundle.putString("stoneDetail", strModel); // GIVEN TO FRAGMENT
            diamondDetailFragment.setArguments(bundle);
            return diamondDetailFragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        /**
         * Method Name : onCreateView
         * Description : Called to instantiate the fragment's user interface.
         */


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // attachToRoot is false because the pager adds the returned view to its container
            // itself.
            rootView = inflater.inflate(R.layout.fragment_diamond_detail, container, false);
            utils = new Utils();

            initView(rootView);

            // When there are no arguments, both detailsType and strModel become null.
            detailsType = getArguments() != null ? (EnumBS.DetailsType) getArguments().getSerializable("fragType") : null;
            String strModel = getArguments() != null ? getArguments().getString("stoneDetail") : null;

            // A TypeToken supplies the target type to Gson, turning the JSON from init back into a
            // ResponseModel.
            responseModel = new Gson().fromJson(strModel, new TypeToken<ResponseModel>() {
            }.getType());
            // fragmentData must run after initView and after parsing, because it writes to the
            // bound views and reads responseModel.
            fragmentData();

            // Touching the image pager tells the parent scroll view not to intercept the gesture,
            // so horizontal swipes reach the pager. Returning false leaves the event to the
            // pager's own handling.
            vpInfoDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //Disallow the touch request for parent scroll on touch of child view
                    svDetails.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // The reverse case: touches on the scroll view stop the image pager from intercepting.
            // Returning false lets the scroll view still scroll.
            svDetails.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //Disallow the touch request for parent scroll on touch of child view
                    vpInfoDetail.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            return rootView;
        }

        /**
         * Method Name : initView
         * Description : Initialization of all the components of xml.
         */


        private void initView(View view) {
            // Binds the views of all three tab layouts. hideShowLout then shows only the one that
            // matches detailsType.
            loutImage = view.findViewById(R.id.loutImage);
            loutVideo = view.findViewById(R.id.loutVideo);
            loutCert = view.findViewById(R.id.loutCert);

            vpInfoDetail = view.findViewById(R.id.vpInfoDetail);
            circleIndicator = view.findViewById(R.id.circleIndicator);

            wvVideo = view.findViewById(R.id.wvVideo);
            wvCert = view.findViewById(R.id.wvCert);
            pbVideo = view.findViewById(R.id.pbVideo);
            pbCert = view.findViewById(R.id.pbCert);
            ivNoImg = view.findViewById(R.id.ivNoImg);
            ivNoVideo = view.findViewById(R.id.ivNoVideo);
            ivNoCert = view.findViewById(R.id.ivNoCert);
        }

        /**
         * Method Name : hideShowLout
         * Description : Hides all detail layouts and shows only the given one.
         */


        public void hideShowLout(RelativeLayout relativeLayout) {
            // All three layouts are hidden first, so exactly one, the given layout, ends up
            // visible.
            loutImage.setVisibility(View.GONE);
            loutVideo.setVisibility(View.GONE);
            loutCert.setVisibility(View.GONE);

            relativeLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Method Name : fragmentData
         * Description : This method will be represent to update the fragment detail.
         */


        private void fragmentData() {
            // Fills only the layout for this fragment's type. Each case reads row 0 of the parsed
            // response.
            switch (detailsType) {
                case IMAGES:
                    hideShowLout(loutImage);
                    // Replaces the static list each time an image fragment builds its view. URLs
                    // are added in a fixed order, wide, B, H, A, rough, planning and Aset, and
                    // empty ones are skipped. For example, if only the wide and A URLs are set,
                    // the list holds two entries, index 0 wide and index 1 A.
                    arrImageList = new ArrayList<>();

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getWIMAGE_URL())) {
                        ivNoImg.setVisibility(View.GONE);
                        RowModel rowModel = new RowModel();
                        rowModel.setImageURL(responseModel.getData().getROW().get(0).getWIMAGE_URL());
                        arrImageList.add(rowModel);
                    } else {
                        // The placeholder depends only on the first, wide URL. When it is empty
                        // the placeholder shows even if later URLs add images to the list.
                        ivNoImg.setVisibility(View.VISIBLE);
                        ivNoImg.setImageResource(R.drawable.ic_no_img);
                    }

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getBIMAGE_URL())) {
                        RowModel rowModel = new RowModel();
                        rowModel.setImageURL(responseModel.getData().getROW().get(0).getBIMAGE_URL());
                        arrImageList.add(rowModel);
                    }

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getHIMAGE_URL())) {
                        RowModel rowModel = new RowModel();
                        rowModel.setImageURL(responseModel.getData().getROW().get(0).getHIMAGE_URL());
                        arrImageList.add(rowModel);
                    }

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getAIMAGE_URL())) {
                        RowModel rowModel = new RowModel();
                        rowModel.setImageURL(responseModel.getData().getROW().get(0).getAIMAGE_URL());
                        arrImageList.add(rowModel);
                    }

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getRough_Srt_Img_Url())) {
                        RowModel rowModel = new RowModel();
                        rowModel.setImageURL(responseModel.getData().getROW().get(0).getRough_Srt_Img_Url());
                        arrImageList.add(rowModel);
                    }

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getPlanning_Srt_Img_Url())) {
                        RowModel rowModel = new RowModel();
                        rowModel.setImageURL(responseModel.getData().getROW().get(0).getPlanning_Srt_Img_Url());
                        arrImageList.add(rowModel);
                    }

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getAset_Img_Url())) {
                        RowModel rowModel = new RowModel();
                        rowModel.setImageURL(responseModel.getData().getROW().get(0).getAset_Img_Url());
                        arrImageList.add(rowModel);
                    }

                    // The adapter and the dot indicator are attached only when at least one URL
                    // was found. With none, the pager has no adapter and only the placeholder can
                    // show.
                    if (arrImageList != null && arrImageList.size() > 0) {
                        diamondPagerAdapter = new DiamondPagerAdapter(getActivity(), arrImageList);
                        vpInfoDetail.setAdapter(diamondPagerAdapter);
                        circleIndicator.setViewPager(vpInfoDetail);
                    }

                    vpInfoDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the activity's static index on the visible image, so the
                            // download, zoom and share handlers act on the image the user sees.
                            currentPosition = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                    break;
                case VIDEO:
                    hideShowLout(loutVideo);
                    // Starts from the no-video state, with the placeholder visible and the
                    // progress bar hidden. setWebViewData receives all three views when a URL
                    // exists. With an empty URL the placeholder simply stays.
                    wvVideo.setVisibility(View.VISIBLE);
                    pbVideo.setVisibility(View.GONE);
                    ivNoVideo.setVisibility(View.VISIBLE);
                    ivNoVideo.setImageResource(R.drawable.ic_no_video);

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getTrade_Video_Url())) {
                        utils.setWebViewData(getActivity(), wvVideo, pbVideo, ivNoVideo, responseModel.getData().getROW().get(0).getTrade_Video_Url());
                    }

                    break;
                case CERTIFICATE:
                    hideShowLout(loutCert);
                    // Same setup as video: the certificate placeholder shows until setWebViewData
                    // receives a non-empty certificate URL.
                    wvCert.setVisibility(View.VISIBLE);
                    pbCert.setVisibility(View.GONE);
                    ivNoCert.setVisibility(View.VISIBLE);
                    ivNoCert.setImageResource(R.drawable.ic_no_certi);

                    if (!utils.isEmpty(responseModel.getData().getROW().get(0).getCERTIFICATE_URL())) {
                        utils.setWebViewData(getActivity(), wvCert, pbCert, ivNoCert, responseModel.getData().getROW().get(0).getCERTIFICATE_URL());
                    }
                    break;

            }
        }
    }


    /**
     * Method Name : stoneDetail
     * Description : Fills the detail views and share texts from the loaded stone and sets up the tabs.
     */

    private void stoneDetail() {
        // Does nothing unless the response holds at least one row. Every lookup below uses row 0.
        if (responseModelDetail != null && responseModelDetail.getData() != null
                && responseModelDetail.getData().getROW() != null && responseModelDetail.getData().getROW().size() > 0) {
            // The flag is compared with "true" ignoring case. A fancy stone shows the fancy colour
            // block and hides the rap price and discount. colorCode is set only for non-fancy
            // stones, so for fancy stones the colour slot in txtStoneDetail stays blank instead of
            // "-".
            if (responseModelDetail.getData().getROW().get(0).getIsfancycolor().equalsIgnoreCase("true")) {
                loutFancy.setVisibility(View.VISIBLE);
                txtFancyColor.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getFancyColor()) ? responseModelDetail.getData().getROW().get(0).getFancyColor() : "-");
                txtFancyIntensity.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getFancyColorIntensity()) ? responseModelDetail.getData().getROW().get(0).getFancyColorIntensity() : "-");
                txtFancyOvertone.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getFancyOvertone()) ? responseModelDetail.getData().getROW().get(0).getFancyOvertone() : "-");

                txtRapPrice.setVisibility(View.GONE);
                txtDisc.setVisibility(View.GONE);
            } else {
                loutFancy.setVisibility(View.GONE);
                txtRapPrice.setVisibility(View.VISIBLE);
                txtDisc.setVisibility(View.VISIBLE);
                colorCode = !utils.isEmpty(responseModelDetail.getData().getROW().get(0).getColorCode()) ? responseModelDetail.getData().getROW().get(0).getColorCode() : "-";
            }

            // stoneId is sent by both cart requests. hidePrice is checked just below, outside
            // BEST_BARGAIN.
            stoneId = responseModelDetail.getData().getROW().get(0).getStone_ID();
            hidePrice = responseModelDetail.getData().getROW().get(0).getHidePrice();

            // This block runs after the fancy block, so in BEST_BARGAIN it overrides the txtDisc
            // visibility set there. An offer ("1") makes discount, price per carat and total
            // INVISIBLE, which keeps their space in the layout.
            if (navigationType == EnumBS.NavigationType.BEST_BARGAIN) {
                if (isOffer.equals("1")) {
                    txtDisc.setVisibility(View.INVISIBLE);
                    txtPriceCTS.setVisibility(View.INVISIBLE);
                    txtTotalAmount.setVisibility(View.INVISIBLE);
                } else {
                    txtDisc.setVisibility(View.VISIBLE);
                    txtPriceCTS.setVisibility(View.VISIBLE);
                    txtTotalAmount.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside BEST_BARGAIN, a hidePrice of "1", in any case, hides the whole price row
                // while keeping its space.
                if (hidePrice.equalsIgnoreCase("1")) {
                    loutPrice.setVisibility(View.INVISIBLE);
                } else {
                    loutPrice.setVisibility(View.VISIBLE);
                }
            }

            // Video share text: a greeting, a blank line, the link line ending in " video", then
            // the stone-ID line with the lab report number, then carat, clarity, cut, polish,
            // symmetry and lab joined by "-", and a closing thanks. An empty field becomes "-".
            // For example, with an empty cut the line reads <carat>-VS1---EX-EX-GIA.
            stnDetailVideo = new StringBuilder().append(getResources().getString(R.string.deThankYouForUsingBlueStar)).append("\n\n").append(getResources().getString(R.string.deClickOnTheLink)).append(" video").append("\n").append(getResources().getString(R.string.deToCheckForTheStoneID)).append(responseModelDetail.getData().getROW().get(0).getLabReportno()).append("\n")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCarat()) ? utils.setDecimalFormatter(responseModelDetail.getData().getROW().get(0).getCarat()) : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getClarityCode()) ? responseModelDetail.getData().getROW().get(0).getClarityCode() : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCutCode()) ? responseModelDetail.getData().getROW().get(0).getCutCode() : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getPolishCode()) ? responseModelDetail.getData().getROW().get(0).getPolishCode() : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getSymmetryCode()) ? responseModelDetail.getData().getROW().get(0).getSymmetryCode() : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getLabCode()) ? responseModelDetail.getData().getROW().get(0).getLabCode() : "-").append("\n\n")
                    .append(getResources().getString(R.string.deThankYou)).toString();

            // Same layout as the video text, but the link line ends in " certificate". Both texts
            // format carat with setDecimalFormatter, while the on-screen line uses
            // setTwoPointFormatter.
            stnDetailCert = new StringBuilder().append(getResources().getString(R.string.deThankYouForUsingBlueStar)).append("\n\n").append(getResources().getString(R.string.deClickOnTheLink)).append(" certificate").append("\n").append(getResources().getString(R.string.deToCheckForTheStoneID)).append(responseModelDetail.getData().getROW().get(0).getLabReportno()).append("\n")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCarat()) ? utils.setDecimalFormatter(responseModelDetail.getData().getROW().get(0).getCarat()) : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getClarityCode()) ? responseModelDetail.getData().getROW().get(0).getClarityCode() : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCutCode()) ? responseModelDetail.getData().getROW().get(0).getCutCode() : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getPolishCode()) ? responseModelDetail.getData().getROW().get(0).getPolishCode() : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getSymmetryCode()) ? responseModelDetail.getData().getROW().get(0).getSymmetryCode() : "-").append("-")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getLabCode()) ? responseModelDetail.getData().getROW().get(0).getLabCode() : "-").append("\n\n")
                    .append(getResources().getString(R.string.deThankYou)).toString();

            // Image share text is a single line with no greeting: the report number followed by
            // the same six fields, separated by spaces, with "-" for each empty field.
            stnDetailImage = new StringBuilder()
                    .append(responseModelDetail.getData().getROW().get(0).getLabReportno()).append(" ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCarat()) ? utils.setDecimalFormatter(responseModelDetail.getData().getROW().get(0).getCarat()) : "-").append(" ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getClarityCode()) ? responseModelDetail.getData().getROW().get(0).getClarityCode() : "-").append(" ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCutCode()) ? responseModelDetail.getData().getROW().get(0).getCutCode() : "-").append(" ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getPolishCode()) ? responseModelDetail.getData().getROW().get(0).getPolishCode() : "-").append(" ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getSymmetryCode()) ? responseModelDetail.getData().getROW().get(0).getSymmetryCode() : "-").append(" ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getLabCode()) ? responseModelDetail.getData().getROW().get(0).getLabCode() : "-").toString();

            // Header line: the shape code, a space, then the lab report number.
            txtShape.setText(new StringBuilder()
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getShapeCode()) ? responseModelDetail.getData().getROW().get(0).getShapeCode() : "-").append(" ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getLabReportno()) ? responseModelDetail.getData().getROW().get(0).getLabReportno() : "-").toString());

            // Fields joined by three spaces, in this order: carat with two-point formatting,
            // colour, clarity, cut, polish, symmetry and fluorescence.
            txtStoneDetail.setText(new StringBuilder()
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCarat()) ? utils.setTwoPointFormatter(responseModelDetail.getData().getROW().get(0).getCarat()) : "-").append("   ")
                    .append(!utils.isEmpty(colorCode) ? colorCode : "").append("   ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getClarityCode()) ? responseModelDetail.getData().getROW().get(0).getClarityCode() : "-").append("   ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCutCode()) ? responseModelDetail.getData().getROW().get(0).getCutCode() : "-").append("   ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getPolishCode()) ? responseModelDetail.getData().getROW().get(0).getPolishCode() : "-").append("   ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getSymmetryCode()) ? responseModelDetail.getData().getROW().get(0).getSymmetryCode() : "-").append("   ")
                    .append(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getFluorCode()) ? responseModelDetail.getData().getROW().get(0).getFluorCode() : "-").toString());

            txtLabCertificate.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getLabCode()) ? responseModelDetail.getData().getROW().get(0).getLabCode() : "-");

            // Empty price fields fall back without their labels: "0.00" for price per carat and
            // total, "00" for rap price and "0.00%" for discount. A present discount gets "%"
            // added after formatting.
            txtPriceCTS.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getPrice_Per_Cts()) ? getResources().getString(R.string.prCTS) + " " + utils.setDecimalFormatter(responseModelDetail.getData().getROW().get(0).getPrice_Per_Cts()) : "0.00");

            txtTotalAmount.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getAmount()) ? getResources().getString(R.string.amt) + " " + utils.setDecimalFormatter(responseModelDetail.getData().getROW().get(0).getAmount()) : "0.00");

            txtRapPrice.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getRapaRate()) ? getResources().getString(R.string.rapPri) + " " + responseModelDetail.getData().getROW().get(0).getRapaRate() : "00");

            txtDisc.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getDiscount()) ? getResources().getString(R.string.dis) + " " + utils.setTwoPointFormatter(responseModelDetail.getData().getROW().get(0).getDiscount()) + "%" : "0.00%");

            // Each of the following fields shows the server value as it is, or "-" when that value
            // is empty.
            txtMeasurement.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getMeasurements()) ? responseModelDetail.getData().getROW().get(0).getMeasurements() : "-");
            txtRatio.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getRatio()) ? responseModelDetail.getData().getROW().get(0).getRatio() : "-");
            txtTotalDepth.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getDepPercent()) ? responseModelDetail.getData().getROW().get(0).getDepPercent() : "-");
            txtTable.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getTABLE()) ? responseModelDetail.getData().getROW().get(0).getTABLE() : "-");
            txtGirdle.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getGirdlePer()) ? responseModelDetail.getData().getROW().get(0).getGirdlePer() : "-");
            txtInscription.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getLaserInscription()) ? responseModelDetail.getData().getROW().get(0).getLaserInscription() : "-");
            txtLuster.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getLustercode()) ? responseModelDetail.getData().getROW().get(0).getLustercode() : "-");
            txtTinge.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getTingeCode()) ? responseModelDetail.getData().getROW().get(0).getTingeCode() : "-");
            txtHA.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getHnACode()) ? responseModelDetail.getData().getROW().get(0).getHnACode() : "-");
            txtTableOpen.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getTable_open()) ? responseModelDetail.getData().getROW().get(0).getTable_open() : "-");
            txtCrownOpen.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getCrown_open()) ? responseModelDetail.getData().getROW().get(0).getCrown_open() : "-");
            txtPavOpen.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getPavilion_open()) ? responseModelDetail.getData().getROW().get(0).getPavilion_open() : "-");
            txtGirdleOpen.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getGirdle_open()) ? responseModelDetail.getData().getROW().get(0).getGirdle_open() : "-");
            txtIndentedNatural.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getNatural()) ? responseModelDetail.getData().getROW().get(0).getNatural() : "-");
            txtBlackInclution.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getBlackinclusionCode()) ? responseModelDetail.getData().getROW().get(0).getBlackinclusionCode() : "-");
            txtLocationBlack.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getLocationofblackcode()) ? responseModelDetail.getData().getROW().get(0).getLocationofblackcode() : "-");
            txtColouredInclusion.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getColor_Inclusion()) ? responseModelDetail.getData().getROW().get(0).getColor_Inclusion() : "-");
            txtInclusionPattern.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getInclusion_Pattern()) ? responseModelDetail.getData().getROW().get(0).getInclusion_Pattern() : "-");
            txtTableIncl.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getTableIncCode()) ? responseModelDetail.getData().getROW().get(0).getTableIncCode() : "-");
            txtInternalGraining.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getInternalgrainingCode()) ? responseModelDetail.getData().getROW().get(0).getInternalgrainingCode() : "-");
            txtSurGr.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getSurfacegrainingCode()) ? responseModelDetail.getData().getROW().get(0).getSurfacegrainingCode() : "-");

            // An empty comment keeps a 30dp minimum height and shows "-". Otherwise the block
            // wraps its content with 20 pixels of vertical padding, since setPadding takes pixels.
            if (utils.isEmpty(responseModelDetail.getData().getROW().get(0).getReportcomment())) {
                loutComments.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.DP_30dp));
                txtComments.setText("-");
            } else {
                loutComments.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                loutComments.setPadding(0, 20, 0, 20);
                txtComments.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getReportcomment()) ? responseModelDetail.getData().getROW().get(0).getReportcomment() : "-");
            }

            // Same rule as the comments block, applied to the key-to-symbols text.
            if (utils.isEmpty(responseModelDetail.getData().getROW().get(0).getKeyToSymbols())) {
                loutKeyToSymbol.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.DP_30dp));
                txtKeyToSymbol.setText("-");
            } else {
                loutKeyToSymbol.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                loutKeyToSymbol.setPadding(0, 20, 0, 20);
                txtKeyToSymbol.setText(!utils.isEmpty(responseModelDetail.getData().getROW().get(0).getKeyToSymbols()) ? responseModelDetail.getData().getROW().get(0).getKeyToSymbols() : "-");
            }

            // The pager is attached only now, because getItem serialises responseModelDetail.
            // setupWithViewPager then builds the tabs from getPageTitle.
            vpFragDetails.setAdapter(new PagerAdapter(getSupportFragmentManager()));
            tabLayout.setupWithViewPager(vpFragDetails);
        }
    }

    private void setActionBar() {
        // The layout toolbar becomes the support action bar. Its title view and back icon are
        // bound here rather than in initView.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.stoneDetail));

        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes only this screen and returns to whatever launched it.
                finish();
            }
        });
    }

    private void initView() {
        // Binds every activity view. This must run before onCreate attaches listeners and before
        // stoneDetail writes to these fields.
        txtShape = findViewById(R.id.txtShape);
        txtStoneDetail = findViewById(R.id.txtStoneDetail);
        txtLabCertificate = findViewById(R.id.txtLabCertificate);
        txtRapPrice = findViewById(R.id.txtRapPrice);
        txtDisc = findViewById(R.id.txtDisc);
        txtPriceCTS = findViewById(R.id.txtPriceCTS);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        txtMeasurement = findViewById(R.id.txtMeasurement);
        txtRatio = findViewById(R.id.txtRatio);
        txtTotalDepth = findViewById(R.id.txtTotalDepth);
        txtTable = findViewById(R.id.txtTable);
        txtGirdle = findViewById(R.id.txtGirdle);
        txtInscription = findViewById(R.id.txtInscription);
        txtLuster = findViewById(R.id.txtLuster);
        txtTinge = findViewById(R.id.txtTinge);
        txtHA = findViewById(R.id.txtHA);
        txtTableOpen = findViewById(R.id.txtTableOpen);
        txtCrownOpen = findViewById(R.id.txtCrownOpen);
        txtPavOpen = findViewById(R.id.txtPavOpen);
        txtGirdleOpen = findViewById(R.id.txtGirdleOpen);
        txtIndentedNatural = findViewById(R.id.txtIndentedNatural);
        txtBlackInclution = findViewById(R.id.txtBlackInclution);
        txtLocationBlack = findViewById(R.id.txtLocationBlack);
        txtColouredInclusion = findViewById(R.id.txtColouredInclusion);
        txtInclusionPattern = findViewById(R.id.txtInclusionPattern);
        txtTableIncl = findViewById(R.id.txtTableIncl);
        txtInternalGraining = findViewById(R.id.txtInternalGraining);
        txtSurGr = findViewById(R.id.txtSurGr);
        txtComments = findViewById(R.id.txtComments);
        txtKeyToSymbol = findViewById(R.id.txtKeyToSymbol);

        loutCart = findViewById(R.id.loutCart);
        loutFooter = findViewById(R.id.loutFooter);
        ivCart = findViewById(R.id.ivCart);
        txtCart = findViewById(R.id.txtCart);

        loutPrice = findViewById(R.id.loutPrice);
        loutFancy = findViewById(R.id.loutFancy);
        loutComments = findViewById(R.id.loutComments);
        loutKeyToSymbol = findViewById(R.id.loutKeyToSymbol);

        txtFancyColor = findViewById(R.id.txtFancyColor);
        txtFancyIntensity = findViewById(R.id.txtFancyIntensity);
        txtFancyOvertone = findViewById(R.id.txtFancyOvertone);

        tabLayout = findViewById(R.id.tabLayout);
        vpFragDetails = findViewById(R.id.vpFragDetails);

        // The static scroll view is assigned again here, so the fragments' touch handlers use this
        // activity's view.
        svDetails = findViewById(R.id.svDetails);

        ivDownloadDetail = findViewById(R.id.ivDownloadDetail);
        ivZoomDetail = findViewById(R.id.ivZoomDetail);
        ivShareDetail = findViewById(R.id.ivShareDetail);
    }

    @Override
    protected void onDestroy() {
        // utils is cleared after super. The receiver is unregistered only if onPause has not
        // already done so, since onPause nulls it after unregistering.
        super.onDestroy();
        utils = null;
        if (onDownloadCompleteReceiver != null) {
            unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores utils and the application reference in case either is not set.
        if (utils == null) {
            utils = new Utils();
        }
        if (bsApplication == null) {
            bsApplication = (BSApplication) getApplication();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here and clearing the field keeps onDestroy from unregistering the same
        // receiver a second time.
        if (onDownloadCompleteReceiver != null) {
            unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }
    }



    /**
     * Method Name : onBackPressed.
     * Description : This method will be represent to go back to the previous screen after clicking on the device back button.
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first, and finish then closes this screen.
        super.onBackPressed();
        finish();
    }

}

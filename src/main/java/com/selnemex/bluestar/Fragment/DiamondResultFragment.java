/*
 * Fetches stone records page by page from a remote service and shows them in both a list and a
 * grid RecyclerView, with a footer of bulk actions that work on the rows the user has selected.
 * onCreate reads the navigation type, and onCreateView binds the action bar and views, resets
 * paging, starts the first request through callService and wires every footer listener. Each
 * response arrives in onPostExecute, which appends rows to arrResultList; both adapters share that
 * list and sparseSelectArray, and they call onLoadMore to fetch the next page. The footer actions
 * read the current selection from bsApplication.arrSelectedList, and successful removals reload
 * from page 1. navigationType must be set before onCreateView, because setActionBar and
 * callService switch on it, and a switch on a null enum throws NullPointerException.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.ConfirmOrderActivity;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Activity.PlaceOfferActivity;
import com.selnemex.bluestar.Adapter.ResultGridAdapter;
import com.selnemex.bluestar.Adapter.ResultListAdapter;
import com.selnemex.bluestar.Dialog.ExportDialog;
import com.selnemex.bluestar.Dialog.FooterMoreMenuDialog;
import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Dialog.SendEmailDialog;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.Custom.URLToDownload;
import com.selnemex.bluestar.Global.Custom.URLToShare;
import com.selnemex.bluestar.Global.Custom.ViewCorner;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.EnumBS.MenuItemType;
import com.selnemex.bluestar.Global.Font.CustomFontButton;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS.OnLoadMore;
import com.selnemex.bluestar.Global.InterfaceBS.OnMoreMenuClickRawInterface;
import com.selnemex.bluestar.Global.InterfaceBS.OnPostExecute;
import com.selnemex.bluestar.Global.InterfaceBS.OnYesNoClickInterface;
import com.selnemex.bluestar.Global.SummaryCalculation;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnPostExecute so it can pass itself to BSAsyncCall as the result callback. Implements
 * OnLoadMore so it can pass itself to both adapters, which ask it for further pages.
 */
public class DiamondResultFragment extends Fragment implements OnPostExecute, OnLoadMore {

    private RelativeLayout loutResults;
    private RelativeLayout loutNoData;

    private CustomFontTextView txtTotalPcs;
    private CustomFontTextView txtTotalCts;
    private CustomFontTextView txtTotalDiscount;
    private CustomFontTextView txtTotalPricePerCts;
    private CustomFontTextView txtTotalAmount;

    private RecyclerView rvResultList;
    private RecyclerView rvResultGrid;
    private HorizontalScrollView loutGridRaw;

    private LinearLayout loutFooter;
    private ImageView ivListGrid;
    private ImageView ivNoData;
    private AppCompatCheckBox chkAllSelection;

    private View rootView;

    private Utils utils;
    private BSApplication bsApplication;
    /**
     * Action bar title, chosen per navigation type in setActionBar.
     */
    private String strTitle = "";
    private CustomFontTextView txtActionBarTitle;
    private CustomFontTextView txtActionBarSubTitle;

    /**
     * Paging figures read as integers from the first ROW1 entry of each successful response. Only
     * totalRecord is shown, in the subtitle, and it is passed to both adapters as a string.
     */
    private int pageSize = 0;
    private int totalPage = 0;
    private int totalRecord = 0;

    private ResultListAdapter resultListAdapter;
    private ResultGridAdapter resultGridAdapter;
    /**
     * Reused to join certificate or image URLs with commas before they are split back into a list.
     */
    private StringBuilder strBuilder;
    /**
     * Holds the share message text built from the selected stones' SHARE_DETAIL_URL values.
     */
    private StringBuilder strBuilderDNAShare;
    /**
     * Cached status-info dialog. It is built on first use and set back to null when its close
     * button is pressed, so the next open builds it again.
     */
    private Dialog dialog;

    /**
     * Maps a row position in arrResultList to its selected state. The same instance is given to
     * both adapters, so clearing or filling it here changes what both views show after
     * notifyDataSetChanged.
     */
    private SparseBooleanArray sparseSelectArray = new SparseBooleanArray();
    /**
     * Taken from the response. When it equals "1" (any case), the price columns are hidden and
     * checkout, export, email, track and place-offer are refused with an OkDialog.
     */
    private String hidePrice = "";
    /**
     * Search query of the loaded results, set in onPostExecute and passed to the export and email
     * dialogs.
     */
    private String strSearchQuery = "";
    /**
     * Selected stone IDs, recomputed when the cart or more-menu button is clicked. Dialog
     * callbacks read this field later, so they send the value from the most recent click.
     */
    private String stoneIdList = "";
    /**
     * Stock type label for export and email, set in onPostExecute. It stays empty for most
     * navigation types.
     */
    private String strSearchType = "";

    private EnumBS.NavigationType navigationType;
    /**
     * Chosen in setActionBar. Only TRACK_STONE gets MENU_TRACK; every other type gets MENU_RESULT.
     */
    private EnumBS.MoreMenuType moreMenuType;

    private RelativeLayout loutMore;
    private LinearLayout loutProceedToCheckOut;
    private LinearLayout loutGotoCart;
    private LinearLayout loutCart;
    private ImageView ivCart;
    private CustomFontTextView txtCart;

    private CustomFontTextView txtRapport;
    private CustomFontTextView txtPricePerCTS;
    private CustomFontTextView txtAmount;
    private CustomFontTextView txtDisc;

    private FrameLayout loutFrameFooter;

    /**
     * Rebuilt as a new LinkedHashMap for every request, so parameters keep the order they are put
     * in and no keys carry over from an earlier call.
     */
    private Map<String, String> mapRequestParameter;

    /**
     * Grows with every page received. Both adapters hold this same instance, which is why
     * assigning a new list must be followed by a page-1 load that builds new adapters.
     */
    private List<RowModel> arrResultList;
    /**
     * Snapshot of the selection handed to PlaceOfferActivity.
     */
    private List<RowModel> arrPlaceOfferList;

    /**
     * Passed to each URLToDownload and unregistered in onStop or onDestroy when non-null.
     */
    private BroadcastReceiver onDownloadCompleteReceiver;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * configuration arrives through the arguments bundle instead.
     */
    public DiamondResultFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here, for example from missing arguments, is only printed, which leaves
        // navigationType null.
        try{
            navigationType = (EnumBS.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);

        utils = new Utils();
        bsApplication = (BSApplication) getActivity().getApplication();
        // Runs before callService below, which reads bsApplication.userID and bsApplication.token.
        bsApplication.getLoginSession(getActivity());

        // setActionBar assigns ivListGrid and txtActionBarSubTitle, and initView binds the layout
        // views. callService and onPostExecute use both sets of views, so these two calls must
        // come first.
        setActionBar();
        initView(rootView);

        // Page 1 with an empty list makes onPostExecute create fresh adapters instead of only
        // notifying existing ones.
        bsApplication.pageNo = 1;
        arrResultList = new ArrayList<>();
        callService();

        // In cart mode the footer offers checkout and turns the cart button into remove-from-cart.
        // In every other mode it offers go-to-cart and add-to-cart.
        if (navigationType == EnumBS.NavigationType.MY_CART) {
            loutProceedToCheckOut.setVisibility(View.VISIBLE);
            loutGotoCart.setVisibility(View.GONE);

            ivCart.setImageResource(R.drawable.ic_remove_from_cart);
            txtCart.setText(getActivity().getResources().getString(R.string.removeFromCart));
        }else{
            loutProceedToCheckOut.setVisibility(View.GONE);
            loutGotoCart.setVisibility(View.VISIBLE);

            ivCart.setImageResource(R.drawable.ic_add_to_cart);
            txtCart.setText(getActivity().getResources().getString(R.string.addToCart));
        }

        loutGotoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart through NavigationActivity and finishes the host, so Back does
                // not return to these results.
                startActivity(new Intent(getActivity(), NavigationActivity.class).putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.MY_CART).putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                getActivity().finish();
            }
        });

        loutProceedToCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setPreventDialogOpenTwice(getActivity(), loutProceedToCheckOut);
                // Checkout needs at least one selected stone; otherwise only a toast is shown.
                if(bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                    if (hidePrice.equalsIgnoreCase("1")) {
                        new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgInfoNoPermissionPlaceOrder));
                    }else{
                        // All selected stones must share one location and must not mix values of
                        // getIsfancycolor. The total amount is summed for the charge check further
                        // down.
                        boolean isSameLocation = true;
                        boolean isMixedStyle = false;
                        double totalAmount = 0;

                        for (int i = 0; i < bsApplication.arrSelectedList.size(); i++) {
                            // Each amount is parsed with Double.parseDouble, so it must be numeric
                            // text; otherwise a NumberFormatException is thrown.
                            totalAmount = totalAmount + Double.parseDouble(bsApplication.arrSelectedList.get(i).getAmount());

                            // Because j starts at i + 1, each pair is compared once. For locations
                            // A, A, B the pair (0, 2) differs and isSameLocation becomes false.
                            // With one stone there are no pairs, so both flags keep their starting
                            // values.
                            for (int j = i + 1; j < bsApplication.arrSelectedList.size(); j++) {
                                isSameLocation &= bsApplication.arrSelectedList.get(i).getLocation().equals(bsApplication.arrSelectedList.get(j).getLocation());
                                isMixedStyle |= !bsApplication.arrSelectedList.get(i).getIsfancycolor().equals(bsApplication.arrSelectedList.get(j).getIsfancycolor());
                            }
                        }

                        // The mixed-style check comes first, so a selection that is both mixed and
                        // spread over several locations reports only the mixed-style message.
                        if (isMixedStyle) {
                            new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgTxtWhiteOrFancyStone));
                        }else {
                            if (isSameLocation) {
                                // If countryWiseLimit is 1000, a total of 800 gets the dialog that
                                // names the extra charge and the limit, while 1500 gets the plain
                                // confirmation. Both Yes actions start ConfirmOrderActivity with
                                // the same extras.
                                if (totalAmount <= Double.parseDouble(bsApplication.countryWiseLimit)) {
                                    new YesNoDialog(getActivity(), getActivity().getResources().getString(R.string.additionalDollar) + bsApplication.charge + " " + getActivity().getResources().getString(R.string.msgInfoChargesApplicable) + " " + bsApplication.countryWiseLimit + ".\n" + getActivity().getResources().getString(R.string.msgTxtProceedToConfirm), new OnYesNoClickInterface() {
                                        @Override
                                        public void onYesNoClickInterface() {
                                            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                                            intent.putExtra("arrResultList", bsApplication.arrSelectedList);
                                            intent.putExtra("hidePrice", hidePrice);
                                            intent.putExtra("NAVIGATIONTYPE", navigationType);
                                            getActivity().startActivity(intent);
                                        }
                                    });
                                } else {
                                    new YesNoDialog(getActivity(), getActivity().getResources().getString(R.string.msgTxtProceedToConfirm), new OnYesNoClickInterface() {
                                        @Override
                                        public void onYesNoClickInterface() {
                                            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                                            intent.putExtra("arrResultList", bsApplication.arrSelectedList);
                                            intent.putExtra("hidePrice", hidePrice);
                                            intent.putExtra("NAVIGATIONTYPE", navigationType);
                                            getActivity().startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgTxtSameLocationStoneConfirm));
                            }
                        }
                    }
                }else{
                    utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                }
            }
        });

        loutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setPreventDialogOpenTwice(getActivity(), loutCart);
                if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                    // Recomputed on every click. The callbacks below read the field, not a local
                    // copy.
                    stoneIdList = utils.getSelectedStoneId(bsApplication.arrSelectedList);

                    // When checkInternetConnection returns false, this method does nothing
                    // further.
                    if (utils.checkInternetConnection(getActivity())) {
                        if (navigationType == EnumBS.NavigationType.MY_CART) {
                            new YesNoDialog(getActivity(), getActivity().getString(R.string.msgQueDeleteCart), new OnYesNoClickInterface() {
                                @Override
                                public void onYesNoClickInterface() {
                                    mapRequestParameter = new LinkedHashMap<>();
                                    mapRequestParameter.put("UserID", bsApplication.userID);
                                    mapRequestParameter.put("StoneIDList", stoneIdList);
                                    mapRequestParameter.put("Token", bsApplication.token);

                                    // The shown Yes callback sends removeFromCart with the
                                    // selected IDs and this result callback, instead of the
                                    // fragment's own onPostExecute.
                                    new BSAsyncCall(getActivity(), utils.removeFromCart, mapRequestParameter, true, new OnPostExecute() {
                                        @Override
                                        public void onPostExecute(ResponseModel responseModel) {
                                            if (responseModel != null) {
                                                utils.toastView(getActivity(), responseModel.getMessage());
                                            }

                                            // After a successful removal the cart is reloaded from
                                            // page 1 into a new list. The selection is cleared
                                            // first so old positions do not mark rows of the new
                                            // data.
                                            if (responseModel != null && responseModel.getStatus().equals("1")) {
                                                bsApplication.pageNo = 1;
                                                arrResultList = new ArrayList<>();

                                                clearSelectionArray();

                                                callService();
                                            }
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                        }else {
                            new YesNoDialog(getActivity(), getActivity().getString(R.string.msgQueAddToCart), new OnYesNoClickInterface() {
                                @Override
                                public void onYesNoClickInterface() {
                                    // Connectivity is checked again because the dialog may have
                                    // stayed open while the network changed.
                                    if (utils.checkInternetConnection(getActivity())) {
                                        mapRequestParameter = new LinkedHashMap<>();
                                        mapRequestParameter.put("UserID", bsApplication.userID);
                                        mapRequestParameter.put("StoneIDList", stoneIdList);
                                        mapRequestParameter.put("IPAddress", bsApplication.ipAddress);
                                        mapRequestParameter.put("Note", bsApplication.source);
                                        mapRequestParameter.put("Token", bsApplication.token);

                                        new BSAsyncCall(getActivity(), utils.cartSave, mapRequestParameter, true, new OnPostExecute() {
                                            @Override
                                            public void onPostExecute(ResponseModel responseModel) {
                                                // Only the server message is toasted; the results
                                                // shown are not reloaded after adding to cart.
                                                utils.toastView(getActivity(), responseModel.getMessage());
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }
                            });
                        }
                    }

                } else {
                    utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                }
            }
        });

        chkAllSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the state after the click, so the box state is forwarded
                // directly.
                setAllSelection(chkAllSelection.isChecked());
            }
        });

        loutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setPreventDialogOpenTwice(getActivity(), loutMore);
                if (utils.checkInternetConnection(getActivity())) {
                    // Computed before the menu opens and shared by export, email, track and
                    // remove-from-track. The share and download items read the selected rows
                    // directly instead.
                    stoneIdList = utils.getSelectedStoneId(bsApplication.arrSelectedList);
                    new FooterMoreMenuDialog(getActivity(), moreMenuType, navigationType, new OnMoreMenuClickRawInterface() {
                        @Override
                        public void onMenuItemClick(MenuItemType menuItemType) {
                            int i;
                            switch (menuItemType) {
                                case EXPORT_EXCEL:
                                    if (hidePrice.equalsIgnoreCase("1")) {
                                        new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgInfoNoPermissionExcelExport));
                                    } else {
                                        // Uses the fancy-colour flag of the first loaded row for
                                        // the whole export, so at least one row must be loaded.
                                        new ExportDialog(getActivity(),  getActivity().getString(R.string.generateExcel), stoneIdList, strSearchQuery, arrResultList.get(0).getIsfancycolor(), strSearchType);
                                    }
                                    break;
                                case EXPORT_PDF:
                                    if (hidePrice.equalsIgnoreCase("1")) {
                                        new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgInfoNoPermissionPDFExport));
                                    } else {
                                        new ExportDialog(getActivity(),  getActivity().getString(R.string.generatePDF), stoneIdList, strSearchQuery, arrResultList.get(0).getIsfancycolor(), strSearchType);
                                    }
                                    break;
                                case EMAIL_STONES:
                                    if (hidePrice.equalsIgnoreCase("1")) {
                                        new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgInfoNoPermissionEmail));
                                    } else {
                                        // Email gets the same inputs as export: selected IDs, the
                                        // result query, the first row's fancy flag and the stock
                                        // type.
                                        new SendEmailDialog(getActivity(), stoneIdList, strSearchQuery, arrResultList.get(0).getIsfancycolor(), strSearchType);
                                    }
                                    break;
                                case SHARE:
                                    if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                                        strBuilderDNAShare = new StringBuilder();
                                        // Sharing is limited to 10 stones. For 3 stones the text
                                        // is the greeting, then the 3 detail URLs separated by
                                        // blank lines, then the closing thank-you line.
                                        if (bsApplication.arrSelectedList.size() <= 10) {
                                            strBuilderDNAShare.append(getActivity().getResources().getString(R.string.deThankYouForUsingBlueStar) + "\n\n" + getActivity().getResources().getString(R.string.deClickOnTheDNA) + " ");

                                            for(i = 0; i < bsApplication.arrSelectedList.size(); i++) {
                                                strBuilderDNAShare.append("\n\n" + bsApplication.arrSelectedList.get(i).getSHARE_DETAIL_URL());
                                            }

                                            strBuilderDNAShare.append("\n\n" + getActivity().getResources().getString(R.string.deThankYou));

                                            new URLToShare(getActivity(), EnumBS.DetailsType.DETAILS, "", strBuilderDNAShare.toString());
                                        } else {
                                            utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoDNAShare));
                                        }
                                    } else {
                                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                                    }
                                    break;
                                case DOWNLOAD_CERTIFICATE:
                                    if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                                        // At most 5 stones, since one download is started per URL.
                                        if (bsApplication.arrSelectedList.size() <= 5) {
                                            strBuilder = new StringBuilder();
                                            for (i = 0; i < bsApplication.arrSelectedList.size(); i++) {
                                                // Each URL is prefixed with a comma; substring(1)
                                                // below removes the first comma before splitting.
                                                // For URLs "a", "" and "b" this gives ",a,,b", then
                                                // "a,,b", then ["a", "", "b"], and the empty middle
                                                // entry gets the no-certificate toast.
                                                strBuilder.append("," + bsApplication.arrSelectedList.get(i).getCERT_URL());
                                            }

                                            // String.split drops trailing empty strings, so an
                                            // empty URL on the last selected stone gives no toast.
                                            // A URL that contains a comma would be split into
                                            // pieces.
                                            List<String> items = new ArrayList<String>(Arrays.asList(strBuilder.toString().substring(1).split(",")));
                                            for (i = 0; i < items.size(); i++) {
                                                String mURL = items.get(i);
                                                if (!utils.isEmpty(mURL)) {
                                                    new URLToDownload(getActivity(), mURL, EnumBS.DetailsType.CERTIFICATE, onDownloadCompleteReceiver);
                                                } else {
                                                    utils.toastView(getActivity(), getActivity().getString(R.string.msgNoCert));
                                                }
                                            }
                                        } else {
                                            utils.toastView(getActivity(), getActivity().getString(R.string.msgInfoDownloadCertificate));
                                        }
                                    } else {
                                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                                    }
                                    break;
                                case TRACK_STONE:
                                    if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                                        if (hidePrice.equalsIgnoreCase("1")) {
                                            new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgInfoNoPermissionTrack));
                                        } else {
                                            // After confirmation, trackSave is sent with the
                                            // selected IDs. Only the returned message is toasted
                                            // and the list is not reloaded.
                                            new YesNoDialog(getActivity(), getActivity().getString(R.string.msgQueAddToTrack), new OnYesNoClickInterface() {
                                                @Override
                                                public void onYesNoClickInterface() {
                                                    mapRequestParameter = new LinkedHashMap<>();
                                                    mapRequestParameter.put("UserID", bsApplication.userID);
                                                    mapRequestParameter.put("StoneIDList", stoneIdList);
                                                    mapRequestParameter.put("IPAddress", bsApplication.ipAddress);
                                                    mapRequestParameter.put("Note", bsApplication.source);
                                                    mapRequestParameter.put("Token", bsApplication.token);

                                                    new BSAsyncCall(getActivity(), utils.trackSave, mapRequestParameter, true, new OnPostExecute() {
                                                        @Override
                                                        public void onPostExecute(ResponseModel responseModel) {
                                                            utils.toastView(getActivity(), responseModel.getMessage());
                                                        }
                                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                }
                                            });
                                        }
                                    } else {
                                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                                    }
                                    break;
                                case DOWNLOAD_IMAGE:
                                    if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                                        if (bsApplication.arrSelectedList.size() <= 5) {
                                            strBuilder = new StringBuilder();
                                            for (i = 0; i < bsApplication.arrSelectedList.size(); i++) {
                                                strBuilder.append("," + bsApplication.arrSelectedList.get(i).getWIMAGE_URL());
                                            }

                                            // Same comma join and split as for certificates, using
                                            // each stone's WIMAGE_URL.
                                            List<String> arrImageURLList = new ArrayList<String>(Arrays.asList(strBuilder.toString().substring(1).split(",")));

                                            for (i = 0; i < arrImageURLList.size(); i++) {
                                                String imageUrl = arrImageURLList.get(i);
                                                if (!utils.isEmpty(imageUrl)) {
                                                    new URLToDownload(getActivity(), imageUrl, EnumBS.DetailsType.IMAGES, onDownloadCompleteReceiver);
                                                }else{
                                                    utils.toastView(getActivity(), getActivity().getString(R.string.msgNoImage));
                                                }
                                            }

                                        } else {
                                            utils.toastView(getActivity(), getActivity().getString(R.string.msgInfoDownloadImages));
                                        }
                                    } else {
                                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                                    }
                                    break;
                                case CLEAR_SELECTION:
                                    if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                                        // Only runs when something is selected; an empty selection
                                        // gets the select-a-stone toast instead.
                                        clearSelection();
                                    } else {
                                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                                    }
                                    break;
                                case STATUSINFO:
                                    statusInfoDialog(getActivity());
                                    break;
                                case PLACE_OFFER:
                                    if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                                        if (hidePrice.equalsIgnoreCase("1")) {
                                            new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgInfoNoPermissionToPlaceOffer));
                                        }else{
                                            // Every selected stone must have getIsOffer equal to
                                            // "1" and all must share one location before
                                            // PlaceOfferActivity opens.
                                            boolean isOfferable = false;
                                            boolean isSameLocation = true;

                                            for (int j = 0; j < bsApplication.arrSelectedList.size(); j++) {
                                                // The loop stops at the first stone that is not
                                                // offerable and shows the message there. For flags
                                                // 1, 1, 0 the third stone ends the loop and no offer
                                                // dialog follows.
                                                if (bsApplication.arrSelectedList.get(j).getIsOffer().equals("1")) {
                                                    isOfferable = true;
                                                } else {
                                                    new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgInfoNoOfferAvailable));
                                                    isOfferable = false;
                                                    break;
                                                }

                                                // Pairwise location check like checkout's, but it
                                                // only covers stones visited before any break.
                                                for (int k = j + 1; k < bsApplication.arrSelectedList.size(); k++) {
                                                    isSameLocation &= bsApplication.arrSelectedList.get(j).getLocation().equals(bsApplication.arrSelectedList.get(k).getLocation());
                                                }
                                            }

                                            if (isOfferable) {
                                                if (isSameLocation) {
                                                    new YesNoDialog(getActivity(), getActivity().getString(R.string.msgQuePlaceOfferStones), new OnYesNoClickInterface() {
                                                        @Override
                                                        public void onYesNoClickInterface() {
                                                            // Copies the selection into a new list so the
                                                            // activity gets the rows as they are at confirmation
                                                            // time. The cast makes putExtra take the
                                                            // Serializable overload, since the declared type is
                                                            // List.
                                                            arrPlaceOfferList = new ArrayList<>();
                                                            arrPlaceOfferList.addAll(bsApplication.arrSelectedList);
                                                            getActivity().startActivity(new Intent(getActivity(), PlaceOfferActivity.class).putExtra("NAVIGATIONTYPE", navigationType).putExtra("arrPlaceOfferList", (Serializable) arrPlaceOfferList));
                                                        }
                                                    });
                                                } else {
                                                    new OkDialog(getActivity(), getActivity().getResources().getString(R.string.msgTxtSameLocationStoneOffer));
                                                }
                                            }
                                        }
                                    } else {
                                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                                    }
                                    break;
                                case REMOVE_FROM_TRACK:
                                    if (bsApplication.arrSelectedList != null && bsApplication.arrSelectedList.size() > 0) {
                                        new YesNoDialog(getActivity(), getActivity().getString(R.string.msgQueDeleteTrack), new OnYesNoClickInterface() {
                                            @Override
                                            public void onYesNoClickInterface() {
                                                mapRequestParameter = new LinkedHashMap<>();
                                                mapRequestParameter.put("UserID", bsApplication.userID);
                                                mapRequestParameter.put("StoneIDList", stoneIdList);
                                                mapRequestParameter.put("Token", bsApplication.token);

                                                new BSAsyncCall(getActivity(), utils.removeFromTrack, mapRequestParameter, true, new OnPostExecute() {
                                                    @Override
                                                    public void onPostExecute(ResponseModel responseModel) {
                                                        if (responseModel != null) {
                                                            utils.toastView(getActivity(), responseModel.getMessage());
                                                        }

                                                        // Same reload as after removing from cart: page 1, a
                                                        // new list, a cleared selection, then a new request.
                                                        if (responseModel != null && responseModel.getStatus().equals("1")) {
                                                            bsApplication.pageNo = 1;
                                                            arrResultList = new ArrayList<>();

                                                            clearSelectionArray();

                                                            callService();
                                                        }
                                                    }
                                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                        });
                                    } else {
                                        utils.toastView(getActivity(), getActivity().getResources().getString(R.string.msgInfoSelectStone));
                                    }
                                    break;
                            }

                        }
                    });
                }
            }
        });

        return rootView;
    }

    /**
     * Both branches clear the same shared selection and refresh their own adapter. The summary is
     * then recalculated over the full loaded list, as onPostExecute does, not over the now empty
     * selection.
     */
    private void clearSelection() {
        if (resultListAdapter != null) {
            bsApplication.arrSelectedList.clear();
            sparseSelectArray.clear();
            resultListAdapter.notifyDataSetChanged();
        }

        if (resultGridAdapter != null) {
            bsApplication.arrSelectedList.clear();
            sparseSelectArray.clear();
            resultGridAdapter.notifyDataSetChanged();
        }

        chkAllSelection.setChecked(false);

        new SummaryCalculation(getActivity(), arrResultList, utils, hidePrice);
    }

    /**
     * Clears the selection without notifying the adapters. Its callers call callService next, and
     * that rebuilds the adapters on page 1.
     */
    private void clearSelectionArray(){
        bsApplication.arrSelectedList.clear();
        sparseSelectArray.clear();
        chkAllSelection.setChecked(false);
    }

    /**
     * Does nothing until both adapters exist and rows are loaded. It replaces arrSelectedList with
     * a new list; when checked it marks positions 0 to size-1, and when unchecked it leaves both
     * structures empty.
     */
    private void setAllSelection(boolean isCheck){
        if (arrResultList.size() > 0) {
            if (resultListAdapter != null && resultGridAdapter != null) {
                sparseSelectArray.clear();
                sparseSelectArray.clear();

                bsApplication.arrSelectedList = new ArrayList<>();

                if(isCheck) {
                    // Only rows already loaded are selected. With 40 of 100 records loaded, 40 are
                    // marked.
                    for(int i = 0; i < arrResultList.size(); i++) {
                        sparseSelectArray.put(i, true);
                        sparseSelectArray.put(i, true);
                        bsApplication.arrSelectedList.add(arrResultList.get(i));
                    }
                }

                // Unlike clearSelection, the summary here is computed over the selected rows.
                new SummaryCalculation(getActivity(), bsApplication.arrSelectedList, utils, hidePrice);

                resultGridAdapter.notifyDataSetChanged();
                resultListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates a custom action bar view, keeps references to its title, subtitle and list/grid
     * icon, and sets the title and more-menu type from navigationType.
     */
    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Inflated without a parent because the view is installed through setCustomView below.
        View actionBar = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);

        txtActionBarTitle = actionBar.findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = actionBar.findViewById(R.id.txtActionBarSubTitle);
        ivListGrid = actionBar.findViewById(R.id.ivListGrid);

        // Types without their own case fall to default, which uses the search-result title and
        // MENU_RESULT.
        switch (navigationType) {
            case SHOW_GOOD:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case DEAL_OF_THE_DAY:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case CALC_STONE_RESULT:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case SEARCH_RESULT:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case SEARCH_RESULT_ALL:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case ROUND_SHAPE:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case FANCY_SHAPE:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case MY_CART:
                strTitle = getResources().getString(R.string.myCart);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case TRACK_STONE:
                strTitle = getResources().getString(R.string.tracked);
                moreMenuType = EnumBS.MoreMenuType.MENU_TRACK;
                break;
            case EXCLUSIVE_SEARCH:
                strTitle = getResources().getString(R.string.exclusiveSearch);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case SAVE_RECENT_SEARCH_RESULT:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case NEW_ARRIVAL:
                strTitle = getResources().getString(R.string.newArrival);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            case PRICE_REVISED:
                strTitle = getResources().getString(R.string.priceRevised);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
            default:
                strTitle = getResources().getString(R.string.searchResult);
                moreMenuType = EnumBS.MoreMenuType.MENU_RESULT;
                break;
        }

        txtActionBarTitle.setText(strTitle);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBar);
    }

    /**
     * Every request sends UserID, PageNo and Token. Most types add a StockType for getCommonStock;
     * the search types add the full filter set; EXCLUSIVE_SEARCH and PRICE_REVISED make no request
     * and show the empty state. Results come back to onPostExecute through this.
     */
    private void callService(){
        mapRequestParameter = new LinkedHashMap<>();
        mapRequestParameter.put("UserID", bsApplication.userID);
        // PageNo is 1 on the first load and after reloads, and is set by onLoadMore for later
        // pages.
        mapRequestParameter.put("PageNo", String.valueOf(bsApplication.pageNo));
        mapRequestParameter.put("Token", bsApplication.token);

        if (utils.checkInternetConnection(getActivity())) {
            switch (navigationType) {
                case SHOW_GOOD:
                    mapRequestParameter.put("StockType", "SHOWGOODS");
                    mapRequestParameter.put("stSerarch", "");

                    // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks
                    // instead of waiting in the default serial queue.
                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case NEW_ARRIVAL:
                    mapRequestParameter.put("StockType", "NEWARRIVAL");
                    mapRequestParameter.put("stSerarch", "");

                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case MY_CART:
                    mapRequestParameter.put("StockType", "CART");
                    mapRequestParameter.put("stSerarch", "");

                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case TRACK_STONE:
                    mapRequestParameter.put("StockType", "TRACK");
                    mapRequestParameter.put("stSerarch", "");

                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case DEAL_OF_THE_DAY:
                    mapRequestParameter.put("StockType", "DAYOFDEAL");
                    mapRequestParameter.put("stSerarch", "");

                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case CALC_STONE_RESULT:
                    mapRequestParameter.put("StockType", "CALCULATOR");
                    // Only the calculator and saved-search types send
                    // bsApplication.searchQueryString as search text; the other stock types send
                    // an empty string.
                    mapRequestParameter.put("stSerarch", bsApplication.searchQueryString);

                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case SAVE_RECENT_SEARCH_RESULT:
                    mapRequestParameter.put("StockType", "SEARCHCRITERIA");
                    mapRequestParameter.put("stSerarch", bsApplication.searchQueryString);

                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case ROUND_SHAPE:
                    mapRequestParameter.put("StockType", "ROUNDSHAPE");
                    mapRequestParameter.put("stSerarch", "");

                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case FANCY_SHAPE:
                    mapRequestParameter.put("StockType", "FANCYSHAPE");
                    mapRequestParameter.put("stSerarch", "");

                    new BSAsyncCall(getActivity(), utils.getCommonStock, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case SEARCH_RESULT:
                case SEARCH_RESULT_ALL:
                    // Adds the filter parameters to the map built above and sends it to
                    // searchStonesList.
                    callSearchResultService();
                    break;
                case EXCLUSIVE_SEARCH:
                case PRICE_REVISED:
                    // No request is made for these two types, so the no-data layout is shown
                    // straight away.
                    txtActionBarSubTitle.setVisibility(View.GONE);
                    txtActionBarSubTitle.setText("");
                    loutResults.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                    ivListGrid.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Must run after callService has put UserID, PageNo and Token into mapRequestParameter. It
     * adds every search filter held in bsApplication, then sends the request with this fragment as
     * callback.
     */
    private void callSearchResultService(){
        mapRequestParameter.put("LabList", bsApplication.labList);
        mapRequestParameter.put("CaratList", bsApplication.caratList);
        mapRequestParameter.put("ShapeList", bsApplication.shapeList);
        mapRequestParameter.put("CutList", bsApplication.cutList);
        mapRequestParameter.put("ColorList", bsApplication.colorList);
        mapRequestParameter.put("PolishList", bsApplication.polishList);
        mapRequestParameter.put("ClarityList", bsApplication.clarityList);
        mapRequestParameter.put("SymmetryList", bsApplication.symmetryList);
        mapRequestParameter.put("FluoList", bsApplication.fluorescenceList);
        mapRequestParameter.put("CertNoList", bsApplication.stoneIDist);

        mapRequestParameter.put("IsFancy", bsApplication.isFancy);
        mapRequestParameter.put("FancycolorIntensityList", bsApplication.intensityList);
        mapRequestParameter.put("FancycolorOvertoneList", bsApplication.overtoneList);
        mapRequestParameter.put("FancyColorList",  bsApplication.fancyColorList);

        mapRequestParameter.put("DiscountFrom",  bsApplication.discountFrom);
        mapRequestParameter.put("DiscountTo", bsApplication.discountTo);

        mapRequestParameter.put("PriceCrtFrom", bsApplication.priceCTSFrom);
        mapRequestParameter.put("PriceCrtTo", bsApplication.priceCTSTo);

        mapRequestParameter.put("TotalAmtFrom", bsApplication.amountFrom);
        mapRequestParameter.put("TotalAmtTo", bsApplication.amountTo);

        mapRequestParameter.put("LenghtFrom", bsApplication.lengthFrom);
        mapRequestParameter.put("LenghtTo", bsApplication.lengthTo);

        mapRequestParameter.put("WidthFrom", bsApplication.widthFrom);
        mapRequestParameter.put("WidthTo", bsApplication.widthTo);

        mapRequestParameter.put("RatioFrom", bsApplication.ratioFrom);
        mapRequestParameter.put("RatioTo", bsApplication.ratioTo);

        mapRequestParameter.put("TablePerFrom", bsApplication.tableFrom);
        mapRequestParameter.put("TablePerTo", bsApplication.tableTo);

        mapRequestParameter.put("DepthPerFrom", bsApplication.depthFrom);
        mapRequestParameter.put("DepthPerTo", bsApplication.depthTo);

        mapRequestParameter.put("CrownHeightFrom", bsApplication.crownHeightFrom);
        mapRequestParameter.put("CrownHeightTo", bsApplication.crownHeightTo);

        mapRequestParameter.put("CrownAngleFrom", bsApplication.crownAngleFrom);
        mapRequestParameter.put("CrownAngleTo", bsApplication.crownAngleTo);

        mapRequestParameter.put("PavHeightFrom", bsApplication.pavilionHeightFrom);
        mapRequestParameter.put("PavHeightTo", bsApplication.pavilionHeightTo);

        mapRequestParameter.put("PavAngleFrom", bsApplication.pavilionAngleFrom);
        mapRequestParameter.put("PavAngleTo", bsApplication.pavilionAngleTo);

        mapRequestParameter.put("GirdleFrom", bsApplication.girdleFrom);
        mapRequestParameter.put("GirdleTo", bsApplication.girdleTo);

        mapRequestParameter.put("TingeList", bsApplication.tingeList);
        mapRequestParameter.put("LusterList", bsApplication.lusterList);
        mapRequestParameter.put("HeartArrowList", bsApplication.hanList);
        mapRequestParameter.put("BlackInclusionList", bsApplication.blackInclusionList);
        mapRequestParameter.put("LocationOfBlackList", bsApplication.locationOfBlackList);
        mapRequestParameter.put("InclusionPerOnTableList", bsApplication.tableInclusionList);
        mapRequestParameter.put("EyeCleanList", bsApplication.eyeCleanList);
        mapRequestParameter.put("IPAddress", bsApplication.ipAddress);
        mapRequestParameter.put("Note", bsApplication.source);
        mapRequestParameter.put("IsUserSearch", bsApplication.isUserSearch);
        mapRequestParameter.put("Location", bsApplication.locationList);
        mapRequestParameter.put("IsSaveSearch", bsApplication.isSavedSearch);
        mapRequestParameter.put("SearchName", bsApplication.savedSearchName);
        mapRequestParameter.put("AlertNewStock", bsApplication.alertNewStock);

        // Sends to searchStonesList instead of getCommonStock; the response is still handled by
        // onPostExecute.
        new BSAsyncCall(getActivity(), utils.searchStonesList, mapRequestParameter, true, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroy() {
        // utils and bsApplication are released here; onResume re-creates them if the fragment is
        // shown again.
        super.onDestroy();
        utils = null;
        bsApplication = null;

        // The field is set to null after unregistering, so a second unregister cannot happen.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        if(onDownloadCompleteReceiver != null){
            getActivity().unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }
    }

    @Override
    public void onStop() {
        // Releases the receiver as soon as the fragment is no longer visible, and sets the field
        // to null so onDestroy skips it.
        super.onStop();
        if(onDownloadCompleteReceiver != null){
            getActivity().unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // utils and bsApplication are set to null in onDestroy and recreated here when null. The
        // login session is loaded only in onCreateView, not here.
        if (utils == null) {
            utils = new Utils();
        }

        if (bsApplication == null) {
            bsApplication = (BSApplication) getActivity().getApplication();
        }
    }

    /**
     * A response with status "1" and a non-empty ROW shows the results: it reads paging from ROW1,
     * records the query and stock type for export, toggles the price columns, appends the rows and
     * refreshes the adapters, subtitle and summary. Any other response shows the no-data layout.
     */
    @Override
    public void onPostExecute(ResponseModel responseModel) {
        String strQuery = "";

        if (responseModel != null && responseModel.getStatus().equals("1")) {
            if (responseModel.getData().getROW() != null && responseModel.getData().getROW().size() > 0) {
                loutResults.setVisibility(View.VISIBLE);
                loutNoData.setVisibility(View.GONE);
                rvResultList.setVisibility(View.VISIBLE);
                loutFooter.setVisibility(View.VISIBLE);
                ivListGrid.setVisibility(View.VISIBLE);
                loutFrameFooter.setVisibility(View.VISIBLE);


                // Paging figures are parsed with Integer.parseInt from the first ROW1 entry, and
                // hidePrice also comes from that entry.
                if (responseModel.getData().getROW1() != null) {
                    pageSize = Integer.parseInt(responseModel.getData().getROW1().get(0).getPage_Size());
                    totalPage = Integer.parseInt(responseModel.getData().getROW1().get(0).getTotal_Pages());
                    totalRecord = Integer.parseInt(responseModel.getData().getROW1().get(0).getTotalPcs());
                    hidePrice = responseModel.getData().getROW1().get(0).getHidePrice();
                }
                // For SEARCH_RESULT, SEARCH_RESULT_ALL and default the query comes from the
                // server's first ROW1 entry; the other types use a fixed value or
                // bsApplication.searchQueryString.
                switch (navigationType) {
                    case SHOW_GOOD:
                        strQuery = "";
                        strSearchType = "SHOWGOODS";
                        break;
                    case DEAL_OF_THE_DAY:
                        strQuery = "DAYOFDEAL";
                        strSearchType = "";
                        break;
                    case CALC_STONE_RESULT:
                        strQuery = bsApplication.searchQueryString;
                        strSearchType = "";
                        break;
                    case SEARCH_RESULT:
                        strQuery = responseModel.getData().getROW1().get(0).getStSearchQuery();
                        strSearchType = "";
                        break;
                    case SEARCH_RESULT_ALL:
                        strQuery = responseModel.getData().getROW1().get(0).getStSearchQuery();
                        strSearchType = "";
                        break;
                    case ROUND_SHAPE:
                        strQuery = "";
                        strSearchType = "ROUNDSHAPE";
                        break;
                    case FANCY_SHAPE:
                        strQuery = "";
                        strSearchType = "FANCYSHAPE";
                        break;
                    case MY_CART:
                        strQuery = "cart";
                        strSearchType = "";
                        break;
                    case TRACK_STONE:
                        strQuery = "track";
                        strSearchType = "";
                        break;
                    case PRICE_REVISED:
                        strQuery = "";
                        strSearchType = "";
                        break;
                    case EXCLUSIVE_SEARCH:
                        strQuery = "";
                        strSearchType = "";
                        break;
                    case SAVE_RECENT_SEARCH_RESULT:
                        strQuery = bsApplication.searchQueryString;
                        strSearchType = "";
                        break;
                    case NEW_ARRIVAL:
                        strQuery = "";
                        strSearchType = "NEWARRIVAL";
                        break;
                    default:
                        strQuery = responseModel.getData().getROW1().get(0).getStSearchQuery();
                        break;
                }

                strSearchQuery = strQuery;

                // These four column headers follow hidePrice; the adapters receive the same value
                // so the rows can match.
                if (hidePrice.equalsIgnoreCase("1")) {
                    txtRapport.setVisibility(View.GONE);
                    txtDisc.setVisibility(View.GONE);
                    txtPricePerCTS.setVisibility(View.GONE);
                    txtAmount.setVisibility(View.GONE);
                } else {
                    txtRapport.setVisibility(View.VISIBLE);
                    txtDisc.setVisibility(View.VISIBLE);
                    txtPricePerCTS.setVisibility(View.VISIBLE);
                    txtAmount.setVisibility(View.VISIBLE);
                }

                // Rows from each page are added to the end of the list. Two pages of 50 give 100
                // rows, and with a totalRecord of 230 the subtitle reads "Total 100 out of 230".
                arrResultList.addAll(responseModel.getData().getROW());
                if (arrResultList != null && arrResultList.size() > 0) {
                    // Page 1 creates new adapters bound to the current list instance, which
                    // reloads replace with a new ArrayList. Later pages only added to the same
                    // instance, so notifying the adapters is enough.
                    if (bsApplication.pageNo == 1) {
                        resultListAdapter = new ResultListAdapter(getActivity(), arrResultList, sparseSelectArray, hidePrice, navigationType, utils, String.valueOf(totalRecord),this);
                        rvResultList.setAdapter(resultListAdapter);

                        resultGridAdapter = new ResultGridAdapter(getActivity(), arrResultList, sparseSelectArray, hidePrice, navigationType, utils, String.valueOf(totalRecord), this);
                        rvResultGrid.setAdapter(resultGridAdapter);


                    }else{
                        if (resultListAdapter != null) {
                            resultListAdapter.notifyDataSetChanged();
                        }

                        if (resultGridAdapter != null) {
                            resultGridAdapter.notifyDataSetChanged();
                        }
                    }

                    // Reassigned on every page. Each tap swaps the visible recycler and sets the
                    // icon for the other mode, then refreshes the adapter now shown.
                    ivListGrid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (arrResultList.size() != 0) {
                                if (rvResultList.getVisibility() == View.VISIBLE) {
                                    ivListGrid.setImageResource(R.drawable.ic_list);
                                    rvResultList.setVisibility(View.GONE);
                                    loutGridRaw.setVisibility(View.VISIBLE);
                                    if (resultGridAdapter != null) {
                                        resultGridAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    ivListGrid.setImageResource(R.drawable.ic_grid);
                                    rvResultList.setVisibility(View.VISIBLE);
                                    loutGridRaw.setVisibility(View.GONE);
                                    if (resultListAdapter != null) {
                                        resultListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });

                    txtActionBarSubTitle.setVisibility(View.VISIBLE);
                    txtActionBarSubTitle.setText(getResources().getString(R.string.total) + " " + arrResultList.size() + " " + getResources().getString(R.string._out_of) + " " + totalRecord);
                } else {
                    txtActionBarSubTitle.setVisibility(View.GONE);
                    txtActionBarSubTitle.setText("");
                }

                // The summary covers every loaded row, not only the selection.
                new SummaryCalculation(getActivity(), arrResultList, utils, hidePrice);
            } else {
                // Success with no rows uses the same empty state as a failed or null response.
                txtActionBarSubTitle.setVisibility(View.GONE);
                txtActionBarSubTitle.setText("");
                loutResults.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
                ivListGrid.setVisibility(View.GONE);
                loutFrameFooter.setVisibility(View.GONE);
            }
        } else {
            // Reached when the response is null or its status is not "1".
            txtActionBarSubTitle.setVisibility(View.GONE);
            txtActionBarSubTitle.setText("");
            loutResults.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
            ivListGrid.setVisibility(View.GONE);
            loutFrameFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Binds all layout views used elsewhere. Both recyclers get vertical LinearLayoutManagers; the
     * grid recycler sits inside the horizontal scroll view loutGridRaw.
     */
    private void initView(View rootView) {
        loutResults = rootView.findViewById(R.id.loutResults);

        txtTotalPcs = rootView.findViewById(R.id.txtTotalPcs);
        txtTotalCts = rootView.findViewById(R.id.txtTotalCts);
        txtTotalDiscount = rootView.findViewById(R.id.txtTotalDiscount);
        txtTotalPricePerCts = rootView.findViewById(R.id.txtTotalPricePerCts);
        txtTotalAmount = rootView.findViewById(R.id.txtTotalAmount);

        rvResultList = rootView.findViewById(R.id.rvResultList);
        rvResultGrid = rootView.findViewById(R.id.rvResultGrid);

        loutFooter = rootView.findViewById(R.id.loutFooter);

        loutNoData = rootView.findViewById(R.id.loutNoData);
        ivNoData = rootView.findViewById(R.id.ivNoData);

        loutGridRaw = rootView.findViewById(R.id.loutGridRaw);

        chkAllSelection = rootView.findViewById(R.id.chkAllSelection);

        txtRapport = rootView.findViewById(R.id.txtRapport);
        txtDisc = rootView.findViewById(R.id.txtDisc);
        txtPricePerCTS = rootView.findViewById(R.id.txtPricePerCTS);
        txtAmount = rootView.findViewById(R.id.txtAmount);

        loutFrameFooter = rootView.findViewById(R.id.loutFrameFooter);

        loutProceedToCheckOut = rootView.findViewById(R.id.loutProceedToCheckOut);
        loutGotoCart = rootView.findViewById(R.id.loutGotoCart);
        loutCart = rootView.findViewById(R.id.loutCart);
        loutMore = rootView.findViewById(R.id.loutMore);

        ivCart = rootView.findViewById(R.id.ivCart);

        txtCart = rootView.findViewById(R.id.txtCart);

        // Paints loutMore with a colour and a 10dp radius, using the C_LEFT_ONLY_TOP corner type.
        new ViewCorner().setCorner(loutMore, getResources().getColor(R.color.c_3A9AD7), getResources().getDimension(R.dimen.DP_10dp), ViewCorner.CornerTypeEnum.C_LEFT_ONLY_TOP);

        rvResultList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvResultGrid.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Called by the adapters with the page they want next. It stores the number in the shared
     * bsApplication.pageNo, and because the page is not 1, onPostExecute appends the rows to the
     * existing list instead of rebuilding it.
     */
    @Override
    public void onLoadMore(int pageNo) {
        bsApplication.pageNo = pageNo;

        callService();
    }

    /**
     * Builds a full-screen status-info dialog once and keeps it in the dialog field, so later
     * opens reuse it until the close button sets the field back to null. The corners and close
     * listener are applied again on every call.
     */
    private void statusInfoDialog(Activity context) {
        if (dialog == null) {
            dialog = new Dialog(context);
            // requestWindowFeature must be called before setContentView, otherwise Android throws
            // an exception.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the rounded corners applied to loutMain below
            // show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_status_info);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        CustomFontButton closeDialog = dialog.findViewById(R.id.btnClose);
        LinearLayout loutMain = dialog.findViewById(R.id.loutMain);
        CustomFontTextView txtTitle = dialog.findViewById(R.id.txtTitle);

        new ViewCorner().setCorner(loutMain, context.getResources().getColor(R.color.c_FFFFFF), context.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(closeDialog, context.getResources().getColor(R.color.c_000000), context.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_ALL);
        new ViewCorner().setCorner(txtTitle, context.getResources().getColor(R.color.c_000000), context.getResources().getDimension(R.dimen.DP_5dp), ViewCorner.CornerTypeEnum.C_TOP);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the field to null after dismissing forces the next call to build a new
                // dialog.
                dialog.dismiss();
                dialog = null;
            }
        });

        if (dialog != null) {
            dialog.show();
        }
    }
}

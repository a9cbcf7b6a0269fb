/*
 * Lists stones of stock type SPECIALSTONE, one page fetched from the common-stock endpoint, as
 * rows inflated by hand into a LinearLayout inside a ScrollView. onCreateView must run first
 * because it sets up the views, utils and bsApplication that onResume relies on. Each resume
 * clears the rows, sets the shared page number to 1, replaces the row list and calls the service.
 * onPostExecute then inflates one row per stone. A row can play the stone's video, open the detail
 * screen, add the stone to the cart after a yes/no confirmation, or share the video URL. The
 * download receiver field is unregistered in onStop or onDestroy whenever it is non-null.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.DiamondDetailActivity;
import com.selnemex.bluestar.Dialog.YesNoDialog;
import com.selnemex.bluestar.Global.Custom.URLToDownloadNShare;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;
import com.selnemex.bluestar.Service.BSAsyncCall;
import com.klinker.android.simple_videoview.SimpleVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpecialStoneFragment extends Fragment implements InterfaceBS.OnPostExecute {


    private BSApplication bsApplication;
    private View rootView;
    private ScrollView svList;
    private LinearLayout rvResultList;
    private Utils utils;
    private ImageView ivNoData;
    private RelativeLayout loutNoData;
    private CustomFontTextView txtActionBarTitle;
    private Map<String, String> mapRequestParameter;
    private List<RowModel> arrResultList;
    /**
     * Taken from the arguments and forwarded unchanged to DiamondDetailActivity when a stone's
     * detail link is tapped.
     */
    private EnumBS.NavigationType navigationType;

    /**
     * Reassigned for each row; the click listeners capture per-row locals, so later rows do not
     * change earlier ones.
     */
    private View linearView;
    /**
     * Handed to URLToDownloadNShare on share; once non-null it has to be unregistered from the
     * activity, which onStop and onDestroy do.
     */
    private BroadcastReceiver onDownloadCompleteReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            // Missing arguments make this throw; the exception is caught and navigationType stays
            // null, so the detail intent then carries a null extra.
            navigationType = (EnumBS.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        }catch (Exception exc){
            exc.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_special_stone, container, false);

        // initView clears any child rows in the freshly inflated container before anything is
        // added.
        initView(rootView);

        utils = new Utils();

        bsApplication = (BSApplication) getActivity().getApplication();
        // Loads the stored login details onto the application object, so that userID and token are
        // available to callService and the cart request.
        bsApplication.getLoginSession(getActivity());

        setActionBar();

        return rootView;
    }



    private void setActionBar() {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = actionBarView.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getActivity().getResources().getString(R.string.specialStone));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBarView);

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The page number comes from the shared application field, which onResume sets to 1 just
     * before calling this. The search text is sent empty, and the response is delivered to this
     * fragment's onPostExecute.
     */
    private void callService() {
        mapRequestParameter = new LinkedHashMap<>();
        mapRequestParameter.put("UserID",bsApplication.userID);
        mapRequestParameter.put("Token",bsApplication.token);
        mapRequestParameter.put("PageNo",String.valueOf(bsApplication.pageNo));
        mapRequestParameter.put("StockType","SPECIALSTONE");
        mapRequestParameter.put("stSerarch","");
        new BSAsyncCall(getActivity(),utils.getCommonStock,mapRequestParameter,true,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initView(View view) {

        rvResultList = view.findViewById(R.id.rvResultList);
        loutNoData = view.findViewById(R.id.loutNoData);
        ivNoData = view.findViewById(R.id.ivNoData);
        svList = view.findViewById(R.id.svList);

        rvResultList.removeAllViews();

    }

    @Override
    public void onPostExecute(ResponseModel result) {
        // Only status "1" with a non-empty ROW builds rows; every other outcome hides the
        // container and shows the no-data layout.
        if (result != null && result.getStatus().equals("1"))
        {

            if (result.getData().getROW()!=null && result.getData().getROW().size()>0){

                rvResultList.setVisibility(View.VISIBLE);
                loutNoData.setVisibility(View.GONE);

                // onResume replaces arrResultList and clears the container before each request, so
                // looping over the whole list here draws each stone once.
                arrResultList.addAll(result.getData().getROW());

                if (arrResultList!=null && arrResultList.size()>0){

                    for (int i = 0; i < arrResultList.size(); i++) {

                        // Inflating with a null parent means the row's own root layout_*
                        // attributes are ignored, and addView supplies default layout params.
                        linearView = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_video_result_list, null);

                        final CustomFontTextView txtCertificateNo = linearView.findViewById(R.id.txtCertificateNo);
                        final CustomFontTextView txtShape = linearView.findViewById(R.id.txtShape);
                        final CustomFontTextView txtCarat = linearView.findViewById(R.id.txtCarat);
                        final CustomFontTextView txtCertificate = linearView.findViewById(R.id.txtCertificate);
                        final CustomFontTextView txtStoneDetail = linearView.findViewById(R.id.txtStoneDetail);
                        final CustomFontTextView txtClarity = linearView.findViewById(R.id.txtClarity);
                        final CustomFontTextView txtCut = linearView.findViewById(R.id.txtCut);
                        final CustomFontTextView txtPolish = linearView.findViewById(R.id.txtPolish);
                        final CustomFontTextView txtSymmetry = linearView.findViewById(R.id.txtSymmetry);
                        final CustomFontTextView txtFluor = linearView.findViewById(R.id.txtFluor);
                        final CustomFontTextView txtRatio = linearView.findViewById(R.id.txtRatio);
                        final CustomFontTextView txtMeasurement = linearView.findViewById(R.id.txtMeasurement);
                        final CustomFontTextView txtTable = linearView.findViewById(R.id.txtTable);

                        final ImageView ivCart = linearView.findViewById(R.id.ivCart);
                        final ImageView ivShare = linearView.findViewById(R.id.ivShare);

                        final SimpleVideoView vvList = linearView.findViewById(R.id.vvList);

                        // OR-ing the flag adds underline while keeping the paint flags already set
                        // on the text.
                        txtStoneDetail.setPaintFlags(txtStoneDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                        // Declared final so that each row's listeners refer to that row's stone.
                        final RowModel arrItem = arrResultList.get(i);

                        // The video view is shown and started only when the stone has a non-empty
                        // video URL; otherwise it is removed from the layout with GONE.
                        if (!utils.isEmpty(arrItem.getSpecialStoneURL())){

                            vvList.setVisibility(View.VISIBLE);

                            Uri videoUri = Uri.parse(arrItem.getSpecialStoneURL());

                            vvList.start(videoUri);


                        }else {
                            vvList.setVisibility(View.GONE);
                        }


                            // Empty values show as an empty string for the certificate number and
                            // lab code, and as "-" for the other fields.
                            txtCertificateNo.setText(! utils.isEmpty(arrItem.getLabReportno()) ? arrItem.getLabReportno() : "");
                            txtShape.setText(! utils.isEmpty(arrItem.getShapeCode()) ? arrItem.getShapeCode() : "-");
                            // The carat text is passed through utils.setTwoPointFormatter before
                            // it is shown.
                            txtCarat.setText(! utils.isEmpty(arrItem.getCarat()) ? utils.setTwoPointFormatter(arrItem.getCarat()) : "-");
                            txtCertificate.setText(! utils.isEmpty(arrItem.getLabCode()) ? arrItem.getLabCode() : "");
                            txtClarity.setText(! utils.isEmpty(arrItem.getClarityCode()) ? arrItem.getClarityCode() : "-");
                            txtCut.setText(! utils.isEmpty(arrItem.getCutCode()) ? arrItem.getCutCode() : "-");
                            txtPolish.setText(! utils.isEmpty(arrItem.getPolishCode()) ? arrItem.getPolishCode() : "-");
                            txtSymmetry.setText(! utils.isEmpty(arrItem.getSymmetryCode()) ? arrItem.getSymmetryCode() : "-");
                            txtFluor.setText(! utils.isEmpty(arrItem.getFluorCode()) ? arrItem.getFluorCode() : "-");
                            // Ratio, measurements and table values get a label from resources
                            // followed by a space, for example the ratio label, then a space, then
                            // the ratio.
                            txtRatio.setText(! utils.isEmpty(arrItem.getRatio()) ? getActivity().getResources().getString(R.string.ratio) + " " + arrItem.getRatio() : "-");
                            txtMeasurement.setText(! utils.isEmpty(arrItem.getMeasurements()) ? getActivity().getResources().getString(R.string.deMeasurement) + " "  + arrItem.getMeasurements() : "-");
                            txtTable.setText(! utils.isEmpty(arrItem.getTABLE()) ? getActivity().getResources().getString(R.string.ta) + " " + arrItem.getTABLE() : "-");

                        txtStoneDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The lab report number is sent under the key "certificateNo" for
                                // the detail screen to look up.
                                getActivity().startActivity(new Intent(getActivity(),DiamondDetailActivity.class)
                                        .putExtra("NAVIGATIONTYPE",navigationType)
                                        .putExtra("certificateNo",arrItem.getLabReportno()));
                            }
                        });

                        ivCart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // On yes, the cart request is sent only if a connection is
                                // available, with this row's stone ID as the whole StoneIDList.
                                new YesNoDialog(getActivity(),getActivity().getString(R.string.msgQueAddToCart),new InterfaceBS.OnYesNoClickInterface() {

                                    @Override
                                    public void onYesNoClickInterface() {
                                        if(utils.checkInternetConnection(getActivity())){
                                            // Replaces the shared parameter map; callService
                                            // builds its own new map, so no cart keys carry over
                                            // into a reload.
                                            mapRequestParameter = new LinkedHashMap<>();

                                            mapRequestParameter.put("UserID",bsApplication.userID);
                                            mapRequestParameter.put("StoneIDList",arrItem.getStone_ID());
                                            mapRequestParameter.put("IPAddress",bsApplication.ipAddress);
                                            mapRequestParameter.put("Note",bsApplication.source);
                                            mapRequestParameter.put("Token",bsApplication.token);
                                            // Uses its own callback instead of this fragment, so
                                            // the cart response does not pass through
                                            // onPostExecute and rebuild the rows.
                                            new BSAsyncCall(getActivity(), utils.cartSave, mapRequestParameter, true, new InterfaceBS.OnPostExecute() {
                                                @Override
                                                public void onPostExecute(ResponseModel result) {
                                                    // Shows the server's message for any non-null
                                                    // result, whether it reports success or failure.
                                                    if (result != null)
                                                        utils.toastView(getActivity(), result.getMessage());
                                                }
                                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    }
                                });

                            }
                        });

                        ivShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The video URL and the receiver field are passed to
                                // URLToDownloadNShare along with the VIDEO detail type.
                                new URLToDownloadNShare(getActivity(),
                                        EnumBS.DetailsType.VIDEO,
                                        arrItem.getSpecialStoneURL(),
                                        onDownloadCompleteReceiver);
                            }
                        });


                        // Rows are stacked in list order inside the LinearLayout; with no
                        // recycling, every row stays inflated.
                        rvResultList.addView(linearView);

                        }

                }else {
                    rvResultList.setVisibility(View.GONE);
                    loutNoData.setVisibility(View.VISIBLE);
                }


            }else {
                rvResultList.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
            }
        }else {
            rvResultList.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // The field is nulled after unregistering so that onDestroy does not unregister it a
        // second time; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (onDownloadCompleteReceiver !=null){
            getActivity().unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume creates a new Utils if this was cleared.
        utils=null;
        if (onDownloadCompleteReceiver !=null){
            getActivity().unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (utils==null)
            utils = new Utils();

        // Clearing the rows before a new request keeps a resume from adding a second copy of every
        // stone.
        rvResultList.removeAllViews();

        bsApplication = (BSApplication) getActivity().getApplication();
        // Any paging left on the shared application field by another screen is reset, so this
        // screen always requests page 1.
        bsApplication.pageNo = 1;
        arrResultList = new ArrayList<RowModel>();

        callService();

    }
}

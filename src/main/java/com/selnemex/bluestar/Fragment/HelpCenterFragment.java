/*
 * Lets a user pick a help type and send a remark with it. On creation it reads the stored login
 * session and, when online, fetches the help type rows through BSAsyncCall into arrHelpCenterList.
 * Tapping the help type field opens SingleMultiSelectionDialog over that list, with edtHelpCenter
 * passed in. Submit checks both fields, then posts the user ID, help type, remark, source and
 * token. On status "1" it opens the dashboard in NavigationActivity and finishes the current
 * activity.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Dialog.OkDialog;
import com.selnemex.bluestar.Dialog.SingleMultiSelectionDialog;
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

public class HelpCenterFragment extends Fragment {

    private View rootView;
    private CustomFontTextView txtActionBarTitle;
    private CustomFontEditText edtHelpCenter, edtRemark;
    private CustomFontButton btnSubmit;
    /**
     * Created when the field is initialised, so it is ready in onCreateView before any other
     * lifecycle callback.
     */
    private Utils utils = new Utils();
    private BSApplication bsApplication;
    /**
     * Filled asynchronously. The same list object is passed to the selection dialog, so the dialog
     * holds only the rows that have arrived by the time the field is tapped.
     */
    private List<RowModel> arrHelpCenterList;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help_center, container, false);
        setActionBar();//Set Action Bar
        initView(rootView);//Initialize View

        bsApplication = (BSApplication) getActivity().getApplication();
        // The session is read here, before the submit handler reads userID, source and token from
        // bsApplication.
        bsApplication.getLoginSession(getActivity());
        if (utils.checkInternetConnection(getActivity())) {
            // The map is empty, so the help type request sends no parameters.
            Map<String, String> mapParams = new LinkedHashMap<>();
            arrHelpCenterList = new ArrayList<>();
            new BSAsyncCall(getActivity(), utils.helpTypeDp, mapParams, true, new InterfaceBS.OnPostExecute() {
                @Override
                public void onPostExecute(ResponseModel responseModel) {
                    if (responseModel != null) {
                        // Rows are appended only when the response and its ROW list are non-null
                        // and non-empty; otherwise the list stays empty.
                        if (responseModel.getData().getROW() != null && responseModel.getData().getROW().size() > 0) {
                            arrHelpCenterList.addAll(responseModel.getData().getROW());
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        edtHelpCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.setPreventDialogOpenTwice(getActivity(), edtHelpCenter);
                new SingleMultiSelectionDialog(getActivity(), arrHelpCenterList, edtHelpCenter, EnumBS.SelectionType.HELPCENTER, false, new InterfaceBS.OnSheetDialogClickInterface() {
                    @Override
                    public void onCancel() {
                    }

                    // Both callbacks are empty. Submit reads the help type from the text of
                    // edtHelpCenter, not from selectedList.
                    @Override
                    public void onDone(List<RowModel> selectedList) {

                    }
                });
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field. For example, with no
                // help type the user sees msgTxtSelectAssistance even if the remark is also empty.
                if (utils.isEmptyEdt(edtHelpCenter, true)) {
                    new OkDialog(getActivity(), getResources().getString(R.string.msgTxtSelectAssistance));
                } else if (utils.isEmptyEdt(edtRemark, true)) {
                    new OkDialog(getActivity(), getResources().getString(R.string.msgTxtRemark));
                } else {
                    if (utils.checkInternetConnection(getActivity())) {
                        Map<String, String> map = new LinkedHashMap<>();
                        // A LinkedHashMap keeps insertion order, so the parameters iterate as
                        // UserID, HelpType, Remark, Source, Token.
                        map.put("UserID", bsApplication.userID);
                        map.put("HelpType", edtHelpCenter.getText().toString());
                        map.put("Remark", edtRemark.getText().toString());
                        map.put("Source", bsApplication.source);
                        map.put("Token", bsApplication.token);
                        new BSAsyncCall(getActivity(), utils.helpSave, map, true, new InterfaceBS.OnPostExecute() {
                            @Override
                            public void onPostExecute(ResponseModel responseModel) {
                                if (responseModel != null) {
                                    // The server message is toasted whatever the status. Only
                                    // status "1", compared ignoring case, navigates away.
                                    utils.toastView(getActivity(), responseModel.getMessage());
                                    if (responseModel.getStatus().equalsIgnoreCase("1")) {
                                        // Opens the dashboard with the slider button type, then
                                        // finishes the hosting activity so Back does not return to
                                        // this form.
                                        getActivity().startActivity(new Intent(getActivity(), NavigationActivity.class).
                                                putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.DASHBOARD).
                                                putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                                        getActivity().finish();
                                    }
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        return rootView;
    }

    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.helpCenter));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    private void initView(View v) {
        edtHelpCenter = v.findViewById(R.id.edtHelpCenter);
        edtRemark = v.findViewById(R.id.edtRemark);
        btnSubmit = v.findViewById(R.id.btnSubmit);

        // The remark wraps onto up to three lines, and the keyboard shows a Done action. The raw
        // input type is set to plain text without changing how the field is displayed.
        edtRemark.setHorizontallyScrolling(false);
        edtRemark.setMaxLines(3);
        edtRemark.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtRemark.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }
}

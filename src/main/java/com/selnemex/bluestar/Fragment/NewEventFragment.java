/*
 * Shows a web page inside this fragment under a custom action bar title. onCreateView inflates the
 * layout, finds the web view and progress bar, takes the application object and a Utils helper,
 * sets the title, and hands bsApplication.newsEventURL to utils.setWebViewData only when the
 * showNewEvent flag is not empty. onDestroy drops the helper and application references, and
 * onResume brings them back.
 */
package com.selnemex.bluestar.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.R;

public class NewEventFragment extends Fragment {

    private View rootView;
    private BSApplication bsApplication;
    private Utils utils;

    private CustomFontTextView txtActionBarTitle;

    private WebView wvNewsEvent;
    private ProgressBar pbNewsEvent;

    public NewEventFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_event, container, false);

        // Must run before the load below, because setWebViewData is given wvNewsEvent and
        // pbNewsEvent, which are null until initView assigns them.
        initView(rootView);

        bsApplication = (BSApplication) getActivity().getApplication();
        utils = new Utils();

        setActionBar();

        // The load depends on the showNewEvent flag, not on newsEventURL itself; when
        // utils.isEmpty reports the flag as empty, the web view is left unloaded.
        if (!utils.isEmpty(bsApplication.showNewEvent)) {
            utils.setWebViewData(getActivity(), wvNewsEvent, pbNewsEvent, null, bsApplication.newsEventURL);
        }

        return rootView;
    }

    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Inflated with no parent because the view is not added to a layout here; it is handed to
        // the action bar as its custom view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.newsNEvent));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    private void initView(View rootView) {
        wvNewsEvent = rootView.findViewById(R.id.wvNewsEvent);
        pbNewsEvent = rootView.findViewById(R.id.pbNewsEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        utils = null;
        bsApplication = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onDestroy clears both fields, so they are rebuilt here when null.
        if (utils == null) {
            utils = new Utils();
        }

        if (bsApplication == null) {
            bsApplication = (BSApplication) getActivity().getApplication();
        }

    }

}

/*
 * A fragment that shows the application's about page in a WebView under a custom action bar title.
 * onCreateView first inflates the layout and sets the action bar, then finds the views, and only
 * then loads the URL held on the application object. The views must be found before the load,
 * because loading uses those view fields. If the URL is empty, the page is left blank with no
 * message.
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

public class AboutUsFragment extends Fragment {
    private View rootView;
    private WebView wvAboutUs;
    private ProgressBar pbAboutUs;

    private BSApplication bsApplication;
    private Utils utils;

    private CustomFontTextView txtActionBarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        utils = new Utils();

        // The host activity's application must be a BSApplication, or this cast throws
        // ClassCastException.
        bsApplication = (BSApplication) getActivity().getApplication();
        setActionBar();

        initView(rootView);

        if (!utils.isEmpty(bsApplication.aboutUsURL)) {
            utils.setWebViewData(getActivity(), wvAboutUs, pbAboutUs, null, bsApplication.aboutUsURL);
        }
        return rootView;
    }

    private void initView(View v) {
        wvAboutUs = v.findViewById(R.id.wvAboutUs);
        pbAboutUs = v.findViewById(R.id.pbAboutUs);
    }

    /**
     * Replaces the action bar's content with a custom title view. The host activity must be an
     * AppCompatActivity that has a support action bar.
     */
    private void setActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflaterActionBar = LayoutInflater.from(getActivity());
        View viewActionBar = inflaterActionBar.inflate(R.layout.actionbar_fragment, null);
        txtActionBarTitle = viewActionBar.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.aboutUS));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(viewActionBar);
    }
}

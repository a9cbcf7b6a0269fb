/*
 * Shows a contact page inside a WebView, and starts loading the URL held in
 * BSApplication.contactUsURL only when Utils reports a network connection. onCreateView inflates
 * the layout, sets a custom action bar title, looks up the WebView and progress bar, configures
 * the WebView and starts the load. The chrome client then shows or hides the progress bar from the
 * load progress. Links followed inside the page stay in the same WebView through myWebClient, and
 * SSL errors go to Utils.dialogSSLError together with the handler.
 */
package com.selnemex.bluestar.Fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selnemex.bluestar.Activity.BSApplication;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.R;

public class ContactUsFragment extends Fragment {

    private Utils utils;
    private View rootView;
    private CustomFontTextView txtActionBarTitle;
    private WebView wvContactUs;
    private ProgressBar progressBar;
    private BSApplication bsApplication;

    @SuppressLint({"SetJavaScriptEnabled", "ResourceType"})
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        setActionBar();//Set Action Bar
        // initView must run before the WebView setup below, because it assigns wvContactUs and
        // progressBar, which the later steps use.
        initView(rootView);//Initialize View

        utils = new Utils();
        bsApplication = (BSApplication) getActivity().getApplication();
        if (utils.checkInternetConnection(getActivity())) {

            wvContactUs.setWebViewClient(new myWebClient());
            WebSettings webSettings = wvContactUs.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Overview mode together with a wide viewport lets a page wider than the screen start
            // zoomed out to fit the screen width.
            wvContactUs.getSettings().setLoadWithOverviewMode(true);
            wvContactUs.getSettings().setUseWideViewPort(true);
            // Clearing the cache and history and then using LOAD_NO_CACHE means each opening of
            // this screen fetches the page from the network, and the Back history starts empty.
            wvContactUs.clearCache(true);
            wvContactUs.clearHistory();
            wvContactUs.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wvContactUs.setScrollContainer(false);

            wvContactUs.loadUrl(bsApplication.contactUsURL);
        }
        // This is set even when offline. The bar is shown for any progress below 100 and hidden
        // only at exactly 100, so it keeps its layout state until a load reports progress.
        wvContactUs.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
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
        txtActionBarTitle.setText(getResources().getString(R.string.contactUS));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    private void initView(View v) {
        wvContactUs = v.findViewById(R.id.wvContactUs);
        progressBar = v.findViewById(R.id.progressBar);
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // There is no super call here, so whether the load goes on or is cancelled is left to
            // Utils.dialogSSLError, which receives the handler.
            Utils.dialogSSLError(getActivity(), handler, error);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // utils is dropped here; onResume creates a new one whenever it finds utils null.
        utils = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (utils == null) {
            utils = new Utils();
        }
    }
}

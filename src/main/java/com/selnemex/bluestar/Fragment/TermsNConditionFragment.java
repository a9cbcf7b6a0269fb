/*
 * Shows the terms-and-conditions page inside a WebView, placing a custom title view in the hosting
 * activity's action bar. onCreateView sets the action bar, looks up the views and then, only when
 * Utils reports a connection, configures the WebView and loads termsConditionURL from the
 * BSApplication instance. Link navigation stays inside the same WebView through myWebClient. A
 * WebChromeClient shows the ProgressBar while loading and hides it once loading completes.
 */
package com.selnemex.bluestar.Fragment;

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

public class TermsNConditionFragment extends Fragment
{
    private View rootView;
    private CustomFontTextView txtActionBarTitle;
    private BSApplication bsApplication;
    private Utils utils;
    private WebView wvTermsNCondition;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState )
    {
        rootView=inflater.inflate(R.layout.fragment_terms_condition , container , false);
        setActionBar();
        // This must run before the WebView setup below, because it is what assigns
        // wvTermsNCondition and progressBar; any later call would leave them null there.
        initView(rootView);
        utils=new Utils();
        bsApplication=(BSApplication)getActivity().getApplication();
        // When offline, no URL is loaded and the WebView stays blank, but the progress listener
        // below is still attached.
        if(utils.checkInternetConnection(getActivity()))
        {
            wvTermsNCondition.setWebViewClient(new myWebClient());
            wvTermsNCondition.getSettings().setJavaScriptEnabled(true);
            wvTermsNCondition.getSettings().setLoadWithOverviewMode(true);
            wvTermsNCondition.getSettings().setUseWideViewPort(true);
            // Clearing the cache and history together with LOAD_NO_CACHE makes each visit fetch
            // the page from the network instead of showing a stored copy.
            wvTermsNCondition.clearCache(true);
            wvTermsNCondition.clearHistory();
            wvTermsNCondition.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wvTermsNCondition.setScrollContainer(false);
            wvTermsNCondition.loadUrl(bsApplication.termsConditionURL);
        }
        wvTermsNCondition.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view , int progress) {
                // Progress runs from 0 to 100, so the bar is hidden only at 100; for example, a
                // report of 40 makes it visible again.
                if(progress==100) {
                    progressBar.setVisibility(View.GONE);
                } 
                else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }

    private void setActionBar()
    {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        // No parent is given because the inflated view is handed to the action bar through
        // setCustomView below.
        View customView=LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment , null);
        txtActionBarTitle=customView.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.termsNCondition));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(customView);
    }

    private void initView(View view)
    {
        wvTermsNCondition=view.findViewById(R.id.wvTermsNCondition);
        progressBar=view.findViewById(R.id.progressBar);
    }

    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view , String url , Bitmap favicon)
        {
            super.onPageStarted(view , url , favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view , String url)
        {
            // Loading the URL into this same view and returning true keeps followed links inside
            // the fragment rather than passing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view , String url)
        {
            super.onPageFinished(view , url);
        }

        @Override
        public void onReceivedError(final WebView view , WebResourceRequest request , WebResourceError error)
        {
            super.onReceivedError(view , request , error);
        }

        @Override
        public void onReceivedSslError(WebView view , SslErrorHandler handler , SslError error)
        {
            // The SslErrorHandler is passed on unchanged, so whether the load proceeds or is
            // cancelled depends entirely on Utils.dialogSSLError.
            Utils.dialogSSLError(getActivity() , handler , error);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        utils=null;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onDestroy nulls utils, so it is recreated here when null.
        if(utils==null)
            utils=new Utils();
    }
}

package com.selnemex.bluestar.Activity;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selnemex.bluestar.Global.Custom.URLToDownloadNShare;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.R;

public class WebViewActivity extends AppCompatActivity {

    private Utils utils;
    private String title;
    private WebView webView;
    private String strUrl = "";
    private ProgressBar progressBar;
    private CustomFontTextView txtActionBarTitle;
    private ImageView ivBack, ivShare;

    private BroadcastReceiver onDownloadCompleteReceiver;

    /**
     * Keeps navigation inside this WebView. shouldOverrideUrlLoading loads every link itself and
     * returns true, so no other app opens the link.
     */
    class myWebClient extends WebViewClient {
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
            // The handler is passed on so the dialog decides whether to proceed or cancel; super
            // is not called, because the default WebViewClient behaviour cancels the load.
            Utils.dialogSSLError(WebViewActivity.this,handler, error);
        }

    }

// ========================================================================= // Activity Override Methods // ======================================================================

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        utils = new Utils();

        // The extras are parsed only when URL or TITLE is non-empty. Any exception is swallowed,
        // which leaves strUrl as "" and title possibly unset.
        if (!getIntent().getStringExtra("URL").equals("") || !getIntent().getStringExtra("TITLE").equals("")) {
            try {
                String strLaunchUrl = getIntent().getStringExtra("URL");
                title = getIntent().getStringExtra("TITLE");
                strUrl = !(strLaunchUrl.contains("http://") || strLaunchUrl.contains("https://")) ? "http://" + strLaunchUrl : strLaunchUrl;
            } catch (Exception ignored) {
            }
        }
        // setActionBar reads title, so title must be set first.
        setActionBar();
        initView();

        // When offline, no client, settings or URL are applied and the page stays blank, but the
        // progress listener below is still installed.
        if (utils.checkInternetConnection(this)) {
            webView.setWebViewClient(new myWebClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            // Clearing the cache and using LOAD_NO_CACHE makes each load fetch the document from
            // the network rather than from a stored copy.
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setScrollContainer(false);
            // Spreadsheet and PDF documents are shown through the Google Docs viewer
            if (title.equalsIgnoreCase(getResources().getString(R.string.generateExcel))
                    || title.equalsIgnoreCase(getResources().getString(R.string.generatePDF)))
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + strUrl);
            else
                webView.loadUrl(strUrl);
        }

        // The bar is hidden at 100 percent and shown for any lower progress value.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    WebViewActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    // ========================================================================= // Action Bar Method // =====================================================================

    private void setActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(title);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Share is visible only for the Excel and PDF titles, the same test onCreate uses to pick
        // the Docs viewer.
        if (title.equalsIgnoreCase(getResources().getString(R.string.generateExcel))
                || title.equalsIgnoreCase(getResources().getString(R.string.generatePDF))) {
            ivShare.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.GONE);
        }
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Constructing URLToDownloadNShare does the download and share work; the object is
                // not kept.
                if (title.equalsIgnoreCase(getResources().getString(R.string.generateExcel))) {
                    URLToDownloadNShare excel = new URLToDownloadNShare(WebViewActivity.this, EnumBS.DetailsType.EXCEL, strUrl, onDownloadCompleteReceiver);
                } else {
                    URLToDownloadNShare pdf = new URLToDownloadNShare(WebViewActivity.this, EnumBS.DetailsType.PDF, strUrl, onDownloadCompleteReceiver);
                }

            }
        });
    }

    public void initView() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen, just as ivBack does.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        utils = null;

        // Nulling after unregistering stops onDestroy from unregistering a second time, which
        // unregisterReceiver rejects with an IllegalArgumentException.
        if (onDownloadCompleteReceiver != null) {
            unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates utils if onDestroy nulled it.
        if (utils == null) {
            utils = new Utils();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (onDownloadCompleteReceiver != null) {
            unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Removes every view from the decor view, including the WebView, before the activity finishes.
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

}

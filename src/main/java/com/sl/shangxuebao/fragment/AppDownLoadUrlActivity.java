/*
 * Screen that shows the page named by the "downloadUrl" intent extra in a WebView, with a back
 * image that finishes the activity. onCreate inflates the layout and binds both views through
 * initView. It then wires the back button and starts loading the URL. Only after that does it
 * enable JavaScript and install the WebViewClient.
 */
package com.sl.shangxuebao.fragment;

import activity.sxb.com.shangxuebao.R;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import tool.BaseActivity;

public class AppDownLoadUrlActivity extends BaseActivity {
    private String downloadUrl;
    private ImageView iv_return;
    private WebView wv_view;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.app_down_load );
        // getStringExtra returns null when the launching intent lacks this extra.
        downloadUrl = getIntent().getStringExtra( "downloadUrl" );
        // This must run before the listener and WebView calls below, because they use the fields
        // it sets.
        initView();
        iv_return.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        wv_view.loadUrl(downloadUrl);
        WebSettings webSettings = wv_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // keep link navigation inside this WebView
        wv_view.setWebViewClient( new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the app handled the URL, after the line above
                // loaded it in place.
                return true;
            }
        } );


    }

    private void initView() {
        wv_view = (WebView) findViewById( R.id.wv_view );
        iv_return = (ImageView) findViewById( R.id.iv_return );
    }
}

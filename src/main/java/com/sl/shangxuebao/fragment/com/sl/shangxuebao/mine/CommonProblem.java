/*
 * Loads the common problems page, Constant.urlhead + "html/CommonProblem.html", into a WebView
 * using the about_mine layout, shows a toast if loading fails, and closes on the back icon.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine;

import activity.sxb.com.shangxuebao.R;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import tool.BaseActivity;
import tool.Constant;

/**
 * Shows the server's common problems page in a WebView; the back icon closes it.
 */
public class CommonProblem extends BaseActivity {
    private WebView wv_view;
    private ImageView iv_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_mine);
        wv_view = (WebView) findViewById(R.id.wv_view);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app, and lets load errors be reported.
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The toast shows the error description the WebView supplies.
                Toast.makeText(CommonProblem.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        // The path is joined by plain concatenation, so urlhead must end with "/" for the address
        // to be right.
        wv_view.loadUrl(Constant.urlhead + "html/CommonProblem.html");

        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Loads the about-us page into a WebView from Constant.urlhead plus "html/AboutUs.html". A back
 * icon closes the screen, page progress drives the activity's window progress, and load errors
 * show a short toast.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine;

import activity.sxb.com.shangxuebao.R;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import tool.BaseActivity;
import tool.Constant;

public class MineAboutMine extends BaseActivity {
    /**
     * The anonymous clients below use this reference as their toast context and to set progress on
     * the activity.
     */
    final MineAboutMine activity = this;
    private WebView wv_view;
    private ImageView iv_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_mine);
        wv_view = (WebView) findViewById(R.id.wv_view);
        wv_view.setWebViewClient(new WebViewClient());
        // Network images are blocked, so the page shows its text without fetching remote pictures.
        wv_view.getSettings().setBlockNetworkImage(true);

                wv_view.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {
                        // WebChromeClient reports progress from 0 to 100, and Activity.setProgress
                        // takes 0 to 10000, so 45 percent becomes 4500.
                        activity.setProgress(progress *100);
                        }
        });
        wv_view.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Handle the error
                Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        wv_view.loadUrl(Constant.urlhead+"html/AboutUs.html");

        iv_return = (ImageView) findViewById(R.id.iv_return);

        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

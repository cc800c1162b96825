/*
 * Detail screen that fetches one item by the "id" intent extra and shows its title, creation time
 * and HTML content. onCreate binds the views, makes the back image finish the activity, then calls
 * setLoadData. setLoadData shows a progress dialog and posts an action name, the shared common
 * parameters and a JSON string built by setPramas. On success the callback maps rtnValues to
 * FoundDtailsBean and renders it, and both callbacks dismiss the dialog.
 */
package com.sl.shangxuebao.fragment;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sl.shangxuebao.bean.FoundDtailsBean;

import java.util.HashMap;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * 发现详情
 */
public class FoundDetailActivity extends BaseActivity {
    private ImageView iv_return;
    private TextView tv_acd_time;
    private TextView tv_acd_title;
    private WebView wb_acd_content;
    private String id;
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.found_detail );
        // Read before setLoadData runs, because setPramas serialises this field into the request.
        id = getIntent().getStringExtra( "id" );
        initView();
        iv_return.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        setLoadData();
    }

    private void initView() {
        wb_acd_content = (WebView) findViewById( R.id.wb_acd_content );
        tv_acd_time = (TextView) findViewById( R.id.tv_acd_time );
        tv_acd_title = (TextView) findViewById( R.id.tv_acd_title );
        iv_return = (ImageView) findViewById( R.id.iv_return );

    }

    private void setLoadData() {
        // The dialog is kept in a field so both callbacks can dismiss it. It is shown before the
        // request so it covers the whole network round trip.
        dialog = new CustomProgressDialog( FoundDetailActivity.this, "正在加载中", R.anim.frame );
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put( "action", "searchEduMsgDetail" );
        params.put( "commonParams", CommonRequestParams.getSuccessCommparams( this ) );
        // params carries a nested JSON string rather than separate form fields; for example, id
        // "42" becomes {"id":"42"}.
        params.put( "params", setPramas() );
        System.out.println( "第一次进来的参数" + params.toString() );
        // The anonymous VolleyInterface overrides onMySuccess and onMyError, and its constructor
        // also gets the static listeners shared from VolleyInterface.
        VolleyRequest.RequestPost( FoundDetailActivity.this, "abcs", Constant.Found_Url, params, new VolleyInterface( FoundDetailActivity.this, VolleyInterface.mListener, VolleyInterface.mErrorLisener ) {
            @Override
            public void onMySuccess( String result ) {
                System.out.println( "得到发现数据" + result );
                // When getResult gives null, the views stay unchanged; the dialog is dismissed
                // either way.
                CommonResultBean commonResultBean = CommonReqProcessor.getResult( result, FoundDetailActivity.this );
                dialog.dismiss();
                if ( commonResultBean != null ) {
                    commonResultBean.getHttpImgDomain();
                    // The title, time and content shown below all come from this bean, parsed from
                    // the rtnValues JSON.
                    FoundDtailsBean foundDetailBean = JsonParser.getJsonToBean( commonResultBean.getRtnValues(), FoundDtailsBean.class );
                    // Network images are unblocked before the HTML loads so pictures the content
                    // references can be fetched.
                    wb_acd_content.getSettings().setBlockNetworkImage( false );
                    // about:blank is the base URL, so relative paths in the content do not resolve
                    // against a server. The text is loaded as UTF-8 HTML.
                    wb_acd_content.loadDataWithBaseURL( "about:blank", foundDetailBean.getContent(), "text/html", "utf-8", null );
                    tv_acd_title.setText( foundDetailBean.getTitle() );
                    tv_acd_time.setText( foundDetailBean.getCreateTime() );
                }

            }

            @Override
            public void onMyError( VolleyError error ) {
                System.out.println( "ssssssssssssssss" + error.toString() );
                // The error path only logs and closes the dialog, so the title, time and content
                // views keep what the layout gave them.
                dialog.dismiss();
            }
        } );

    }

    /**
     * Builds the inner params JSON with the single id field taken from the intent extra.
     */
    private String setPramas() {
        Map<String, String> params = new HashMap<>();
        params.put( "id", id );
        return JSON.toJSONString( params );
    }
}

/*
 * Loads one class notice by the id from the launching intent and shows its title, creation time
 * and HTML body. onCreate reads the id, binds the views and then starts a Volley POST whose params
 * JSON carries the id, with a progress dialog covering the wait. The reply is checked by
 * CommonReqProcessor, mapped to ClassNoticeDetailBean and written into the views.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sl.shangxuebao.bean.ClassNoticeDetailBean;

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
 * 群公告详情页面
 *
 */
public class ClassNoticeDetailActivity extends BaseActivity {
    private WebView wb_acd_content;
    private TextView tv_acd_time, tv_acd_title;
    private ImageView iv_return;

    private CustomProgressDialog dialog;

    /**
     * Notice id from the id extra; setPramas serializes it, so it must be set before setLoadData
     * runs.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_notice_detail);
        id = getIntent().getStringExtra("id");
        initView();
        setLoadData();

        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        wb_acd_content = (WebView) findViewById(R.id.wb_acd_content);
        tv_acd_time = (TextView) findViewById(R.id.tv_acd_time);
        tv_acd_title = (TextView) findViewById(R.id.tv_acd_title);
        iv_return = (ImageView) findViewById(R.id.iv_return);
    }

    private void setLoadData() {
        // Shown before the request. It is dismissed once a reply or an error arrives.
        dialog = new CustomProgressDialog(this, "正在加载中", R.anim.frame);
        dialog.show();
        //1.构建请求参数map
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "findClassNoticeById");
        params.put("commonParams", CommonRequestParams
                .getSuccessCommparams(this));
        params.put("params", setPramas());
        System.out.println("群公告详情参数"+params.toString());

        VolleyRequest.RequestPost(this, "abcs", Constant.Class_Notice_Detail, params, new VolleyInterface(this,
                VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到群公告详情数据" + result);
                CommonResultBean resultForm = CommonReqProcessor.getResult(result,
                        ClassNoticeDetailActivity.this);
                // Dismissed before the result is checked, so a null or unparsable reply still
                // closes the dialog.
                dialog.dismiss();
                if (resultForm != null) {
                    resultForm.getHttpImgDomain();
                    ClassNoticeDetailBean bean = JsonParser.getJsonToBean(resultForm.getRtnValues(), ClassNoticeDetailBean.class);
                    // No notice in the reply leaves the screen empty.
                    if (bean == null) {
                        return;
                    }
                    // Lets the WebView load the images referenced in the notice HTML.
                    wb_acd_content.getSettings().setBlockNetworkImage(false);
                    // The body is passed as an HTML string with an about:blank base, so relative
                    // links inside it have no server to resolve against and images need full URLs.
                    wb_acd_content.loadDataWithBaseURL("about:blank", bean.getDetail(), "text/html", "utf-8", null);
                    tv_acd_title.setText(bean.getTitle());
                    // createTime is shown exactly as it arrives, with no formatting.
                    tv_acd_time.setText(bean.getCreateTime());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("ssssssssssssssss" + error.toString());
                dialog.dismiss();
            }
        });
    }

    private String setPramas() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // For id "12" this gives {"id":"12"}, which is sent as the params field.
        String params = JSON.toJSONString(map);
        return params;
    }

}

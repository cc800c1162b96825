/*
 * On create, reads the installed version, shows it, and posts a searchNewestVersion request with
 * the common params to Constant.Class_Url. On success, CommonReqProcessor unwraps the reply, the
 * "version" field of its rtnValues JSON is compared with the installed one, and the result text
 * says whether it is the newest. A null result leaves the text unchanged, and a network error only
 * shows a toast.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine;

import activity.sxb.com.shangxuebao.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.Get_Device_information;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * Shows the installed version and, after asking the server for the newest one
 * (searchNewestVersion), whether it is the newest.
 */
public class UpgradedVersion extends BaseActivity {
    private TextView tv_version, tv_newest;
    private ImageView iv_return;
    /**
     * Kept as a field because the request callback compares the server's version against it.
     */
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgraded_version);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_newest = (TextView) findViewById(R.id.tv_newest);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be set before loadNewestVersion, whose callback reads it.
        version = Get_Device_information.ApkVersionCode(this);
        tv_version.setText("当前版本：" + version);
        loadNewestVersion();
    }

    private void loadNewestVersion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "searchNewestVersion");
        // The action names the server operation; the common params come from CommonRequestParams
        // for this context.
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        VolleyRequest.RequestPost(this, "abcs", Constant.Class_Url, params, new VolleyInterface(this,
                VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                // A null bean means the reply was not a usable success, and the newest-version
                // text is then left as the layout has it.
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, UpgradedVersion.this);
                if (commonResultBean != null) {
                    // rtnValues is parsed as a JSON object; getString gives null if the reply has
                    // no "version" key.
                    String newest = JSON.parseObject(commonResultBean.getRtnValues()).getString("version");
                    // A true result from IsApkUpdata(version, newest) is taken here to mean the
                    // installed build is already current, so the argument order matters.
                    if (Get_Device_information.IsApkUpdata(version, newest)) {
                        tv_newest.setText("已是最新版本");
                    } else {
                        tv_newest.setText("发现新版本：" + newest);
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Only a toast; tv_newest keeps its layout text.
                Toast.makeText(UpgradedVersion.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Lets the user edit a nickname and submit it to the server. Clicking save sets Myapplication.type
 * to "2" and posts a modifyPersonalInfo request whose params field is a JSON object holding the
 * field text, with a progress dialog shown while it runs. On code "0" the screen sends a "PER"
 * broadcast, finishes and stores the trimmed nickname in the "nickname" preferences; any other
 * code stores an empty nickname instead, and a network error only closes the dialog.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import tool.VolleyInterface;
import tool.VolleyRequest;

public class NickNameUpdate extends BaseActivity implements View.OnClickListener {
	private Button bt_save;
		private EditText et_nick_name;
		private ImageView iv_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nickname_update);

		initView();
		// Listeners are attached after initView because they use the views it looks up.
		setClickListener();

	}

	private void initView() {
		bt_save = (Button) findViewById(R.id.bt_save);

		et_nick_name = (EditText) findViewById(R.id.et_nick_name);
		iv_return = (ImageView) findViewById(R.id.iv_return);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.bt_save:
			
			// The shared static type is set before the request is sent, so it holds "2" even if
			// the request fails.
			Myapplication.type="2";
			updateNickName();
			break;
		}
	}

	private void setClickListener() {
		bt_save.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		
	}

	private void updateNickName() {
		final CustomProgressDialog dialog = new CustomProgressDialog(this,"正在加载中",R.anim.frame);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "modifyPersonalInfo");// 确定action
		params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));// 对commonParams赋值
		params.put("params", nickNamePamas());// 对params赋值
		// The POST goes to Constant.Class_Url under the "abcs" tag; the callbacks below run later,
		// after this method has returned.
		VolleyRequest.RequestPost(this, "abcs", Constant.Class_Url, params,
				new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
					@Override
					public void onMySuccess(String result) {
						System.out.println("得到修改昵称信息"+result);
						dialog.dismiss();
						CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, NickNameUpdate.this);
						// A null result from CommonReqProcessor.getResult skips both branches, so
						// the dialog is closed but nothing is saved or broadcast.
						if (commonResultBean != null) {
							if ("0".equals(commonResultBean.getCode())) {
								Toast.makeText(NickNameUpdate.this,
										commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
								Intent intents = new Intent();
								intents.setAction("PER");
								sendBroadcast(intents);
								Toast.makeText(NickNameUpdate.this, "广播发送成功", Toast.LENGTH_SHORT);
								System.out.println("广播发送成功");
								finish();
								SharedPreferences sp = getSharedPreferences("nickname", Context.MODE_PRIVATE);
								Editor et = sp.edit();
								// The stored value is trimmed while nickNamePamas sent the
								// untrimmed text: for input " Tom " the server gets " Tom " and
								// the preferences hold "Tom".
								et.putString("nick_name", et_nick_name.getText().toString().trim());
								et.commit();
							} else {
								// 如果发生错误
								dialog.dismiss();
								SharedPreferences sp = getSharedPreferences("nickname", Context.MODE_PRIVATE);
								Editor et = sp.edit();
								et.putString("nick_name", "");
								et.commit();
							}
						}

					}

					@Override
					public void onMyError(VolleyError error) {
						dialog.dismiss();
						System.out.println("ssssssssssssssss" + error.toString());

					}

				});
	}

	// 封装昵称参数
	private String nickNamePamas() {
		Map<String, String> map = new HashMap<String, String>();
		// Serialized by fastjson, so an input of abc yields {"nickName":"abc"} as the params
		// value.
		map.put("nickName", et_nick_name.getText().toString());
		return JSON.toJSONString(map);
	}

	


}

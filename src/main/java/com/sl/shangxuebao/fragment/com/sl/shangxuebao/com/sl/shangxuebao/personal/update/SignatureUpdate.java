/*
 * Edits a personal signature capped at num characters and submits it the same way the nickname
 * screen does. The "signature" extra fills the field, and a TextWatcher keeps a remaining-count
 * label current and cuts text past the cap around the cursor. Save sets Myapplication.type to "3"
 * and posts a modifyPersonalInfo request carrying {"signature": text}; on code "0" the screen
 * finishes and stores the trimmed text in the "signature" preferences.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sl.shangxuebao.http.My_Edittext;

import java.util.HashMap;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.VolleyInterface;
import tool.VolleyRequest;

public class SignatureUpdate extends BaseActivity implements View.OnClickListener {
	private Button bt_save;
	private My_Edittext content;
	private TextView hasnumTV;
	/**
	 * The character cap used both for the label text and for cutting excess input.
	 */
	private int num=50;
	private ImageView iv_return;
	private String signature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature_update);
		signature = getIntent().getStringExtra("signature");

		initView();
		setClickListener();
		// The text is set before the watcher is added, so loading it does not update the label,
		// which keeps showing the full 50 until the first edit.
		content.setText(signature);
		hasnumTV.setText("请输入个性签名最多可输入"+num+"个字符");
		content.addTextChangedListener(new TextWatcher() {

			@Override
	          public void onTextChanged(CharSequence s, int start, int before,
	              int count)
	          {
	            // Keeps the text after the change so afterTextChanged can compare its length with
	            // num.
	            temp = s;
	        }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
						
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts down from num: after typing 12 characters the label reads 38.
				int number = num - s.length();
				hasnumTV.setText("请输入个性签名还可以输入:"+ number + "个字");
				selectionStart = content.getSelectionStart();
				selectionEnd = content.getSelectionEnd();
				// When over the limit, the whole excess before the cursor is removed in one pass. For
				// example, pasting 3 characters at cursor 49 to 52 deletes 50 to 52 and puts the
				// cursor back at 50.
				if (temp.length() > num) {
					// 删除超出的字符，光标回到被删字符的位置
					int excess = temp.length() - num;
					s.delete(selectionStart - excess, selectionEnd);
					int tempSelection = selectionStart - excess;
					// Putting the cut text back into the view moves the cursor, so setSelection
					// afterwards returns it to where the cut started.
					content.setText(s);
					content.setSelection(tempSelection);
				}
			}
			// These fields belong to the anonymous watcher, so values set in onTextChanged are
			// still there in afterTextChanged of the same edit.
			private CharSequence temp;//变化后的文本
		      private int selectionStart;//光标开始位置
		      private int selectionEnd;//光标结束位置

	      });
	}

	private void initView() {
		hasnumTV = (TextView) findViewById(R.id.tv_hasnum);
		bt_save = (Button) findViewById(R.id.bt_save);

		// The signature field uses the et_nick_name id within the signature_update layout.
		content = (My_Edittext) findViewById(R.id.et_nick_name);
		iv_return = (ImageView) findViewById(R.id.iv_return);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.bt_save:
			// Set before the request is sent, so it holds "3" whether or not the update succeeds.
			Myapplication.type="3";
			updateSignature();
			break;
		}
	}

	private void setClickListener() {
		bt_save.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		
	}

	private void updateSignature() {
		final CustomProgressDialog dialog = new CustomProgressDialog(this,"正在加载中",R.anim.frame);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "modifyPersonalInfo");// 确定action
		params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));// 对commonParams赋值
		params.put("params", signatureParams());// 对params赋值
		VolleyRequest.RequestPost(this, "abcs", Constant.Class_Url, params, 
				new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
					@Override
					public void onMySuccess(String result) {
						System.out.println("得到修改昵称信息" + result);
						dialog.dismiss();
						CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, SignatureUpdate.this);
						// A null result skips both branches, leaving the dialog closed and the
						// preferences untouched.
						if (commonResultBean != null) {
							if ("0".equals(commonResultBean.getCode())) {
								Toast.makeText(SignatureUpdate.this,
										commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
								finish();
								SharedPreferences sp = getSharedPreferences("signature", Context.MODE_PRIVATE);
								Editor et = sp.edit();
								// Stores the trimmed text, while signatureParams sent it
								// untrimmed.
								et.putString("signature", content.getText().toString().trim());
								et.commit();
							} else {
								// 如果发生错误
								dialog.dismiss();
								SharedPreferences sp = getSharedPreferences("signature", Context.MODE_PRIVATE);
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

	// 封装签名参数
	private String signatureParams() {
		Map<String, String> map = new HashMap<String, String>();
		// Yields a one-key JSON object such as {"signature":"hello"} for the params field.
		map.put("signature",content.getText().toString());
		return JSON.toJSONString(map);
	}

	


}

/*
 * Shows the signed-in user's class timetable. onCreate binds the views, makes the back button
 * finish the screen, and posts one searchClassTimetableByUid request. A progress dialog stays up
 * until that request succeeds or fails. On success, CommonReqProcessor unwraps the reply and
 * either the empty-state image or the list is shown. The list is fed by a CourseTableAdapter over
 * the parsed MyClassTableBean rows.
 */
package com.sl.shangxuebao.fragment;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sl.shangxuebao.bean.MyClassTableBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.CourseTableAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

public class MyClassTableListActivity extends BaseActivity {

	private ListView lv_class_table;
	private List<Map<String, Object>> list;
	private ImageView iv_return;
	private CustomProgressDialog dialog;
	private ImageView iv_heads;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_class_table);
		initView();
		// The empty-state image starts hidden; only a reply whose payload is exactly "[]" makes it
		// visible again.
		iv_heads.setVisibility(View.GONE);
		iv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTableData();
	}
	
	/**
	 * Must run before any view field is touched; onCreate calls it right after setContentView and
	 * before setTableData.
	 */
	private void initView() {
		iv_heads = (ImageView) findViewById(R.id.iv_heads);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		lv_class_table = (ListView) findViewById(R.id.lv_class_table);
	}
	
	private void setTableData() {
		dialog = new  CustomProgressDialog(this,"正在加载中",R.anim.frame);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();//入参的集合
		params.put("action", "searchClassTimetableByUid");
		params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
		System.out.println("第一次进来的参数"+params.toString());
		VolleyRequest.RequestPost(this, "abcs",Constant.Class_Url, params, new VolleyInterface(this,VolleyInterface.mListener,VolleyInterface.mErrorLisener) {
			
			@Override
			public void onMySuccess(String result) {
				dialog.dismiss();
				System.out.println("得到课表数据"+result);
				
				// A null result means CommonReqProcessor did not accept the reply, and then
				// neither view's visibility is changed.
				CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, MyClassTableListActivity.this);
				if (commonResultBean != null) {
					commonResultBean.getHttpImgDomain();
					// This is a literal string compare, so an empty array written with whitespace
					// inside goes to the parse branch instead.
					if ("[]".equals(commonResultBean.getRtnValues())) {
						iv_heads.setVisibility(View.VISIBLE);
						lv_class_table.setVisibility(View.GONE);
					}else {
						iv_heads.setVisibility(View.GONE);
						lv_class_table.setVisibility(View.VISIBLE);
						List<MyClassTableBean> lists = JsonParser.getJsonToList(commonResultBean.getRtnValues(), MyClassTableBean.class);
						// When parsing gives null or no rows, the list stays visible but no
						// adapter is set on it.
						if (lists != null && lists.size() > 0) {
							CourseTableAdapter courseTableAdapter = new CourseTableAdapter(MyClassTableListActivity.this, lists);
							lv_class_table.setAdapter(courseTableAdapter);
						}
					}
				}
			}
			
			@Override
			public void onMyError(VolleyError error) {
				// On failure the dialog is dismissed and a toast is shown; the views keep the
				// visibility set in onCreate.
				dialog.dismiss();
				Toast.makeText(MyClassTableListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	

}

/*
 * Lists the classes the signed-in user belongs to and opens a class chat when one is tapped.
 * onCreateView reads the saved loginId and then posts a searchMyClassList request. On success each
 * ClassListBean is flattened into a map, and both the StudentSchoolAdapter and the click handler
 * read that map by position. A tap maps the class's school type to a session type.
 * loadTargetSession then resolves a session id and name, either from the local session table or
 * through DatabaseTool.loadSessionData when none is stored. Its callback starts ChatActivity with
 * those values.
 */
package com.sl.shangxuebao.fragment;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.ls.shangxuebao.volley.tool.SxtMsgCallBack;
import com.sl.shangxuebao.bean.ClassListBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.StudentSchoolAdapter;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SessionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.DatabaseTool;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

public class StudentFragment extends Fragment {

	private View view;
	private ListView lv_school;
	/**
	 * Row maps built in setLoadData. The same list instance is handed to the adapter, so a click
	 * position indexes the row that was shown. It is null until the first successful reply.
	 */
	private List<Map<String, Object>> list;
	private List<ClassListBean> listBeans;
	private CustomProgressDialog dialog;
	/**
	 * Read from the "login" preferences, or empty when none was saved; it keys every session
	 * lookup in loadTargetSession.
	 */
	private String loginId;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.student_framgent, null);
		// Must be read before setLoadData and before any click, because loadTargetSession queries
		// with it.
		loginId = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE).getString("loginId","");
		initView();// 初始化控件
		setLoadData();
		lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String class_id = (String) list.get(position).get("class_id");
				String school_type =(String) list.get(position).get("school_type");
				final String types;
				// School type "1" maps to session type "2", and any other value, null included,
				// maps to "1". The chosen type goes both to loadTargetSession and into the chat
				// intent.
				if ("1".equals(school_type)){
					types ="2";
				}else {
					types ="1";
				}
				String className = (String) list.get(position).get("student_school_name");
				String memCount = (String) list.get(position).get("memCount");
				System.out.println("thhhhhhhhhhhhhhhhhhhhhh"+class_id+"sssssssssssssssssssssss"+school_type);

				// The callback runs synchronously when stored rows exist, or later once the server
				// load finishes. callFailed does nothing, so on failure no chat opens.
				loadTargetSession(class_id, types, new SxtMsgCallBack() {
					@Override
					public void callSuccess(Object obj) {
						SessionBean result = (SessionBean) obj;
						System.out.println("dsssssssssssssssssssssssssssssssssssss"+result.toString());
						Intent intent = new Intent(getActivity(), ChatActivity.class);
						// ChatActivity receives action "School" plus the sessionId, name, class_id
						// and type extras.
						intent.setAction("School");
						intent.putExtra("sessionId", result.getSessionId());
						intent.putExtra("name", result.getName());
						intent.putExtra("class_id", class_id);
						intent.putExtra("type", types);
						System.out.println("saaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+result.getSessionId()+"ddddddddd"+result.getName());
						getActivity().startActivity(intent);
					}

					@Override
					public void callFailed(Object obj) {

					}
				});
			}
		});

		return view;

	}

	private void initView() {
		lv_school = (ListView) view.findViewById(R.id.lv_school);
	}


	private void setLoadData() {
		dialog = new  CustomProgressDialog(getActivity(),"正在加载中",R.anim.frame);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();//入参的集合
		params.put("action", "searchMyClassList");
		params.put("commonParams", CommonRequestParams.getSuccessCommparams(getActivity()));
		VolleyRequest.RequestPost(getActivity(), "abcs",Constant.Class_Url, params, new VolleyInterface(getActivity(),VolleyInterface.mListener,VolleyInterface.mErrorLisener) {

			@Override
			public void onMySuccess(String result) {
				dialog.dismiss();
				System.out.println("得到班级列表"+result);

				CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, getActivity());
				if (commonResultBean != null) {
					// A code of "1" opens LoginActivity and finishes the host activity; execution
					// continues, so the list below is still built.
					if("1".equals(commonResultBean.getCode())) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						getActivity().startActivity(intent);
						getActivity().finish();
					}
					commonResultBean.getHttpImgDomain();
					listBeans = JsonParser.getJsonToList(commonResultBean.getRtnValues(), ClassListBean.class);
                    list = new ArrayList<>();
					// Each bean becomes one map. memCount is stored under both "memCount" and
					// "student_peoplenumber", and isK12 under "school_type", which the click
					// handler reads back.
					for (int i = 0; i < listBeans.size(); i++) {
						List<ClassListBean.MemList> memList = listBeans.get(i).memList;
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("memCount", listBeans.get(i).getMemCount());
						map.put("student_school_name", listBeans.get(i).getClassName());// 放入班级名称
						map.put("student_peoplenumber", listBeans.get(i).getMemCount());// 放入班级人数
						map.put("school_type", listBeans.get(i).getIsK12());
						map.put("class_id",listBeans.get(i).getClassId());
						list.add(map);
					}
					StudentSchoolAdapter studentSchoolAdapter = new StudentSchoolAdapter(getActivity(), list);

					lv_school.setAdapter(studentSchoolAdapter);
					// The dialog was already dismissed at the top of this callback, so this second
					// call repeats that step.
					dialog.dismiss();
				}

			}

			@Override
			public void onMyError(VolleyError error) {
				dialog.dismiss();
				System.out.println("ssssssssssssssss"+error.toString());

			}
		});

	}
	/**
	 * Looks up stored sessions keyed by user, target class id and type. With no rows it hands the
	 * callback to DatabaseTool.loadSessionData. Otherwise callSuccess runs once for each matching
	 * row, with column 0 as the session id and column 1 as the name.
	 */
	private void loadTargetSession(final String target , final  String type , final SxtMsgCallBack callback){
		System.out.println("sddddddddddddddddddloginId"+loginId+"target"+target+"type"+type);
		Cursor c = DatabaseTool.getCursor(loginId,target,type);
		if(c.getCount()==0) {
			DatabaseTool.loadSessionData(getActivity(),target,loginId,type,callback);

		}else {
			while (c.moveToNext()) {
				String sessionId = c.getString(0);
				String name = c.getString(1);
				callback.callSuccess(new SessionBean(sessionId,name));
			}
		}
		// The cursor is closed on both branches, after the rows are iterated or the load is
		// delegated.
		c.close();
	}
}

/*
 * Runs the second step of password recovery: the user picks a district and types a name, and the
 * screen looks up matching students or teachers to pick from. The stored "type" preference, read
 * once in onCreate, fixes which of the two searches every text edit triggers. Both searches POST
 * the trimmed name plus the district code held in qu_id, then fill the shared lv_data list from
 * the response. Tapping an activated entry saves its id and account to SharedPreferences and opens
 * the next step: FoundPwdActivityThree for students, FoundPwdActivityFour for teachers.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.adapter.SelectStudentUserNameAdapter;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.adapter.SelectUserNameAdapter;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.CityPicker;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sl.shangxuebao.bean.StudentInforBean;
import com.sl.shangxuebao.bean.TearcherInforBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

public class FoundPwdActivityTwo extends Activity implements View.OnClickListener{
	private TextView tv_title_name;
	private RelativeLayout rl_select_address;
	private TextView tv_address_name;
	private EditText et_name;
	private Button bt_next;
	/**
	 * District code set only when the address dialog's OK is pressed; getParams_2 reads it on
	 * every search, so it is null until a district is confirmed.
	 */
	private String qu_id;
	private ImageView iv_return;
	/**
	 * Read once in onCreate and never changed, so a single instance only ever runs one of the two
	 * searches; any value other than the two checked strings makes typing send no request.
	 */
	private String type;
	private SharedPreferences sp;
	private ListView lv_data;
	/**
	 * Student rows for the current result; the item click handler indexes it by list position, so
	 * it must stay the list the current adapter was built from.
	 */
	private List<Map<String, String>> list;
	private String user_name;
	private List<StudentInforBean> studentInforBeans;
	private List<TearcherInforBean> tearcherInforBeans;
	/**
	 * Teacher counterpart of list, rebuilt the same way by selectTearcherUsername.
	 */
	private List<Map<String, String>> listte;
	/**
	 * Placeholder for an empty teacher result, inflated on the first empty response and reused
	 * after that.
	 */
	private View emptyView;
	/**
	 * Placeholder for an empty student result, handled the same way as emptyView.
	 */
	private View emptyViewStu;
	private String mobile;
	/**
	 * Minimum gap in milliseconds between two accepted taps on the address row.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;
	private CustomProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_two);
		// The "type" value is expected to have been stored by an earlier screen; if it is missing
		// it defaults to an empty string.
		sp = getSharedPreferences("activation_type", MODE_PRIVATE);
		type = sp.getString("type", "");
		// Must run before the setText and visibility calls below, because those fields are null
		// until initView looks them up.
		initView();
		tv_title_name.setText("找回密码");
		// The result list stays hidden until the first edit of the name field.
		lv_data.setVisibility(View.GONE);
		
		et_name.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every change, including the setText calls in the item click handlers, so
			// choosing a row also fires a new search for that name.
			lv_data.setVisibility(View.VISIBLE);
			//输入的姓名变化后按姓名和区id查询用户
			if ("is_stu_and_parents".equals(type)) {
				selectStudentUsername();
			}else if ("is_teacher".equals(type)) {
				System.out.println("选择城市后得到的区id"+qu_id);
				selectTearcherUsername();
			}
		}
	});
		setViewOnclickListener();
	}
	private void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		rl_select_address = (RelativeLayout) findViewById(R.id.rl_select_address);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		et_name = (EditText) findViewById(R.id.et_name);
		bt_next = (Button) findViewById(R.id.bt_next);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		lv_data = (ListView) findViewById(R.id.lv_data);
	}
	/**
	 * All three views report to this activity's onClick, which dispatches on the view id.
	 */
	private void setViewOnclickListener() {
		rl_select_address.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		iv_return.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			// The back icon reopens the first step explicitly and finishes this screen, instead of
			// relying on the back stack.
			Intent intent = new Intent(FoundPwdActivityTwo.this,
					FoundPwdActivityOne.class);
			startActivity(intent);
			finish();
			break;
		case R.id.rl_select_address:
			// Debounce: with lastClickTime 5000, a tap at 5600 gives 600, which is not above 1000,
			// so it is ignored; a tap at 6001 opens the dialog. A gap of exactly 1000 is also
			// ignored.
			long currentTime = Calendar.getInstance().getTimeInMillis();
	    	if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			selectAddress();
	    	}
			break;
		default:
			break;
		}
	}
	private void selectAddress() {
		// Touching outside does not close the dialog, so only the cancel or OK buttons dismiss it.
		final Dialog address_dialog = new Dialog(this, R.style.dialog);
		final View address_view = LayoutInflater.from(this).inflate(R.layout.show_address, null);
		address_dialog.setCanceledOnTouchOutside(false);
		address_dialog.setContentView(address_view);
		address_dialog.show();
		final Button bt_address_ok = (Button)address_dialog.findViewById(R.id.bt_address_ok);
		final Button bt_address_cancel = (Button)address_dialog.findViewById(R.id.bt_address_cancel);
		final CityPicker cityPicker = (CityPicker) address_view.findViewById(R.id.citypicker);
		// This cancel listener covers the time before any district is selected; it is reset with
		// the same behaviour once a selection happens.
		bt_address_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				address_dialog.dismiss();
			}
		});
		// The OK button gets a listener only after the picker reports a selection, so pressing OK
		// before that does nothing and the dialog stays open.
		cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
			@Override
			public void selected(boolean selected) {
				if (selected) {
					final String sheng = cityPicker.getPro_string();
					final String city = cityPicker.getCity_string();
					final String qu = cityPicker.getCouny_string();
					cityPicker.getPro_code_string();
					cityPicker.getCity_code_string();
					final String qu_code = cityPicker.getQu_code_string();
					// Each new selection replaces this listener, so OK always commits the most
					// recently selected names and code.
					bt_address_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							qu_id = qu_code;
							// The label shows province, city and district names joined with no
							// separator, while qu_id keeps only the district code.
							tv_address_name.setText(sheng+city+qu);
							address_dialog.dismiss();
						}
					});
					bt_address_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							address_dialog.dismiss();
						}
					});
				}
			}
		});
	}
	/**
	 * Searches students by the typed name and district, then rebuilds the list with
	 * SelectStudentUserNameAdapter, or shows a placeholder when there are no matches.
	 */
	private void selectStudentUsername() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "searchStuByNameAndAreaId");
		params.put("commonParams",CommonRequestParams.getSuccessCommparams(this));
		params.put("params", getParams_2());
		System.out.print("得到学生的输入参数"+ params.toString());
		// Both searches post to the same endpoint constant and differ only in the "action" value
		// and the request tag.
		VolleyRequest.RequestPost(this, "abcs", Constant.Activation_Teacher, params,
				new VolleyInterface(this, VolleyInterface.mListener,VolleyInterface.mErrorLisener) {
					@Override
					public void onMySuccess(String result) {
						System.out.print("得到学生激活数据"+result);
						CommonResultBean commonResultBean = CommonReqProcessor.getResult(
								result, FoundPwdActivityTwo.this);
						// When getResult returns null, nothing on screen changes.
						if (commonResultBean != null) {
							String httpImgDomain = commonResultBean.httpImgDomain;
							String values = commonResultBean.getRtnValues();
							// Checking "[]".equals first keeps a null value from throwing, and the
							// null check then sends it to the same empty-result branch.
							if ("[]".equals(values) || values == null) {
								// A non-null list means an adapter was set from it by an earlier
								// response, so the adapter cast has something to work on; clearing
								// it and notifying empties the old rows.
								if (list != null) {
									list.clear();
									((BaseAdapter) lv_data.getAdapter()).notifyDataSetChanged();
								}
								lv_data.setVisibility(View.GONE);
								if (emptyViewStu != null) {
									if (emptyViewStu.getVisibility() != View.VISIBLE) {
										emptyViewStu.setVisibility(View.VISIBLE);
									}
								} else {
									// On the first empty result the placeholder is inflated, added
									// to the ListView's parent and registered as its empty view;
									// here it starts out GONE.
									emptyViewStu = View.inflate(FoundPwdActivityTwo.this, R.layout.empty_try, null);
									emptyViewStu.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.FILL_PARENT,
											ViewGroup.LayoutParams.FILL_PARENT));
									emptyViewStu.setVisibility(View.GONE);
									((ViewGroup) lv_data.getParent()).addView(emptyViewStu);
									lv_data.setEmptyView(emptyViewStu);
								}
							}else {
								// On a non-empty result, a placeholder left visible by an earlier
								// empty response is hidden.
								if (emptyViewStu!=null&&emptyViewStu.getVisibility() == View.VISIBLE) {
									emptyViewStu.setVisibility(View.GONE);
								}
							studentInforBeans = JsonParser.getJsonToList(
									commonResultBean.getRtnValues(),
									StudentInforBean.class);
							// Each response builds a new list and a new adapter, so rows from the
							// previous search are not kept.
							list = new ArrayList<Map<String,String>>();
							for (int i = 0; i < studentInforBeans.size(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								if (studentInforBeans.get(i)
										.getAccount() != null) {
									String account = studentInforBeans.get(i)
											.getAccount();
									map.put("account", account);
								}
								// A null or empty gender label is stored as a single space.
								if (studentInforBeans.get(i).getGenderLabel() != null && !"".equals(studentInforBeans.get(i).getGenderLabel())) {
									map.put("student_sex",
											studentInforBeans.get(i).getGenderLabel());
								}else {
									map.put("student_sex", " ");
								}
								map.put("isActive",
										studentInforBeans.get(i).getIsActive());
								map.put("school_name",
										studentInforBeans.get(i).getSchName());
								map.put("student_class",
										studentInforBeans.get(i).getClassName());
								map.put("student_name",
										studentInforBeans.get(i).getName());
								map.put("id", studentInforBeans.get(i).getId());
								map.put("isActive", studentInforBeans.get(i).getIsActive());
								list.add(map);
							}
							// Items cannot take focus, so row taps reach the OnItemClickListener
							// below.
							lv_data.setItemsCanFocus(false);
							lv_data.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
							SelectStudentUserNameAdapter selectUserNameAdapter = new SelectStudentUserNameAdapter(
									FoundPwdActivityTwo.this, list);
							lv_data.setAdapter(selectUserNameAdapter);
							lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Map<String, String> map = list.get(position);
									// Only rows whose isActive value is the string "1" move on;
									// every other value, null included, stays on this screen.
									if ("1".equals(map.get("isActive"))) {
									et_name.setText(map.get("student_name"));//选择某一个条目
									lv_data.setVisibility(View.GONE);
									// The student id goes into its own "student_id" file, and
									// name, id and account are written to "account_infor".
									SharedPreferences sp = getSharedPreferences(
											"student_id", MODE_PRIVATE);
									SharedPreferences.Editor et = sp.edit();
									et.putString("student_id", map.get("id"));
									// commit writes synchronously, so both files are written
									// before the next screen is started.
									et.commit();//存文本参数的id
									//选择的学生的信息存到account_infor中
									SharedPreferences sps = getSharedPreferences(
											"account_infor", MODE_PRIVATE);
									SharedPreferences.Editor ed = sps.edit();
									ed.putString("username", map.get("student_name"));
									ed.putString("userid", map.get("id"));
									String account = map.get("account");
									System.out.println("修改密码时,激活过的学生李明"+account);
									ed.putString("account", account);
									ed.commit();
									Intent intent = new Intent(
											FoundPwdActivityTwo.this,
											FoundPwdActivityThree.class);
									startActivity(intent);
									FoundPwdActivityTwo.this.finish();
									}else {
										// An inactive student's name is still put into the field,
										// which re-runs the search through the watcher; the list
										// stays visible and a toast reports that the student is
										// not yet activated.
										et_name.setText(map.get("student_name"));//选择某一个条目
										lv_data.setVisibility(View.VISIBLE);
										Toast.makeText(FoundPwdActivityTwo.this, "该学生暂未激活", Toast.LENGTH_SHORT).show();
									}
								}
							});
							}
						}
					}
					@Override
					public void onMyError(VolleyError error) {
						// Network failures only show a toast with the error text; the list and
						// placeholder are left as they were.
						Toast.makeText(FoundPwdActivityTwo.this,
								"请查看你的网络是否正常!" + error.toString(),
								Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/**
	 * Teacher version of the student search, with its own action, row list and placeholder; a
	 * chosen activated teacher is passed on to FoundPwdActivityFour.
	 */
	private void selectTearcherUsername() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "searchTeacherByNameAndAreaId");
		params.put("commonParams",CommonRequestParams.getSuccessCommparams(this));
		params.put("params", getParams_2());
		VolleyRequest.RequestPost(this, "abc", Constant.Activation_Teacher, params,
				new VolleyInterface(this, VolleyInterface.mListener,VolleyInterface.mErrorLisener) {
					@Override
					public void onMySuccess(String result) {
						System.out.print("得到老师激活数据" + result);
						CommonResultBean commonResultBean = CommonReqProcessor.getResult(
								result, FoundPwdActivityTwo.this);
						if (commonResultBean != null) {
							String values = commonResultBean.getRtnValues();
							if ("[]".equals(values) || values == null) {
								if (listte != null) {
									listte.clear();
									((BaseAdapter) lv_data.getAdapter()).notifyDataSetChanged();
									}
								lv_data.setVisibility(View.GONE);
								if (emptyView != null) {
									if (emptyView.getVisibility() != View.VISIBLE) {
										emptyView.setVisibility(View.VISIBLE);
									}
								} else {
									// Unlike the student placeholder, this one keeps its default
									// visibility when first added.
									emptyView = View.inflate(FoundPwdActivityTwo.this, R.layout.empty_try, null);
									emptyView.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.FILL_PARENT,
											ViewGroup.LayoutParams.FILL_PARENT));
									((ViewGroup) lv_data.getParent()).addView(emptyView);
									lv_data.setEmptyView(emptyView);
								}
							}else {
								if (emptyView!=null&&emptyView.getVisibility() == View.VISIBLE) {
									emptyView.setVisibility(View.GONE);
									}
								String httpImgDomain = commonResultBean.httpImgDomain;
								tearcherInforBeans = JsonParser.getJsonToList(
										commonResultBean.getRtnValues(),
										TearcherInforBean.class);
								listte = new ArrayList<Map<String,String>>();
								for (int i = 0; i < tearcherInforBeans.size(); i++) {
									Map<String, String> map = new HashMap<String, String>();
									if (tearcherInforBeans.get(i).getAccount() != null) {
										map.put("account", tearcherInforBeans.get(i)
												.getAccount());
									}
									map.put("isActive", tearcherInforBeans.get(i)
											.getIsActive());
									map.put("card_id",
											tearcherInforBeans.get(i).getIdCard());
									map.put("user_name",
											tearcherInforBeans.get(i).getName());
									// The mobile number is stored under both "mobile" and "tel";
									// "tel" is what gets written to the "teacher_id" file.
									map.put("mobile",
											tearcherInforBeans.get(i).getMobile());
									map.put("teacher_id",
											tearcherInforBeans.get(i).getId());
									map.put("tel",
											tearcherInforBeans.get(i).getMobile());
									listte.add(map);
								}
								lv_data.setItemsCanFocus(false);
								lv_data.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
								SelectUserNameAdapter selectUserNameAdapter = new SelectUserNameAdapter(
										FoundPwdActivityTwo.this, listte);
								lv_data.setAdapter(selectUserNameAdapter);
								lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
										Map<String, String> map = listte.get(position);
										if ("1".equals(map.get("isActive"))) {
										// The chosen name and mobile are also kept in fields, in
										// both the activated and the inactive branch.
										user_name = map.get("user_name");
										et_name.setText(user_name);//选择某一个条目
										mobile = map.get("mobile");
										lv_data.setVisibility(View.GONE);
										// The teacher id and phone go to "teacher_id", and name,
										// id and account go to "account_infor", using the same
										// keys as the student path.
										SharedPreferences sp = getSharedPreferences(
												"teacher_id", MODE_PRIVATE);
										SharedPreferences.Editor et = sp.edit();
										et.putString("teacher_id", map.get("teacher_id"));
										et.putString("tel", map.get("tel"));
										et.commit();//存文本参数的id
										//选择的老师的信息存到account_infor中
										SharedPreferences sps = getSharedPreferences(
												"account_infor", MODE_PRIVATE);
										SharedPreferences.Editor ed = sps.edit();
										ed.putString("username", map.get("user_name"));
										ed.putString("userid", map.get("teacher_id"));
										String account = map.get("account");
										ed.putString("account", account);
										ed.commit();
										Intent intent = new Intent(FoundPwdActivityTwo.this,
												FoundPwdActivityFour.class);
										// The teacher intent carries the action "Found_Teacher";
										// the student intent sets no action.
										intent.setAction("Found_Teacher");
										startActivity(intent);
										FoundPwdActivityTwo.this.finish();
										}else {
											// Same handling as for an inactive student: the name
											// goes into the field, the list stays visible and a
											// toast reports that the teacher is not yet activated.
											user_name = map.get("user_name");
											et_name.setText(user_name);//选择某一个条目
											mobile = map.get("mobile");
											lv_data.setVisibility(View.VISIBLE);
											Toast.makeText(FoundPwdActivityTwo.this, "该老师暂未激活", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}
					}
					@Override
					public void onMyError(VolleyError error) {
						Toast.makeText(FoundPwdActivityTwo.this,
								"请查看你的网络是否正常" + error.toString(),Toast.LENGTH_LONG).show();
					}
				});
	}
	/**
	 * Serializes the current input to JSON with keys "name" and "areaId"; for example, a field
	 * holding " abc " gives name "abc" plus the current qu_id.
	 */
	private String getParams_2() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("name", et_name.getText().toString().trim());
		map.put("areaId", qu_id);
		String paramsJson = JSON.toJSONString(map);
		return paramsJson;
	}
}

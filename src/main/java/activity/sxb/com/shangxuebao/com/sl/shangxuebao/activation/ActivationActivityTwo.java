/*
 * Drives the second account-activation screen, where the user finds and binds their own student or
 * teacher record. The role saved earlier under "activation_type" picks which search runs; every
 * edit of the name box posts the trimmed name and a district id to the server and fills the list
 * with the rows that come back. The district id comes from the area dialog, or a fixed default the
 * first time a search runs without one. Tapping a row stores the chosen id in shared preferences
 * and moves on: to login when the record is already active, otherwise to step three. Back, by
 * button or key, returns to step one.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.adapter.SelectStudentUserNameAdapter;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.adapter.SelectUserNameAdapter;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.CityPicker;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

//账户激活中第二步界面，主要是绑定用户
public class ActivationActivityTwo extends Activity implements View.OnClickListener{

	/**
	 * Tapping this container hides the soft keyboard, through hintKbTwo.
	 */
	private LinearLayout ll_go;
	private RelativeLayout rl_select_address;
	private TextView tv_address_name;
	private EditText et_name;
	private Button bt_next;
	private ImageView iv_return;
	private SharedPreferences sp;
	/**
	 * Role read once in onCreate; only "is_stu_and_parents" and "is_teacher" lead to a search.
	 */
	private String type;
	private List<StudentInforBean> studentInforBeans;
	/**
	 * Rows of the latest student search. The item click reads them by position, so they must stay
	 * in the same order as the adapter built from them.
	 */
	private List<Map<String, String>> list;
	/**
	 * Rows of the latest teacher search, read by position in the same way as list.
	 */
	private List<Map<String, String>> listte;
	private List<TearcherInforBean> tearcherInforBeans;
	private ListView lv_data;
	/**
	 * District id sent as areaId; null until OK is pressed in the area dialog or getParams_2 fills
	 * in its default.
	 */
	private String qu_id;
	private String user_name;
	private String mobile;
	private CustomProgressDialog dialog;
    /**
     * Placeholder shown by the list when a teacher search finds nothing. It is inflated once,
     * added to the list's parent and reused after that.
     */
    private View emptyView;
    /**
     * Same lazily created placeholder for empty student searches, kept apart from the teacher one.
     */
    private View emptyViewStu;

    /**
     * 设置最小快速点击时间差，小于这个值就不重复打开地址选择
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * 最后一次按钮点击时间
     */
    private long lastClickTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_two);
        // The empty default means that when no role was saved, neither search runs.
        sp = getSharedPreferences("activation_type", Context.MODE_PRIVATE);
        type = sp.getString("type", "");
		initView();
		// Hidden until the first edit of the name box.
		lv_data.setVisibility(View.GONE);
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Runs after every change to the text, including setText calls made by this class, and
			// sends one request per change. The list is shown first so the reply has somewhere
			// visible to appear.
			@Override
			public void afterTextChanged(Editable s) {
				lv_data.setVisibility(View.VISIBLE);
				if ("is_stu_and_parents".equals(type)) {
                    selectStudentUsername();
        		}else if ("is_teacher".equals(type)) {
        			// Logs the district that will be used; if the user never chose one, qu_id is
        			// still null here and getParams_2 fills it in.
        			System.out.println("选择城市后得到的区id"+qu_id);
        			selectTearcherUsername();
        		}
			}
		});
		setViewOnclickListener();
	}

	private void initView() {
		ll_go = (LinearLayout)findViewById(R.id.ll_go);
		rl_select_address = (RelativeLayout)findViewById(R.id.rl_select_address);
		tv_address_name = (TextView)findViewById(R.id.tv_address_name);
		et_name = (EditText)findViewById(R.id.et_name);
		bt_next = (Button)findViewById(R.id.bt_next);
		iv_return = (ImageView)findViewById(R.id.iv_return);
		lv_data = (ListView)findViewById(R.id.lv_data);
	}

	private void setViewOnclickListener() {
		rl_select_address.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		ll_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Handles all four views registered in setViewOnclickListener; other ids fall through to
		// default.
		switch (v.getId()) {
		case R.id.rl_select_address:
			 // Debounce for the area dialog. With a click at 5000 ms and another at 5600 ms, the
			 // gap of 600 is not over 1000, so the second is ignored. lastClickTime only moves on
			 // an accepted click, and the first click always passes because lastClickTime starts
			 // at 0.
			 long currentTime = Calendar.getInstance().getTimeInMillis();
			 if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				 lastClickTime = currentTime;
				selectAddress();	
			 }
			break;
		case R.id.bt_next:
			break;
		case R.id.iv_return:
			// Returns to step one by starting it again and finishing this screen, the same as the
			// back key in onKeyDown.
			Intent intent = new Intent(ActivationActivityTwo.this,ActivationActivityOne.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_go:
			hintKbTwo();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a fresh picker dialog on each call. Touching outside does not close it, so it ends
	 * only through OK or cancel.
	 */
	private void selectAddress() {
		final Dialog address_dialog = new Dialog(this, R.style.dialog);
		final View address_view = LayoutInflater.from(this).inflate(R.layout.show_address, null);
		address_dialog.setCanceledOnTouchOutside(false);
		address_dialog.setContentView(address_view);
		address_dialog.show();
		final Button bt_address_ok = (Button)address_dialog.findViewById(R.id.bt_address_ok);
		final Button bt_address_cancel = (Button)address_dialog.findViewById(R.id.bt_address_cancel);
		final CityPicker cityPicker=(CityPicker)address_view.findViewById(R.id.citypicker);
		// Lets cancel work before the picker has reported any selection.
		bt_address_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				address_dialog.dismiss();
			}
		});
		// The OK button gets no listener here until the picker reports a selection. Each selection
		// replaces that listener, so OK always applies the last values picked.
		cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
			@Override
			public void selected(boolean selected) {
				if (selected)
				{
					// Captured as finals so the OK listener keeps the names that were showing when
					// the selection was made.
					final String sheng=cityPicker.getPro_string();
					final String city=cityPicker.getCity_string();
					final String qu=cityPicker.getCouny_string();
					final String sheng_id=cityPicker.getPro_code_string();
					final String city_id=cityPicker.getCity_code_string();
					// The district code goes to qu_id on OK, together with the label; cancel
					// keeps the area the searches used before.
					final String qu_code=cityPicker.getQu_code_string();
					// Only OK changes qu_id and the label. Searches already sent keep the old
					// district; the next edit of the name box uses the new one.
					bt_address_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							qu_id=qu_code;
							tv_address_name.setText(sheng+city+qu);
							address_dialog.dismiss();
						}
					});
					bt_address_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							address_dialog.dismiss();
						}
					});
				}
			}
		});

	}
	
	 /**
	  * Posts a student search for the current name and district. The reply either shows the
	  * placeholder or rebuilds list, the adapter and the row click handler.
	  */
	 private void selectStudentUsername() {
		 Map<String, String> params = new HashMap<String, String>();
	        params.put("action", "searchStuByNameAndAreaId");
	        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
	        // JSON built by getParams_2 with the name and areaId; it may set qu_id to its default
	        // as a side effect.
	        params.put("params",getParams_2());
	        
	        System.out.print("得到学生的输入参数"+params.toString());
	        // Both searches post to the same endpoint and are told apart by the action value.
	        VolleyRequest.RequestPost(this, "abcs", Constant.Activation_Teacher,
	                 params, new VolleyInterface(this,VolleyInterface.mListener,VolleyInterface.mErrorLisener) {
	                     @Override
	                     public void onMySuccess(String result) {
	                    	 System.out.print("得到学生激活数据"+result);
	                    	 // A null result from CommonReqProcessor leaves the screen as it was.
	                    	 CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, ActivationActivityTwo.this);
	                    	 if (commonResultBean != null) {
	                    		 String  httpImgDomain = commonResultBean.httpImgDomain;
	                    		 String values = commonResultBean.getRtnValues();
	                    		 // A null rtnValues and an empty JSON array both count as no
	                    		 // match.
	                    		 if ("[]".equals(values) || values == null) {
	                    			 // Empties the old rows and refreshes the adapter, so stale
	                    			 // names from an earlier search vanish.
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
	                    		    		// First empty result: the placeholder is inflated,
	                    		    		// added to the list's parent so it fills it, and
	                    		    		// handed to the ListView, which controls its
	                    		    		// visibility from then on.
	                    		    		emptyViewStu = View.inflate(ActivationActivityTwo.this, R.layout.empty_try,null);
	                                        emptyViewStu.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	                                        emptyViewStu.setVisibility(View.GONE);
	                                        ViewGroup tabContentContainer = (ViewGroup)lv_data.getParent();
	                                        tabContentContainer.addView(emptyViewStu);
	                                        lv_data.setEmptyView(emptyViewStu);
	                    		    	}
	                    		 }else {
	                    			 // A non-empty result hides any placeholder left from an
	                    			 // earlier empty search.
	                    			 if (emptyViewStu != null) {
	                    		    	    if (emptyViewStu.getVisibility() == View.VISIBLE) {
	                    		    	    	emptyViewStu.setVisibility(View.GONE);
	                    		    	    }
	                    		    	} 
	                    		 studentInforBeans = JsonParser.getJsonToList(commonResultBean.getRtnValues(), StudentInforBean.class);
	                    		 // A new list object per reply; the adapter and click handler
	                    		 // below are rebuilt around it, so they never read the old one.
	                    		 list = new ArrayList<Map<String, String>>();
	                    		 for (int i = 0; i < studentInforBeans.size(); i++) {
	                    			Map<String, String> map = new HashMap<String, String>();
	                    			// account is only put when present; a missing one reads as
	                    			// null later and is stored as null.
	                    			if (studentInforBeans.get(i).getAccount() != null) {
	                    				String account = studentInforBeans.get(i).getAccount();
	                    				map.put("account", account);
	                    			}
	                    			// A null or empty gender becomes a single space, so the row
	                    			// always has some value for student_sex.
	                    			if (studentInforBeans.get(i).getGenderLabel() != null && !"".equals(studentInforBeans.get(i).getGenderLabel())) {
	                    				map.put("student_sex", studentInforBeans.get(i).getGenderLabel());
	                    			}else {
	                    				map.put("student_sex", " ");
									}
	                    			
	                    			map.put("isActive", studentInforBeans.get(i).getIsActive());
		                    		map.put("school_name", studentInforBeans.get(i).getSchName());
		                    		map.put("student_class", studentInforBeans.get(i).getClassName());
		                    		map.put("student_name", studentInforBeans.get(i).getName());
		                    		map.put("id", studentInforBeans.get(i).getId());
		                    		map.put("isActive", studentInforBeans.get(i).getIsActive());
		                    		list.add(map);
								}
	                    		  lv_data.setItemsCanFocus(false);
	                    		  lv_data.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	                    		  SelectStudentUserNameAdapter selectUserNameAdapter = new SelectStudentUserNameAdapter(ActivationActivityTwo.this,list);
	                    		  lv_data.setAdapter(selectUserNameAdapter);
	                    		  // Replaces the row click handler on each reply, bound to the
	                    		  // list field that was just rebuilt.
	                    		  lv_data.setOnItemClickListener(new OnItemClickListener() {
	 								@Override
	 								public void onItemClick(AdapterView<?> parent,
	 										View view, int position, long id) {
	 									Map<String, String> map = list.get(position);
	 									// This setText fires the text watcher, which shows the
	 									// list and sends a new search; hiding the list on the next
	 									// line undoes the first part.
	 									et_name.setText(map.get("student_name"));
	 									lv_data.setVisibility(View.GONE);
	 									// The chosen record id is saved for the next screen
	 									// whether or not the record is already active.
	 									SharedPreferences sp = getSharedPreferences("student_id", Context.MODE_PRIVATE);
	 									Editor et = sp.edit();
	 									et.putString("student_id",map.get("id"));
	 									et.commit();
	 									//进去判断该账号是否已被激活，分以下情况讨论
	                                    //如果已被激活，那么无需跳到第三步直接跳到登录页面，将用户名和账号带上
	 									if ("1".equals(map.get("isActive"))) {
	 										// An active record skips step three. Name, id and
	 										// account are saved under "account_infor" and the user
	 										// goes straight to login.
	 										SharedPreferences sps = getSharedPreferences("account_infor", Context.MODE_PRIVATE);
		 									Editor ed = sps.edit();
		 									ed.putString("username", map.get("student_name"));
		 									ed.putString("userid", map.get("id"));
		 									String account = map.get("account");
		 									ed.putString("account", account);
		 									ed.commit();
		 									Intent intent = new Intent(ActivationActivityTwo.this,LoginActivity.class);
		 									startActivity(intent);
		 									finish();
										}else {
										//如果未被激活，跳到第三步
											Intent intent = new Intent(ActivationActivityTwo.this,ActivationActivityThree.class);
											startActivity(intent);
											finish();
										}
	 								}
								});
	                    	 }
	                     }
	                   }

	                     @Override
	                     public void onMyError(VolleyError error) {
	                    	 // A network failure shows a long toast with the error text and leaves
	                    	 // the list unchanged.
	                    	 Toast.makeText(ActivationActivityTwo.this, "请查看你的网络是否正常!"+error.toString(), Toast.LENGTH_LONG).show();
					}
				 });
				 
	}

	/**
	 * Same flow as selectStudentUsername for teachers, with its own rows, placeholder and
	 * preference file.
	 */
	private void selectTearcherUsername() {
			 Map<String, String> params = new HashMap<String, String>();
		        params.put("action", "searchTeacherByNameAndAreaId");
		        params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
		        params.put("params",getParams_2());
		        VolleyRequest.RequestPost(this, "abc", Constant.Activation_Teacher,
		                 params, new VolleyInterface(this,VolleyInterface.mListener,VolleyInterface.mErrorLisener) {
		                     @Override
		                     public void onMySuccess(String result) {
		                    	 System.out.print("得到老师激活数据"+result);
		                    	 CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, ActivationActivityTwo.this);
		                    	 if (commonResultBean != null) {
		                    		String  values = commonResultBean.getRtnValues();
		                    		// null or "[]" counts as no teacher found, as in the student
		                    		// search.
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
		                    		    		// First empty teacher result: the placeholder is
		                    		    		// created, attached beside the list and registered
		                    		    		// as its empty view.
		                    		    		emptyView = View.inflate(ActivationActivityTwo.this, R.layout.empty_try,null);
		 		                    		    emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		 		                    		    ViewGroup tabContentContainer = (ViewGroup)lv_data.getParent();
		 		                    		    tabContentContainer.addView(emptyView);
		 		                    		    lv_data.setEmptyView(emptyView);
		                    		    	}
		                    		}else {
		                    			if (emptyView != null) {
		                    		    	    if (emptyView.getVisibility() == View.VISIBLE) {
		                    		    	    	emptyView.setVisibility(View.GONE);
		                    		    	    }
		                    		    	} 
			                    		 String httpImgDomain = commonResultBean.httpImgDomain;
			                    		 tearcherInforBeans = JsonParser.getJsonToList(commonResultBean.getRtnValues(), TearcherInforBean.class);
			                    		 // Each teacher becomes one map; mobile is stored under
			                    		 // both "mobile" and "tel" for the readers below.
			                    		 listte = new ArrayList<Map<String, String>>();
			                    		 for (int i = 0; i < tearcherInforBeans.size(); i++) {
			                    			Map<String, String> map = new HashMap<String, String>();
		                    				if (tearcherInforBeans.get(i).getAccount() != null) {
		                    					String account = tearcherInforBeans.get(i).getAccount();
		                    					map.put("account", tearcherInforBeans.get(i).getAccount());
		                    				} 
			                    			map.put("isActive", tearcherInforBeans.get(i).getIsActive());
				                    		map.put("card_id", tearcherInforBeans.get(i).getIdCard());
				                    		map.put("user_name", tearcherInforBeans.get(i).getName());
				                    		map.put("mobile", tearcherInforBeans.get(i).getMobile());
				                    		map.put("teacher_id", tearcherInforBeans.get(i).getId());
				                    		map.put("tel", tearcherInforBeans.get(i).getMobile());
				                    		listte.add(map);
										}
			                    		  lv_data.setItemsCanFocus(false);
			                    		  lv_data.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			                    		  SelectUserNameAdapter selectUserNameAdapter = new SelectUserNameAdapter(ActivationActivityTwo.this,listte);
			                    		  lv_data.setAdapter(selectUserNameAdapter);
			                    		  // The row click reads listte by position, matching the
			                    		  // SelectUserNameAdapter built just above from the same
			                    		  // list.
			                    		  lv_data.setOnItemClickListener(new OnItemClickListener() {
			 								@Override
			 								public void onItemClick(
			 										AdapterView<?> parent,
			 										View view, int position, long id) {
			 									Map<String, String> map = listte.get(position);
			 									// Kept in the user_name and mobile fields as well as
			 									// shown; setText triggers a new search just as in
			 									// the student path.
			 									user_name = map.get("user_name");
			 									et_name.setText(user_name);
			 									mobile = map.get("mobile");
			 									lv_data.setVisibility(View.GONE);
			 									// The teacher id and phone are saved for the next
			 									// step before branching on the activation state.
			 									SharedPreferences sp = getSharedPreferences("teacher_id", Context.MODE_PRIVATE);
			 									Editor et = sp.edit();
			 									et.putString("teacher_id",map.get("teacher_id"));
			 									et.putString("tel", map.get("tel"));
			 									et.commit();
			 									
			 									// "1" is the only value that counts as active; any
			 									// other value, or none, goes to step three.
			 									if ("1".equals(map.get("isActive"))) {
			 										SharedPreferences sps = getSharedPreferences("account_infor", Context.MODE_PRIVATE);
				 									Editor ed = sps.edit();
				 									ed.putString("username", map.get("user_name"));
				 									ed.putString("userid", map.get("teacher_id"));
				 									String account = map.get("account");
				 									ed.putString("account", account);
				 									ed.commit();
				 									Intent intent = new Intent(ActivationActivityTwo.this,LoginActivity.class);
				 									startActivity(intent);
				 									finish();
												}else {
													Intent intent = new Intent(ActivationActivityTwo.this,ActivationActivityThree.class);
													startActivity(intent);
													finish();
												}
			 								}
										});
		                    		}
		                    	 }
		                     }

		                     @Override
		                     public void onMyError(VolleyError error) {
		                    	 Toast.makeText(ActivationActivityTwo.this, "请查看你的网络是否正常"+error.toString(), Toast.LENGTH_LONG).show();
						}
					 });	
	}

	/**
	 * Returns a JSON object string with two keys. For the text "  Li " with no district chosen,
	 * name is "Li" and areaId is "430102".
	 */
	private String getParams_2() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("name", et_name.getText().toString().trim());
		//未选择区域时使用默认的区id
        System.out.println("得到区id"+qu_id);
        // The default is kept in qu_id, so later searches reuse it until OK in the area dialog
        // sets another id.
        if (qu_id == null) {
        	// The default is written into qu_id, so later searches keep it until OK in the area
        	// dialog sets another id.
        	qu_id = "430102";
        	System.out.println("不选择时默认的地址为"+qu_id);
		}
		map.put("areaId", qu_id);
		System.out.println("最终得到区id"+qu_id);
        // fastjson turns the map into the JSON text placed under "params" in the request.
        String paramsJson = JSON.toJSONString(map);
        return paramsJson;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the press of the back key is handled. It starts step one and returns true, so the
		// default behavior, which would just close this screen, does not run.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)  
        {  
                Intent intent = new Intent(ActivationActivityTwo.this,ActivationActivityOne.class);
    		    startActivity(intent);
    		    finish();
                return true;  
        }  
        return super.onKeyDown(keyCode, event);  
	}
	
	/**
	 * Hides the soft keyboard for whichever view has focus. Nothing happens when no view has focus
	 * or the view has no window token.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} 
		} 
	}
}

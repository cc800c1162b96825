/*
 * Settings screen that shows the size of the app cache directory and clears it, keeps two switch
 * states in the "chaeckstate" preferences, and clears chat history. onCreate binds the views,
 * restores the switches and then attaches listeners. Switch changes go through OnChanged, which
 * saves "open" or "close"; for the receive switch it also posts a push tag to the server, "0" for
 * on and "1" for off. The tag is copied into the "pushTag" preferences only when the server
 * replies with code "0". The chat row opens a confirm dialog whose clear button wipes three local
 * tables and posts a deleteMsg request, but only when a loginId is stored.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine;

import activity.sxb.com.shangxuebao.R;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sl.shangxuebao.http.DataCleanManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.DatabaseTool;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * 更多设置页面
 */
public class MoreSeting extends BaseActivity implements View.OnClickListener,WiperSwitch.OnChangedListener{
	private RelativeLayout rl_clear_cache, rl_clear_chatdata;
	private TextView tv_cache;
	private WiperSwitch ws_isreceive, ws_isupdate;
	private String filePath;
	private ImageView iv_return;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_seting);

		// Runs at creation, so it comes before any DatabaseTool clear call that the chat dialog
		// can trigger.
		DatabaseTool.prepareDatabase(this);
		// Must come before any use of tv_cache or the switch fields below, which are null until
		// initView assigns them.
		initView();

		File file = getCacheDir();
		// Kept in a field so the clear-cache listener can delete this same directory later.
		filePath = file.toString();
		// If computing the size throws, the exception is only printed and tv_cache keeps the text
		// from its layout.
		try {
			double folderSize = DataCleanManager.getFolderSize(file);
			String formatSize = DataCleanManager.getFormatSize(folderSize);
			System.out.println("ssssss" + formatSize);
			tv_cache.setText(""+formatSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/**
		 * 从SharedPreferences里面得到保存的推送消息的本地设置
		 */
		SharedPreferences pre = getSharedPreferences("chaeckstate", MODE_PRIVATE);
		String checkstate = pre.getString("checkstate", "");
		String checkstateupdate = pre.getString("checkstateupdate", "");
		// Both keys empty means nothing has been saved yet, so both switches default to on; this
		// default is not written back to preferences.
		if ("".equals(checkstate) && "".equals(checkstateupdate)) {
			System.out.println("进入推送消息设置");
			ws_isreceive.setChecked(true);//设置它的选中状态
			ws_isupdate.setChecked(true);
		} else {
			// Each key is handled on its own, and a value other than "open" or "close" leaves that
			// switch as the layout set it; for example, checkstate "close" with checkstateupdate
			// "" turns receive off and leaves update untouched.
			if ("open".equals(checkstate)) {
				ws_isreceive.setChecked(true);
			}else if ("close".equals(checkstate)) {
				ws_isreceive.setChecked(false);
			}
			if ("open".equals(checkstateupdate)) {
				ws_isupdate.setChecked(true);
			}else if ("close".equals(checkstateupdate)) {
				ws_isupdate.setChecked(false);
			}
		}

		rl_clear_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataCleanManager.cleanExternalCache(MoreSeting.this);
				DataCleanManager.deleteFolderFile(filePath, true);
				DataCleanManager.cleanFiles(MoreSeting.this);
				DataCleanManager.cleanInternalCache(MoreSeting.this);
				Toast.makeText(MoreSeting.this, "清除缓存完成", Toast.LENGTH_SHORT).show();
				// The size is measured again after clearing so the label shows what remains rather
				// than the old value.
				try {
					File file = getCacheDir();
					double folderSize = DataCleanManager.getFolderSize(file);
					String formatSize = DataCleanManager.getFormatSize(folderSize);
					System.out.println("ssssss" + formatSize);
					tv_cache.setText(""+formatSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The listeners are attached only after the restored states are set above, so restoring
		// does not reach OnChanged and sends no server request.
		ws_isreceive.setOnChangedListener(this);
		ws_isupdate.setOnChangedListener(this);
		rl_clear_chatdata.setOnClickListener(this);
	}

	/**
	 * 通过findViewById找到所有页面上面的控件
	 */
	private void initView() {
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		ws_isreceive = (WiperSwitch) findViewById(R.id.ws_isreceive);
		ws_isupdate = (WiperSwitch) findViewById(R.id.ws_isupdate);
		rl_clear_chatdata = (RelativeLayout) findViewById(R.id.rl_clear_chatdata);
	}

	/**
	 * 设置开关状态的监听
	 * @param wiperSwitch
	 * @param checkState
     */
	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
		Log.e("log",""+checkState);
		SharedPreferences preferencesisreceive = getSharedPreferences("chaeckstate", MODE_PRIVATE);
		SharedPreferences.Editor edit = preferencesisreceive.edit();
		// One listener serves both switches, so the view id decides which preference key is
		// written.
		if (wiperSwitch.getId() == R.id.ws_isreceive) {
			if (checkState) {
				edit.putString("checkstate", "open");
				//打开推送通知，向服务器发请求
				OpenPushTag();
			}else if (!checkState) {
				edit.putString("checkstate", "close");
				//关闭推送通知，向服务器发请求
				ClosePushTag();
			}
		} else if (wiperSwitch.getId() == R.id.ws_isupdate) {
			if (checkState) {
				edit.putString("checkstateupdate", "open");
			}else if (!checkState) {
				edit.putString("checkstateupdate", "close");
			}
		}

		// A single synchronous commit covers both branches; an unmatched id commits an empty edit.
		edit.commit();
	}

	/**
	 *  点击事件的监听
	 * @param v
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the chat row is registered with this listener, so this is the only case that
			// does anything.
			case R.id.rl_clear_chatdata:{
				/**
				 * 清除聊天记录的弹窗提示
				 */
				final Dialog dialog = new Dialog(this,R.style.dialog);
				View views = LayoutInflater.from(this).inflate(R.layout.clear_chat_data, null);
				// Tapping outside the dialog closes it without clearing anything, just as the
				// cancel button does.
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(views);
				dialog.show();
				Button bt_clear = (Button)views.findViewById(R.id.bt_clear);
				Button bt_rest = (Button)views.findViewById(R.id.bt_rest);
				/**
				 * 清除聊天记录
				 */
				bt_clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearChatData();
						dialog.dismiss();
					}
				});
				/**
				 * 清除聊天消息的取消操作
				 */
				bt_rest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 创建HTTPPOST请求的参数
	 * @return
     */
	private String setmovementPramas(String pushTag){
		// Builds a one-key JSON object, for example pushTag "0" gives {"pushTag":"0"}.
		Map<String,String> map = new HashMap<String, String>();
		map.put("pushTag",pushTag);
		String params = JSON.toJSONString(map);
		return params;

	}

	/**
	 * 打开推送消息网络请求
	 */
	private void OpenPushTag() {
		// The request carries the action name, the shared common parameters and the JSON string
		// from setmovementPramas.
		Map<String, String> params = new HashMap<String,String>();
		params.put("action", "changeSettingPushTag");
		params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
		params.put("params", setmovementPramas("0"));
		VolleyRequest.RequestPost(this, "abc", Constant.PushTag_Url, params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
			@Override
			public void onMySuccess(String result) {
				System.out.print("得到推送消息的数据"+result);
				CommonResultBean commonResultBean = CommonReqProcessor.getResult(result,MoreSeting.this);
				// A null result or a code other than "0" leaves push_tag unchanged, so it can
				// differ from the checkstate already saved by OnChanged.
				if (commonResultBean != null && "0".equals(commonResultBean.getCode())) {
					SharedPreferences sp_push = getSharedPreferences("pushTag",MODE_PRIVATE);
					SharedPreferences.Editor ed_push = sp_push.edit();
					ed_push.putString("push_tag","0");
					ed_push.commit();
				}
			}
			@Override
			public void onMyError(VolleyError error) {
				// On a network error only a toast is shown; the switch and the saved checkstate
				// stay as changed.
				Toast.makeText(MoreSeting.this, "请查看你的网络是否正常" + error.toString(), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 关闭推送消息请求
	 */
	private void ClosePushTag() {
		// Same request as OpenPushTag except that the tag is "1" and the same value is stored on
		// success.
		Map<String, String> params = new HashMap<String,String>();
		params.put("action", "changeSettingPushTag");
		params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
		params.put("params", setmovementPramas("1"));
		VolleyRequest.RequestPost(this, "abc", Constant.PushTag_Url, params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
			@Override
			public void onMySuccess(String result) {
				System.out.print("得到推送消息的数据"+result);
				CommonResultBean commonResultBean = CommonReqProcessor.getResult(result,MoreSeting.this);
				if (commonResultBean != null && "0".equals(commonResultBean.getCode())) {
					SharedPreferences sp_push = getSharedPreferences("pushTag",MODE_PRIVATE);
					SharedPreferences.Editor ed_push = sp_push.edit();
					ed_push.putString("push_tag","1");
					ed_push.commit();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				Toast.makeText(MoreSeting.this, "请查看你的网络是否正常" + error.toString(), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 清除聊天记录，删除数据库存储的信息
	 */
	private void clearChatData() {
		SharedPreferences pre = getSharedPreferences("login", MODE_PRIVATE);
		String loginId = pre.getString("loginId", null);
		// With no stored loginId nothing is cleared, locally or on the server, and no message is
		// shown.
		if (loginId != null) {
			// Local tables are cleared before the request is sent, so local history is gone even
			// if the server call fails.
			DatabaseTool.clearMappingMyDatabaseData();
			DatabaseTool.clearSessionMyDatabaseData();
			DatabaseTool.clearMsgMyDatabaseData();
			Map<String, String> params = new HashMap<String,String>();
			params.put("action", "deleteMsg");
			params.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
			params.put("params", clearPramas(loginId));
			VolleyRequest.RequestPost(this, "abc", Constant.Msg_Service_Url, params, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
				@Override
				public void onMySuccess(String result) {
					System.out.print("得到删除数据的值"+result);
					CommonResultBean commonResultBean = CommonReqProcessor.getResult(result,MoreSeting.this);
					// Both codes show the server's message; a null result shows nothing.
					if (commonResultBean != null) {
						if ("0".equals(commonResultBean.getCode())) {
							Toast.makeText(MoreSeting.this, commonResultBean.getMsg(), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(MoreSeting.this, commonResultBean.getMsg(), Toast.LENGTH_LONG).show();
						}
					}
				}

				@Override
				public void onMyError(VolleyError error) {
					Toast.makeText(MoreSeting.this, "请查看你的网络是否正常" + error.toString(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * 清除聊天记录创建json串
	 * @return
     */
	private String clearPramas(String loginId){
		// Wraps the login id as "sid", for example loginId "42" gives {"sid":"42"}.
		Map<String,String> map = new HashMap<String, String>();
		map.put("sid",loginId);
		String params = JSON.toJSONString(map);
		return params;
	}
}

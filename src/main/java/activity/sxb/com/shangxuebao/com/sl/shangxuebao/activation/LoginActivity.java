/*
 * Shows a login form prefilled with a remembered username, checks that both fields have text, then
 * posts a login request whose account is picked from the typed text or from remembered account
 * data. On success it reads the server envelope and stores the session keys, messaging connection
 * settings, chat name and push tag in separate preference files. It then records a head image row,
 * starts the IM manager's login and opens the main screen. Values read in onCreate are kept in
 * fields so loginParams can later choose which account to send. Going to activation or password
 * recovery finishes this screen.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation;

import activity.sxb.com.shangxuebao.MainActivity;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ls.shangxuebao.volley.tool.StringUtil;
import com.sl.shangxuebao.bean.LoginInforBean;
import com.sl.shangxuebao.bean.MqttVOBean;
import com.sl.shangxuebao.fragment.MessageFragment;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatActivity;
import com.garvolio.im.ImManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.DatabaseTool;
import tool.Get_Device_information;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	/**
	 * 找回密码
	 */
	private TextView tv_found_pwd;
	/**
	 * 激活账号
	 */
	private Button iv_activation;
	/**
	 * 登录按钮
	 */
	private Button login;
	private EditText et_username;
	private EditText et_password;
	private LinearLayout ll_go;
	private String username;
	private String userid;
	private CustomProgressDialog dialog;

	/**
	 * Instance taken once; its login() runs only after the server accepts the credentials and the
	 * session preferences have been committed.
	 */
	private ImManager imMgr = ImManager.instance();
	public static ChatActivity chatActivity;
	public static MessageFragment messageFragment;
	public static boolean isActive = true;
	private String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseTool.prepareDatabase(this);
		setContentView(R.layout.login_activity);

		SharedPreferences sp1 = getSharedPreferences("login", Activity.MODE_PRIVATE);
		username = sp1.getString("username", "");

		// The "account_infor" file supplies the remembered username, user id and account; account
		// is the last fallback in loginParams.
		SharedPreferences sp = getSharedPreferences("account_infor", Activity.MODE_PRIVATE);
		username = sp.getString("username", "");
		userid = sp.getString("userid", "");
		System.out.print("sssssssss" + sp.getString("account", ""));
		account = sp.getString("account", "");

		// Must run before any listener is attached, because the listeners are set on the views it
		// looks up.
		initView();
		iv_activation.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intents = new Intent(LoginActivity.this, ActivationActivityOne.class);
				intents.setAction("Login");
				startActivity(intents);
				finish();
			}
		});

		// Prefills the remembered username, or an empty string when none is stored.
		et_username.setText(username);

		setOnclickListener();
	}

	private void initView() {
		tv_found_pwd = (TextView) findViewById(R.id.tv_found_pwd);
		iv_activation = (Button) findViewById(R.id.iv_activation);
		login = (Button) findViewById(R.id.login);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		ll_go = (LinearLayout) findViewById(R.id.ll_go);
	}

	private void setOnclickListener() {
		login.setOnClickListener(this);
		tv_found_pwd.setOnClickListener(this);
		ll_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background container hides the soft keyboard.
		case R.id.ll_go:
			hintKbTwo();
			break;
		case R.id.login:
			// Each empty-field case shows a toast and sends nothing; loadLogin runs only when both
			// fields have text.
			if (TextUtils.isEmpty(et_username.getText())) {
				Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_password.getText())) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				loadLogin();

			}
			break;
		case R.id.tv_found_pwd:
			Intent intent = new Intent(this, FoundPwdActivityOne.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the focused view's window token, so with no focused view nothing is done.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 登录账号
	 * 
	 */
	private void loadLogin() {
		// Kept in a field so both callbacks can dismiss it; each callback dismisses it first.
		dialog = new CustomProgressDialog(this, "登录中", R.anim.frame);
		dialog.show();
		// The request body has three form fields: the action name, the common parameters and the
		// JSON string built by loginParams.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "login");
		params.put("commonParams", CommonRequestParams.getCommparamsLogin(this));
		params.put("params", loginParams());

		VolleyRequest.RequestPost(this, "abcs", Constant.Authorize_Url, params,
				new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {

					@Override
					public void onMySuccess(String result) {
						dialog.dismiss();
						CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, LoginActivity.this);
						// A null result means the response could not be used, so nothing is stored
						// and the screen stays open.
						if (null == commonResultBean) {
							return;
						}
						// Server time arrives as a millisecond count in text; for example 86400000
						// becomes one day after the epoch, formatted in local time.
						String createTimes = commonResultBean.getSysTime();
						Date date = new Date(Long.valueOf(createTimes));
						String createTime = StringUtil.getInstance().getDate(date, "yyyy-MM-dd HH:mm:ss");

						// Domain prefix that is joined to the relative image path further down.
						String head = commonResultBean.getHttpImgDomain();

						LoginInforBean loginInforBean = JsonParser
								.getJsonToBean(commonResultBean.getRtnValues(), LoginInforBean.class);

						MqttVOBean mqttVO = loginInforBean.getMqttVO();
						loginInforBean.getClassLists();


						String loginId = loginInforBean.getLoginId();
						String loginKey = loginInforBean.getLoginKey();
						// Session keys and messaging settings all go into the "login" file and are
						// written in a single commit.
						SharedPreferences sp = getSharedPreferences("login", Activity.MODE_PRIVATE);
						Editor ed = sp.edit();
						ed.putString("loginId", loginId);
						ed.putString("loginKey", loginKey);

						String account = mqttVO.getAccount();
						ed.putString("account", account);
						String ip = mqttVO.getIp();
						ed.putString("ip", ip);
						String port = mqttVO.getPort();
						ed.putString("port", port);
						String topic = mqttVO.getTopic();
						ed.putString("topic", topic);
						String pwd = mqttVO.getPwd();
						ed.putString("pwd", pwd);
						ed.commit();

						// 将聊天所用的用户名存起来
						SharedPreferences spname = getSharedPreferences("username",
								Activity.MODE_PRIVATE);
						Editor eds = spname.edit();
						eds.putString("chat_name", loginInforBean.getName());
						eds.commit();

						// 将推送标示存起来

						SharedPreferences sp_push = getSharedPreferences("pushTag",
								Activity.MODE_PRIVATE);
						Editor ed_push = sp_push.edit();
						ed_push.putString("push_tag", loginInforBean.getPushTag());
						ed_push.commit();

						// A head image row is written only when the response carries an image
						// path; it is keyed by loginId and stamped with the formatted server time.
						if (null != loginInforBean.getImg()) {
							String chat_image = head + loginInforBean.getImg();
							DatabaseTool.insert_chat_head_image(chat_image, loginId, createTime);
						}

						// Runs after every commit, so code reading these preferences from here on
						// sees the new values.
						imMgr.login();
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						// Finishing removes the login screen, so Back from the main screen does
						// not return here.
						LoginActivity.this.finish();

					}

					@Override
					public void onMyError(VolleyError error) {
						// Dismisses the spinner; the user is shown no message on failure.
						dialog.dismiss();
						System.out.println("ssssssssssssssss" + error.toString());
					}
				});
	}

	private String loginParams() {

		// The "login_infor" file may hold an account wrapped in double quotes; the text between
		// the first and second quote is taken, so a stored value of "abc" with its quotes splits
		// into "", "abc" and gives abc.
		SharedPreferences sp_infor = getSharedPreferences("login_infor", Activity.MODE_PRIVATE);
		String acount = sp_infor.getString("acount", "");

		String accountStr = null;
		if (!"".equals(acount)) {
			accountStr = acount.split("\"")[1];
		}



		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", "YOUR_APP_ID");
		map.put("appSecret", "YOUR_APP_SECRET");
		String typed = et_username.getText().toString().trim();
		// Example: remembered username "", stored quoted account abc, typed "xyz" makes the second
		// test false, so abc is sent; typed text equal to the remembered username with nothing
		// stored sends the account from account_infor.
		if (!typed.equals(username) && ("".equals(acount) || !"".equals(username))) {
			// 输入的不是记住的用户名时，用输入的账号登录；激活后只记了账号、没有用户名时，用记住的账号
			map.put("account", typed);
		} else if (!"".equals(acount)) {
			map.put("account", accountStr);
		} else {
			map.put("account", account);
		}
		// The trimmed password is MD5-hashed twice, each time as lowercase hex, so the server
		// receives the hex digest of a 32-character hex string.
		map.put("pwd",
				DigestUtils.md5Hex(DigestUtils.md5Hex(et_password.getText().toString().trim())));
		map.put("requestType", "0");
		// The device identifier from the IMEI helper is sent as deviceToken.
		String deviceToken = Get_Device_information.getIMEI(LoginActivity.this);
		map.put("deviceToken", deviceToken);
		// fastjson turns the map into one JSON object string, which becomes the "params" form
		// field.
		String params = JSON.toJSONString(map);
		return params;

	}

}

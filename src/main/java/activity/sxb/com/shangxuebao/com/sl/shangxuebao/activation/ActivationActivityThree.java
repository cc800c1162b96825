/*
 * Last activation step. It reads the role saved in "activation_type" and then branches: for
 * students and parents it looks up the parents by student id so the user can pick a phone number,
 * and for teachers it shows the teacher's stored phone directly. The user requests an SMS code,
 * which is checked on the server when the code field loses focus, then enters the password twice
 * and submits it. Every call is a Volley POST carrying an action name, the common params and a
 * JSON params string. A successful activation saves the returned account and sends a login
 * request; its reply saves the session and messaging settings, logs in the ImManager and opens
 * MainActivity.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation;

import activity.sxb.com.shangxuebao.MainActivity;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.sl.shangxuebao.bean.FatherAndMotherBean;
import com.sl.shangxuebao.bean.LoginInforBean;
import com.sl.shangxuebao.bean.MqttVOBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.FatherAndMotherAdapter;
import com.garvolio.im.ImManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.Get_Device_information;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

public class ActivationActivityThree extends Activity implements View.OnClickListener {
    private LinearLayout ll_go;
    /**
     * Role read from activation_type; it decides which of the two onCreate branches runs.
     */
    private String type;
    private SharedPreferences sp;
    /**
     * Id sent both to the parent lookup and to setLoginPasswd. It is read from the student_id or
     * the teacher_id preferences, depending on the role.
     */
    private String uid;
    private ListView lv_data;
    private Button bt_activation;
    private ImageView iv_return;
    private TextView tv_get_tel;
    private Button bt_get_code;
    private EditText et_password;
    private EditText ev_verify;
    private LinearLayout ll_input;
    private LinearLayout ll_title;
    /**
     * Countdown that locks bt_get_code. It is created in onCreate, started on each code request,
     * ended early when sending fails, and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Parents returned by searchParentsByUid. The item click listener indexes into this list by
     * row position, so it must stay the same list the adapter was built from.
     */
    private List<FatherAndMotherBean> fatherAndMotherBeanList;
    private RelativeLayout rl_father;
    private LinearLayout ll_line;
    private EditText et_passwordagin;
    /**
     * Progress dialog shown only while the parent lookup is pending; both of that request's
     * callbacks dismiss it.
     */
    private CustomProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_three);
        this.time = new TimeCount(60000, 1000);//倒计时60s，60次回调，每次1秒

        sp = getSharedPreferences("activation_type", MODE_PRIVATE);
        type = sp.getString("type", "");
        // Student/parent path. A phone number is only known after the parent list arrives, so the
        // input area stays hidden until a parent is tapped.
        if ("is_stu_and_parents".equals(type)){
             uid = getSharedPreferences("student_id", MODE_PRIVATE).getString("student_id", "");
            //加载UI
            initView();
            ll_input.setVisibility(View.GONE);
            dialog = new CustomProgressDialog(this, "正在查询中", R.anim.frame);
            dialog.show();
            
            //uid 查出家长信息
            Map<String,String> params = new HashMap<String,String> ();
            //添加参数
            params.put("action", "searchParentsByUid");
            params.put("commonParams", CommonRequestParams.getCommparamsLogin(ActivationActivityThree.this));
            // getparams reads uid, so uid must be assigned above before this call.
            params.put("params", getparams());
            // The response arrives asynchronously: onCreate goes on to register listeners while
            // the list is still empty.
            VolleyRequest.RequestPost(ActivationActivityThree.this, "abcs", Constant.Activation_Teacher, params,
                    new VolleyInterface(ActivationActivityThree.this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                        @Override
                        public void onMySuccess(String result) {
                            //获得rtnvalues解析
                            CommonResultBean commonResultBean = CommonReqProcessor.getResult(result,ActivationActivityThree.this);
                            dialog.dismiss();
                            if(commonResultBean == null){
                                return;
                            }
                            //解析响应数据
                            fatherAndMotherBeanList = JsonParser.getJsonToList(commonResultBean.getRtnValues(), FatherAndMotherBean.class);
                            if(fatherAndMotherBeanList != null){
                                FatherAndMotherAdapter adapter = new FatherAndMotherAdapter(ActivationActivityThree.this, fatherAndMotherBeanList);
                                lv_data.setAdapter(adapter);
                                lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // position maps straight into fatherAndMotherBeanList
                                        // because the adapter was built from that same list.
                                        // Tapping a parent fills the phone field and reveals the
                                        // code and password inputs.
                                        String tel = fatherAndMotherBeanList.get(position).getMobile();
                                        tv_get_tel.setText(tel);
                                        ll_input.setVisibility(View.VISIBLE);
                                    }
                                });
                            }else{
                                lv_data.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            dialog.dismiss();
                            System.out.println("ssssssssssssssss"+ error.toString());
                            Toast.makeText(ActivationActivityThree.this, "请查看你的网络是否正常!", Toast.LENGTH_SHORT).show();
                        }
                    });
            // Listeners are attached after initView in this branch, since setOnclickListener
            // dereferences the views found there.
            setOnclickListener();
        }else if("is_teacher".equals(type)){
            // Teacher path. uid and phone both come from the teacher_id preferences, so no lookup
            // is made and the title and parent areas are hidden. This local sp shadows the field
            // of the same name.
            SharedPreferences sp = getSharedPreferences("teacher_id", MODE_PRIVATE);
             uid = sp.getString("teacher_id", "");
            String tel = sp.getString("tel", "");
            //加载UI
            initView();
            ll_input.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.GONE);
            rl_father.setVisibility(View.GONE);
            tv_get_tel.setText(tel);
            setOnclickListener();
        }
        // Leaving the verification field triggers loadVerify, so the code is checked on the server
        // as soon as focus moves away. ev_verify is bound by initView in either branch above.
        ev_verify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    loadVerify();
                }

            }
        });

    }

    /**
     * 初始化UI
     */
    private void initView() {
        ll_go = (LinearLayout) findViewById(R.id.ll_go);
        lv_data = (ListView) findViewById(R.id.lv_data);
        bt_activation = (Button) findViewById(R.id.bt_activation);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        rl_father = (RelativeLayout) findViewById(R.id.rl_father);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_get_tel = (TextView) findViewById(R.id.tv_get_tel);
        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        et_password = (EditText) findViewById(R.id.et_password);
        ev_verify = (EditText) findViewById(R.id.ev_verify);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        ll_line = (LinearLayout) findViewById(R.id.ll_line);
        et_passwordagin = (EditText) findViewById(R.id.et_passwordagin);
        bt_activation = (Button) findViewById(R.id.bt_activation);
    }

    /**
     * 设置监听事件
     */
    private void setOnclickListener() {
        // All five clickable views are routed to this activity's onClick and told apart there by
        // view id.
        bt_activation.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        bt_get_code.setOnClickListener(this);
        bt_activation.setOnClickListener(this);
        ll_go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The return arrow reopens ActivationActivityTwo explicitly rather than popping the
            // back stack, the same as the hardware Back handling in onKeyDown.
            case R.id.iv_return:
                //返回上一层继续选择
                Intent intent = new Intent(ActivationActivityThree.this,ActivationActivityTwo.class);
                startActivity(intent);
                finish();
                break;
            // Tapping the outer container only hides the soft keyboard.
            case R.id.ll_go:
                hintKbTwo();
                break;
            case R.id.bt_get_code:
                //短信验证码
                if (TextUtils.isEmpty(tv_get_tel.getText())) {
                    Toast.makeText(ActivationActivityThree.this, "电话号码不能为空！ ", Toast.LENGTH_SHORT).show();
                }else{
                    // The timer starts before the request so the button locks at once. The
                    // request's failure paths cancel the timer and reset the button.
                    time.start();
                    loadGetCheckCode();
                }
                break;
            case R.id.bt_activation:
                // Checks run in order: password, confirmation, equality after trimming, then code.
                // Only the first failing rule shows a toast. For example "abc " and "abc" count as
                // equal because both are trimmed before comparing.
                if (TextUtils.isEmpty(et_password.getText())) {
                    Toast.makeText(ActivationActivityThree.this, "密码不能为空！ ", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_passwordagin.getText())) {
                    Toast.makeText(ActivationActivityThree.this, "确认密码不能为空！ ", Toast.LENGTH_SHORT).show();
                }else if(!et_password.getText().toString().trim().equals(et_passwordagin.getText().toString().trim())){
                    Toast.makeText(ActivationActivityThree.this, "密码输入不一致！ ", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ev_verify.getText())) {
                    Toast.makeText(ActivationActivityThree.this, "验证码不能为空！ ", Toast.LENGTH_SHORT).show();
                } else{
                    loadActivation();
                }
                break;
        }
    }
    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        // Hides the keyboard only when an input method is active and some view holds focus with a
        // window token; otherwise it does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 拼接请求所需参数
     * @return
     */
    private String getparams() {
        // For a uid of 123 this yields the JSON {"id":"123"}.
        Map<String,String> map = new HashMap<String,String>();
        map.put("id", uid);
        //使用第三方框架Fastjson转化成String格式的json
        String params = JSON.toJSONString(map);
        return params;
    }

    /**
     * 拼装请求所需参数
     * @return
     */
    private String getParams_2() {
        Map<String,String> map = new HashMap<String,String>();
        // The phone is taken from the trimmed on-screen text, so it reflects whichever parent was
        // tapped last, or the teacher's stored number.
        map.put("mobile", tv_get_tel.getText().toString().trim());
        //使用第三方框架Fastjson转化成String格式的json
        String params = JSON.toJSONString(map);
        return params;
    }

    //短信验证码
    private void loadGetCheckCode() {
        Map<String,String> paramss = new HashMap<String,String> ();
        //添加参数
        paramss.put("action", "sendActivateCheckcode");
        paramss.put("commonParams", CommonRequestParams.getCommparamsLogin(ActivationActivityThree.this));
        paramss.put("params", getParams_2());
        System.out.println("sddddddddddddddd" + paramss.toString());
        VolleyRequest.RequestPost(ActivationActivityThree.this, "abcs", Constant.Activation_Teacher, paramss,
                new VolleyInterface(ActivationActivityThree.this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        //获得rtnvalues解析
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result,ActivationActivityThree.this);
                        System.out.println("发送短信" + result);
                        // On code "0" the server message is shown and the countdown keeps running.
                        // On code "1" the message is shown and the countdown stops. onFinish is
                        // called by hand because cancel() does not invoke it; this makes the
                        // button clickable again at once. Other codes change nothing.
                        if(commonResultBean != null){
                            if("0".equals(commonResultBean.getCode())){
                                Toast.makeText(ActivationActivityThree.this,commonResultBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }else if("1".equals(commonResultBean.getCode())){
                                Toast.makeText(ActivationActivityThree.this,commonResultBean.getMsg(),Toast.LENGTH_SHORT).show();
                                time.cancel();
                                time.onFinish();
                            }
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(ActivationActivityThree.this, "请查看你的网络是否正常!", Toast.LENGTH_SHORT).show();
                        // Network failure ends the lockout the same way, so the user can retry
                        // immediately.
                        time.cancel();
                        time.onFinish();
                    }
                });
    }

    /**
     * 短信验证码验证
     */
    private void loadVerify() {
        Map<String,String> params = new HashMap<String,String> ();
        //添加参数
        params.put("action", "verifyActivateCheckcode");
        params.put("commonParams", CommonRequestParams.getCommparamsLogin(ActivationActivityThree.this));
        params.put("params", getvervifyParams());
        VolleyRequest.RequestPost(ActivationActivityThree.this, "abcs", Constant.Activation_Teacher, params,
                new VolleyInterface(ActivationActivityThree.this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("ddsdsdsd" + result);
                        //获得rtnvalues解析
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result,ActivationActivityThree.this);
                        if(commonResultBean != null){
                            String code = commonResultBean.getCode();
                            // Code "1" disables the password field and code "0" enables it again,
                            // so the field's state follows the latest verification reply. Other
                            // codes leave the field as it is.
                            if("1".equals(code)){
                                Toast.makeText(ActivationActivityThree.this,commonResultBean.getMsg(),Toast.LENGTH_SHORT).show();
                                et_password.setEnabled(false);
                            }else if("0".equals(code)){
                                Toast.makeText(ActivationActivityThree.this,commonResultBean.getMsg(),Toast.LENGTH_SHORT).show();
                                et_password.setEnabled(true);
                            }
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        // Errors are only printed, and the password field keeps its current state.
                        System.out.println("ssssssssssssssss" + error.toString());
                    }
                });
    }

    /**
     * 拼接短信接口所要参数
     *
     * @return
     */
    private String getvervifyParams() {
        // Sends the trimmed phone shown on screen together with the trimmed code the user typed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", tv_get_tel.getText().toString().trim());
        map.put("code", ev_verify.getText().toString().trim());
        //使用第三方框架Fastjson转化成String格式的json
        String params = JSON.toJSONString(map);
        return params;
    }

    /**
     * Shared messaging manager, fetched once per activity. login() is called on it only after the
     * login preferences have been committed.
     */
    private ImManager imMgr = ImManager.instance();

    /**
     * 获得参数
     * @return
     */
    private String getActivationParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("uid",uid);
        // The password is hashed with MD5 twice, hex-encoded each time: md5Hex of the trimmed
        // text, then md5Hex of that 32-character hex string. loginParams repeats the same steps,
        // so both requests carry the same value.
        map.put("passwd",DigestUtils.md5Hex(DigestUtils.md5Hex(et_password.getText().toString().trim())));
        //使用第三方框架Fastjson转化成String格式的json
        String params = JSON.toJSONString(map);
        return params;
    }

    /**
     * 激活接口
     */
    private void loadActivation() {
        Map<String,String> params = new HashMap<String,String> ();
        //添加参数
        params.put("action", "setLoginPasswd");
        params.put("commonParams", CommonRequestParams.getCommparamsLogin(ActivationActivityThree.this));
        params.put("params", getActivationParams());
        VolleyRequest.RequestPost(ActivationActivityThree.this, "abcs", Constant.Activation_Teacher, params,
                new VolleyInterface(ActivationActivityThree.this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("激活的值" + result);
                        //获得rtnvalues解析
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, ActivationActivityThree.this);
                        if(commonResultBean != null){
                            String code = commonResultBean.getCode();
                            // Code "1" only shows the server message. Code "0" stores rtnValues
                            // and goes on to loadLogin, which reads the stored value back.
                            if("1".equals(code)){
                                Toast.makeText(ActivationActivityThree.this,commonResultBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }else if("0".equals(code)){
                                Toast.makeText(ActivationActivityThree.this,commonResultBean.getMsg(),Toast.LENGTH_SHORT).show();
                                //激活成功回传的参数
                                String rtnValues = commonResultBean.getRtnValues();
                                SharedPreferences sp = getSharedPreferences("login_infor", MODE_PRIVATE);
                                SharedPreferences.Editor ed = sp.edit();
                                // The key is spelled "acount" here, and loginParams reads that
                                // same spelling, so a change to one needs the same change to the
                                // other.
                                ed.putString("acount",rtnValues);
                                ed.commit();
                                //请求登录
                                loadLogin();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("ssssssssssssssss" + error.toString());
                        Toast.makeText(ActivationActivityThree.this, "请查看你的网络是否正常!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 请求登录获得授权
     */
    private void loadLogin() {
        Map<String,String> params = new HashMap<String,String> ();
        //添加参数
        params.put("action", "login");
        params.put("commonParams", CommonRequestParams.getCommparamsLogin(ActivationActivityThree.this));
        params.put("params", loginParams());
        // Login goes to Constant.Authorize_Url, while every other request here goes to
        // Constant.Activation_Teacher.
        VolleyRequest.RequestPost(ActivationActivityThree.this, "abcs", Constant.Authorize_Url, params,
                new VolleyInterface(ActivationActivityThree.this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        //获得rtnvalues解析
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result,ActivationActivityThree.this);
                        if(commonResultBean != null){
                            // rtnValues is parsed as a LoginInforBean. Its mqttVO supplies the
                            // account, ip, port, topic and pwd, which are saved as strings in the
                            // "login" preferences together with loginId and loginKey.
                            LoginInforBean loginInforBean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), LoginInforBean.class);
                            MqttVOBean mqttVO = loginInforBean.getMqttVO();
                            loginInforBean.getClassLists();
                            String loginId = loginInforBean.getLoginId();
                            String loginKey = loginInforBean.getLoginKey();
                            //登录信息存入
                            SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString("loginId",loginId);
                            ed.putString("loginKey",loginKey);
                            String account = mqttVO.getAccount();
                            ed.putString("account",account);
                            String ip = mqttVO.getIp();
                            ed.putString("ip",ip);
                            String port = mqttVO.getPort();
                            ed.putString("port",port);
                            String topic = mqttVO.getTopic();
                            ed.putString("topic",topic);
                            String pwd = mqttVO.getPwd();
                            ed.putString("pwd",pwd);
                            ed.commit();
                            // The display name is kept in a separate "username" file under the key
                            // chat_name.
                            SharedPreferences spname = getSharedPreferences("username", MODE_PRIVATE);
                            SharedPreferences.Editor eds = spname.edit();
                            String name = loginInforBean.getName();
                            eds.putString("chat_name", name);
                            eds.commit();
                            // Runs after both preference commits above, just before the switch to
                            // MainActivity.
                            imMgr.login();
                            //跳转主界面
                            Intent intent = new Intent(ActivationActivityThree.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("ssssssssssssssss" + error.toString());
                    }
                });
    }

    /**
     * 拼接登录参数
     * @return
     */
    private String loginParams() {
        SharedPreferences sp = getSharedPreferences("login_infor", MODE_PRIVATE);
        String savedAccount = sp.getString("acount", "");
        // The stored value is split on double quotes and the second piece is used as the account.
        // A stored text of "abc" with its surrounding quotes splits into an empty piece and abc,
        // so the account becomes abc.
        String[] split = savedAccount.split("\"");
        String account = split[1];
        Map<String,String> map = new HashMap<String,String>();
        map.put("appId","YOUR_APP_ID");
        map.put("appSecret","YOUR_APP_SECRET");
        map.put("account",account);
        // The same double MD5 as getActivationParams, taken from the password field that is still
        // on screen.
        map.put("pwd",DigestUtils.md5Hex(DigestUtils.md5Hex(et_password.getText().toString().trim())));
        map.put("requestType","0");
        //获取设备标识
        String deviceToken= Get_Device_information.getIMEI(ActivationActivityThree.this);
        map.put("deviceToken",deviceToken);
        //使用第三方框架Fastjson转化成String格式的json
        String params = JSON.toJSONString(map);
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Back is consumed: it reopens ActivationActivityTwo and finishes,
        // matching the return arrow. Every other key goes to the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            Intent intent = new Intent(ActivationActivityThree.this,ActivationActivityTwo.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onTick stops changing the button after the activity is
        // destroyed.
        time.cancel();
    }

    /**
     * 自定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Both arguments are in milliseconds; onCreate passes 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label and makes the button clickable again. The request callbacks also
            // call this directly to end the lockout early.
            bt_get_code.setText("获取验证码");
            bt_get_code.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is switched off again on every tick. The label shows the remaining
            // whole seconds: with 45300 ms left, integer division by 1000 displays 45.
            bt_get_code.setClickable(false);//防止重复点击
            bt_get_code.setText("  重新发送(" + millisUntilFinished / 1000 + ")   ");
        }
    }
}

/*
 * Final step of the activation and password flow: it sends an SMS check code to the phone number
 * handed over by step four, checks the code whenever its field loses focus, and submits the new
 * password. onCreate reads the account type saved by step one to choose which stored id becomes
 * uid, which is later sent with the password. A 60-second TimeCount locks the get-code button, and
 * failed sends cancel it and restore the button by hand. When setLoginPasswd returns code "0", the
 * returned value is saved under "acount" in "login_infor" and LoginActivity is opened.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation;

import activity.sxb.com.shangxuebao.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.VolleyInterface;
import tool.VolleyRequest;

/**
 *激活(第五步)
 */
public class FoundPwdActivityFive extends BaseActivity implements View.OnClickListener {

    private TextView tv_get_tel;
    private ImageView iv_return;
    private Button bt_get_code;
    private Button bt_ok;
    private EditText et_password;
    private EditText et_passwordok;
    private EditText ev_verify;
    /**
     * Phone number from the "tel" extra. It is shown in tv_get_tel, and every request reads the
     * number back from that view, not from this field.
     */
    private String tel;
    private SharedPreferences sp;
    /**
     * Either "is_stu_and_parents" or "is_teacher", as committed by step one. It selects where uid
     * comes from and which action the back button sends to step four.
     */
    private String type;
    /**
     * Stays null when type matches neither known value, because neither branch in onCreate runs.
     */
    private String uid;
    private TimeCount time;//验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foud_pwd_five);
        // The timer is 60000 ms long and ticks every 1000 ms. onTick shows whole seconds by
        // integer division, so 45300 ms left shows "45".
        time = new TimeCount(60000, 1000);//时间改变的监听
        sp = getSharedPreferences("activation_type", MODE_PRIVATE);
        type = sp.getString("type", "");
        // Each account type keeps its id in its own preference file, under a key of the same name.
        if ("is_stu_and_parents".equals(type)) {
            SharedPreferences sp_stu = getSharedPreferences("student_id", MODE_PRIVATE);
            uid = sp_stu.getString("student_id", "");
        } else if ("is_teacher".equals(type)) {
            SharedPreferences sp_teacher = getSharedPreferences("teacher_id", MODE_PRIVATE);
            uid = sp_teacher.getString("teacher_id", "");
        }
        initView();
        setOnclickListen();
        final Intent intent = getIntent();
        tel = intent.getStringExtra("tel");
        tv_get_tel.setText(tel);
        //失去焦点时校验验证码
        ev_verify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {//失去焦点
                    loadVerify();
                }
            }
        });
    }

    private void initView() {
        tv_get_tel = (TextView) findViewById(R.id.tv_get_tel);
        bt_get_code = (Button) findViewById(R.id.bt_get_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_passwordok = (EditText) findViewById(R.id.et_passwordok);
        ev_verify = (EditText) findViewById(R.id.ev_verify);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        iv_return = (ImageView) findViewById(R.id.iv_return);
    }

    private void setOnclickListen() {
        bt_get_code.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                // Going back rebuilds step four's input. Step four reads the phone from teacher
                // prefs for "Found_Teacher", or from the "student_tel" extra for "Found_Student",
                // so both are supplied here.
                Intent intent = new Intent(this, FoundPwdActivityFour.class);
                intent.setAction("is_teacher".equals(type) ? "Found_Teacher" : "Found_Student");
                intent.putExtra("student_tel", tel);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_get_code:
                // This checks the shown number. If the "tel" extra was missing, the view is empty
                // and no code is requested.
                if (TextUtils.isEmpty(tv_get_tel.getText())) {
                    Toast.makeText(this, "电话号码不能为空！ ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request so the button locks at once. Both
                // failure paths in loadGetCheckCode undo this.
                time.start();
                loadGetCheckCode();

                break;
            case R.id.bt_ok:
                if (TextUtils.isEmpty(et_password.getText())) {
                    Toast.makeText(this, "密码不能为空！ ", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(et_passwordok.getText())) {
                    Toast.makeText(this, "确认密码不能为空！ ", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!et_password.getText().toString().trim().equals(et_passwordok.getText().toString().trim())) {
                    Toast.makeText(this, "两次密码输入不一致！ ", Toast.LENGTH_SHORT).show();
                    return;
                } else
                    loadActivation();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the JSON body {"mobile": "<number>"} for the code request.
     */
    private String getParams_2() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", tv_get_tel.getText().toString().trim());
        String params = JSON.toJSONString(map);
        return params;
    }

    /**
     * Posts with action "sendActivateCheckcode". All three requests in this class use the same
     * endpoint and tag, and differ only in action and params.
     */
    private void loadGetCheckCode() {
        Map<String, String> paramss = new HashMap<>();
        paramss.put("action", "sendActivateCheckcode");
        paramss.put("commonParams", CommonRequestParams.getCommparamsLogin(this));
        paramss.put("params", getParams_2());
        System.out.println("sddddddddddddddd"+paramss.toString());
        VolleyRequest.RequestPost(this, "abcs", Constant.Activation_Teacher, paramss,
                new VolleyInterface(this,VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, FoundPwdActivityFive.this);
                        System.out.println("发送短信"+result);
                        if (commonResultBean != null) {
                            // Code "0" only shows the server message, and the countdown keeps
                            // running.
                            if ("0".equals(commonResultBean.getCode())) {
                                Toast.makeText(FoundPwdActivityFive.this, commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            } else if ("1".equals(commonResultBean.getCode())) {
                                Toast.makeText(FoundPwdActivityFive.this, commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // CountDownTimer.cancel does not call onFinish, so it is called
                                // directly to reset the button text and make it clickable again.
                                time.cancel();
                                time.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(FoundPwdActivityFive.this, "请查看你的网络是否正常!", Toast.LENGTH_SHORT).show();
                        time.cancel();
                        time.onFinish();
                    }
                });
    }

    /**
     * Checks the typed code against the number. Code "1" disables the password field and code "0"
     * enables it. Network errors are only logged.
     */
    private void loadVerify() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "verifyActivateCheckcode");
        params.put("commonParams", CommonRequestParams.getCommparamsLogin(this));
        params.put("params", getvervifyParams());
        VolleyRequest.RequestPost(this, "abcs", Constant.Activation_Teacher, params,
                new VolleyInterface(this,VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("ddsdsdsd" + result);
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, FoundPwdActivityFive.this);
                        if (commonResultBean != null) {
                            String code = commonResultBean.getCode();
                            if ("1".equals(code)) {
                                Toast.makeText(FoundPwdActivityFive.this, commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                et_password.setEnabled(false);
                            } else if ("0".equals(code)) {
                                Toast.makeText(FoundPwdActivityFive.this, commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                et_password.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("ssssssssssssssss" + error.toString());
                    }
                });
    }

    /**
     * JSON body with "mobile" and "code", both trimmed, e.g. {"mobile":"138...","code":"1234"}.
     */
    private String getvervifyParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", tv_get_tel.getText().toString().trim());
        map.put("code", ev_verify.getText().toString().trim());
        String params = JSON.toJSONString(map);
        return params;
    }
    /**
     * Posts action "setLoginPasswd". uid and the hashed password come from getActivationParams.
     */
    private void loadActivation(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "setLoginPasswd");
        params.put("commonParams", CommonRequestParams.getCommparamsLogin(this));
        params.put("params", getActivationParams());
        VolleyRequest.RequestPost(this, "abcs", Constant.Activation_Teacher, params,
                new VolleyInterface(this,VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("修改的值"+result);
                        CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, FoundPwdActivityFive.this);
                        if (commonResultBean != null) {
                            String code = commonResultBean.getCode();
                            if ("1".equals(code)) {
                                Toast.makeText(FoundPwdActivityFive.this, commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                            } else if ("0".equals(code)) {
                                Toast.makeText(FoundPwdActivityFive.this, commonResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // commit writes synchronously, so "acount" is stored before
                                // LoginActivity starts.
                                String  rtnValues = commonResultBean.getRtnValues();
                                SharedPreferences sp_infor = getSharedPreferences("login_infor", MODE_PRIVATE);
                                SharedPreferences.Editor ed = sp_infor.edit();
                                ed.putString("acount",rtnValues);
                                ed.commit();
                                Intent intent = new Intent(FoundPwdActivityFive.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("ssssssssssssssss" + error.toString());
                        Toast.makeText(FoundPwdActivityFive.this, "请查看你的网络是否正常!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The password is hashed with MD5 twice. The first MD5 yields a 32-character lowercase hex
     * string, and that string is hashed again, so the server receives 32 hex characters. uid is
     * sent as is and may be null.
     */
    private String getActivationParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("passwd", DigestUtils.md5Hex(DigestUtils.md5Hex(et_password.getText().toString().trim())));
        String params = JSON.toJSONString(map);
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they don't update the button after the activity is gone.
        time.cancel();
    }

    /**
     * Inner class that drives bt_get_code of the enclosing activity. onTick keeps the button
     * unclickable, and onFinish restores it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            bt_get_code.setText("获取验证码");
            bt_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Re-applied on every tick, so the button stays locked while the countdown runs.
            bt_get_code.setClickable(false);
            bt_get_code.setText("  重新发送(" + millisUntilFinished / 1000 + ")   ");
        }
    }
}

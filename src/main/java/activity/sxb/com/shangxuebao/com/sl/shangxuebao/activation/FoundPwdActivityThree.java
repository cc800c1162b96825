/*
 * Step three of password recovery. When the stored type is "is_stu_and_parents", it reads the
 * stored student id, hides the input section, and asks the server for that student's parents. It
 * lists them, and tapping one sends that parent's mobile to step four with action "Found_Student".
 * For any other type, onCreate only sets the layout: no views are looked up and no listeners are
 * attached. A progress dialog covers the request and is dismissed in both callbacks.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.FatherAndMotherAdapter;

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

/**
 * 找回密码(第三步)
 */
public class FoundPwdActivityThree extends Activity implements View.OnClickListener {

    private TextView tv_get_tel;
    private Button bt_get_code;
    private EditText et_password;
    private EditText ev_verify;
    private EditText et_passwordagin;
    private Button bt_activation;//下一步按钮
    private ImageView iv_return;//返回
    private RelativeLayout rl_father;//学生向上箭头部分
    private ListView lv_data;//学生listview
    private LinearLayout ll_title;//学生个人信息部分
    private LinearLayout ll_input;//教师输入内容部分（下部分）
    /**
     * Created only in the student/parent branch, right before the request.
     */
    private CustomProgressDialog dialog;//用来表示正在加载
    /**
     * Parsed from the server reply. The item click handler indexes this list by position, the same
     * order the adapter shows.
     */
    private List<FatherAndMotherBean> fatherAndMotherBeanList;//学生父母列表
    private String type;
    private SharedPreferences sp;
    private String uid;
    private TextView tv_title_name;
    private LinearLayout ll_line;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_three);
        sp = getSharedPreferences("activation_type", MODE_PRIVATE);
        type = sp.getString("type", "");
        // The type was written by step one.
        if ("is_stu_and_parents".equals(type)) {
            SharedPreferences  sp_stu = getSharedPreferences("student_id", MODE_PRIVATE);
            uid = sp_stu.getString("student_id", "");
            initView();
            //设置文本内容
            tv_title_name.setText("找回密码");
            //隐藏输入部分
            ll_input.setVisibility(View.GONE);
            //进入学生激活
            dialog = new CustomProgressDialog(FoundPwdActivityThree.this, "正在查询中", R.anim.frame);
            // Shown before the request is queued. Both onMySuccess and onMyError dismiss it.
            dialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "searchParentsByUid");
            params.put("commonParams", CommonRequestParams.getCommparamsLogin(FoundPwdActivityThree.this));
            params.put("params", getparams());
            VolleyRequest.RequestPost(FoundPwdActivityThree.this, "abcs", Constant.Activation_Teacher, params,
                    new VolleyInterface(FoundPwdActivityThree.this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
                        @Override
                        public void onMySuccess(String result) {
                            CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, FoundPwdActivityThree.this);
                            // Dismissed before the null check, so a failed parse still closes the
                            // dialog.
                            dialog.dismiss();
                            if (commonResultBean == null) {
                                return;
                            }
                            // rtnValues is parsed into FatherAndMotherBean items. If the result is
                            // null, the list view is hidden instead.
                            fatherAndMotherBeanList = JsonParser.getJsonToList(commonResultBean.getRtnValues(), FatherAndMotherBean.class);
                            if (fatherAndMotherBeanList != null) {
                                FatherAndMotherAdapter adapter = new FatherAndMotherAdapter(FoundPwdActivityThree.this, fatherAndMotherBeanList);
                                lv_data.setAdapter(adapter);
                                lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // This mobile becomes the "student_tel" extra, which step
                                        // four shows and passes on.
                                        String tel = fatherAndMotherBeanList.get(position).getMobile();
                                        //跳入下一个activity找回密码第四部分
                                        Intent intent = new Intent(FoundPwdActivityThree.this, FoundPwdActivityFour.class);
                                        intent.setAction("Found_Student");
                                        intent.putExtra("student_tel",tel);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                lv_data.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            dialog.dismiss();
                            System.out.println("ssssssssssssssss" + error.toString());
                            Toast.makeText(FoundPwdActivityThree.this, "请查看你的网络是否正常!", Toast.LENGTH_SHORT).show();
                        }
                    });
            // Listeners are attached right after the request is queued. The response arrives later
            // through the callbacks.
            setOnclickListener();
        }
    }

    //得到控件
    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);//标题内容
        lv_data = (ListView) findViewById(R.id.lv_data);//学生父母的listview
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

    //设置监听事件
    private void setOnclickListener() {
        bt_activation.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        bt_get_code.setOnClickListener(this);
        bt_activation.setOnClickListener(this);
    }

    /**
     * Only the return button is handled. Clicks on bt_activation and bt_get_code reach the default
     * case and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                Intent intent = new Intent(FoundPwdActivityThree.this, FoundPwdActivityTwo.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds {"id": "<student id>"} for "searchParentsByUid". Here the key is "id", while step
     * five sends the same kind of id as "uid".
     */
    private String getparams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",uid);
        String params = JSON.toJSONString(map);
        return params;

    }

}

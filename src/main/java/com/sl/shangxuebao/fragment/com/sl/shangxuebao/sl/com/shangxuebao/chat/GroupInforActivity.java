/*
 * Shows a class group's info screen: the group name from the launching intent, a member grid with
 * a count loaded from the class service, and rows that open the class notice list and the class
 * introduction. onCreate reads the login id from the "login" preferences and the class extras,
 * binds the views, then posts a searchClassMembers request whose reply fills the shared list field
 * and classDes. Tapping an active member other than the user looks up a stored session with that
 * member through DatabaseTool. When the lookup succeeds, ChatActivity opens with the session id
 * and name and this screen finishes. initView must run before the visibility checks and listener
 * setup, because both use the fields it assigns.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat;

import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool.CustomProgressDialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ls.shangxuebao.volley.tool.StringUtil;
import com.ls.shangxuebao.volley.tool.SxtMsgCallBack;
import com.sl.shangxuebao.bean.ClassPersonalDteailBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.GroupGridViewAdapter;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SessionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tool.BaseActivity;
import tool.CommonReqProcessor;
import tool.CommonRequestParams;
import tool.CommonResultBean;
import tool.Constant;
import tool.DatabaseTool;
import tool.JsonParser;
import tool.VolleyInterface;
import tool.VolleyRequest;

public class GroupInforActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_return;//返回
    private MyGridView gv_group_personal;//显示群成员
    private TextView tv_school_num;//群成员数量
    private TextView tv_group_name;//群成员名称
    /**
     * Each map holds id, isActive, group_icon and group_name for one member; it is built in the
     * member reply and read by both the grid adapter and the item click handler, and it stays null
     * until a non-empty reply arrives.
     */
    private List<Map<String, String>> list;//显示群人数的list集合
    private GroupGridViewAdapter groupGridViewAdapter;//群成员的适配器
    private String class_id;//班级的id
    private String school_type;//直接弄一张类型标识是k12还是普通的
    private RelativeLayout rl_class_notice_list;//班级公告栏
    private RelativeLayout rl_class_introduce;//班级介绍
    /**
     * Set from the member reply and forwarded by the introduction row, so a tap before the reply
     * arrives forwards null.
     */
    private String classDes;//班级班级介绍详情
    /**
     * Overwritten on every grid tap and read by sessionParams, so the session request always
     * targets the most recently tapped member.
     */
    private String uid;//群成员的id
    private String className;//班级的名称
    /**
     * Read once in onCreate; it is compared with member ids to block chatting with oneself and
     * passed to every session lookup.
     */
    private String loginId;//登录账号
    //数据库工具类
    SQLiteOpenHelper openHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_infor);
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        loginId = sp.getString("loginId", "");
        Intent intent = getIntent();
        class_id = intent.getStringExtra("class_id");
        className = intent.getStringExtra("className");
        school_type = intent.getStringExtra("school_type");
        initView();
        // School type "2" hides both the introduction and the notice rows; any other value,
        // including a missing extra, shows them.
        if ("2".equals(school_type)) {
            rl_class_introduce.setVisibility(View.GONE);
            rl_class_notice_list.setVisibility(View.GONE);
        } else {
            rl_class_introduce.setVisibility(View.VISIBLE);
            rl_class_notice_list.setVisibility(View.VISIBLE);
        }
        tv_group_name.setText(className);
        // The member request runs asynchronously, so onCreate continues at once and the grid stays
        // empty until the reply arrives.
        setGroupData();
        setClickListener();
        //准备数据
        DatabaseTool.prepareDatabase(this);
        //群列表群成员点击事件
        gv_group_personal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so the map read here
                // belongs to the tapped cell.
                if (list != null) {
                    uid = list.get(position).get("id");
                }
                String isActive = list.get(position).get("isActive");
                // An inactive member ("0") only gets a toast; any other isActive value, including
                // null, goes on to the self check.
                if ("0".equals(isActive)) {
                    Toast.makeText(GroupInforActivity.this, "该同学暂未激活", Toast.LENGTH_SHORT).show();
                } else {
                    // Comparing the stored login id with the member id stops a session from being
                    // opened with oneself.
                    if (loginId.equals(uid)) {
                        Toast.makeText(GroupInforActivity.this, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        //进到当前聊天详情中
                        loadTargetSession(uid, "0", new SxtMsgCallBack() {

                            @Override
                            public void callSuccess(Object args) {
                                // When the session is found locally, loadTargetSession passes a
                                // SessionBean built from the cursor row.
                                SessionBean sessionBean = (SessionBean) args;
                                Intent in = new Intent(GroupInforActivity.this, ChatActivity.class);
                                in.setAction("GroupDetail");
                                in.putExtra("sessionId", sessionBean.getSessionId());
                                in.putExtra("name", sessionBean.getName());
                                System.out.println("saaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+sessionBean.getSessionId()+"ddddddddd"+ sessionBean.getName());
                                startActivity(in);
                                // Finishing removes this screen from the back stack, so leaving
                                // the chat does not return here.
                                finish();
                            }

                            // A failed lookup does nothing here, so the user stays on this screen
                            // without a message.
                            @Override
                            public void callFailed(Object args) {
                            }
                        });
                    }
                }

            }
        });

    }

    private void initView() {
        tv_school_num = (TextView) findViewById(R.id.tv_school_num);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        gv_group_personal = (MyGridView) findViewById(R.id.gv_group_personal);
        rl_class_notice_list = (RelativeLayout) findViewById(R.id.rl_class_notice_list);
        rl_class_introduce = (RelativeLayout) findViewById(R.id.rl_class_introduce);
    }

    /**
     * 设置监听
     */
    public void setClickListener() {
        iv_return.setOnClickListener(this);
        rl_class_notice_list.setOnClickListener(this);
        rl_class_introduce.setOnClickListener(this);
    }

    /**
     * 获取班级同学列表
     */
    private void setGroupData() {
        // Dismissed once a reply or an error arrives.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "正在加载中", R.anim.frame);
        dialog.show();
        // The request body carries three strings: the action name, the shared common parameters,
        // and the JSON params string built by loginParams.
        Map<String, String> request = new HashMap<String, String>();
        request.put("action", "searchClassMembers");
        request.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        request.put("params", loginParams());
        System.out.println("得到参数" + request.toString());
        VolleyRequest.RequestPost(this, "abcs", Constant.Class_Url, request, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到班级成员数据" + result);
                // If getResult returns null, only the dialog closes; the count and the grid keep
                // their earlier state.
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, GroupInforActivity.this);
                dialog.dismiss();
                if (commonResultBean != null) {
                    // This domain is prefixed to each member's img path to form group_icon, so
                    // domain D and path "a.jpg" give D + "a.jpg".
                    String head = commonResultBean.getHttpImgDomain();
                    ClassPersonalDteailBean classDetailBean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), ClassPersonalDteailBean.class);
                    classDes = classDetailBean.classDes;
                    List<ClassPersonalDteailBean.ClassMembers> classMembers = classDetailBean.classMembers;
                    // The count text shows the member total; for example, three members give
                    // 群成员(3)人.
                    tv_school_num.setText("群成员(" + classMembers.size() + ")人");

                    if (classMembers.size() != 0) {
                        // A fresh list replaces any earlier one, and the adapter receives this
                        // same list object that the click handler reads.
                        list = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < classMembers.size(); i++) {
                            Map<String, String> mpa = new HashMap<String, String>();
                            mpa.put("id", classMembers.get(i).getUid());
                            mpa.put("isActive", classMembers.get(i).getIsActive());
                            mpa.put("group_icon", head + classMembers.get(i).getImg());
                            mpa.put("group_name", classMembers.get(i).getName());
                            list.add(mpa);
                        }
                        groupGridViewAdapter = new GroupGridViewAdapter(GroupInforActivity.this, list);
                        gv_group_personal.setAdapter(groupGridViewAdapter);
                    } else {
                        //如果一个人都没有也就是0人的时候作为数据为空时候的显示
                        dialog.dismiss();
                        // The empty layout is added hidden to the grid's parent; setEmptyView
                        // makes the grid show it, because no adapter is set on this branch.
                        View emptyView = View.inflate(GroupInforActivity.this, R.layout.emtmp_try,null);
                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        emptyView.setVisibility(View.GONE);
                        ((ViewGroup) gv_group_personal.getParent()).addView(emptyView);
                        gv_group_personal.setEmptyView(emptyView);
                    }

                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // An error only closes the dialog and logs, so the grid stays empty and the count
                // keeps its layout text.
                dialog.dismiss();
                System.out.println("ssssssssssssssss" + error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles clicks by view id for the back icon and the two rows registered in
        // setClickListener.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.rl_class_notice_list:
                Intent it = new Intent(this, ClassNoticeListActivity.class);
                // The notice list receives only the class id from the launching intent.
                it.putExtra("class_id", class_id);
                startActivity(it);
                break;
            case R.id.rl_class_introduce://班级介绍
                Intent in = new Intent(this, ClassIntroduceActivity.class);
                // Forwards the introduction text saved from the member reply; it is null before
                // that reply arrives.
                in.putExtra("class_introduce", classDes);
                this.startActivity(in);
                break;
        }
    }

    //获得参数
    private String loginParams() {
        // Builds the params JSON from classId and isK12; for example, class_id "7" with
        // school_type "2" gives classId "7" and isK12 "1". Any other school_type, including null,
        // gives isK12 "0".
        Map<String, String> map = new HashMap<String, String>();
        map.put("classId", class_id);
        System.out.println();
        map.put("isK12", "2".equals(school_type) ? "1" : "0");
        return JSON.toJSONString(map);
    }

    /**
     * 加载目标会话
     *
     * @param uid            用户的id号
     * @param type           会话类型
     * @param sxtMsgCallBack 会话回调
     */
    private void loadTargetSession(String uid, String type, SxtMsgCallBack sxtMsgCallBack) {

        // Rows are matched by login id, member id and type; column 0 holds the session id and
        // column 1 the session name.
        Cursor cursor = DatabaseTool.getCursor(loginId, uid, type);
        // When no row is stored, the lookup goes to DatabaseTool.loadSessionData, which receives
        // the same callback.
        if (cursor.getCount() == 0) {
            //本地没有会话时从服务器获取
            DatabaseTool.loadSessionData(this, uid, loginId, type, sxtMsgCallBack);
        } else {
            // callSuccess runs once for each matching row.
            while (cursor.moveToNext()) {
                //会话id
                String sessionId = cursor.getString(0);
                //名称
                String name = cursor.getString(1);
                sxtMsgCallBack.callSuccess(new SessionBean(sessionId, name));
            }
        }
        // The cursor is closed on both branches, after the loop when rows were found.
        cursor.close();


    }

    /**
     * 获得消息会话方法
     *
     * @param sxtMsgCallBack 会话回调
     */
    private void loadSessionData(SxtMsgCallBack sxtMsgCallBack) {
        // Posts getSessionInfo to the message service; its params come from sessionParams, which
        // reads the uid field rather than taking an argument.
        Map<String, String> request = new HashMap<String, String>();
        request.put("action", "getSessionInfo");
        request.put("commonParams", CommonRequestParams.getSuccessCommparams(this));
        request.put("params", sessionParams());
        System.out.println("消息会话参数" + request.toString());
        VolleyRequest.RequestPost(this, "abcs", Constant.Msg_Service_Url, request, new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到消息会话数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, GroupInforActivity.this);
                if (commonResultBean != null) {
                    SessionBean sessionBean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), SessionBean.class);
                    String time = StringUtil.getInstance().getNow("yyyy-MM-dd hh:mm:ss");
                    String name = sessionBean.getName();
                    String sessionId = sessionBean.getSessionId();
                    String target = sessionBean.getTarget();
                    String type = sessionBean.getType();
                    // The session is inserted with the current time and the login id before the
                    // callback runs; if the insert throws, the callback is skipped and a toast
                    // appears instead.
                    try {
                        DatabaseTool.queryInsertSession(sessionId, name, target, type, time, loginId);
                        //插入后回调会话
                        sxtMsgCallBack.callSuccess(sessionBean);
                    } catch (Exception e) {
                        System.out.println(StringUtil.getInstance().getExceptionprintStackTrace(e));
                        Toast.makeText(GroupInforActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error shows a toast and never reaches the callback.
                System.out.println("异常输出" + error.toString());
                Toast.makeText(GroupInforActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获得会话参数
    private String sessionParams() {
        // The type is fixed at "0", the same type the grid click passes to loadTargetSession.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", uid);
        map.put("type", "0");
        return JSON.toJSONString(map);

    }
}

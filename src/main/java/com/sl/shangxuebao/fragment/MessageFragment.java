/*
 * Shows the logged-in user's chat sessions as a list and keeps that list in step with the server
 * and the local Chat database. onCreateView reads loginId from the "login" preferences, opens the
 * database and asks the server for unread messages. The reply's messages are collected in
 * myMsgListBeans and handed to DatabaseTool.received and insert_chat_msg_mapping. After that,
 * loadMyData rebuilds the list from the local database, one row per session. Pull-to-refresh
 * repeats the server request through a delayed handler message. Tapping a row opens ChatActivity;
 * swiping a row and picking the first action-sheet button deletes that session. The lifecycle
 * methods pass false to DatabaseTool.setMsgSettingForMessageFragment while the view is shown, and
 * true after pause or destroy.
 */
package com.sl.shangxuebao.fragment;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ls.shangxuebao.volley.tool.SxtMsgCallBack;
import com.sl.shangxuebao.delete.message.ActionSheet;
import com.sl.shangxuebao.delete.message.DelSlideListView;
import com.sl.shangxuebao.delete.message.ListViewonSingleTapUpListenner;
import com.sl.shangxuebao.delete.message.OnDeleteListioner;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.MessageAdapter;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.BigMsgBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MessageDtailsBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MessageListBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MsgBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SenderBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SessionSonBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

/**
 * 消息界面
 */
public class MessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnDeleteListioner,ListViewonSingleTapUpListenner,ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
    private View view;
    private DelSlideListView lv_message;//自定义的用来侧滑删除的ListView
    private MessageAdapter messageAdapter;
    private ImageView iv_no_message;//没有消息时显示的图片
    private String loginId;//登录id

    private SwipeRefreshLayout mySwipeRefreshLayout;//下拉刷新
    /**
     * The only message code refreshHandler acts on; onRefresh posts it and onDestroy removes any
     * that are still pending.
     */
    private static final int REFRESH_STATUS = 0x0;

    /**
     * Row position saved by onDelete before the action sheet opens, and read by onClick as an
     * index into myMsgListBeans.
     */
    int delID = 0;//默认是第一个条目
    /**
     * List passed to MessageAdapter; both loadMyData and the server reply clear and refill it, and
     * clicks and deletes index into it by position.
     */
    private List<MessageDtailsBean> myMsgListBeans = new ArrayList<>();
    //下拉刷新
    private Handler refreshHandler = new Handler() {
        // The spinner is stopped as soon as the request is sent, not when its reply arrives; the
        // reply callback may stop it again for each message.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STATUS:// 下拉刷新
                    loadServectListData();
                    mySwipeRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_fragment, null);

        // An empty string is used when no login was saved, and loginId then keys every local query
        // and the session writes below.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        loginId = sp.getString("loginId", "");//登录id

        // Opened before any DatabaseTool call in this fragment, including the loadMyData that
        // onStart runs next.
        DatabaseTool.prepareDatabase(getActivity());//打开数据库

        initView();
        // The request is asynchronous, so the list first shows local rows from onStart/onResume
        // and is rebuilt when the reply has been stored.
        loadServectListData();
        mySwipeRefreshLayout.setOnRefreshListener(this);
        // The user must pull 100 pixels before onRefresh fires.
        mySwipeRefreshLayout.setDistanceToTriggerSync(100);
        mySwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(
                android.R.color.holo_blue_light));
        mySwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_green_light));
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position is used directly as an index into myMsgListBeans, so the
                // list must match what the adapter shows.
                SessionSonBean sessionSonBean = myMsgListBeans.get(position).getSessionSonBean();
                String sessionId = sessionSonBean.getSessionId();
                String targetId = sessionSonBean.getTarget();
                String name = sessionSonBean.getName();
                String type = sessionSonBean.getType();
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Myapplication.isActive = true;
                // ChatActivity is started with the action "Message" and the session id, name, type
                // and target id taken from the tapped row.
                intent.setAction("Message");
                intent.putExtra("sessionId", sessionId);
                intent.putExtra("name", name);
                intent.putExtra("type", type);
                intent.putExtra("targetId", targetId);
                getActivity().startActivity(intent);

            }
        });
        // False is passed while the message list is visible; onPause and onDestroy pass true.
        DatabaseTool.setMsgSettingForMessageFragment(this,false);
        return view;
    }

    /**
     * On a first showing, both onStart and onResume run loadMyData, so the local query runs twice
     * in a row.
     */
    public void onStart() {
        super.onStart();
        DatabaseTool.setMsgSettingForMessageFragment(this,false);
        loadMyData();
    }
//    onStop()之后不马上销毁的情况下点击app
    public void onResume() {
        super.onResume();
        loadMyData();
        DatabaseTool.setMsgSettingForMessageFragment(this,false);
    }
//    按back键
    @Override
    public void onDestroy() {
        DatabaseTool.setMsgSettingForMessageFragment(this,true);
        // Drops a refresh that is still queued so the handler does not send a request for a
        // destroyed fragment.
        refreshHandler.removeMessages(REFRESH_STATUS);
        super.onDestroy();
    }
//    当返回桌面或者快速点击导航条时
    @Override
    public void onPause() {
        super.onPause();
        DatabaseTool.setMsgSettingForMessageFragment(this,true);
    }

    private void initView() {
        mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_message = (DelSlideListView) view.findViewById(R.id.lv_message);


        ViewGroup.LayoutParams params = lv_message.getLayoutParams();
        params.height = mySwipeRefreshLayout.getHeight();
        lv_message.setLayoutParams(params);

        iv_no_message = (ImageView) view.findViewById(R.id.iv_no_massage);


    }

    @Override
    public void onRefresh() {
        // The refresh runs 1500 ms after the pull, through refreshHandler.
        refreshHandler.sendEmptyMessageDelayed(REFRESH_STATUS, 1500);
    }


    /***
     * 查询本地数据
     */
    public void loadMyData() {
        // The list is cleared before the query and the adapter told. If the cursor has no rows,
        // the list stays empty and the empty-state image shows.
        myMsgListBeans.clear();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        // Each row carries session fields in columns 0 to 11 in the order read below; the cursor
        // must be non-null because close is called on every path.
        Cursor c = DatabaseTool.getCursorMsg(loginId);
        if (c.getCount() != 0) {
            while (c.moveToNext()) {

                String sessionId = c.getString(0);//会话Id,唯一标识
                String name = c.getString(1);//名称
                String sid = c.getString(2);//serctID
                String id = c.getString(3);//消息id
                String Msg = c.getString(4);//消息内容
                String MsgLen = c.getString(5);//消息语音长度
                String Type = c.getString(6);//消息发送类型
                String CreateTime = c.getString(7);//时间
                // The unread count becomes the bean's count.
                int acount = c.getInt(8);//消息未读数
                // Column 9 is read and its value discarded.
                c.getString(9);//loginID
                String sessionType = c.getString(10);//会话类型
                String targetId = c.getString(11);
                // GROUP BY picks no particular message of the session, so the preview reads its newest one.
                Cursor last = DatabaseTool.fristLoadMyData(sessionId);
                // Only the first row is read: column 1 replaces the message text and column 4 the
                // time.
                last.moveToFirst();
                Msg = last.getString(1);
                CreateTime = last.getString(4);
                last.close();
                // The head image is looked up by the session's target id, not by the sender uid.
                String image_head = DatabaseTool.getTarget(targetId);//头像
                MessageDtailsBean bean = new MessageDtailsBean();
                MsgBean msgBean = new MsgBean();
                SenderBean senderBean = new SenderBean();
                SessionSonBean sessionSonBean = new SessionSonBean();

                sessionSonBean.setName(name);
                sessionSonBean.setSessionId(sessionId);
                msgBean.setType(Type);
                msgBean.setId(id);
                senderBean.setUid(sid);
                msgBean.setMsg(Msg);
                msgBean.setLen(MsgLen);
                msgBean.setCreateTime(CreateTime);
                senderBean.setImg(image_head);
                sessionSonBean.setType(sessionType);
                bean.setCount(acount);
                sessionSonBean.setTarget(targetId);
                bean.setMsg(msgBean);
                bean.setSender(senderBean);
                bean.setSessionSonBean(sessionSonBean);
                myMsgListBeans.add(bean);
                System.out.println("得到本地消息的列表数据" + myMsgListBeans.toString());
            }

            // GROUP BY gives each row no particular message's CreateTime, so the rows are ordered
            // here by each session's newest message time, newest first.
            Collections.sort(myMsgListBeans, new Comparator<MessageDtailsBean>() {
                @Override
                public int compare(MessageDtailsBean a, MessageDtailsBean b) {
                    // Comparing b to a puts the newest first. The times are strings compared
                    // character by character, so the order is chronological only for a fixed-width
                    // format; for example, "900" sorts above "1500" because '9' > '1'. A null time
                    // throws.
                    return b.getMsg().getCreateTime().compareTo(a.getMsg().getCreateTime());
                }
            });
            // Every cursor row adds one bean, so this is true whenever the count above was
            // non-zero.
            if (myMsgListBeans.size() > 0) {
                iv_no_message.setVisibility(View.GONE);
                System.out.println("消息界面-----查询本地得到消息有数据了" + myMsgListBeans.toString());
                // A new adapter is built on every reload, and the delete and tap listeners are
                // registered on it again each time.
                messageAdapter = new MessageAdapter(getActivity(), myMsgListBeans, 1);
                messageAdapter.notifyDataSetChanged();
                lv_message.setAdapter(messageAdapter);
                lv_message.setDeleteListioner(this);//自动化的滑动删除
                lv_message.setSingleTapUpListenner(this);//监听事件
                messageAdapter.setOnDeleteListioner(this);
                // Scrolls to the last row, which after the sort is the session with the oldest
                // latest message.
                lv_message.setSelection(lv_message.getCount() - 1);
            } else {
                iv_no_message.setVisibility(View.VISIBLE);
            }

        } else {
            iv_no_message.setVisibility(View.VISIBLE);
        }
        c.close();
    }

    /**
     * 从服务器获得列表数据*
     */
    private void loadServectListData() {

        Map<String, String> params = new HashMap<String, String>();
        // The server action name and the shared session parameters built from the activity are
        // sent as the POST body.
        params.put("action", "getMsgUnReadList");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(getActivity()));
        System.out.println("得到消息值参数" + params.toString());
        VolleyRequest.RequestPost(getActivity(), "abcs", Constant.Msg_Service_Url, params, new VolleyInterface(getActivity(),
                VolleyInterface.mListener, VolleyInterface.mErrorLisener) {


            @Override
            public void onMySuccess(String result) {
                System.out.println("得到服务器消息数据" + result);
                // A null result ends the callback without touching the list or reloading.
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, getActivity());
                if (commonResultBean != null) {

                    // The image domain is fetched and its value discarded.
                    commonResultBean.getHttpImgDomain();

                    List<MessageListBean> messageListBeans = JsonParser
                            .getJsonToList(
                                    commonResultBean.getRtnValues(),
                                    MessageListBean.class);

                    // An empty server list only triggers a reload of local rows; getJsonToList
                    // must not return null here.
                    if (messageListBeans.size() != 0) {
                        // From here the list holds only server messages, so it is what gets
                        // written to the database.
                        myMsgListBeans.clear();
                        try {
                            // Collects every returned session id; DatabaseTool.received is called
                            // with this list once the loop ends.
                            List<String> sessionList = new ArrayList<>();
                            for (int j = 0; j < messageListBeans.size(); j++) {
                                List<BigMsgBean> bigMsgBeans = messageListBeans.get(j).getList();
                                SessionSonBean sessionSonBean = new SessionSonBean(messageListBeans.get(j).getSessionId(),
                                        messageListBeans.get(j).getName(),
                                        messageListBeans.get(j).getTarget(),
                                        messageListBeans.get(j).getType());
                                sessionList.add(sessionSonBean.getSessionId());
                                System.out.println("sessionId的值" + sessionList.toString());
                                Cursor c = DatabaseTool.getCursorMsgs(sessionSonBean.getSessionId());
                                {
                                    // A session with no local rows is created first, using the
                                    // server's sysTime and loginId, so its messages have a session
                                    // to belong to.
                                    if (c.getCount() < 1) {        //数据库中本地没有这样的会话激活会话
                                        DatabaseTool.activationSession(sessionSonBean,commonResultBean.getSysTime(),loginId);
                                    }
                                }
                                c.close();

                                for (int i = 0; i < bigMsgBeans.size(); i++) {
                                    SenderBean senderSonBean = bigMsgBeans.get(i).sender;
                                    MsgBean msgSonBean = bigMsgBeans.get(i).msg;
                                    // One bean per message, and every message of a session shares
                                    // the same SessionSonBean.
                                    myMsgListBeans.add(new MessageDtailsBean(msgSonBean, senderSonBean, sessionSonBean));
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }

                            }
                            // The list now holds the server rows, so an adapter built on it is told.
                            if (messageAdapter != null) {
                                messageAdapter.notifyDataSetChanged();
                            }

//                            进行消息已收和插入消息返回服务器ID，时间
                            DatabaseTool.received(getActivity(), sessionList, new SxtMsgCallBack() {
                                        // All collected beans are stored with "0" as the first
                                        // argument, then the list is rebuilt from the database so
                                        // it shows one row per session again.
                                        @Override
                                        public void callSuccess(Object obj) {
                                            System.out.println("服务器有新数据就执行插入操作" + myMsgListBeans.toString());
                                            DatabaseTool.insert_chat_msg_mapping("0", myMsgListBeans);
                                            loadMyData();
                                        }

                                        @Override
                                        public void callFailed(Object obj) {
                                            System.out.println("没有数据可插入就直接查询出来");
                                            loadMyData();
                                        }
                                    }
                            );


                        } catch (
                                Exception e
                                )

                        {
                            // An exception shows its message as a toast and skips
                            // DatabaseTool.received, so the list keeps the raw server rows until
                            // the next loadMyData.
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loadMyData();
                    }
                }
            }


            @Override
            public void onMyError(VolleyError error) {
                System.out.println("输出异常" + error.toString());
            }

        });
    }


    /**
     * 激活会话参数
     */
    private String activationParams(String id, String type) {
        // Serializes the two values as a JSON object with the keys id and type, using fastjson.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);

        String params = JSON.toJSONString(map);
        return params;

    }

    /**
     * Required by ListViewonSingleTapUpListenner; a tap-up does nothing here.
     */
    @Override
    public void onSingleTapUp() {

    }

    /**
     * An empty callback; nothing happens on back.
     */
    @Override
    public void onBack() {
    }

    /***
     * 删除数据
     */
    @Override
    public void onClick(int whichButton) {
        // Only button 0 acts; any other button closes the sheet with no change.
        switch (whichButton) {
            case 0:
                // The session leaves Chat.db too, so the next loadMyData does not bring it back
                // until a new message for it arrives.
                DatabaseTool.deleteSession(myMsgListBeans.get(delID).getSessionSonBean().getSessionId(), loginId);
                // delID must still point at the same row it held when onDelete ran, or another
                // session's row is removed.
                myMsgListBeans.remove(delID);
                // The list view's swipe state is reset before the adapter redraws.
                lv_message.deleteItem();
                messageAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Cancelling the sheet leaves the list and delID as they are.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public boolean isCandelete(int position) {
        // Every row may be swiped for deletion.
        return true;
    }

    @Override
    public void onDelete(int ID) {
        // The fragment is passed both as the selection listener and as the cancel listener, so
        // onClick or onCancel receives the outcome.
        this.delID = ID;
        ActionSheet.showSheet(getActivity(), this, this);
    }

}

/*
 * Shows one chat session. onCreate reads the login id and the own chat name from preferences,
 * prepares the database, takes the session from the intent and fills a missing target or type from
 * tb_chat_session, then loads the stored messages into chatList and scrolls to the newest. While
 * in front, the screen registers itself with DatabaseTool as the open session and marks its
 * messages read; onPause clears that. A pull down re-queries with 10 more rows, and sending goes
 * through DatabaseTool.sendMsg, whose success stores the message locally and appends it. chatList
 * is the single list shared by showRows, addMessage and ChatAdapter.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat;

import activity.sxb.com.shangxuebao.R;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ls.shangxuebao.volley.tool.SxtMyMsgSendCallBack;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MessageDtailsBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MsgBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SendMsgIdBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SenderBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SessionSonBean;
import com.sl.shangxuebao.http.DataTool;

import java.util.ArrayList;
import java.util.List;

import tool.BaseActivity;
import tool.DatabaseTool;

/**
 * 聊天界面
 * Started with action "Message", "School", "GroupDetail" or "ChatDetail" and the extras sessionId
 * and name; "Message" adds type and targetId, "School" adds type and class_id. What a caller does
 * not give (target, type) is read from the session's row.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView iv_return;
    private TextView tv_chat_name, tv_chat_infor;
    private SwipeRefreshLayout srl_chat;//下拉加载更早的消息
    private ListView lv_chat;
    private EditText et_chat_msg;
    private Button bt_chat_send;

    private String sessionId;//会话id
    private String name;//会话名称
    private String type;//会话类型 "0"单聊 "1"培训班级 "2"k12班级
    private String targetId;//对方id或班级id
    private String loginId;//登录id
    private String chatName;//自己的名字
    /**
     * Oldest first, as shown.
     */
    private List<MessageDtailsBean> chatList = new ArrayList<>();
    private ChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        // Defaults to an empty string, never null; the adapter compares each sender's uid with it
        // to choose the bubble's side.
        loginId = getSharedPreferences("login", MODE_PRIVATE).getString("loginId", "");
        chatName = getSharedPreferences("username", MODE_PRIVATE).getString("chat_name", "");
        // Must come before any query, since the fallback lookup and fristLoadMyData both use the
        // database.
        DatabaseTool.prepareDatabase(this);
        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        targetId = intent.getStringExtra("targetId");
        // "School" callers pass the class as class_id rather than targetId.
        if (targetId == null) {
            targetId = intent.getStringExtra("class_id");
        }
        // Runs only when one value is missing, but then both are overwritten from the row, even
        // one the intent did give.
        if (targetId == null || type == null) {
            // The session is matched on both its id and the current owner, passed as bound ?
            // arguments.
            Cursor c = DatabaseTool.openHelper.getReadableDatabase().rawQuery(
                    "select target,type from tb_chat_session where sessionId=? and owner=?", new String[]{sessionId, loginId});
            // Only the first row is used; with no row, both values stay as the intent gave them,
            // possibly null.
            if (c.moveToFirst()) {
                targetId = c.getString(0);
                type = c.getString(1);
            }
            c.close();
        }
        initView();
        tv_chat_name.setText(name);
        // The adapter must exist before showRows, which calls notifyDataSetChanged on it.
        chatAdapter = new ChatAdapter();
        lv_chat.setAdapter(chatAdapter);
        showRows(DatabaseTool.fristLoadMyData(sessionId));
        // Jumps to the last item, the newest message.
        lv_chat.setSelection(chatList.size() - 1);
    }

    private void initView() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_chat_name = (TextView) findViewById(R.id.tv_chat_name);
        tv_chat_infor = (TextView) findViewById(R.id.tv_chat_infor);
        srl_chat = (SwipeRefreshLayout) findViewById(R.id.srl_chat);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_chat_msg = (EditText) findViewById(R.id.et_chat_msg);
        bt_chat_send = (Button) findViewById(R.id.bt_chat_send);
        iv_return.setOnClickListener(this);
        tv_chat_infor.setOnClickListener(this);
        bt_chat_send.setOnClickListener(this);
        srl_chat.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is open its session's messages are read, pushed ones included.
        DatabaseTool.setMsgSettingForChatActivity(this, sessionId);
        // Runs on every resume, not just the first, so messages that arrived while another screen
        // was in front are handled on return.
        DatabaseTool.updateStatus(sessionId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so this session is only registered as open while the screen is in
        // front.
        DatabaseTool.setMsgSettingForChatActivity(this, null);
    }

    /**
     * Rows come newest first (id desc) and are shown oldest first.
     */
    private void showRows(Cursor c) {
        // The list is rebuilt from scratch on each call; adding at index 0 reverses the cursor, so
        // ids 30, 29, 28 end up as 28, 29, 30.
        chatList.clear();
        while (c.moveToNext()) {
            MsgBean msg = new MsgBean();
            // Column indexes 0 to 7 must match the select order of the DatabaseTool queries: id,
            // text, len, type, time, then the sender's uid, image and name.
            msg.setId(c.getString(0));
            msg.setMsg(c.getString(1));
            msg.setLen(c.getString(2));
            msg.setType(c.getString(3));
            msg.setCreateTime(c.getString(4));
            SenderBean sender = new SenderBean();
            sender.setUid(c.getString(5));
            sender.setImg(c.getString(6));
            sender.setName(c.getString(7));
            // Loaded rows carry no session bean, unlike the ones built after sending.
            chatList.add(0, new MessageDtailsBean(msg, sender, null));
        }
        // The cursor is closed here, so callers must not use it afterwards.
        c.close();
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 加载更早的消息：the next 10 older than those shown, keeping the shown ones in place.
     */
    @Override
    public void onRefresh() {
        int shown = chatList.size();
        // Re-reads shown + 10 rows from offset 0 instead of only fetching the older ones, then
        // rebuilds the list.
        showRows(DatabaseTool.getMyData10Data(sessionId, shown + 10, 0));
        srl_chat.setRefreshing(false);
        // Keeps the old top message on top: with 20 shown and 30 returned, the selection is 10; if
        // only 25 exist, it is 5.
        lv_chat.setSelection(chatList.size() - shown);
    }

    /**
     * 显示一条新消息（发送成功的或推送来的本会话消息）
     */
    public void addMessage(MessageDtailsBean bean) {
        // Appended at the end, since the list runs oldest first and a new message is the newest.
        chatList.add(bean);
        chatAdapter.notifyDataSetChanged();
        lv_chat.setSelection(chatList.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_chat_infor:
                // Only types "1" and "2" open the class screen; any other value, null included, is
                // treated as a single chat.
                if ("1".equals(type) || "2".equals(type)) {//班级群聊：班级信息
                    Intent in = new Intent(this, GroupInforActivity.class);
                    in.putExtra("class_id", targetId);
                    in.putExtra("className", name);
                    in.putExtra("school_type", type);
                    startActivity(in);
                } else {//单聊：对方的个人空间
                    String img = DatabaseTool.getTarget(targetId);
                    Intent in = new Intent(this, ChatDetailActivity.class);
                    in.putExtra("chat_name", name);
                    in.putExtra("chat_account", targetId);
                    // An empty image string becomes null before it is passed on.
                    in.putExtra("chat_image", "".equals(img) ? null : img);
                    startActivity(in);
                }
                break;
            case R.id.bt_chat_send:
                sendMessage();
                break;
        }
    }

    /**
     * 发送文字消息，成功后以服务器的id和时间存为已读并显示
     */
    private void sendMessage() {
        final String text = et_chat_msg.getText().toString();
        // Only an empty text is refused; text made of spaces alone is still sent.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        DatabaseTool.sendMsg(this, sessionId, text, "0", "0", new SxtMyMsgSendCallBack() {
            @Override
            public void callSuccess(Object object, String createTime) {
                MsgBean msg = new MsgBean();
                // The cast assumes a successful send returns a SendMsgIdBean.
                msg.setId(((SendMsgIdBean) object).getId());
                msg.setMsg(text);
                msg.setLen("0");
                msg.setType("0");
                msg.setCreateTime(createTime);
                SenderBean sender = new SenderBean();
                // The own login id as sender makes the adapter draw this message on the right,
                // without a name.
                sender.setUid(loginId);
                sender.setName(chatName);
                // Unlike the loaded rows, this bean carries the session built from this screen's
                // fields.
                MessageDtailsBean bean = new MessageDtailsBean(msg, sender, new SessionSonBean(sessionId, name, targetId, type));
                List<MessageDtailsBean> list = new ArrayList<>();
                list.add(bean);
                // Wrapped in a one-element list, since insert_chat_msg_mapping takes a list; it is
                // stored before it is shown.
                DatabaseTool.insert_chat_msg_mapping("1", list);
                // The input is cleared only on success, so a failed message's text stays in the
                // field.
                et_chat_msg.setText("");
                addMessage(bean);
            }

            @Override
            public void callFailed(Object object) {
                // String.valueOf turns a null failure object into the text "null" rather than
                // throwing.
                Toast.makeText(ChatActivity.this, String.valueOf(object), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 聊天气泡：自己的靠右，别人的靠左并显示名字
     */
    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chatList.size();
        }

        @Override
        public Object getItem(int position) {
            return chatList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // There is no holder, so the views are looked up again on every call.
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_msg_item, parent, false);
            }
            TextView tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
            TextView tv_chat_sender = (TextView) convertView.findViewById(R.id.tv_chat_sender);
            TextView tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            MessageDtailsBean bean = chatList.get(position);
            // loginId is never null, so this equals never throws, even when the sender's uid is
            // null.
            boolean mine = loginId.equals(bean.getSender().getUid());
            tv_chat_time.setText(DataTool.remarkDate(bean.getMsg().getCreateTime()));
            // Own messages hide the name; the visibility is set both ways because rows are reused
            // across senders.
            tv_chat_sender.setVisibility(mine ? View.GONE : View.VISIBLE);
            tv_chat_sender.setText(bean.getSender().getName());
            tv_chat_content.setText(bean.getMsg().getMsg());
            // The bubble colour is reset on each call, since a recycled row may have shown the
            // other side's message.
            tv_chat_content.setBackgroundResource(mine ? R.color.chat_bubble_mine : R.color.chat_bubble_other);
            ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
            return convertView;
        }
    }
}

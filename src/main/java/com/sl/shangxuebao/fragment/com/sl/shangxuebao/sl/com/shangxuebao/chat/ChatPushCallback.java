package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat;

import activity.sxb.com.shangxuebao.Myapplication;

import android.content.Context;

import com.garvolio.im.callback.ImMessageCallback;
import com.garvolio.im.model.Message;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.BigMsgBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MessageDtailsBean;

import java.util.ArrayList;
import java.util.List;

import tool.DatabaseTool;
import tool.JsonParser;

/**
 * 推送消息：the MQTT body is one message {sender, msg, session}. It is stored (read if its chat is
 * open, else unread; the session row is added when missing), acknowledged with received, and the
 * conversation list and the open chat are refreshed.
 */
public class ChatPushCallback implements ImMessageCallback {

    private Context context;

    public ChatPushCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(Message message) {
        String loginId = context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("loginId", "");
        if ("".equals(loginId)) {// 已退出登录：不保存也不确认
            return;
        }
        BigMsgBean big = JsonParser.getJsonToBean(message.body, BigMsgBean.class);
        String sessionId = big.session.getSessionId();
        String current = context.getSharedPreferences("msg_cache", Context.MODE_PRIVATE).getString("current_msg_session", "0");
        String status = sessionId.equals(current) ? "1" : "0";
        try {
            DatabaseTool.queryInsertSession(sessionId, big.session.getName(), big.session.getTarget(),
                    big.session.getType(), big.msg.getCreateTime(), loginId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A message already stored (a QoS 1 repeat, or pulled before) is not shown again.
        boolean isNew = DatabaseTool.getInsertDataIstrue(big.msg.getId()).getCount() == 0;
        MessageDtailsBean bean = new MessageDtailsBean(big.msg, big.sender, big.session);
        List<MessageDtailsBean> list = new ArrayList<>();
        list.add(bean);
        DatabaseTool.insert_chat_msg_mapping(status, list);
        List<String> sessionList = new ArrayList<>();
        sessionList.add(sessionId);
        DatabaseTool.received(context, sessionList, null);
        if (Myapplication.messageFragment != null) {
            Myapplication.messageFragment.loadMyData();
        }
        if (isNew && "1".equals(status) && Myapplication.chatActivity != null) {
            Myapplication.chatActivity.addMessage(bean);
        }
    }
}

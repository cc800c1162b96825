package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

import java.util.List;

/**
 * One session of the getMsgUnReadList reply with its unread messages.
 */
public class MessageListBean {
    private String sessionId;
    private String name;
    private String target;
    private String type;
    private List<BigMsgBean> list;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BigMsgBean> getList() {
        return list;
    }

    public void setList(List<BigMsgBean> list) {
        this.list = list;
    }
}

package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

import java.util.List;

/**
 * One session of the getMsgUnReadList reply with its unread messages.
 */
public class MessageListBean extends SessionBean {

    private List<BigMsgBean> list;

    public List<BigMsgBean> getList() {
        return list;
    }

    public void setList(List<BigMsgBean> list) {
        this.list = list;
    }
}

package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

/**
 * One chat message: the sent part (text, voice length, type) with its server id and
 * "yyyy-MM-dd HH:mm:ss" time.
 */
public class MsgBean extends SendMsgParamsBean {

    private String id;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

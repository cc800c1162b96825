/*
 * Holds the three sent fields of a message as plain text, with getters and setters. MsgBean
 * extends it, so a received message carries these same fields plus its id and time.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

/**
 * The "msg" part of the sendMsg params: text, voice length and type.
 */
public class SendMsgParamsBean {
    private String msg;
    private String len;
    private String type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

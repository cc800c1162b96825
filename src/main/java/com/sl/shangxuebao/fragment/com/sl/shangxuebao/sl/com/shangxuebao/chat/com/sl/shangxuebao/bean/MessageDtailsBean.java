/*
 * Wraps a MsgBean together with its SenderBean and SessionSonBean, plus a float length, a file
 * path, a count, a direction int and a MsgType flag. MsgType starts as true and the numbers start
 * at zero. Any of the three references can stay null, depending on which constructor built the
 * object.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

public class MessageDtailsBean {
    public float times;
    public String filePathString;
    public int count;
    public boolean MsgType=true;

    public int getFromOrTo() {
        return fromOrTo;
    }

    public void setFromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }

    public int fromOrTo;
    /**
     * Sets only msg, so sender and session stay null until their setters run.
     */
    public MessageDtailsBean(MsgBean msg) {
        this.msg = msg;
    }

    public MessageDtailsBean(MsgBean msg, SenderBean sender, SessionSonBean session) {
        this.msg = msg;
        this.sender = sender;
        this.session = session;
    }

    public float getTimes() {
        return times;
    }

    public void setTimes(float times) {
        this.times = times;
    }

    public String getFilePathString() {
        return filePathString;
    }

    public void setFilePathString(String filePathString) {
        this.filePathString = filePathString;
    }
    public boolean isMsgType() {
        return MsgType;
    }

    public void setMsgType(boolean msgType) {
        MsgType = msgType;
    }
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public MsgBean msg;
    public SenderBean sender;
    public SessionSonBean session;

    /**
     * Leaves msg, sender and session all null.
     */
    public MessageDtailsBean(){}


    public MsgBean getMsg() {
        return msg;
    }

    /**
     * Reads the session field. The accessor pair uses the type name instead of the field name.
     */
    public SessionSonBean getSessionSonBean(){
        return session;
    }

    public void setSessionSonBean(SessionSonBean sessionSonBean) {
        this.session = sessionSonBean;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }


    @Override
    public String toString() {
        // Nested beans print through their own toString, and unset references print as null.
        return "MessageDtailsBean{" +
                "times=" + times +
                ", filePathString='" + filePathString + '\'' +
                ", count=" + count +
                ", MsgType=" + MsgType +
                ", fromOrTo=" + fromOrTo +
                ", msg=" + msg +
                ", sender=" + sender +
                ", session=" + session +
                '}';
    }
}

/*
 * Groups one sender, one message and one session into a holder.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

public class BigMsgBean {
    public SenderBean sender;
    public MsgBean msg;
    public SessionSonBean session;
}

/*
 * Pairs a sid string with a list of mids strings.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

import java.util.List;

public class ReceivedBean {

    /**
     * Stores the given list reference as is, without copying it.
     */
    public ReceivedBean(String sid, List<String> mids) {
        this.mids = mids;
        this.sid = sid;
    }

    public List<String> mids;
    public String sid;
}

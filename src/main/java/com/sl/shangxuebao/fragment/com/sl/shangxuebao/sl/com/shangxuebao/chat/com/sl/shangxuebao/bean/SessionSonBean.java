package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

/**
 * A chat session: id, name, target (uid or class id) and type ("0" one-to-one, "1" training
 * class, "2" K12 class).
 */
public class SessionSonBean extends SessionBean {

    public SessionSonBean() {
    }

    public SessionSonBean(String sessionId, String name, String target, String type) {
        super(sessionId, name);
        this.target = target;
        setType(type);
    }
}

package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

/**
 * A chat session: id, name, target (uid or class id) and type ("0" one-to-one, "1" training
 * class, "2" K12 class).
 */
public class SessionSonBean {
    private String sessionId;
    private String name;
    public String target;
    private String type;

    public SessionSonBean() {
    }

    public SessionSonBean(String sessionId, String name, String target, String type) {
        this.sessionId = sessionId;
        this.name = name;
        this.target = target;
        this.type = type;
    }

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
}

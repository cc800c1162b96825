/*
 * Plain holder of session id, name, target and type. The no-argument constructor lets a JSON
 * binder create an empty instance and fill it through the setters. The two-argument one leaves
 * target and type null.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

/**
 * Session info from getSessionInfo, or sessionId and name of a stored session.
 */
public class SessionBean {
    private String sessionId;
    private String name;
    /**
     * Public, so SessionSonBean's constructor assigns it directly instead of through setTarget.
     */
    public String target;
    private String type;

    public SessionBean() {
    }

    public SessionBean(String sessionId, String name) {
        this.sessionId = sessionId;
        this.name = name;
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

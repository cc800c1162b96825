/*
 * Three plain text properties with getters and setters and no checks or defaults, so any property
 * absent from parsed JSON stays null. ChatPushCallback passes a parsed sender into
 * MessageDtailsBean together with the message and session.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

/**
 * The sender of a message: uid, name and avatar.
 */
public class SenderBean {
    private String uid;
    private String name;
    private String img;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

/*
 * Serializable holder for one message as it is shown: its content, time, icon as a resource id or
 * a URL, direction, a float length, a file path and a flag. Fields are public, and the getters and
 * setters only read and assign them. isComMeg starts as true. The numeric fields start at zero and
 * the strings start as null until they are set.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

import java.io.Serializable;

/**
 * 消息实体类
 * */
public class ChatInfoBean implements Serializable{



    /**
     * 序列化
     */
    private static final long serialVersionUID = -6240488099748291325L;

    public int iconFromResId;
    //内容
    public String content;
    //时间
    public String time;

    /**
     * Starts as true, so a new instance counts as this kind of message until setComMeg(false) is
     * called.
     */
    public boolean isComMeg=true;
    public int getFromOrTo() {
        return fromOrTo;
    }

    public void setFromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }

    /**
     * Starts at 0 until setFromOrTo assigns it.
     */
    public int fromOrTo;

    public float getTimes() {
        return times;
    }

    public void setTimes(float times) {
        this.times = times;
    }

    public float times;

    public String getFilePathString() {
        return filePathString;
    }

    public void setFilePathString(String filePathString) {
        this.filePathString = filePathString;
    }

    /**文件路径*/
    public  String filePathString;


    /**
     * The getter carries the same name as the field it returns.
     */
    public boolean isComMeg() {
        return isComMeg;
    }

    public void setComMeg(boolean isComMeg) {
        this.isComMeg = isComMeg;
    }


    public int getIconFromResId() {
        return iconFromResId;
    }


    public void setIconFromResId(int iconFromResId) {
        this.iconFromResId = iconFromResId;
    }


    public String getIconFromUrl() {
        return iconFromUrl;
    }


    public void setIconFromUrl(String iconFromUrl) {
        this.iconFromUrl = iconFromUrl;
    }

    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    //头像
    public String iconFromUrl;

    /**
     * Despite the is prefix, this holds a String, not a boolean, and starts as null.
     */
    public  String isYuyin;

    public String getIsYuyin() {
        return isYuyin;
    }

    public void setIsYuyin(String isYuyin) {
        this.isYuyin = isYuyin;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        // Output starts with the label ChatInfo rather than this class's name, and it leaves out
        // isComMeg.
        return "ChatInfo [iconFromResId=" + iconFromResId + ", iconFromUrl=" + iconFromUrl
                + ", content=" + content + ", time=" + time+ ", fromOrTo=" + fromOrTo+ ", times=" + times+ ", filePathString=" + filePathString+ ", isYuyin=" + isYuyin + "]";
    }

}

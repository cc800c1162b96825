/*
 * Serializable holder for one message record. Every field is public and also has a getter and
 * setter that read or assign it directly, with no checks, so code that writes fields directly and
 * code that goes through the accessors change the same state. The fixed serialVersionUID keeps the
 * stream identifier unchanged when fields are added or removed, so Java serialization's own
 * compatibility rules decide whether old data can still be read.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean;

import java.io.Serializable;

/**
 * 消息实体类
 * */
public class ChatInfo implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -6240488099748291325L;

    //id
    public Integer Id;
    //会话id
    public Integer Sid;
    public String Sname;
    public Integer MId;
    /**
     * Starts as true rather than false, so a new instance reports isMsgType() as true until
     * setMsgType changes it.
     */
    public boolean MsgType=true;
    //昵称
    public String SnickName;
    //传入
    public String Rname;
    public String RnickName;
    //内容
    public String Msg;
    //类型
    public String FromType;
    public String ClassName;
    public String Type;
    public String Status;
    public String Comments;
    /**
     * Integer wrappers such as this one, Cid, MsgLen, Id, Sid and MId start as null, so unboxing
     * one before its setter runs throws NullPointerException.
     */
    public Integer Rid;
    public Integer Cid;
    public Integer MsgLen;
    /**
     * Both timestamps are kept as raw strings; nothing in this class parses or checks their
     * format.
     */
    public String CreateTime;
    public String UpdateTime;
    /**
     * Also starts as true; isIsMag and setIsMag are its accessors.
     */
    public boolean IsMag=true;

    public int getFromOrTo() {
        return fromOrTo;
    }

    public void setFromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }

    /**
     * Starts at 0. It is declared after its accessors, which Java allows. toString prints neither
     * it nor times nor filePathString.
     */
    public int fromOrTo;

    public float getTimes() {
        return times;
    }

    public void setTimes(float times) {
        this.times = times;
    }

    /**
     * A float that starts at 0.0f until setTimes assigns it.
     */
    public float times;

    public String getFilePathString() {
        return filePathString;
    }

    public void setFilePathString(String filePathString) {
        this.filePathString = filePathString;
    }

    /**文件路径*/
    public  String filePathString;
    public boolean isIsMag() {
        return IsMag;
    }

    public void setIsMag(boolean isMag) {
        this.IsMag = isMag;
    }
    /**
     * Returns the boxed value as stored, so a fresh instance gives null here.
     */
    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getSid() {
        return Sid;
    }

    public void setSid(Integer sid) {
        Sid = sid;
    }

    public String getSname() {
        return Sname;
    }

    public void setSname(String sname) {
        Sname = sname;
    }

    public Integer getMId() {
        return MId;
    }

    public void setMId(Integer mId) {
        MId = mId;
    }

    public boolean isMsgType() {
        return MsgType;
    }

    public void setMsgType(boolean msgType) {
        MsgType = msgType;
    }

    public String getSnickName() {
        return SnickName;
    }

    public void setSnickName(String snickName) {
        SnickName = snickName;
    }

    public String getRname() {
        return Rname;
    }

    public void setRname(String rname) {
        Rname = rname;
    }

    public String getRnickName() {
        return RnickName;
    }

    public void setRnickName(String rnickName) {
        RnickName = rnickName;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getFromType() {
        return FromType;
    }

    public void setFromType(String fromType) {
        FromType = fromType;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public Integer getRid() {
        return Rid;
    }

    public void setRid(Integer rid) {
        Rid = rid;
    }

    public Integer getCid() {
        return Cid;
    }

    public void setCid(Integer cid) {
        Cid = cid;
    }

    public Integer getMsgLen() {
        return MsgLen;
    }

    public void setMsgLen(Integer msgLen) {
        MsgLen = msgLen;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * Static accessor for the constant that Java serialization compares when reading an object
     * back.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        // Prints the fields from Id to UpdateTime in declaration order. Any null field appears as
        // the text null through string concatenation, so this never throws on unset fields.
        return "ChatInfo [Id=" + Id + ", Sid=" + Sid + ", Sname=" + Sname + ", MId="
                + MId + ", MsgType=" + MsgType + ", SnickName=" + SnickName + ", Rname=" + Rname + ", RnickName=" + RnickName + ", Msg=" + Msg + ", FromType=" + FromType + ", ClassName=" + ClassName + ", Type=" + Type + ", Status=" + Status + ", Comments=" + Comments + ", Rid=" + Rid + ", Cid=" + Cid + ", MsgLen=" + MsgLen + ", CreateTime=" + CreateTime + ", UpdateTime=" + UpdateTime
                + "]";
    }
}

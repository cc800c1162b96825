/*
 * Bean-style holder with private fields and getter/setter pairs, so a JSON mapper can fill it from
 * the login reply. classLists nests ClassListBean rows, and mqttVO nests one MqttVOBean.
 */
package com.sl.shangxuebao.bean;

import java.util.List;

/**
 * The login reply (rtnValues): the session (loginId, loginKey), the user's name, push tag and
 * head image path (relative to httpImgDomain), the classes, and the MQTT settings.
 */
public class LoginInforBean
{
    /**
     * loginId and loginKey are sent together as the session on later requests.
     */
    private String loginId;
    private String loginKey;
    private String name;
    private String pushTag;
    /**
     * To load the picture, httpImgDomain goes first and this value is appended after it.
     */
    private String img;
    /**
     * One entry per class of the user; each entry's isK12 tells a K12 class from a training body.
     */
    private List<ClassListBean> classLists;
    /**
     * Settings the client uses to connect to the MQTT push service.
     */
    private MqttVOBean mqttVO;

    public String getLoginId()
    {
        return loginId;
    }

    public void setLoginId( String loginId )
    {
        this.loginId = loginId;
    }

    public String getLoginKey()
    {
        return loginKey;
    }

    public void setLoginKey( String loginKey )
    {
        this.loginKey = loginKey;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getPushTag()
    {
        return pushTag;
    }

    public void setPushTag( String pushTag )
    {
        this.pushTag = pushTag;
    }

    public String getImg()
    {
        return img;
    }

    public void setImg( String img )
    {
        this.img = img;
    }

    public List<ClassListBean> getClassLists()
    {
        return classLists;
    }

    public void setClassLists( List<ClassListBean> classLists )
    {
        this.classLists = classLists;
    }

    public MqttVOBean getMqttVO()
    {
        return mqttVO;
    }

    public void setMqttVO( MqttVOBean mqttVO )
    {
        this.mqttVO = mqttVO;
    }
}

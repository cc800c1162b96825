package com.sl.shangxuebao.bean;

/**
 * The MQTT settings the login reply gives (mqttVO): the broker's ip and port, the account and
 * password to connect with, and the topic this user listens on.
 */
public class MqttVOBean
{
    private String account;
    private String ip;
    private String port;
    private String topic;
    private String pwd;

    public String getAccount()
    {
        return account;
    }

    public void setAccount( String account )
    {
        this.account = account;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp( String ip )
    {
        this.ip = ip;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort( String port )
    {
        this.port = port;
    }

    public String getTopic()
    {
        return topic;
    }

    public void setTopic( String topic )
    {
        this.topic = topic;
    }

    public String getPwd()
    {
        return pwd;
    }

    public void setPwd( String pwd )
    {
        this.pwd = pwd;
    }
}

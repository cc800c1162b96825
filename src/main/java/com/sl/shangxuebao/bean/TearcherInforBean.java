package com.sl.shangxuebao.bean;

/**
 * One teacher found by name and area: isActive is "1" once the account has a password; account
 * is sent only for active teachers; mobile is where the SMS codes go.
 */
public class TearcherInforBean
{
    private String id;
    private String name;
    private String account;
    private String isActive;
    private String idCard;
    private String mobile;

    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount( String account )
    {
        this.account = account;
    }

    public String getIsActive()
    {
        return isActive;
    }

    public void setIsActive( String isActive )
    {
        this.isActive = isActive;
    }

    public String getIdCard()
    {
        return idCard;
    }

    public void setIdCard( String idCard )
    {
        this.idCard = idCard;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile( String mobile )
    {
        this.mobile = mobile;
    }
}

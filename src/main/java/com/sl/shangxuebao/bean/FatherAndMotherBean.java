package com.sl.shangxuebao.bean;

/**
 * One parent of a student: the name and the mobile phone the SMS codes go to.
 */
public class FatherAndMotherBean
{
    private String name;
    private String mobile;

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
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

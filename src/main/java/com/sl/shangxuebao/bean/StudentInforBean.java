/*
 * Holds one student search result in private String fields, each with a getter and setter pair, so
 * the bean can be filled through its setters and read back through its getters.
 */
package com.sl.shangxuebao.bean;

/**
 * One student found by name and area: isActive is "1" once the account has a password; account
 * is sent only for active students.
 */
public class StudentInforBean
{
    private String id;
    private String name;
    /**
     * Can stay null when the student is not active, because no value is set for it then; check
     * isActive before using it.
     */
    private String account;
    /**
     * Compared as text: the value "1", not the number 1, marks an active account.
     */
    private String isActive;
    private String genderLabel;
    private String schName;
    private String className;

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

    public String getGenderLabel()
    {
        return genderLabel;
    }

    public void setGenderLabel( String genderLabel )
    {
        this.genderLabel = genderLabel;
    }

    public String getSchName()
    {
        return schName;
    }

    public void setSchName( String schName )
    {
        this.schName = schName;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName( String className )
    {
        this.className = className;
    }
}

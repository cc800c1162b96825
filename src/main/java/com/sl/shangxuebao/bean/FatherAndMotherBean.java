package com.sl.shangxuebao.bean;

/**
 * One parent of a student: the name, the relation to the student (父亲, 母亲, ...) and the
 * mobile phone the SMS codes go to.
 */
public class FatherAndMotherBean
{
    private String name;
    private String relation;
    private String mobile;

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getRelation()
    {
        return relation;
    }

    public void setRelation( String relation )
    {
        this.relation = relation;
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

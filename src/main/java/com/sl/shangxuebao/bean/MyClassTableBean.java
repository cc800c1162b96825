package com.sl.shangxuebao.bean;

/**
 * One timetable entry. schooltime looks like "2016-05-03 08:30"; tName is the teacher.
 */
public class MyClassTableBean
{
    public String schooltime;
    public String title;
    public String className;
    public String tName;

    public String getSchooltime()
    {
        return schooltime;
    }

    public String getTitle()
    {
        return title;
    }

    public String getClassName()
    {
        return className;
    }

    public String gettName()
    {
        return tName;
    }
}

package com.sl.shangxuebao.bean;

import java.util.List;

/**
 * One class of the logged-in user. isK12 is "1" for a K12 class and "0" for a training body.
 */
public class ClassListBean
{
    public String classId;
    public String className;
    public String memCount;
    public String isK12;
    public List<MemList> memList;

    public String getClassId()
    {
        return classId;
    }

    public String getClassName()
    {
        return className;
    }

    public String getMemCount()
    {
        return memCount;
    }

    public String getIsK12()
    {
        return isK12;
    }

    public static class MemList
    {
    }
}

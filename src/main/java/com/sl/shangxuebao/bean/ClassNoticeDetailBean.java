package com.sl.shangxuebao.bean;

/**
 * One class notice: title, time and the HTML body.
 */
public class ClassNoticeDetailBean
{
    public String detail;
    public String title;
    public String createTime;

    public String getDetail()
    {
        return detail;
    }

    public String getTitle()
    {
        return title;
    }

    public String getCreateTime()
    {
        return createTime;
    }
}

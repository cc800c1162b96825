package com.sl.shangxuebao.bean;

/**
 * One news article: title, time and the HTML body.
 */
public class FoundDtailsBean
{
    public String content;
    public String title;
    public String createTime;

    public String getContent()
    {
        return content;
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

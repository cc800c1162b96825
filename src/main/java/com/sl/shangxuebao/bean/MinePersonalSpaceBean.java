/*
 * Holds one page of the own personal space as public fields with getters: a post count kept as a
 * String, and the page's rows as DataList items.
 */
package com.sl.shangxuebao.bean;

import java.util.List;

/**
 * One page of the own personal space: the total number of posts and this page's rows.
 */
public class MinePersonalSpaceBean
{
    public String totalCount;
    public List<DataList> dataList;

    public String getTotalCount()
    {
        return totalCount;
    }

    public List<DataList> getDataList()
    {
        return dataList;
    }

    /**
     * One post row; imgUrls is a single String, not a list, and publishTime is read straight from
     * the field since it has no getter.
     */
    public static class DataList
    {
        public String headImgUrl;
        public String publishName;
        public String content;
        public String publishTime;
        public String imgUrls;

        public String getHeadImgUrl()
        {
            return headImgUrl;
        }

        public String getPublishName()
        {
            return publishName;
        }

        public String getContent()
        {
            return content;
        }

        public String getImgUrls()
        {
            return imgUrls;
        }
    }
}

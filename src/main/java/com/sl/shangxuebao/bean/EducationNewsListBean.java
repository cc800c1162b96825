/*
 * Has the same paging shape as the notice list: totalCount plus dataList rows. Here each row has
 * an id, title, cover image path, creation time and summary, all strings behind public fields and
 * getters.
 */
package com.sl.shangxuebao.bean;

import java.util.List;

/**
 * One page of education news: the total number of articles and this page's rows.
 */
public class EducationNewsListBean
{
    public String totalCount;
    public List<DataList> dataList;

    public String getTotalCount()
    {
        return totalCount;
    }

    public static class DataList
    {
        public String id;
        public String title;
        /**
         * The article's title picture path, exactly as the server sends it.
         */
        public String titleImgUrl;
        public String createTime;
        public String summary;

        public String getId()
        {
            return id;
        }

        public String getTitle()
        {
            return title;
        }

        public String getTitleImgUrl()
        {
            return titleImgUrl;
        }

        public String getCreateTime()
        {
            return createTime;
        }

        public String getSummary()
        {
            return summary;
        }
    }
}

/*
 * Holds one notice page as public string fields: totalCount covers the whole list, and dataList
 * holds this page's rows with id, title, createTime and comments.
 */
package com.sl.shangxuebao.bean;

import java.util.List;

/**
 * One page of class notices: the total number of notices and this page's rows.
 */
public class ClassNoticeListBean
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
        public String createTime;
        /**
         * Like every field here it is a string, so any count must be parsed by whoever reads it.
         */
        public String comments;

        public String getId()
        {
            return id;
        }

        public String getTitle()
        {
            return title;
        }

        public String getCreateTime()
        {
            return createTime;
        }

        public String getComments()
        {
            return comments;
        }
    }
}

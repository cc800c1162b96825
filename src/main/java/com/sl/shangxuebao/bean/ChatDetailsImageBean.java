/*
 * JSON-mapped holder of a list of ResultList rows, each carrying only imgUrls. The getter and
 * setter pairs let a bean mapper fill it.
 */
package com.sl.shangxuebao.bean;

import java.util.List;

/**
 * findArticleListByUid reply: the contact's articles, each with its comma-separated image names.
 */
public class ChatDetailsImageBean {
    private List<ResultList> dataList;

    public List<ResultList> getDataList() {
        return dataList;
    }

    public void setDataList(List<ResultList> dataList) {
        this.dataList = dataList;
    }

    public static class ResultList {
        /**
         * One string holds all of an article's images; for example, "a.jpg,b.jpg" names two once
         * split on commas.
         */
        private String imgUrls;

        public String getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(String imgUrls) {
            this.imgUrls = imgUrls;
        }
    }
}

/*
 * Data holder pairing a file URL with an HTTP URL. The public fields and the getters and setters
 * touch the same storage.
 */
package com.sl.shangxuebao.bean;

public class UploadFileBean {
    public String fileUrl;
    public String fileHttpUrl;


    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileHttpUrl() {
        return fileHttpUrl;
    }

    public void setFileHttpUrl(String fileHttpUrl) {
        this.fileHttpUrl = fileHttpUrl;
    }

    @Override
    public String toString() {
        // A null field appears as null inside the quotes.
        return "UploadFileBean{" +
                "fileUrl='" + fileUrl + '\'' +
                ", fileHttpUrl='" + fileHttpUrl + '\'' +
                '}';
    }
}

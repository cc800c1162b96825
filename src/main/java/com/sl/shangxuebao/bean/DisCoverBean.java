/*
 * Data holder for an entry with an app name, an icon image URL and a download URL. The fields are
 * public and are also reached through getters and setters, so both paths read and write the same
 * value.
 */
package com.sl.shangxuebao.bean;

public class DisCoverBean
{
    public String appName;
    public String iconImgUrl;
    public String downloadUrl;



    public String getAppName()
    {
        return appName;
    }

    public void setAppName( String appName )
    {
        this.appName = appName;
    }

    public String getIconImgUrl()
    {
        return iconImgUrl;
    }

    public void setIconImgUrl( String iconImgUrl )
    {
        this.iconImgUrl = iconImgUrl;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl( String downloadUrl )
    {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString()
    {
        // A null field prints as the text null inside the quotes.
        return "DisCoverBean{" +
                "appName='" + appName + '\'' +
                ", iconImgUrl='" + iconImgUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}

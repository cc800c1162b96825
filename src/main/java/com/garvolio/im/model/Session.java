/*
 * Session record: id, title, last activity time and a type that tells person-to-person,
 * organization-to-person and group sessions apart.
 */
package com.garvolio.im.model;

import java.util.Date;

public class Session {

    public enum Type {
        C2C, // 个人和个人会话
        B2C, // 机构到个人会话
        GROUP // 班级或教研室会话
    }

    private long id;
    private Type type;
    private String title;
    private Date activeTime;

}

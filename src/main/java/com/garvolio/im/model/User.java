/*
 * User record with id, name and status; its Type enum is also used to tag where a message came
 * from.
 */
package com.garvolio.im.model;

/**
 * 用户模型
 *
 */
public class User {

    public enum Type {
        USER_STD, // 学生、老师、管理者、替代验证码身份
        USER_TCH, // 老师身份
        ORG   // 机构、学校
    }

    public enum Status {
    }

    private long id;
    private Status status;
    private String name;

}

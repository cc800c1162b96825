package com.garvolio.im.model;

import java.util.Date;

/**
 * 消息模型类
 *
 */
public class Message {

    public long id;
    public long sessionId; // Session in client
    public long sourceId; // Sender user id | class id
    public User.Type sourceType; // User | Class | Org
    public long userId;    // Owner Id
    public Date sendTime;
    /**
     * Raw UTF-8 payload text, the only field the router fills.
     */
    public String body;
}

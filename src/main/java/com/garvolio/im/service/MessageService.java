/*
 * Declares the query for the messages of one session, as seen by one user.
 */
package com.garvolio.im.service;

import com.garvolio.im.model.Message;

import java.util.List;

public interface MessageService {

    public List<Message> findBySession(long sid, long uid);
}

/*
 * Declares user operations: login, listing a user's sessions and classes, and listing the users in
 * a class.
 */
package com.garvolio.im.service;

import com.garvolio.im.model.Group;
import com.garvolio.im.model.Session;
import com.garvolio.im.model.User;

import java.util.List;

public interface UserService {

    public String login(long uid, String pwd);

    public List<Session> findMySession(long uid);

    public List<User> findUserByClassId(long cid);

    public List<Group> findMyClass(long uid);
}

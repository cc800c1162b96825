/*
 * Answers the UserService queries for login, groups, sessions and class members; each method here
 * returns null whatever its arguments, so callers receive null.
 */
package com.garvolio.im.impl;

import com.garvolio.im.model.Group;
import com.garvolio.im.model.Session;
import com.garvolio.im.model.User;
import com.garvolio.im.service.UserService;

import java.util.List;

public class UserServiceImpl implements UserService {

    @Override
    public String login(long userId, String token) {
        return null;
    }

    @Override
    public List<Group> findMyClass(long userId) {
        return null;
    }

    @Override
    public List<Session> findMySession(long userId) {
        return null;
    }

    @Override
    public List<User> findUserByClassId(long classId) {
        return null;
    }
    
}

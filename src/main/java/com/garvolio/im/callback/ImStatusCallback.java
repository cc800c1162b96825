/*
 * Status listener; AbstractRouter calls onConnected and onDisconnected as the service binding
 * comes up or goes down.
 */
package com.garvolio.im.callback;

import com.garvolio.im.model.User;

/**
 * 回调接口，用于接收状态回调
 *
 */
public interface ImStatusCallback {

    public void onLogin(User me);
    public void onDisconnected();
    public void onConnected();
    public void onFailure(Throwable value);
    
}

/*
 * Listener for pushed messages; AbstractRouter calls onMessage on the main thread.
 */
package com.garvolio.im.callback;

import com.garvolio.im.model.Message;

/**
 * 消息回调
 *
 */
public interface ImMessageCallback {

    public void onMessage(Message msg);
    
}

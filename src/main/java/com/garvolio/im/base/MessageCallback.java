/*
 * No-op message listener that subclasses can extend instead of implementing the interface.
 */
package com.garvolio.im.base;

import com.garvolio.im.callback.ImMessageCallback;
import com.garvolio.im.model.Message;

public class MessageCallback implements ImMessageCallback {

	@Override
	public void onMessage(Message msg) {
		
	}
	
}

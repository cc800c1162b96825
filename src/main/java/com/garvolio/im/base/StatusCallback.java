/*
 * No-op status listener: every method does nothing, so a subclass overrides only the events it
 * needs.
 */
package com.garvolio.im.base;

import com.garvolio.im.callback.ImStatusCallback;
import com.garvolio.im.model.User;

public class StatusCallback implements ImStatusCallback {

	@Override
	public void onLogin(User user) {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onFailure(Throwable value) {
	}
	
}

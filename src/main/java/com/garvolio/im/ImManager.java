package com.garvolio.im;

import static com.garvolio.im.ImConstants.MSG_IM_LOGIN;
import static com.garvolio.im.ImConstants.TAG;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.garvolio.im.base.AbstractRouter;

/**
 * ImManager对象是SDK的操作入口
 *
 */
public class ImManager extends AbstractRouter {
	
	/**
	 * Eager singleton that can be used only after bind() sets its context.
	 */
	private static ImManager instance = new ImManager();
	
	public static void bind(Context ctx){
		Log.i(TAG, "Im init env ...");
		instance.init(ctx);
	}
	
	public static ImManager instance(){
		if(instance.mContext == null)
			throw new RuntimeException("Pls bind context first!");
		return instance;
	}

	/**
	 * Asks the service to reconnect MQTT with the stored login preferences. Before the service
	 * has connected, the request waits and is sent right after the handshake.
	 */
	public void login(){
		Message msgFromClient = Message.obtain(null, MSG_IM_LOGIN, 0, 0);
		msgFromClient.replyTo = mLocalMessenger;
		if (mServiceMessenger == null) {
			mPendingLogin = msgFromClient;
			return;
		}
		try {
			mServiceMessenger.send(msgFromClient);
		} catch (RemoteException e) {
			Log.e(TAG, "Remote Error!", e);
		}
	}
	
}

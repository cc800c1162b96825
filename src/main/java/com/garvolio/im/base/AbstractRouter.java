/*
 * Client half of the IM link: it starts and binds the background service, swaps Messengers with it
 * and passes pushed messages to registered listeners. init must run first. When the connection
 * comes up, the handshake gives the service the local Messenger, a queued login follows, and
 * status listeners are told. A lost connection clears the service Messenger and tells them again.
 */
package com.garvolio.im.base;

import static com.garvolio.im.ImConstants.MQ_LIFE_LOGIN;
import static com.garvolio.im.ImConstants.MSG_IM_INIT;
import static com.garvolio.im.ImConstants.MSG_IM_MSGS;
import static com.garvolio.im.ImConstants.TAG;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.garvolio.im.ImCoreService;
import com.garvolio.im.callback.ImMessageCallback;
import com.garvolio.im.callback.ImStatusCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ImManager接口类
 * <br/>
 *
 */
public abstract class AbstractRouter {

	protected Context mContext;
	private ServiceConnection mServiceConn;
	
	protected Messenger mServiceMessenger;
	protected Messenger mLocalMessenger;
	/** A login asked for before the service connected; sent after the handshake. */
	protected Message mPendingLogin;
	
	private AbstractRouter self = this; // Like a classic callback
	
	private Map<String, ImStatusCallback> statusCallbacks 
		= new ConcurrentHashMap<String, ImStatusCallback>();
	
	private Map<String, ImMessageCallback> messageCallbacks 
		= new ConcurrentHashMap<String, ImMessageCallback>();
	
	protected void init(Context mContext) {
		
		this.mContext = mContext;
		
		// The Handler sits on the main looper, so every listener callback runs on the UI thread.
		mLocalMessenger = new Messenger(new Handler(mContext.getMainLooper()) {
			@Override
			public void handleMessage(Message msgFromServer) {
				self.handle(msgFromServer);
			}
		});
		
		mServiceConn = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mServiceMessenger = new Messenger(service);
				Log.i(TAG, "Im service connected.");
				// The handshake goes before any queued login so the service already knows where to
				// deliver; a RemoteException on either send skips the remaining send and all
				// onConnected calls.
				Message msgFromClient = Message.obtain(null, MSG_IM_INIT, 0, 0);
				msgFromClient.replyTo = mLocalMessenger;
				try {
					mServiceMessenger.send(msgFromClient);
					if (mPendingLogin != null) {
						mServiceMessenger.send(mPendingLogin);
						mPendingLogin = null;
					}
					for(ImStatusCallback callback : statusCallbacks.values()){
						callback.onConnected();
					}
				} catch (RemoteException e) {
					Log.e(TAG, "Im hand shake error!", e);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// With the Messenger cleared, later login calls are queued until the next
				// connection.
				mServiceMessenger = null;
				Log.w(TAG, "Im service disconnected!");
				for(ImStatusCallback callback : statusCallbacks.values()){
					callback.onDisconnected();
				}
			}
		};
		
		bindService();
	}

	/**
	 * Registering again under an existing key replaces the earlier listener; the concurrent maps
	 * let listeners be added while callbacks iterate over them.
	 */
	public void addStatusListener(String key, ImStatusCallback callback){
		statusCallbacks.put(key, callback);
	}
	
	public void addMessageListener(String key, ImMessageCallback callback){
		messageCallbacks.put(key, callback);
	}
	
	private void bindService() {
			Intent intent = new Intent(mContext, ImCoreService.class);
			// Starting before binding keeps the service running after the binding is released.
			mContext.startService(intent);
			mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
			Log.i(TAG, "Im service bind done.");
	}
	
	private void handle(Message msgFromServer) {
		Log.i(TAG, "REC " + msgFromServer);
		System.out.println("msgFromServer"+msgFromServer.getData().getString("data"));
		switch (msgFromServer.what) {
		case MSG_IM_INIT:
		case MQ_LIFE_LOGIN:
			break;
		case MSG_IM_MSGS:
			// Each listener gets its own model Message whose body is the bundle's data string; all
			// other fields keep their defaults.
			for(ImMessageCallback callback : messageCallbacks.values()){
				String data = msgFromServer.getData().getString("data");//因为接收到的消息是字符串所以必须将message中的字符串取出来
				com.garvolio.im.model.Message msg = new com.garvolio.im.model.Message();
				msg.body = data;
				callback.onMessage(msg);
			}
			break;
		default:
			System.out.println("saaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"+msgFromServer.getData().getString("data"));
			Log.i(TAG, "Im lost msg " + msgFromServer.getData().getString("data"));
			break;
		}
	}

}

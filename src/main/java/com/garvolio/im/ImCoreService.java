/*
 * Runs the IM background service that owns the MQTT receiver and talks to clients through a
 * Messenger. A client binds and then sends a handshake; its replyTo becomes the destination for
 * pushed MQTT messages. A login code makes the receiver reconnect with the stored preferences.
 * onCreate builds the receiver and connects before any handshake, so early messages wait inside
 * the receiver. A minute-tick broadcast starts the service when it is found not running, and
 * onDestroy unregisters it and disconnects.
 */
package com.garvolio.im;

import static com.garvolio.im.ImConstants.MSG_IM_INIT;
import static com.garvolio.im.ImConstants.MSG_IM_LOGIN;
import static com.garvolio.im.ImConstants.MSG_IM_MSGS;
import static com.garvolio.im.ImConstants.MSG_SUM;
import static com.garvolio.im.ImConstants.TAG;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garvolio.im.mqtt.ImAsyncReceiver;
import com.garvolio.im.utils.AppUtils;

public class ImCoreService extends Service {

	private ImCoreService self = this; // React like a classic callback
	private ImAsyncReceiver receiver;
	private BroadcastReceiver tickReceiver;

	public ImCoreService() {

	}

	/**
	 * The no-argument Handler uses the looper of the thread that creates the service, so client
	 * requests are handled one at a time in arrival order.
	 */
	private Messenger mServiceMessenger = new Messenger(new Handler() {
		public void handleMessage(Message msgFromClient) {
			switch (msgFromClient.what) {
			case MSG_IM_INIT:
				self.onHandShake(msgFromClient);
				break;
			case MSG_IM_MSGS:
				self.onMessageReceive(msgFromClient);
				break;
			case MSG_IM_LOGIN:
				receiver.listen();
			default:
				super.handleMessage(msgFromClient);
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i(TAG, "ImCoreService on create.");
		// The system sends TIME_TICK once a minute, and only receivers registered in code get it,
		// which is why it is registered here and not in a manifest.
		super.registerReceiver(tickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context ctx, Intent i) {
				Log.i(TAG, "ImCoreService checking ... ");
				if (!AppUtils.isServiceRunning(ctx, ImCoreService.class
						.getName())) {
					Intent service = new Intent(ctx, ImCoreService.class);
					ctx.startService(service);
				}
			}

		}, new IntentFilter("android.intent.action.TIME_TICK"));

		receiver = new ImAsyncReceiver(
				this.getDeviceId_2(), this);
		receiver.listen();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent
		String name = intent != null ? intent.getStringExtra("name") : null;
		Log.i(TAG, "ImCoreService on start command. " + name);
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "ImCoreService on destroy");
		// onCreate registers and connects again when the service is recreated.
		unregisterReceiver(tickReceiver);
		receiver.close();
	}

	protected void onHandShake(Message msgFromClient) {
		Messenger uiMessenger = msgFromClient.replyTo;
		receiver.bindUiMessenger(uiMessenger);
	}

	protected void onMessageReceive(Message msgFromClient) {
		// The reply copies the request, including replyTo, and puts arg1 + arg2 into arg2 after a
		// 900 ms pause; arg1 3 and arg2 4 give MSG_SUM with arg2 7.
		Message msgToClient = Message.obtain(msgFromClient);
		msgToClient.what = MSG_SUM;
		try {
			Thread.sleep(900);
			msgToClient.arg2 = msgFromClient.arg1 + msgFromClient.arg2;
			msgFromClient.replyTo.send(msgToClient);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the telephony device id and falls back to the Secure ANDROID_ID when the device reports
	 * none.
	 */
	protected String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) super
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null)
			deviceId = Secure.getString(getContentResolver(),
					Secure.ANDROID_ID);
		return deviceId;
	}

}

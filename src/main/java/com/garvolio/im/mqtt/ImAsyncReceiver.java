/*
 * Holds the service's MQTT connection and forwards each published payload to the bound client as
 * an MSG_IM_MSGS message. listen drops any current connection, builds a new one from the stored
 * login preferences, and subscribes to the stored topic once connected. Deliveries that arrive
 * before bindUiMessenger has run are queued in pending. bindUiMessenger then sends them in arrival
 * order, and later deliveries go straight to the client. The monitor on pending guards both the
 * client Messenger and the queue.
 */
package com.garvolio.im.mqtt;

import static com.garvolio.im.ImConstants.MSG_IM_MSGS;
import static com.garvolio.im.ImConstants.TAG;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class ImAsyncReceiver {
		private MQTT mqtt = new MQTT();
		private CallbackConnection conn;
		private String clientId;
		private Messenger messenger;
		// Messages that arrive before a client's handshake wait here for bindUiMessenger.
		private final List<Message> pending = new ArrayList<Message>();
		private Context context;
		public ImAsyncReceiver(String clientId, Context context) {
			this.clientId = clientId;
			this.context = context;
		}
		
		/**
		 * The earlier connection is disconnected without waiting for the result, and any error
		 * while building the new one is logged, not thrown.
		 */
		public void listen() {
			Log.i(TAG, "CLEAN!");
			if(conn != null) {
				conn.disconnect(new Callback<Void>(){
					@Override
					public void onSuccess(Void value) {
					}
					@Override
					public void onFailure(Throwable value) {
						value.printStackTrace();
					}
				});
			}
			try {
				doListen();
			} catch (Exception e) {
				Log.e(TAG, "Error to mqtt listen!", e);
			}
		}
		
		/**
		 * Setting the Messenger and draining the queue under one lock stops a concurrent delivery
		 * from being queued after the drain and left behind.
		 */
		public void bindUiMessenger(Messenger uiMessenger){
			synchronized (pending) {
				this.messenger = uiMessenger;
				for (Message m : pending) {
					m.replyTo = uiMessenger;
					try {
						uiMessenger.send(m);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				pending.clear();
			}
		}
		private void doListen() throws URISyntaxException {//这里会报异常
			
			// All settings are read from the private login preferences on each call, so a login
			// request uses values stored since the last connect; the local clientId here shadows
			// the constructor's field.
			SharedPreferences sp=context.getSharedPreferences("login", Context.MODE_PRIVATE);
			String clientId=sp.getString("loginId", null);
			String account=sp.getString("account", null);
			String ip=sp.getString("ip", null);
			String port=sp.getString("port", null);
			String dest=sp.getString("topic", null);
			String pwd=sp.getString("pwd", null);
		 
			System.out.println("MQTT连接时需要的值"+clientId+account);
			// Integer.parseInt throws for a null or non-numeric port, which ends the attempt
			// before any connection is created.
			mqtt.setHost(ip, Integer.parseInt(port));
			mqtt.setUserName(account);
			mqtt.setPassword(pwd);
			// With a clean session the broker forgets subscriptions when the client disconnects,
			// so the topic is subscribed from the connect callback.
			mqtt.setCleanSession(true);
			mqtt.setClientId(clientId);
			Log.i(TAG, "MQTT device " + clientId);
			conn = mqtt.callbackConnection();
			conn.listener(new Listener() {
				long count = 0L;

				@Override
				public void onConnected() {
					Log.i(TAG, "MQTT connected.");
				}

				@Override
				public void onDisconnected() {
					Log.i(TAG, "MQTT disconnected!");
				}

				@Override
				public void onFailure(Throwable error) {
					Log.i(TAG, "MQTT failure!" , error);
				}

				@Override
				//处理接收到的消息
				public void onPublish(UTF8Buffer topic, Buffer msg, Runnable ack) {
					count++;
					String body = msg.utf8().toString();
					Log.i(TAG, "MQTT received " + body + " - " + count);
					// The delivery is acknowledged before it is forwarded, so a message that then
					// fails to reach the client is not sent again by the broker.
					ack.run();
					Message msgFromServer = Message.obtain(null,
							MSG_IM_MSGS, 0, 0);
					
					msgFromServer.replyTo = messenger;
					Bundle bundle=new Bundle();//不能直接将字符串传递给bundle只能通过放到bundle中给Message
					bundle.putString("data", body);
					msgFromServer.setData(bundle);
					System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyy"+msgFromServer.getData().getString("data"));
					
					synchronized (pending) {
						if (messenger == null) {// no client has shaken hands yet
							pending.add(msgFromServer);
							return;
						}
					}
					try {
						messenger.send(msgFromServer);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					
				}
				
			});
			
			conn.connect(new Callback<Void>() {
				
				@Override
				//连接成功后订阅主题
				public void onSuccess(Void value) {
					
					// At-least-once delivery lets the broker resend a message, so clients can
					// receive the same body twice.
					Topic[] topics = { new Topic(dest, QoS.AT_LEAST_ONCE) };
					conn.subscribe(topics, new Callback<byte[]>(){

						@Override
						public void onSuccess(byte[] qos) {
							Log.i(TAG, "MQTT subscribed. " + dest);
						}
						@Override
						public void onFailure(Throwable error) {
							Log.i(TAG, "MQTT subscribe error! " + dest, error);
						}
					});
				}
				
				@Override
				public void onFailure(Throwable error) {
					Log.i(TAG, "MQTT connect failure! ", error);
				}
			});
			
		}

		/**
		 * Disconnects the current connection, if any; the library then stops reconnecting it.
		 */
		public void close() {
			if (conn != null) {
				conn.disconnect(null);
			}
		}

		public static void main(String[] args) throws Exception {
		}
	}

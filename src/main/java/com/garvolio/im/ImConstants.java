/*
 * Message codes exchanged between the IM client manager and its background service.
 */
package com.garvolio.im;

public interface ImConstants {

	String TAG = "imx";
	
	int MQ_LIFE_LOGIN = 0x0400;
	int MQ_LIFE_LOGOUT = 0x0401;
	
	int MSG_IM_INIT = 0x0300;
	int MSG_IM_MSGS = 0x0310;
	int MSG_IM_LOGIN = 0x0320;
	
	int MSG_SUM = 0x0110;
	
}

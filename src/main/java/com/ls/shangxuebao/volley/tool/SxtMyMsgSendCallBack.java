/*
 * On success the callback gets an object plus a string, while on failure it gets only an object.
 */
package com.ls.shangxuebao.volley.tool;

public interface SxtMyMsgSendCallBack {
	void callSuccess(Object object,String after);

	void callFailed(Object object);
}

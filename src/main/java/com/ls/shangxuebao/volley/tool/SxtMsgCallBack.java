/*
 * Success and failure callbacks, each carrying an untyped result object.
 */
package com.ls.shangxuebao.volley.tool;

public interface SxtMsgCallBack {
	void callSuccess(Object object);

	void callFailed(Object object);
}

/*
 * Success and failure callbacks with untyped payloads, plus a no-argument mycallViles.
 */
package com.ls.shangxuebao.volley.tool;

public interface SxtMyMsgCallBack {
	void mycallSuccess(Object object);

	void mycallFailed(Object object);

	void mycallViles();
}

/*
 * Binds the IM manager to the application context when the app starts.
 */
package com.garvolio.im;

import android.app.Application;

/**
 * 如果有特殊原因使用了自定义的Application类，请将下列的代码移植到您自定义的Application中
 */
public class ImAppBase extends Application {

	public void onCreate() {
		ImManager.bind(getApplicationContext());
	}

}

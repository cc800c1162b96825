/*
 * Static helpers that ask the system ActivityManager about this app. One helper reports whether a
 * named service is running, matched by its fully qualified class name. The other reports whether
 * this app's process is in the background. Both read a fresh snapshot on each call and keep no
 * state.
 */
package com.garvolio.im.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class AppUtils {
	/**
	 * 判断某个服务是否正在运行的方法
	 * 
	 * @param context
	 * @param serviceName
	 *            是包名+服务的类名
	 * @return true代表正在运行，false代表服务没有正在运行
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> infos = am
				.getRunningServices(Integer.MAX_VALUE);
		// With no running services there is nothing to match, so the result stays false.
		if (infos.isEmpty()) {
			return isRunning;
		}
		for (RunningServiceInfo info : infos) {
			String className = info.service.getClassName();
			// The match is exact and case-sensitive on the class name only, so serviceName must be
			// package plus class name.
			if (className.equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static boolean isBackRunning(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runApps = am.getRunningAppProcesses();
		am.getRunningTasks(1);
		// The first process whose name equals the package name decides the result, and later
		// processes are not checked.
		for (RunningAppProcessInfo appprocess : runApps) {
			if (appprocess.processName.equals(context.getPackageName())) {
				Log.i(context.getPackageName(),"此appimportace ="
						+ appprocess.importance
						+ ",context.getClass().getName()="
						+ context.getClass().getName());
				// Any importance other than IMPORTANCE_FOREGROUND, such as visible or cached,
				// counts as background and returns true.
				if (appprocess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i(context.getPackageName(),"处于后台" + appprocess.processName);
					return true;
				} else {
					Log.i(context.getPackageName(),"处于前台" + appprocess.processName);
					return false;
				}
			}
		}
		// If no process carries the package name, the app is reported as not in the background.
		return false;
	}
}

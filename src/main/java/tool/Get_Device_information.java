/*
 * Static helpers that read Android device and app state: the phone model, the ANDROID_ID, whether
 * external storage is mounted and its free and total space in MB, a cache folder under external
 * storage, the type of the active network, whether GPS is enabled, a first-launch flag and the
 * app's version name. Each method stands alone, and most look up a system service from the Context
 * they are given on every call. The only shared value the methods use is the cache path, which is
 * built once when the class loads.
 */
package tool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

public class Get_Device_information {

	private static Application APP = null;

	/**
	 * Built once at class load from the external storage root plus "wlcache", so a later change of
	 * that root is not seen.
	 */
	private static String sd_card = Environment.getExternalStorageDirectory() + File.separator+"wlcache";

	public static Application getApp() {

		return APP;

	}

	// 获取设备型号
	public static String getInfo() {
		return Build.MODEL;
	}

	// 获取设备标识(返回ANDROID_ID)
	public static String getIMEI(Context application) {
		TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		try {
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}
		// The value returned is always ANDROID_ID, read through the context's content resolver.
		String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}


	public static boolean ExistSDCard() {

		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				return true;

		} else

			return false;

	}

	/**
	 * 获取SD卡剩余空间大小
	 * 
	 * @return long
	 */
	public static long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Block size times available blocks gives bytes, and two integer divisions by 1024 give
		// MB, rounded down; for example, 4096 bytes × 262144 blocks = 1073741824 bytes = 1024 MB.
		// Both values are long, so the product does not overflow an int.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)

		long blockSize = sf.getBlockSize();

		// 空闲的数据块的数量

		long freeBlocks = sf.getAvailableBlocks();

		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
	}

	/**
	 * 获取SD卡总大小
	 * 
	 * @return long
	 */
	public static long getSDALLsize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Same as the free-space calculation, but it uses the total block count, so space already
		// used is included.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 获取所有数据块数
		long allBlocks = sf.getBlockCount();
		// 返回SD卡大小
		return (allBlocks * blockSize) / 1024 / 1024; // 单位MB
	}

	public static boolean ExistFile() {
		// An existing path returns true even if it is a plain file rather than a folder.
		File file = new File(sd_card);
		if (!file.exists()) {

			// mkdir creates only the last path segment; its result is returned.
			return file.mkdir();
		}
		return true;
		
	}

	// 判断wifi网络是否连接
	public static boolean WifiAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means there is no active network, which is treated as "not Wi-Fi".
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {

			return false;

		} else {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The result reports whether the GPS provider is switched on in settings, as given by
	 * isProviderEnabled.
	 */
	public static boolean ExistGPS(Context context) {
		boolean gpsEnabled;
		LocationManager locationManager;
		// 检查GPS以及设定GPS定位参数
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 检查GPS是否开启
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled)
			return true; // 存在GPS则返回true
		else
			return false;
	}

	// 判断GPRS网络是否连接
	public static boolean MobileAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {

			return false;

		} else {
			// Only the active network is checked, so this is false while Wi-Fi is the default,
			// even if mobile data is also on.
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

	public static boolean NetAvailable(Context context)// 返回值正常联网返回true，否则返回false
	{

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts, whatever its type.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {

			return false;

		} else {

			return true;

		}

	}


	public static boolean APKFirstSt(Context context) {
		boolean isFirstRuning = false;// 程序是否第一次被打开标记
		String KEY_IS_FIRST = "com.vieworld.function";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key defaults to true, so the first call returns true and stores false, and
		// later calls return false until the app's data is cleared.
		isFirstRuning = preferences.getBoolean(KEY_IS_FIRST, true);
		if (isFirstRuning) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(KEY_IS_FIRST, false);
			// commit writes synchronously, so the stored flag is in place before the method
			// returns.
			editor.commit();
		}
		return isFirstRuning;
	}

	public static String ApkVersionCode(Context context) {

		String version = null;
		PackageManager pack = context.getPackageManager();
		try {
			// Reads the versionName of this app's own package; if the lookup fails, null is
			// returned.
			version = pack.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static boolean IsApkUpdata(String versionName, String newversionName) {
		System.out.println(versionName + "=" + newversionName);

		// True means the two names match exactly, as in "1.2" and "1.2". A null newversionName
		// throws a NullPointerException, and a null versionName gives false.
		if (newversionName.equals(versionName))
			return true;
		else

			return false;
	}
}

package tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * Builds the shared request parameters as a fastjson JSON string. The login variant sends empty
 * credentials and app id, with the device id and version. The variant used after login reads
 * loginId and loginKey from the private "login" preferences. It also sets a fixed app id and
 * device type.
 */
public class CommonRequestParams {
	public static String getCommparamsLogin( Context context) {
		CommonParams common=new CommonParams();
		// Before login no credentials exist, so key, id and app id go out as empty strings and
		// device type is never set.
		common.setLoginKey("");
		common.setLoginId("");
		common.setAppId("");
		common.setDeviceId(Get_Device_information.getIMEI(context));
		common.setVersion(Get_Device_information.ApkVersionCode(context));
		return JSON.toJSONString(common);
		
	}
	
	public static String getSuccessCommparams( Context context) {
		SharedPreferences pref;
    	pref=context.getSharedPreferences("login",
    			Context.MODE_PRIVATE);
		CommonParams common=new CommonParams();
		common.setDeviceType("1");
		// Both values default to empty strings when the preferences were never written, for
		// example before the first login.
		String loginid=pref.getString("loginId","");
		String loginkey=pref.getString("loginKey","");
		common.setLoginKey(loginkey);
		common.setLoginId(loginid);
		common.setAppId("1024");
		common.setDeviceId(Get_Device_information.getIMEI(context));
		common.setVersion(Get_Device_information.ApkVersionCode(context));
		return JSON.toJSONString(common);
		
	}
}

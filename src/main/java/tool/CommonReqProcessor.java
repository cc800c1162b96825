/*
 * Parses a server reply into a CommonResultBean and returns it only when its code is "0". Other
 * outcomes show a toast and return null. Code "2" also opens the login screen and finishes the
 * current screen. An unparseable reply gets a network-failure toast.
 */
package tool;

import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class CommonReqProcessor {
	public static CommonResultBean  getResult(String strResult, Context context) {
		CommonResultBean resultBean = null;
		resultBean = JsonParser.getJsonToBean(strResult, CommonResultBean.class);
		if(resultBean !=null ){
			if (resultBean.getCode().equals("0")) {
				// Code "0" is the only path that returns a non-null bean, so callers can treat
				// null as already handled.
				return resultBean;
			} else if (resultBean.getCode().equals("1")) {
				
				Toast.makeText(context, resultBean.getMsg(), Toast.LENGTH_SHORT)
						.show();
				
				
			} else if (resultBean.getCode().equals("2")) {

				Toast.makeText(context, resultBean.getMsg(), Toast.LENGTH_SHORT)
						.show();
				// 跳转到登录界面；
				Intent intent;
				intent=new Intent(context,LoginActivity.class);
				// The context must be an Activity here, because the next line casts it to finish
				// the current screen.
				context.startActivity(intent);
				((Activity) context).finish();
			}
		
		}else{
    		Toast.makeText(context,"亲！你的网络不给力,请重新加载", Toast.LENGTH_SHORT)
			.show();
		}
		

		// Codes "1" and "2", codes outside "0" to "2", and a null bean all reach this line.
		return null;
	}
}

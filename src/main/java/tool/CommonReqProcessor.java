package tool;

import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class CommonReqProcessor {
	public static CommonResultBean  getResult(String strResult, Context context) {
		CommonResultBean errObj = null;
		errObj = JsonParser.getJsonToBean(strResult, CommonResultBean.class);
		if(errObj !=null ){
			if (errObj.getCode().equals("0")) {
				return errObj;
			} else if (errObj.getCode().equals("1")) {
				
				Toast.makeText(context, errObj.getMsg(), Toast.LENGTH_SHORT)
						.show();
				
				
			} else if (errObj.getCode().equals("2")) {

				Toast.makeText(context, errObj.getMsg(), Toast.LENGTH_SHORT)
						.show();
				// 跳转到登录界面；
				Intent intent;
				intent=new Intent(context,LoginActivity.class);
				context.startActivity(intent);
				((Activity) context).finish();
			}
		
		}else{
    		Toast.makeText(context,"亲！你的网络不给力,请重新加载", Toast.LENGTH_SHORT)
			.show();
		}
		

		return null;
	}
}

/*
 * Sends GET or POST string requests through the Volley queue from Myapplication. Each request is
 * tagged, and any request already queued with the same tag is cancelled first, so only the newest
 * request per tag goes ahead. Success and error callbacks come from the VolleyInterface, and the
 * last request built is kept in a static field.
 */
package tool;

import activity.sxb.com.shangxuebao.Myapplication;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class VolleyRequest {

    public static Context context;
    public static StringRequest stringRequest;

    /**
     * Get方式请求
     */
    public static void RequestGet(Context context, String url, String tag, VolleyInterface vif) {
        // Cancels any earlier request with this tag before the new one is queued.
        Myapplication.getHttpQuesues().cancelAll(tag);
        stringRequest = new StringRequest(Request.Method.GET, url, vif.loadingListener(), vif.errorListener());
        stringRequest.setTag(tag);
        Myapplication.getHttpQuesues().add(stringRequest);
        Myapplication.getHttpQuesues().start();
    }

    /**
     * Post方式请求
     */

    public static void RequestPost(Context mContext, String tag, String url, final Map<String, String>   params, VolleyInterface vif) {
        Myapplication.getHttpQuesues().cancelAll(tag);
        // Overriding getParams lets Volley encode the given map as the POST form body.
        stringRequest = new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;

            }
        };
        stringRequest.setTag(tag);
        Myapplication.getHttpQuesues().add(stringRequest);
        Myapplication.getHttpQuesues().start();
    }
}

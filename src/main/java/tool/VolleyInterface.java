/*
 * Subclasses supply onMySuccess and onMyError. loadingListener and errorListener each return a new
 * Volley listener that forwards the reply or the error to them when the request finishes.
 */
package tool;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callback of VolleyRequest: its listeners hand the reply to onMySuccess / onMyError.
 */
public abstract class VolleyInterface {

	/**
	 * Public and set only from the constructor; the two listener arguments are not kept.
	 */
	public Context context;
	public static Response.Listener<String> mListener;
	public static Response.ErrorListener mErrorLisener;

	public VolleyInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this.context = context;
	}

	public abstract void onMySuccess(String result);

	public abstract void onMyError(VolleyError error);

	public Response.Listener<String> loadingListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onMySuccess(response);
			}
		};
	}

	public Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onMyError(error);
			}
		};
	}
}

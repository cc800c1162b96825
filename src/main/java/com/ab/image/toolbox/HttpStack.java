/*
 * Contract for running a Volley request with extra headers and returning the raw Apache
 * HttpResponse, or failing with IOException or AuthFailureError.
 */
package com.ab.image.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public interface HttpStack {
	HttpResponse performRequest(Request<?> request,	Map<String, String> additionalHeaders)	throws IOException, AuthFailureError;
}

/*
 * A single shared instance offers text helpers. getNow formats the current time with a
 * SimpleDateFormat pattern, and getExceptionprintStackTrace returns the text that printStackTrace
 * would print.
 */
package com.ls.shangxuebao.volley.tool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	private static StringUtil instance = new StringUtil();

	public static StringUtil getInstance() {
		return instance;
	}

	public String getDate(Date date, String pattern) {
		// A new formatter is made for each call and uses the default locale.
		return new SimpleDateFormat(pattern).format(date);
	}

	public String getNow(String pattern) {
		return getDate(new Date(), pattern);
	}

	public String getExceptionprintStackTrace(Exception e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}

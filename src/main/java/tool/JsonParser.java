/*
 * Thin fastjson wrappers: getJsonToBean returns null on any parse error, while getJsonToList lets
 * the exception reach the caller.
 */
package tool;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class JsonParser {

	public static <T> T getJsonToBean(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> getJsonToList(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}
}

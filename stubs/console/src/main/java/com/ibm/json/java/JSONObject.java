/*
 * Stand-in for com.ibm.json.java.JSONObject (IBM JSON4J, not served by any registry): a JSON object
 * as a map of names to values (String, Number, Boolean, JSONObject, JSONArray or null). Parsing and
 * writing are handed on to Apache Wink JSON4J (org.apache.wink.json4j).
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.wink.json4j.JSONException;

public class JSONObject extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public static JSONObject parse(String str) throws IOException {
		try {
			return (JSONObject) fromWink(new org.apache.wink.json4j.JSONObject(str));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The object as JSON text; verbose adds line breaks and indentation.
	 */
	public String serialize(boolean verbose) throws IOException {
		try {
			return ((org.apache.wink.json4j.JSONObject) toWink(this)).write(verbose);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	static Object fromWink(Object value) {
		if (value instanceof Map) {
			JSONObject obj = new JSONObject();
			for (Object e : ((Map<?, ?>) value).entrySet()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
				obj.put(String.valueOf(entry.getKey()), fromWink(entry.getValue()));
			}
			return obj;
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List<?>) value) {
				array.add(fromWink(item));
			}
			return array;
		}
		return value;
	}

	static Object toWink(Object value) throws JSONException {
		if (value instanceof Map) {
			org.apache.wink.json4j.JSONObject obj = new org.apache.wink.json4j.JSONObject();
			for (Object e : ((Map<?, ?>) value).entrySet()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
				obj.put(String.valueOf(entry.getKey()), toWink(entry.getValue()));
			}
			return obj;
		}
		if (value instanceof List) {
			org.apache.wink.json4j.JSONArray array = new org.apache.wink.json4j.JSONArray();
			for (Object item : (List<?>) value) {
				array.add(toWink(item));
			}
			return array;
		}
		if (value instanceof Float) {
			return Double.valueOf((Float) value);
		}
		return value;
	}
}

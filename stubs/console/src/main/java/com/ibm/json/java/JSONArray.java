/*
 * Stand-in for com.ibm.json.java.JSONArray (IBM JSON4J, not served by any registry): a JSON array
 * as a list of values (String, Number, Boolean, JSONObject, JSONArray or null).
 */
package com.ibm.json.java;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class JSONArray extends ArrayList {

	private static final long serialVersionUID = 1L;
}

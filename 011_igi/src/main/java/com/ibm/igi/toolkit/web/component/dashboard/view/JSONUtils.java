/*
 * Reads a data object shaped as {data:[{fields:[{id,label,type,axis}], rows:[...]}]} into a list
 * of DataFields, the identifier field and a rows array. It also offers static helpers that map
 * between DashDataType, JSON type names and Java classes, and that parse numbers. Call parseData
 * after construction; until then the getters return null or an empty list.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.Axis;
import com.jaldefen.pm.entity.DashDataType;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class JSONUtils {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +  
	"5725-T18\n" + 
	"(C)Copyright IBM Corp. 2014-2016.\n" + 
	"US Government Users Restricted Rights - Use, duplication or\n" + 
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
	"\n";

	public static final String IDENTIFIER = "_id";
	
	private JSONObject jsonObj;
	
	private DataFields identifier;
	
	/**
	 * Every parseData call appends to this list, so calling it twice lists each field twice.
	 */
	private List<DataFields> fieldsList = new ArrayList<>();
	
	private JSONArray rows;
	
	public JSONUtils(JSONObject json){
		this.jsonObj = json;		
	}
	
	public void parseData(){
		// A missing object, or a data array that is absent or empty, leaves every result unset.
		if (jsonObj==null) return;
		JSONArray data = (JSONArray) jsonObj.get("data");
		if(data == null || data.isEmpty()) return; 
		
		for(int i=0; i<data.size(); i++){
			JSONObject element = (JSONObject) data.get(i);
			if(element == null) continue;
			
			JSONArray fields = (JSONArray) element.get("fields");
			if(fields != null){
				for (int j = 0; j < fields.size(); j++) {
					JSONObject field = (JSONObject) fields.get(j);
					String id = (String) field.get("id");
					String label = (String) field.get("label");
					String type = (String) field.get("type");
					int axis = (int) field.get("axis");
					// The identifier is matched without regard to case, so _ID also counts; if
					// several fields match, the last one wins.
					boolean isIdentifier = IDENTIFIER.equalsIgnoreCase(id)?true:false;
					DataFields d = new DataFields(id, label, type, axis, isIdentifier);
					
					// Fields whose id starts with an underscore and that have no axis are marked
					// hidden but are still kept in the list.
					if (id.startsWith("_")) {
						if (axis== Axis.NO_AXIS.getCode()) d.setHidden(true);
					}
					fieldsList.add(d); 
					if (isIdentifier) identifier = d;
				}
			}
			
			// Overwritten for each element, so only the last element's rows remain, or null if
			// that element has none.
			rows = (JSONArray) element.get("rows");

		}
	}
	
	public JSONArray getRows(){
		return rows;
	}
	
	public List<DataFields> getFields(){
		return fieldsList;
	}
	
	public DataFields getIdentifierFields(){
		return identifier;
	}

	public static String getJSONType(final DashDataType javatype) {
		// Null is treated as text.
		if (javatype == null) return "string";
		switch(javatype) {
			case TEXT:
				return "string";
			case NUMBER:
			case FLOAT:
				return "number";
			default:
				return "object";
		}
	}

	public static Class<?> getJavaType(final String jsonType) {
		// Reverse of getJSONType, with number mapping to Float; a null argument throws
		// NullPointerException from the String switch.
		switch(jsonType) {
			case "string":
				return String.class;
			case "number":
				return Float.class;
			default:
				return Object.class;
		}
	}

	public static Number getNumber(Object value) {
		try {
			// Uses the default locale's NumberFormat, which parses the leading number and returns
			// a Long for whole values: in an English locale 1,234 gives 1234 and 12.5kg gives
			// 12.5. Input with no leading number, such as abc, is logged and yields 0.
			return NumberFormat.getInstance().parse(value.toString());
		} catch (ParseException e) {
			ILogger logger = LogConsole.getLogger();
			logger.error("Exception: ", e);
		}
		return 0;
	}

}

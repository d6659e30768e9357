package com.ibm.igi.norterix.ideasconnector.console.resource;

/**
 * The Class ConnectorConstant.
 */
public class ConnectorConstant {
	/**
	 * The Copyright.
	 */
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/** The Constant TYPE_JAVA_LANG_STRING. */
	public static final String TYPE_JAVA_LANG_STRING = "java.lang.String";
	
	/** The Constant TYPE_JAVA_LANG_BOOLEAN. */
	public static final String TYPE_JAVA_LANG_BOOLEAN = "java.lang.Boolean";
	
	/** The Constant TYPE_JAVA_LANG_DOUBLE. */
	public static final String TYPE_JAVA_LANG_DOUBLE = "java.lang.Double";
	
	/** The Constant TYPE_JAVA_LANG_FLOAT. */
	public static final String TYPE_JAVA_LANG_FLOAT = "java.lang.Float";

	/** The Constant TYPE_JAVA_LANG_INTEGER. */
	public static final String TYPE_JAVA_LANG_INTEGER = "java.lang.Integer";

	/** The Constant TYPE_JAVA_LANG_LONG. */
	public static final String TYPE_JAVA_LANG_LONG = "java.lang.Long";

	/** The Constant TYPE_JAVA_SQL_DATE. */
	public static final String TYPE_JAVA_SQL_DATE = "java.sql.Date";

	/** The Constant TYPE_JAVA_UTIL_DATE. */
	public static final String TYPE_JAVA_UTIL_DATE = "java.util.Date";

	/** The Constant TYPE_JAVA_UTIL_HASHMAP. */
	public static final String TYPE_JAVA_UTIL_HASHMAP = "java.util.HashMap";

	/** The Constant TYPE_JAVA_UTIL_BIGINTEGER. */
	public static final String TYPE_JAVA_UTIL_BIGINTEGER = "java.math.BigInteger";

	/** The Constant TYPE_JAVA_UTIL_LIST. */
	public static final String TYPE_JAVA_UTIL_LIST = "java.util.List";

	/** The Constant TYPE_JAVA_BYTEARRAY. */
	public static final String TYPE_JAVA_BYTEARRAY = "byte[]";

	/** The Constant TYPE_JAVA_BIGDECIMAL. */
	public static final String TYPE_JAVA_BIGDECIMAL = "java.math.BigDecimal";

	/** The Constant TYPE_JAVA_TIMESTAMP. */
	public static final String TYPE_JAVA_TIMESTAMP = "java.sql.Timestamp";

	/** The Constant OBJECT_CLASS_FIELD_TYPES. */
	public static final String[] OBJECT_CLASS_FIELD_TYPES = { "",
			ConnectorConstant.TYPE_JAVA_LANG_STRING,
			ConnectorConstant.TYPE_JAVA_LANG_BOOLEAN,
			ConnectorConstant.TYPE_JAVA_LANG_DOUBLE,
			ConnectorConstant.TYPE_JAVA_LANG_FLOAT,
			ConnectorConstant.TYPE_JAVA_LANG_INTEGER,
			ConnectorConstant.TYPE_JAVA_LANG_LONG,
			ConnectorConstant.TYPE_JAVA_UTIL_DATE,
			ConnectorConstant.TYPE_JAVA_SQL_DATE,
			ConnectorConstant.TYPE_JAVA_UTIL_HASHMAP,
			ConnectorConstant.TYPE_JAVA_UTIL_BIGINTEGER,
			ConnectorConstant.TYPE_JAVA_UTIL_LIST,
			ConnectorConstant.TYPE_JAVA_BYTEARRAY,
			ConnectorConstant.TYPE_JAVA_BIGDECIMAL,
			ConnectorConstant.TYPE_JAVA_TIMESTAMP };

	/** The Constant OBJECT_CLASS. */
	public static final int OBJECT_CLASS = 0;
	
	/** The Constant OBJECT_CLASS_FIELD. */
	public static final int OBJECT_CLASS_FIELD = 1;
	
	/** The Constant OBJECT_CLASS_SIBLING. */
	public static final int OBJECT_CLASS_SIBLING = 2;
}

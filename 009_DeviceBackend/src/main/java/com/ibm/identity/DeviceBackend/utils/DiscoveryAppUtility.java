/*
 * Reads one value from a properties file, and turns the text of an input stream or a request
 * reader into a single string or a Gson JsonObject. The JSON methods first join all lines into one
 * string, then hand it to the one shared parser.
 */
package com.ibm.identity.DeviceBackend.utils;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.identity.DeviceBackend.common.DeviceBackendValidation;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Properties;

/**
 * The <code>DiscoveryAppUtility</code> class contains utility methods which may be used by other class methods.
 * 
 */
public class DiscoveryAppUtility extends DeviceBackendValidation{
	
	protected transient ILogger logger = Logger.getImpl(this.getClass().toString());
	/**
	 * The one parser instance shared by all three JSON methods.
	 */
	static JsonParser parser = new JsonParser();
	
	/**
	 * Opens and loads the file again on each call; a key that is not in the file gives null.
	 */
	public static String getPropertyValues(String propertyFile , String property) throws Exception {
		Properties props = new Properties();
		InputStream inStream = new FileInputStream(propertyFile);
		props.load(inStream);
		String value = props.getProperty(property);
		inStream.close();
		return value;
	}
	
	public static String readInputStreamAsString(InputStream is) throws MalformedURLException, Exception {
		StringBuffer output = new StringBuffer(1024);
		if (is != null) {
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			String inputLine;
		     
			// readLine drops line terminators, so lines are joined with nothing between them, e.g.
			// "a\nb" becomes "ab".
			while ((inputLine = in.readLine()) != null) {
				output.append(inputLine);
			}
			return output.toString();
		}else{
			// A null stream gives null rather than an empty string.
			return null;
		}
	}
	
	public static JsonObject readInputStreamAsJsonObject(InputStream is) throws MalformedURLException, Exception {
		String configDetails = readInputStreamAsString(is);
		// getAsJsonObject needs a JSON object at the top level; input such as "[1]" throws instead
		// of returning.
		JsonObject json = parser.parse(configDetails).getAsJsonObject();
		return json;
	}
	
	public static JsonObject convertStringToJsonObject(String is) {
		String configDetails = is;
		JsonObject json = parser.parse(configDetails).getAsJsonObject();
		return json;
	}
	
	/**
	 * Works like readInputStreamAsString but takes an already built reader and has no null check.
	 */
	public static String readReqBodyAsString(BufferedReader in) throws MalformedURLException, Exception {
		StringBuffer output = new StringBuffer(1024);

		String inputLine;
		while ((inputLine = in.readLine()) != null) {
			output.append(inputLine);
		}
		return output.toString();
	}
	
	public static JsonObject readReqBodyAsJsonObject(BufferedReader in) throws MalformedURLException, Exception {
		String configDetails = readReqBodyAsString(in);
		JsonObject json = parser.parse(configDetails).getAsJsonObject();
		return json;
	}

}

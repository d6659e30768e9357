/*
 * Shortens text for display by cutting at the first space at or after a given index and appending
 * " [...]"; null becomes an empty string.
 */
package com.norterix.provisioning.component.util;

public class StringSplitter {

	final static int POSITION = 40;
	
	public StringSplitter(){
		super();
	}
	
	public static String splitString(String string, int position){
		if(string == null)
			return "";
		
		if(string.trim().length() <= position)
			return string;
		
		char c = string.charAt(position);
		if(c == ' '){
			return string.substring(0, position + 1) + " [...]";
		}
		// For "hello world" with position 3, the space at index 5 gives "hello " plus " [...]".
		// With no later space, the cut falls exactly at position.
		int indx = string.indexOf(32, position);
		if(indx == -1)
			return string.substring(0, position) + " [...]";
		
		return string.substring(0, indx + 1) + " [...]";
	}
	
	public static String splitString(String string){
		if(string == null)
			return "";
		
		return splitString(string, POSITION);
	}
}

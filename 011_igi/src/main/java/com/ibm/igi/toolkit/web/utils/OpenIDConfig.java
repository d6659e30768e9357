/*
 * Builds the end-user logout URL from the desk application configuration. When the configured URL
 * contains the LOGOUT_SERVER token, the host of the current request is put in its place.
 */
package com.ibm.igi.toolkit.web.utils;

import com.norterix.configuration.backend.desk.utils.ApplicationTag;
import com.ibm.igi.desk.utils.DeskApplicationParser;

public class OpenIDConfig {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n"
			+ "(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - "
			+ "Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	private static final String LOGOUT_SERVER = "<IP>";
	public static String getLogoutURL(String requestURL)
	{
		ApplicationTag aT = DeskApplicationParser.getInstance().getLogoutEndUser();
		String urlApp = aT.getUrl();
		
		if(urlApp.contains(LOGOUT_SERVER)){
			// Example: for an https request to host h, port 9443 and path /a, eight chars are
			// dropped, then the text is cut at the first slash and then at the first colon,
			// leaving h. Other schemes drop seven chars.
			String hostName = requestURL;
			if ( hostName.startsWith("https") )
				hostName = hostName.substring(8);
			else
				hostName = hostName.substring(7);
			int s = hostName.indexOf("/");
			if(s >= 0){
				hostName = hostName.substring(0,s);
			}
			int i = hostName.indexOf(":");
			if(i >= 0){
				hostName = hostName.substring(0,i);
			}
			urlApp = urlApp.replace(LOGOUT_SERVER, hostName);
		}
		return urlApp;
	}
	
}

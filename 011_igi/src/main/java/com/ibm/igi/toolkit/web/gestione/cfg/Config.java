/*
 * Holds the parameters that ReadFileCfg reads from one configuration file and, during init,
 * applies settings taken from them. If an authorization file is named, it is split into profile
 * lists and a map of non-string entries. A HIBERNATE_FILE entry is handed to CmdHome, and naming
 * properties are pushed to InterfaceFactory. The constructor and init are package-private, so
 * instances come from CfgContainer. parameters stays null until init assigns it.
 */
package com.ibm.igi.toolkit.web.gestione.cfg;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.dao.CmdHome;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.common.enums.IdeasEnvironments;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ReadFileCfg;
import com.ibm.igi.CommonWebLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the parameters read from a configuration file.
 *
 */
public final class Config {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	
	private Map<String, Object> parameters;
	private HashMap<String, List<String>> authCfgParameters;
	protected transient ILogger logger = CommonWebLogger.getLogger(IdeasApplications.IDEAS_DESK);
	private Map hmRBAuth;
	private final String DEFAULT_STYLESHEET_PATH = "com/norterix/toolkit/web/resource/DefaultStyleNorteRix.stylesheet.xml";
	
	/**
	 * Passed to ReadFileCfg. The constructor turns a null context into "".
	 */
	private String context = "";
	
	Config(String ctx) {
		 context=ctx;
		 if (ctx==null) context="";
	}
	
	/**
	 * Load parameters by configuration file path
	 * 
	 * @param pathFile
	 * @throws Exception
	 */
	void init(String pathFile) throws Exception {

		// parameters must be assigned first, because getParameterObj reads it to find
		// AUTHORIZATION_FILE. The same reader, with the same context, then reads the authorization
		// file.
		ReadFileCfg readFile = new ReadFileCfg(context);
		parameters = readFile.readCfg(pathFile);
		
		if (getParameterObj(CfgContainer.AUTHORIZATION_FILE) != null) {
			HashMap authParameters = readFile.readCfg((String) getParameterObj(CfgContainer.AUTHORIZATION_FILE));
			getAuthParameters(authParameters);
		}
		
		if (parameters.containsKey(CfgContainer.HIBERNATE_FILE)) {
			// Passes the HIBERNATE_FILE and APPLICATION_NAME values, both cast to String.
			CmdHome.setCmdHome( (String)getParameterObj(CfgContainer.HIBERNATE_FILE), (String)getParameterObj(CfgContainer.APPLICATION_NAME) );
		}
		// getPMProperties always returns a new Properties, so this check always passes and two
		// objects are built.
		if( this.getPMProperties() != null ) {
			InterfaceFactory.setProperties(this.getPMProperties());
		}
	}
	/**
	 * @deprecated Preferable use :<br>
	 * <code> Object value = getParameterObj(<i>paramName</i>);
	 * <br> String strValue = (String)value;</code></br>
	 */
	@Deprecated
	public String getParameter(String key) {
		String value = (String)parameters.get(key);
		return value;
	}
	
	/**
	 * Get a parameter's object.
	 * 
	 * @param key
	 * @return Object representing the parameter
	 */
	public Object getParameterObj(String key) {
		Object value = parameters.get(key);
		return value;
	}
	
	/**
	 * Writes into the map shared by every holder of this Config obtained from CfgContainer.
	 */
	public void setParameter(String key, Object value) {
		parameters.put(key, value);
	}
	
	/**
	 * Get values from the authorization file
	 * 
	 * @param authParameters
	 */
	private void getAuthParameters(HashMap authParameters) {
		// Keys with String values are grouped into profiles; all other values go unchanged into
		// hmRBAuth. Every String-valued key needs an underscore, since substring(0, -1) would
		// throw.
		ArrayList<String> keyString = new ArrayList<String>();
		ArrayList<String> keyObj = new ArrayList<String>();
		Iterator<String> iter = authParameters.keySet().iterator();
		String key;
		while ( iter.hasNext() ) {
			key = iter.next();
			if (authParameters.get(key) instanceof String) {
				keyString.add(key);
			} else {keyObj.add(key);}
			
		}
		// Sorting makes keys with the same prefix (the part before the last underscore) adjacent,
		// so each group is flushed once. For example, P_ADMIN_1=a, P_ADMIN_2=b and P_USER_1=c give
		// ADMIN=[a,b] and USER=[c].
		Collections.sort(keyString);
		
		authCfgParameters = new HashMap<String, List<String>>();
		
		if (keyString.size() != 0) {
			String tmp = keyString.get(0).substring(0, keyString.get(0).lastIndexOf("_"));
			ArrayList<String> profile = new ArrayList<String>();
			for (int j=0; j<keyString.size(); j++) {
				if ( tmp.equals(keyString.get(j).substring(0, keyString.get(j).lastIndexOf("_"))) ) {
					profile.add( (String)authParameters.get(keyString.get(j)) );
				} else {
					// When the prefix changes, the group just ended is stored under the previous
					// key's middle part, between its first and last underscore, or the text after
					// its only underscore. A copy of the list is stored, and a new list is started
					// with the current value.
					String prevKey = keyString.get(j-1);
					int prevFirst_ = prevKey.indexOf("_"), prevLast_ = prevKey.lastIndexOf("_");
					if (prevFirst_ == prevLast_)
						authCfgParameters.put(prevKey.substring(prevFirst_+1), new ArrayList<String>(profile));
					else
						authCfgParameters.put(prevKey.substring(prevFirst_+1, prevLast_), new ArrayList<String>(profile));
					profile = new ArrayList<String>();
					profile.add( (String)authParameters.get( keyString.get(j) ) );
					tmp = keyString.get(j).substring(0, keyString.get(j).lastIndexOf("_"));
				}
			}
			// The loop only flushes when the prefix changes, so the final group is stored here.
			String keyValue= keyString.get(keyString.size()-1);
			int first_ = 0, last_ = 0;
			if( keyValue.contains("_")){
				first_ = keyValue.indexOf("_");
				last_ = keyValue.lastIndexOf("_");
				if (first_ == last_)
					authCfgParameters.put(keyValue.substring(first_+1), new ArrayList<String>(profile));
				else
					authCfgParameters.put(keyValue.substring(first_+1, last_), new ArrayList<String>(profile));
			}
		}
		
		// Non-string values are kept under their own keys and returned by getRBAuth.
		hmRBAuth = new HashMap();
		
		for (int i=0;i<keyObj.size();i++) {
			hmRBAuth.put(keyObj.get(i) , authParameters.get(keyObj.get(i)));
		}
	}
	
	/**
	 * Get profile list from the authorization file
	 * 
	 * @return authCfgParameters
	 */
	public Map<String, List<String>> getAuthCfgParameter() {
		// Stays null when no AUTHORIZATION_FILE is configured, because only getAuthParameters
		// assigns it; the same holds for getRBAuth.
		return authCfgParameters;
	}
	
	/**
	 * Get Resource Bundle for authorization
	 * 
	 * @return HashMap resource bundle
	 */
	public Map<String, Map<String, String>> getRBAuth() {
		return hmRBAuth;
	}
	
	/**
	 * For the initial context factory and the provider URL, an application parameter named after
	 * the environment entry overrides that entry's default value. The lookup type always takes the
	 * environment default.
	 */
	public Properties getPMProperties(){
		Properties prop = new Properties();
		String defaultInititalContextFactory = IdeasEnvironments.IDEAS_INITIAL_CONTEXT_FACTORY.getValue();
		String applicationInitialContextFactory = (String)getParameterObj(IdeasEnvironments.IDEAS_INITIAL_CONTEXT_FACTORY.getName());
		if (applicationInitialContextFactory != null ){
			defaultInititalContextFactory=applicationInitialContextFactory;
		}
		prop.put("java.naming.factory.initial", defaultInititalContextFactory);
		
		String defaultProviderUrl = IdeasEnvironments.IDEAS_EJB_PROVIDER_URL.getValue();
		String  applicationEjbProviderUrl= (String) getParameterObj(IdeasEnvironments.IDEAS_EJB_PROVIDER_URL.getName());
		if (applicationEjbProviderUrl !=null) {
			defaultProviderUrl = applicationEjbProviderUrl;
		}
		prop.put("java.naming.provider.url", defaultProviderUrl);
		prop.put("LOOKUP.TYPE", IdeasEnvironments.IDEAS_EJB_LOOKUP_TYPE.getValue());
		return prop;		
	}
	
	public HashMap<String, Object> getParameters() {
		// Returns the live map. The cast relies on readCfg having produced a HashMap.
		return (HashMap) parameters;
	}
}

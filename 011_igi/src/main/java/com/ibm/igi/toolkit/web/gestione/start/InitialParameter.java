/*
 * String constants naming the initial values handed to the start-up code. The first eight share
 * their subject with AuthInfo fields: DN, IV-User, iToken, SAML token, login and working realm,
 * user and password. The rest name the stored initial request parameter map, the starting menu,
 * item and filter, the navigator path and filters, and the list of application tags.
 */
package com.ibm.igi.toolkit.web.gestione.start;

public class InitialParameter {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	public static final String DN="dn";
	public static final String IVUSER = "IV-User";
	public static final String ITOKEN="itoken";
	public static final String SAML = "tokenSAML";
	public static final String REALM="realm";
	public static final String REALMWORK="realmWork";
	public static final String USER="user";
	public static final String PASSWORD="psw";
	public static final String INITIAL_REQUEST_PARAMETER_MAP="InitialRequestParameterMap";
	public static final String MENU="menu";
	public static final String MENU_ITEM="item";
	public static final String MENU_FILTER="filter";
	public static final String NAVIGATORPATH="navigatorPath";
	public static final String NAVIGATORFILTERS="navigatorFilter";
	public static final String APPTAGLIST="appTags";
}

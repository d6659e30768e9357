/*
 * Holds column keys as plain String constants, for use where a String is needed rather than a
 * ColumnConfig. Each value equals the getColumnName of the ColumnConfig constant with the same
 * name. HIERARCHY_NAME, ACCOUNT and RISK_SCORE are the only three with no ColumnConfig
 * counterpart. The class has no state and no methods.
 */
package com.ibm.igi.toolkit.web.utils;

public class CommonVarUtils {

	/**
	 * Licence notice text kept as a public constant; it plays no part in the column keys.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n"
			+ "(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - "
			+ "Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	public static final String APPLICATION_NAME				= "APPLICATION_NAME";
	public static final String ATTR2  						= "ATTR2";
	public static final String AUTH 						= "AUTH"; 
	public static final String CODE 						= "CODE";
	/**
	 * Upper-case "DEFAULT", a different string from BidiNumericShaping.DEFAULT, which is
	 * lower-case "default"; equals never matches the two.
	 */
	public static final String DEFAULT 						= "DEFAULT";
	public static final String DEFAULTOPTION   				= "DEFAULTOPTION";
	public static final String DESC_X   	    			= "DESC_X";
	public static final String DESC_Y			          	= "DESC_Y";
	public static final String DESCRIPTION 					= "DESCRIPTION";
	public static final String DISABLED						= "DISABLED";
	public static final String ENABLE						= "ENABLE";
	public static final String ENABLESOD					= "ENABLESOD";
	public static final String ENDDATE				        = "ENDDATE";		
	public static final String FPROCESSTYPE_NAME			= "FPROCESSTYPE_NAME";
	public static final String FUNCTIONALITY_NAME			= "FUNCTIONALITY_NAME"; 
	public static final String FUNCTIONALITYTYPE_NAME  		= "FUNCTIONALITYTYPE_NAME"; 
	/**
	 * No ColumnConfig constant carries this name, so it has no sizing hints there.
	 */
	public static final String HIERARCHY_NAME         		= "HIERARCHY_NAME";
	public static final String ISINHERITABLE				= "ISINHERITABLE";
	public static final String JOBROLEFAMILY_NAME  			= "JOBROLEFAMILY_NAME";
	public static final String LABEL           				= "LABEL";
	/**
	 * In ColumnConfig, NAME has the largest minimum width after CONTENT: 100.
	 */
	public static final String NAME            				= "NAME"; 
	/**
	 * The I18N keys are separate from NAME and DESCRIPTION, but in ColumnConfig they share those
	 * columns' sizes.
	 */
	public static final String NAMEI18N						= "NAMEI18N";
	public static final String DESCRIPTIONI18N				= "DESCRIPTIONI18N";
	public static final String ORGANIZATIONALUNIT_CODE      = "ORGANIZATIONALUNIT_CODE"; 
	public static final String ORGANIZATIONALUNIT_NAME      = "ORGANIZATIONALUNIT_NAME";
	/**
	 * Like HIERARCHY_NAME, this key has no ColumnConfig entry.
	 */
	public static final String ACCOUNT               		= "ACCOUNT";
	public static final String PERSON_ID               		= "PERSON_ID";
	public static final String PERSON_CODE              	= "PERSON_CODE";
	public static final String PERSON_NAME         			= "PERSON_NAME";
	public static final String PERSON_SURNAME          		= "PERSON_SURNAME";
	public static final String PROFILE_NAME            		= "PROFILE_NAME";
	/**
	 * PWDCFG_NAME and VALUE are keys whose ColumnConfig entries set only a minimum width of 50.
	 */
	public static final String PWDCFG_NAME             		= "PWDCFG_NAME";
	public static final String QUERY             	  		= "QUERY";
	/**
	 * REQUIRED and MULTIPLE have ColumnConfig entries bounded between 50 and 500.
	 */
	public static final String REQUIRED  					= "REQUIRED";
	public static final String RESOURCEFAMILY_NAME    		= "RESOURCEFAMILY_NAME";
	public static final String RESOURCETYPE_NAME      		= "RESOURCETYPE_NAME";
	/**
	 * The third key with no ColumnConfig entry.
	 */
	public static final String RISK_SCORE					= "RISK_SCORE";           
	public static final String SOD                    		= "SOD";
	
	
	public static final String STARTDATE			     	= "STARTDATE";
	public static final String STATE     	            	= "STATE";
	public static final String SURNAME    	           	 	= "SURNAME";
	public static final String TIPO_RICERCA	   	      		= "TIPO_RICERCA";
	public static final String TYPE           	       	 	= "TYPE";
	public static final String VALUE             	 		= "VALUE";
	public static final String VISIBILITYVIOLATION     		= "VISIBILITYVIOLATION";
	public static final String WORKSPACE_NAME  	      		= "WORKSPACE_NAME";
	public static final String STATUS						= "STATUS";
	public static final String DN							= "DN";
	public static final String CODFISC						= "CODFISC"; 
	public static final String SEX							= "SEX";
	public static final String DATEOFBIRTH					= "DATEOFBIRTH";
	public static final String PLACEOFBIRTH					= "PLACEOFBIRTH";
	public static final String ADDRESS						= "ADDRESS";
	public static final String LOCALITY						= "LOCALITY";
	public static final String NATION						= "NATION";
	public static final String COUNTRY						= "COUNTRY";
	public static final String ZIPCODE						= "ZIPCODE";
	public static final String PHONENUMBER					= "PHONENUMBER";
	public static final String EMAIL						= "EMAIL"; 		
	public static final String PERSONTYPE_NAME         		= "PERSONTYPE_NAME";
	public static final String PWDMANAGEMENT_EXPIRE			= "PWDMANAGEMENT_EXPIRE"; 
	public static final String PWDMANAGEMENT_DISABLED		= "PWDMANAGEMENT_DISABLED";   
	public static final String OWNER_CODE         			= "OWNER_CODE";  
	public static final String OWNER_ID         			= "OWNER_ID";  
	public static final String OWNER_NAME         			= "OWNER_NAME";  
	public static final String OWNER_SURNAME       			= "OWNER_SURNAME";
	public static final String ATTR1              			= "ATTR1";
	/**
	 * The value has no underscore before STATE, unlike the field name, so it cannot be derived
	 * from the field name. It matches ColumnConfig.FPROCESS_STATE.
	 */
	public static final String FPROCESS_STATE        		= "FPROCESSSTATE";
	public static final String FPROCESS_NAME        		= "FPROCESS_NAME";
	/**
	 * Likewise the value drops the underscore after ORGANIZATIONALUNIT.
	 */
	public static final String ORGANIZATIONALUNIT_TYPE_NAME = "ORGANIZATIONALUNITTYPE_NAME";
	public static final String OU_PARENTCODE				= "OU_PARENTCODE";
	public static final String BUSINESSNAME					= "BUSINESSNAME";
	public static final String BUSINESSPOLICY				= "BUSINESSPOLICY";
	public static final String OWNEREMAIL					= "OWNEREMAIL";
	public static final String EXPIRATION					= "EXPIRATION";
	public static final String LASTDATEREVIEWED				= "LASTDATEREVIEWED";
	public static final String SODPOLICY					= "SODPOLICY";
	public static final String WORKFLOWCHECKSTATE			= "WORKFLOWCHECKSTATE";
	public static final String WORKFLOWCHECK_NAME			= "WORKFLOWCHECK_NAME";
	public static final String WORKFLOWAUTHSTATE 			= "WORKFLOWAUTHSTATE";
	public static final String WORKFLOWAUTH_NAME			= "WORKFLOWAUTH_NAME";
	
	/**
	 * CONTENT and MULTIPLE sit apart from the other keys but follow the same rule: each value
	 * equals its field name.
	 */
	public static final String CONTENT        	        	= "CONTENT";
	public static final String MULTIPLE						= "MULTIPLE";


	
}

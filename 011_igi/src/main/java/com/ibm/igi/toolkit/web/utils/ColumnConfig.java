/*
 * Lists table columns, each with a column name string and optional sizing hints: width, minimum
 * width, maximum width and expand ratio. A value of -1 means unset, and the has methods report a
 * setting only when it is zero or more, so test hasWidth before relying on getWidth.
 */
package com.ibm.igi.toolkit.web.utils;

public enum ColumnConfig 
{
	APPLICATION_NAME		("APPLICATION_NAME"),
	ATTR2					("ATTR2"),
	AUTH					("AUTH"),
	CODE					("CODE"),
	DEFAULT					("DEFAULT"), 
	DEFAULTOPTION    		("DEFAULTOPTION"), 		
	DESC_X    				("DESC_X"),
	DESC_Y			    	("DESC_Y"),
	/**
	 * DESCRIPTION sets no fixed width, a minimum of 50, a maximum of 500 and an expand ratio of 1.
	 */
	DESCRIPTION		    	("DESCRIPTION",-1.,50.,500.,1),
	DISABLED			    ("DISABLED"),
	ENABLE         		    ("ENABLE"),
	ENABLESOD         		("ENABLESOD",-1.,50.,500.,1),
	ENDDATE			        ("ENDDATE"),    	
	FPROCESSTYPE_NAME	    ("FPROCESSTYPE_NAME"),
	FUNCTIONALITY_NAME      ("FUNCTIONALITY_NAME"),
	FUNCTIONALITYTYPE_NAME  ("FUNCTIONALITYTYPE_NAME"),
	ISINHERITABLE			("ISINHERITABLE"),
	JOBROLEFAMILY_NAME      ("JOBROLEFAMILY_NAME"),
	LABEL                   ("LABEL"), 
	/**
	 * NAME sets only a minimum of 100, so hasMaxWidth is false for it.
	 */
	NAME         	        ("NAME",-1.,100.,-1.,1), 
	NAMEI18N				("NAMEI18N",-1.,100.,-1.,1), 
	DESCRIPTIONI18N			("DESCRIPTIONI18N",-1.,50.,500.,1),
	ORGANIZATIONALUNIT_CODE ("ORGANIZATIONALUNIT_CODE"),
	ORGANIZATIONALUNIT_NAME ("ORGANIZATIONALUNIT_NAME"),
	PERSON_ID               ("PERSON_ID"),
	PERSON_CODE             ("PERSON_CODE"),
	PERSON_NAME             ("PERSON_NAME"),
	PERSON_SURNAME          ("PERSON_SURNAME"),
	PROFILE_NAME            ("PROFILE_NAME"),
	PWDCFG_NAME             ("PWDCFG_NAME",-1.,50.,-1.,1),
	QUERY             	    ("QUERY"),
	REQUIRED      		    ("REQUIRED",-1.,50.,500.,1),
	RESOURCEFAMILY_NAME     ("RESOURCEFAMILY_NAME"),
	RESOURCETYPE_NAME       ("RESOURCETYPE_NAME"),
	SOD                     ("SOD"),
	STARTDATE               ("STARTDATE"),
	STATE     	            ("STATE"),
	SURNAME    	            ("SURNAME"),
	TIPO_RICERCA	   	    ("TIPO_RICERCA"),   	
	TYPE           	        ("TYPE"),
	VALUE         	        ("VALUE",-1.,50.,-1.,1),
	/**
	 * CONTENT has the largest minimum width in the list, 175.
	 */
	CONTENT        	        ("CONTENT",-1.,175.,-1.,1),
	MULTIPLE				("MULTIPLE",-1.,50.,500.,1),
	VISIBILITYVIOLATION     ("VISIBILITYVIOLATION"),
	WORKSPACE_NAME          ("WORKSPACE_NAME"),
	STATUS					("STATUS"),
	DN						("DN"),
	CODFISC					("CODFISC"), 
	SEX						("SEX"),
	DATEOFBIRTH				("DATEOFBIRTH"),
	PLACEOFBIRTH			("PLACEOFBIRTH"),
	ADDRESS					("ADDRESS"),
	LOCALITY				("LOCALITY"),
	NATION					("NATION"),
	COUNTRY					("COUNTRY"),
	ZIPCODE					("ZIPCODE"),
	PHONENUMBER				("PHONENUMBER"),
	EMAIL					("EMAIL"), 
	PERSONTYPE_NAME         ("PERSONTYPE_NAME"),
	PWDMANAGEMENT_EXPIRE	("PWDMANAGEMENT_EXPIRE"), 
	PWDMANAGEMENT_DISABLED	("PWDMANAGEMENT_DISABLED"), 
	OWNER_CODE				("OWNER_CODE"), 
	OWNER_ID				("OWNER_ID"), 
	OWNER_NAME				("OWNER_NAME"), 
	OWNER_SURNAME 			("OWNER_SURNAME"),
	ATTR1					("ATTR1"),
	/**
	 * Here the column name differs from the constant name, with no underscore before STATE, so
	 * match columns with getColumnName, not name().
	 */
	FPROCESS_STATE          ("FPROCESSSTATE"),
	FPROCESS_NAME           ("FPROCESS_NAME"),
	/**
	 * Likewise this string drops the underscore after ORGANIZATIONALUNIT.
	 */
	ORGANIZATIONALUNIT_TYPE_NAME ("ORGANIZATIONALUNITTYPE_NAME"),
	OU_PARENTCODE			("OU_PARENTCODE"),
	BUSINESSNAME			("BUSINESSNAME"),
	BUSINESSPOLICY			("BUSINESSPOLICY"),
	OWNEREMAIL				("OWNEREMAIL"),
	EXPIRATION				("EXPIRATION"),
	LASTDATEREVIEWED		("LASTDATEREVIEWED"),
	SODPOLICY				("SODPOLICY"),
	WORKFLOWCHECKSTATE		("WORKFLOWCHECKSTATE"),
	WORKFLOWCHECK_NAME		("WORKFLOWCHECK_NAME"),
	WORKFLOWAUTHSTATE 		("WORKFLOWAUTHSTATE"),
	WORKFLOWAUTH_NAME		("WORKFLOWAUTH_NAME");
	private String columnName = null;
	/**
	 * Package-private and set only by the constructor; -1 marks an unset size.
	 */
	double width = -1.;
	double minWidth = -1.; 
	double maxWidth = -1.;
	int expandRatio = -1;
	
	/**
	 * Sizes stay unset and the expand ratio is 1.
	 */
	private ColumnConfig (String columnName)
	{
		this (columnName,-1.,-1.,-1.,1);
	}	
	
	private ColumnConfig (String columnName,double width,double minWidth, double maxWidth, int expandRatio)
	{
		this.columnName = columnName;
		this.width = width;
		this.minWidth = minWidth;
		this.maxWidth = maxWidth;
		this.expandRatio = expandRatio;
	}

	/**
	 * The string to compare against column keys; it usually equals name(), except for the two
	 * entries noted above.
	 */
	public String getColumnName()
	{
		return columnName;
	}

	public double getWidth()
	{
		return width;
	}

	public double getMinWidth()
	{
		return minWidth;
	}

	public double getMaxWidth()
	{
		return maxWidth;
	}

	public int getExpandRatio()
	{
		return expandRatio;
	}

	/**
	 * Zero counts as set; only negative values mean unset.
	 */
	public boolean hasWidth()
	{
		return width>=0.;
	}

	public boolean hasMinWidth()
	{
		return minWidth>=0.;
	}

	public boolean hasMaxWidth()
	{
		return maxWidth>=0.;
	}

	/**
	 * True for every constant, since each one is built with an expand ratio of 1.
	 */
	public boolean hasExpandRatio()
	{
		return expandRatio>=0;
	}
	
}

/*
 * Holds the image resources the connector console uses, on top of what Styles already provides.
 * Each ThemeResource names a file relative to the active Vaadin theme, and all fields are static
 * finals created once when the class loads. The workflow-graph images sit in one 100x100
 * subfolder; most come as a set of three: a base image plus variants whose file names end in Hov
 * and Press.
 */
package com.ibm.igi.norterix.ideasconnector.console.resource;

import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;

/**
 * The Class ConnectorStyle.
 */
public class ConnectorStyle extends Styles {
	
	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" +
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final String IMAGE_PATH = "enterpriseconnector";
    /**
     * The trailing slash lets file names be appended directly, e.g. IMAGE_PATH_100 + "100Sync.png"
     * gives "enterpriseconnector/100x100/100Sync.png".
     */
    private static final String IMAGE_PATH_100 = IMAGE_PATH + "/100x100/";

    /**
     * These literals contain no slash and do not use IMAGE_PATH, so each names a single file at
     * the theme root rather than inside the 100x100 folder.
     */
    public static final ThemeResource IMG_OBJECTCLASS = new ThemeResource("enterpriseconnectoricon_objectClass.png");
    public static final ThemeResource IMG_OBJECTFIELD = new ThemeResource("enterpriseconnectoricon_objectClassField.png");


    public static final ThemeResource IMG_READ_FROM_MENU = new ThemeResource("enterpriseconnectorread_from_menu.png");
    public static final ThemeResource IMG_WRITE_TO_MENU = new ThemeResource("enterpriseconnectorwrite_to_menu.png");
    public static final ThemeResource IMG_RECONCILIATION_MENU = new ThemeResource("enterpriseconnectorreconciliation_menu.png");

    //Workflow Graph Image
    public static final ThemeResource IMG_CrossIn = new ThemeResource(IMAGE_PATH_100 + "100CrossIn.png");
    /**
     * The _HOV and _PRESS fields pair with IMG_CrossIn through the Hov and Press file-name
     * suffixes; the same triple repeats for CrossOut, the rule stages and Cache.
     */
    public static final ThemeResource IMG_CrossIn_HOV = new ThemeResource(IMAGE_PATH_100 + "100CrossInHov.png");
    public static final ThemeResource IMG_CrossIn_PRESS = new ThemeResource(IMAGE_PATH_100 + "100CrossInPress.png");
    
    public static final ThemeResource IMG_CrossOut = new ThemeResource(IMAGE_PATH_100 + "100CrossOut.png");
    public static final ThemeResource IMG_CrossOut_HOV = new ThemeResource(IMAGE_PATH_100 + "100CrossOutHov.png");
    public static final ThemeResource IMG_CrossOut_PRESS = new ThemeResource(IMAGE_PATH_100 + "100CrossOutPress.png");

    public static final ThemeResource IMG_PreMappingRules = new ThemeResource(IMAGE_PATH_100 + "100PreMappingRules.png");
    public static final ThemeResource IMG_PreMappingRules_HOV = new ThemeResource(IMAGE_PATH_100 + "100PreMappingRulesHov.png");
    public static final ThemeResource IMG_PreMappingRules_PRESS = new ThemeResource(IMAGE_PATH_100 + "100PreMappingRulesPress.png");
    
    public static final ThemeResource IMG_Mapping = new ThemeResource(IMAGE_PATH_100 + "100Mapping.png");
    public static final ThemeResource IMG_Mapping_HOV = new ThemeResource(IMAGE_PATH_100 + "100MappingHov.png");
    public static final ThemeResource IMG_Mapping_PRESS = new ThemeResource(IMAGE_PATH_100 + "100MappingPress.png");
    
    public static final ThemeResource IMG_PostMappingRules = new ThemeResource(IMAGE_PATH_100 + "100PostMappingRules.png");
    public static final ThemeResource IMG_PostMappingRules_HOV = new ThemeResource(IMAGE_PATH_100 + "100PostMappingRulesHov.png");
    public static final ThemeResource IMG_PostMappingRules_PRESS = new ThemeResource(IMAGE_PATH_100 + "100PostMappingRulesPress.png");
    
    public static final ThemeResource IMG_ResponseRules = new ThemeResource(IMAGE_PATH_100 + "100ResponseRules.png");
    public static final ThemeResource IMG_ResponseRules_HOV = new ThemeResource(IMAGE_PATH_100 + "100ResponseRulesHov.png");
    public static final ThemeResource IMG_ResponseRules_PRESS = new ThemeResource(IMAGE_PATH_100 + "100ResponseRulesPress.png");
    
    /**
     * Unlike their neighbours these file names lack the "100" prefix, e.g.
     * "enterpriseconnector/100x100/In.png", though they sit in the same folder.
     */
    public static final ThemeResource IMG_Mapping_Connector = new ThemeResource(IMAGE_PATH_100 + "Connector.png");
    public static final ThemeResource IMG_Mapping_IN = new ThemeResource(IMAGE_PATH_100 + "In.png");
    public static final ThemeResource IMG_Mapping_OUT = new ThemeResource(IMAGE_PATH_100 + "Out.png");
    
    /**
     * IMG_Sync has no Hov or Press variant, so only the single image exists for it.
     */
    public static final ThemeResource IMG_Sync = new ThemeResource(IMAGE_PATH_100 + "100Sync.png");
    
    public static final ThemeResource IMG_Cache = new ThemeResource(IMAGE_PATH_100 + "100Cache.png");
    public static final ThemeResource IMG_Cache_HOV = new ThemeResource(IMAGE_PATH_100 + "100CacheHov.png");
    public static final ThemeResource IMG_Cache_PRESS = new ThemeResource(IMAGE_PATH_100 + "100CachePress.png");
    
    /**
     * Both target images are also single images with no Hov or Press variants.
     */
    public static final ThemeResource IMG_TargetIn = new ThemeResource(IMAGE_PATH_100 + "100TargetIn.png");
    public static final ThemeResource IMG_TargetOutResponse = new ThemeResource(IMAGE_PATH_100 + "100TargetOutResponse.png");
    
}

/*
 * Static helpers that read attribute settings through a new MdDefaultParameter on each call and
 * place them in 10-slot arrays by position in a key array from Parameters. The flag methods give
 * true only when a setting's value is exactly "1" and false otherwise, including for missing keys.
 * The name and erc methods copy the raw value and leave null where no setting exists. Entitlement
 * methods read the entitlement attribute map, person methods the person map, and any
 * ExceptionConsole from the model reaches the caller unchanged.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.norterix.aa.common.utility.Parameters;
import com.ibm.norterix.igi.aa.console.model.MdDefaultParameter;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Utility class to read the entitlement and person attribute settings
 */
public class PrepareAttributes {
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Method to retrieve all the entitlement flg atribute
     * @return
     *      Boolean array []
     * @throws ExceptionConsole
     */
    public static Boolean[] getEntitlementFlgUsageAttributes() throws ExceptionConsole{
        
        MdDefaultParameter modParameters = new MdDefaultParameter();
        Boolean [] profile_flg_usage = new Boolean[10];;
        // Boolean array slots start as null; filling with false makes keys with no setting read as
        // false, so callers can unbox every slot.
        Arrays.fill(profile_flg_usage, false);
        HashMap<String, AAParamBean> map = new HashMap<String, AAParamBean>();
        try {
            // The model's map replaces the empty one; if the model throws, the exception goes to
            // the caller as it is.
            map = modParameters.getEntitlementAttributeMap();
        } catch (ExceptionConsole e) {
            throw e;
        }

        // Slot i holds the setting for Parameters.attributesFlgUsage[i]; the key array must have
        // at most 10 entries, or the write throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Parameters.attributesFlgUsage.length; i++) {
            AAParamBean current = map.get(Parameters.attributesFlgUsage[i]);
            if (current != null){
                String defValue = current.getValue();
                // Values "1" give true; "0", "true" or a null value give false.
                boolean flag = defValue != null && defValue.equals("1");
                profile_flg_usage [i] = flag;
            }
        }
        return profile_flg_usage;
    }

    
    /**
     * Method to retrieve all the entitlement name attributes 
     * @return
     *      String[]
     * @throws ExceptionConsole
     */
    public static String [] getEntitlementNamesAttributes() throws ExceptionConsole{
        
        MdDefaultParameter modParameters = new MdDefaultParameter();
        // Not filled, so slots whose key has no setting stay null.
        String [] profile_name = new String[10];;
        HashMap<String, AAParamBean> map = new HashMap<String, AAParamBean>();
        try {
            map = modParameters.getEntitlementAttributeMap();
        } catch (ExceptionConsole e) {
            throw e;
        }
        
        // Slot i holds the setting for Parameters.attributesName[i], with the same 10-entry limit.
        for (int i = 0; i < Parameters.attributesName.length; i++) {
            AAParamBean current = map.get(Parameters.attributesName[i]);
            if (current != null){
                String defValue = current.getValue();
                // The value is copied as it is and may itself be null.
                profile_name[i] = defValue;
            }
        }
        return profile_name;
    }

    /**
     * Method to retrieve all the person flg atribute
     * @return
     *      Boolean array []
     * @throws ExceptionConsole
     */
    public static Boolean [] getPersonFlgUsageAttributes() throws ExceptionConsole{
        
        MdDefaultParameter modParameters = new MdDefaultParameter();
        // Same flag mapping and defaults as the entitlement version, but read from the person
        // attribute map.
        Boolean [] user_flg_usage = new Boolean[10];
        Arrays.fill(user_flg_usage, false);
        HashMap<String, AAParamBean> map = new HashMap<String, AAParamBean>();
        try {
            map = modParameters.getPersonAttributeMap();
        } catch (ExceptionConsole e) {
            throw e;
        }

        for (int i = 0; i < Parameters.attributesFlgUsage.length; i++) {
            AAParamBean current = map.get(Parameters.attributesFlgUsage[i]);
            if (current != null){
                String defValue = current.getValue();
                // Only an exact "1" counts as true, as for entitlements.
                boolean flag = defValue != null && defValue.equals("1");
                user_flg_usage [i] = flag;
            }
        }
        return user_flg_usage;
    }

    /**
     * Method to retrieve all the person name attributes
     * @return
     *      String[]
     * @throws ExceptionConsole
     */
    public static String [] getPersonNamesAttributes() throws ExceptionConsole{
        
        MdDefaultParameter modParameters = new MdDefaultParameter();
        String [] user_name = new String[10];
        AAParamBean rmDP = new AAParamBean();
        rmDP.setType(5);
        HashMap<String, AAParamBean> map = new HashMap<String, AAParamBean>();
        try {
            // Person settings come from a separate map from the entitlement settings, even though
            // the same key arrays are used.
            map = modParameters.getPersonAttributeMap();
        } catch (ExceptionConsole e) {
            throw e;
        }

        for (int i = 0; i < Parameters.attributesName.length; i++) {
            AAParamBean current = map.get(Parameters.attributesName[i]);
            if (current != null){
                String defValue = current.getValue();
                // Slots whose key has no setting, and any slots past the key array, stay null.
                user_name[i] = defValue;
            }
        }
        return user_name;
    }

    /**
     * Method to retrieve all the person user erc attributes
     * @return
     *      String[]
     * @throws ExceptionConsole
     */
    public static String [] getPersonUserErcAttributes() throws ExceptionConsole{
        
        MdDefaultParameter modParameters = new MdDefaultParameter();
        String [] user_name = new String[10];
        AAParamBean rmDP = new AAParamBean();
        rmDP.setType(5);
        HashMap<String, AAParamBean> map = new HashMap<String, AAParamBean>();
        try {
            map = modParameters.getPersonAttributeMap();
        } catch (ExceptionConsole e) {
            throw e;
        }

        // Slot i holds the setting for Parameters.attributesUserErc[i]; this key array must also
        // have at most 10 entries.
        for (int i = 0; i < Parameters.attributesUserErc.length; i++) {
            AAParamBean current = map.get(Parameters.attributesUserErc[i]);
            if (current != null){
                String defValue = current.getValue();
                user_name[i] = defValue;
            }
        }
        return user_name;
    }
}

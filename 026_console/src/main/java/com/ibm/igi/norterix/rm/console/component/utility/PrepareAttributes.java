package com.ibm.igi.norterix.rm.console.component.utility;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.utility.Parameters;
import com.ibm.igi.norterix.rm.console.model.MdDefaultParameter;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Class to get Parameters: attributes of persons and entitlements.
 * 
 */
public class PrepareAttributes {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";
	
	/**
	 * Get the parameters values into database for Entitlement attributes flags.
	 * @return a list of boolean values.
	 * @throws ExceptionConsole
	 */
	public static Boolean[] getEntitlementFlgUsageAttributes() throws ExceptionConsole{
		
		// Each call builds a new model and reads the map again; nothing is cached between calls.
		final MdDefaultParameter modParameters = new MdDefaultParameter();
		// The array size is fixed at 10 and index i matches the position in
		// Parameters.attributesFlgUsage. A longer key list would throw
		// ArrayIndexOutOfBoundsException, and keys with no parameter stay false.
		Boolean[] profile_flg_usage = new Boolean[10];
		Arrays.fill(profile_flg_usage, false);
		
		HashMap<String,RMParamBean> map = new HashMap<String,RMParamBean>();
		// ExceptionConsole goes up to the caller unchanged.
		try {
			map = modParameters.getEntitlementAttributeMap();
		} catch (ExceptionConsole e) {
			throw e;
		}
		 for(int i=0; i<Parameters.attributesFlgUsage.length;i++){	
			RMParamBean current = map.get(Parameters.attributesFlgUsage[i]);
			if(current!=null){
				String defValue = current.getValue();
				// Only the exact value "1" gives true; "true", " 1" or null give false.
				boolean flag = defValue!=null && defValue.equals("1");
				profile_flg_usage[i] = flag;
			}
		}
		return profile_flg_usage;
	}
	
	/**
	 * Get the parameters values into database for Entitlement names attributes.
	 * @return a list of text values.
	 * @throws ExceptionConsole
	 */
	public static String[] getEntitlementNamesAttributes() throws ExceptionConsole{
		
		final MdDefaultParameter modParameters = new MdDefaultParameter();
		// Slots whose key has no parameter stay null, and the array has the same limit of 10
		// entries.
		String[] profile_name = new String[10];
		
		HashMap<String,RMParamBean> map = new HashMap<String,RMParamBean>();
		try {
			map = modParameters.getEntitlementAttributeMap();
		} catch (ExceptionConsole e) {
			throw e;
		}
		 for(int i=0; i<Parameters.attributesName.length;i++){	
			RMParamBean current = map.get(Parameters.attributesName[i]);
			if(current!=null){
				String defValue = current.getValue();
				profile_name[i] = defValue;
			}
		}
		
		return profile_name;
	}
	
	/**
	 * Get the parameters values into database for User attributes flags.
	 * @return a list of boolean values.
	 * @throws ExceptionConsole
	 */
	public static Boolean[] getPersonFlgUsageAttributes() throws ExceptionConsole{
		final MdDefaultParameter modParameters = new MdDefaultParameter();
		Boolean[] user_flg_usage = new Boolean[10];
		Arrays.fill(user_flg_usage, false);
		
		HashMap<String,RMParamBean> map = new HashMap<String,RMParamBean>();
		try {
			map = modParameters.getPersonAttributeMap();
		} catch (ExceptionConsole e) {
			throw e;
		}
		// This uses the same flag key list as the entitlement method; only the map differs.
		for(int i=0; i<Parameters.attributesFlgUsage.length;i++){
			RMParamBean current = map.get(Parameters.attributesFlgUsage[i]);
			if(current!=null){
				String defValue = current.getValue();
				boolean flag = defValue!=null && defValue.equals("1");
				user_flg_usage[i] = flag;
			}
		}
		return user_flg_usage;
	}
	
	/**
	 * Get the parameters values into database for User names attributes.
	 * @return a list of text values.
	 * @throws ExceptionConsole
	 */
	public static String[] getPersonNamesAttributes() throws ExceptionConsole{
		final MdDefaultParameter modParameters = new MdDefaultParameter();
		// Slots whose key has no parameter stay null, and more than 10 keys would overflow the
		// array.
		String[] user_name = new String[10];
		
		RMParamBean rmDP = new RMParamBean();
		rmDP.setType(5);
		
		HashMap<String,RMParamBean> map = new HashMap<String,RMParamBean>();
		try {
			map = modParameters.getPersonAttributeMap();
		} catch (ExceptionConsole e) {
			throw e;
		}
		for(int i=0; i<Parameters.attributesName.length;i++){
			RMParamBean current = map.get(Parameters.attributesName[i]);
			if(current!=null){
				String defValue = current.getValue();
				user_name[i] = defValue;
			}
		}
		return user_name;
	}
	
	/**
	 * Get the parameters values into database for User ERC attributes.
	 * @return a list of text values.
	 * @throws ExceptionConsole
	 */
	public static String[] getPersonUserErcAttributes() throws ExceptionConsole{
		final MdDefaultParameter modParameters = new MdDefaultParameter();
		// Values come from the person map but are looked up by the Parameters.attributesUserErc
		// keys, with the same limit of 10 entries.
		String[] user_name = new String[10];
		
		RMParamBean rmDP = new RMParamBean();
		rmDP.setType(5);
		
		HashMap<String,RMParamBean> map = new HashMap<String,RMParamBean>();
		try {
			map = modParameters.getPersonAttributeMap();
		} catch (ExceptionConsole e) {
			throw e;
		}
		for(int i=0; i<Parameters.attributesUserErc.length;i++){
			RMParamBean current = map.get(Parameters.attributesUserErc[i]);
			if(current!=null){
				String defValue = current.getValue();
				user_name[i] = defValue;
			}
		}
		return user_name;
	}

}

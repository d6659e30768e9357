/*
 * Builds a map of version and environment details for display. It reads key/value pairs from the
 * classpath resource pmconsole.version, adds the local host name and address, then merges in the
 * map returned by the remote configuration service, so later sources overwrite same-named keys
 * from earlier ones.
 */
package com.ibm.igi.jaldefen.pm.console.model.help;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.interfaces.IConfiguration;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * @class MdVersion.java
 * @brief funzionalità per ottenere le versioni del software
 * 
 */
public class MdVersion extends MdCommon implements IModel {

	public static final String COPYRIGHT 
	= "Licensed Materials - Property of IBM" + "\n"
	+ "5725-T18" + "\n"
	+ "(C)Copyright IBM Corp. 2014-2016." + "\n"
	+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + "\n";

	
	
	/** 
	 * delete non implementato
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	/** 
	 * deleteBL non implementato
	 */
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		
	}

	/** 
	 * find non implementato
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return null;
	}

	/** 
	 * init non implementato
	 */
	@Override
	public void init(AbstractBean bean) {
		
	}

	/** 
	 * insert non implementato
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	/** 
	 * insertBL non implementato
	 */
	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
		
	}

	/** 
	 * modify non implementato
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	/** 
	 * modifyBL non implementato
	 */
	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
		
	}
	
	/**
	 * Returns a new map on each call. The steps run in a fixed order: file properties, then host
	 * keys, then backend data. For example, a VERSION read from pmconsole.version is replaced by
	 * the backend value, or by "-1" when the backend call fails.
	 */
	public HashMap<String, String> getInfo() {
		//this is loaded from the classpath resource pmconsole.version,
		//then completed with host info and the backend info
		HashMap<String, String> result = new HashMap<String, String>();
		
		Properties properties = new Properties();
		InputStream is = null;
        try {
            is = Thread.currentThread().getContextClassLoader().getResourceAsStream("pmconsole.version");
            if (is != null) {
                properties.load(is);
            }
        } catch (FileNotFoundException ex) {
           logger.error(ex);
        } catch (IOException ex) {
        } finally {
            // closeQuietly accepts a null stream and ignores close errors, so the missing-resource
            // path needs no extra check here.
            IOUtils.closeQuietly(is);
        }
        Enumeration<Object> en = properties.keys();
        while (en.hasMoreElements()) {
        	// Properties.load only produces String keys, so this cast holds for every key read
        	// from the resource.
        	String key = (String) en.nextElement();
        	result.put(key, properties.getProperty(key));
        }
        
        String hostName = null;
        String hostAddress = null;
        try {
			hostName = InetAddress.getLocalHost().getHostName();
			hostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
		}
    	// HashMap accepts null values, so when the host lookup fails these keys are still present
    	// but mapped to null.
    	result.put("PMCONSOLE_HOSTNAME", hostName);
    	result.put("PMCONSOLE_HOSTADDRESS", hostAddress);

        try {
			// The lookup and getPMInfo share one try, so an exception from either adds no backend
			// keys and sets only the VERSION marker.
			IConfiguration remote  = (IConfiguration) InterfaceFactory.getInterface("profilemanager.ConfigurationEJB");
			HashMap<String, String> pmInfo = remote.getPMInfo();
			result.putAll(pmInfo);
		} catch (Exception ex) {
			result.put("VERSION", "-1");
		}

    	return result;
	}

}

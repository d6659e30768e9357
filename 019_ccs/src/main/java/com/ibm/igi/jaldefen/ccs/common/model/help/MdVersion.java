/*
 * Builds the version page data: getInfo gathers key/value pairs from a classpath properties file,
 * the local host name and address, and version details from the remote profile-manager
 * configuration service and the ccs backend Version utility. Entries are merged into one map in
 * that order, so a later source overwrites an earlier one with the same key. The IModel CRUD
 * methods are empty and find returns null, so this model is only useful through getInfo.
 */
package com.ibm.igi.jaldefen.ccs.common.model.help;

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
 * 
 * Handles the version model.
 *
 */
public class MdVersion extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n5725-T18\n(C)Copyright Contoso Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n"
			+ "\n";

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean abean) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void deleteBL(BeanList beans) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	public BeanList find(AbstractBean abean, Paging pag) throws ExceptionConsole {
		return null;
	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void init(AbstractBean abean) {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void insert(AbstractBean abean) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL(BeanList beans) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void modify(AbstractBean abean) throws ExceptionConsole {

	}

	/* (non-Java-doc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void modifyBL(BeanList beans) throws ExceptionConsole {

	}

	/**
	 * Get versions and system info.
	 */
	public HashMap<String, String> getInfo() {
		HashMap<String, String> result = new HashMap<String, String>();
		Properties properties = new Properties();
		InputStream is = null;
		try {
			is = java.lang.Thread.currentThread().getContextClassLoader().getResourceAsStream("ccsconsole.version");
			// A missing resource yields a null stream; the load is skipped and the map starts
			// without file entries.
			if (is != null) {
				properties.load(is);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			// closeQuietly tolerates the null stream and swallows close errors, so a missing or
			// unreadable file never aborts getInfo.
			IOUtils.closeQuietly(is);
		}
		Enumeration<Object> en = properties.keys();
		String key;
		while (en.hasMoreElements()) {
			// The cast holds because Properties.load only stores String keys and values.
			key = (String) en.nextElement();
			result.put(key, properties.getProperty(key));
		}
		// hostName and ip
		String hostName = null;
		String hostAddress = null;
		try {
			hostName = InetAddress.getLocalHost().getHostName();
			hostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
		}
		// If the local host can't be resolved both values stay null and are still stored, so these
		// two keys are always present in the result.
		result.put("CCSCONSOLE_HOSTNAME", hostName);
		result.put("CCSCONSOLE_HOSTADDRESS", hostAddress);
		try {
			IConfiguration remote = (IConfiguration) InterfaceFactory.getInterface("profilemanager.ConfigurationEJB");
			HashMap<String, String> pmInfo = remote.getPMInfo();
			// putAll lets profile-manager values replace file entries with the same key, and
			// backend values then replace both.
			result.putAll(pmInfo);
			HashMap<String, String> ccsBackendInfo = com.jaldefen.ccs.backend.utility.Version.getCCSInfo();
			result.putAll(ccsBackendInfo);
		} catch (Exception ex) {
			// Properties and host entries are already in the map; if the lookup or either call
			// fails, VERSION is set to -1 and whatever was merged before the failure is kept, e.g.
			// profile-manager data survives a failing backend call.
			result.put("VERSION", "-1");
		}
		return result;
	}

}

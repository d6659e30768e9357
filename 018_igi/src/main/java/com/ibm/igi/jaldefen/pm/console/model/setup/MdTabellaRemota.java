/*
 * Reads every user-data record of one repository. init stores the repository bean, and find casts
 * it to RepositoryBean and passes it to getAllUserData with the session token and working realm.
 * MdTabellaCustom works on the selected subset instead. The other operations do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.setup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.interfaces.IConfiguration;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdTabellaRemota extends MdCommon implements Serializable, IModel{

	private static final long serialVersionUID = 8683385225056020228L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * Set only by init; find depends on it, and until init runs it is null.
	 */
	private AbstractBean repositoryBean;

	public MdTabellaRemota(){
		super();
	}	
	
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	

	/**
	 * The bean and Paging arguments are ignored, so each call returns the full data set for the
	 * stored repository; failures, including a failed cast of the stored bean, are logged and
	 * rethrown as ExceptionConsole.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			
			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");
			BeanList bL =remote.getAllUserData((RepositoryBean)repositoryBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());		
			
			return bL;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * 
	 * @param repositoryBean un RepositoryBean
	 */
	public void init(AbstractBean repositoryBean) {
		this.repositoryBean = repositoryBean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	
}

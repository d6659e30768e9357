/*
 * Manages the selected user-data entries of one repository on the remote configuration service.
 * init stores the repository bean, and every remote call casts it to RepositoryBean and sends it
 * with the session token and working realm, so init must come first. find reads the whole
 * selection, getSelectedUserData narrows it by an ExternalMappingBean, and insertBL, modifyBL and
 * deleteBL forward lists. setDefault reads the selection, marks one entry as default and writes
 * the whole list back. insertBL, modifyBL and deleteBL wrap failures without logging, while the
 * other remote calls log them first.
 */
package com.ibm.igi.jaldefen.pm.console.model.setup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.profilemanager.common.bean.RepositoryBean;
import com.jaldefen.profilemanager.common.interfaces.IConfiguration;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdTabellaCustom extends MdCommon implements IModel, Serializable {

	private static final long serialVersionUID = -3968266340389925538L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
	/**
	 * Kept as AbstractBean and cast at each use inside a try, so a wrong type shows up as
	 * ExceptionConsole at the first remote call, not in init.
	 */
	private AbstractBean repositoryBean;

	public MdTabellaCustom() {

	}

	public void init(AbstractBean bean) {
		this.repositoryBean = bean;
	}

	public void delete(AbstractBean bean) {

	}

	public void deleteBL(BeanList bl) throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			remote.deleteSelectedUserData(bl,
					(RepositoryBean) repositoryBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * Ignores both the bean and the Paging; the service overload used here takes only the
	 * repository.
	 */
	public BeanList find(AbstractBean bean, Paging p)
			throws ExceptionConsole {

		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			BeanList bl = remote.getSelectedUserData(
					(RepositoryBean) repositoryBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			return bl;

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}
	
	/**
	 * Unlike find, this passes the bean to the service as an ExternalMappingBean filter, and the
	 * cast fails with ExceptionConsole for any other bean type.
	 */
	public BeanList getSelectedUserData(AbstractBean bean, Paging p)
			throws ExceptionConsole {

		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			BeanList bl = remote.getSelectedUserData((ExternalMappingBean) bean,
					(RepositoryBean) repositoryBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			return bl;

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}



	public void insert(AbstractBean bean) {

	}

	public void insertBL(BeanList bL) throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			remote.insertSelectedUserData(bL,
					(RepositoryBean) repositoryBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bl) throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			remote.modifySelectedUserData(bl,
					(RepositoryBean) repositoryBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
		
	}
	
	/**
	 * Makes at most one entry the default per distinct name: each entry whose name matches the
	 * NAME attribute, ignoring case, gets defaultoption 1 and every other entry gets 0. For
	 * example, with entries "_EMAIL" and "_CODE" and NAME "_email", "_EMAIL" gets 1 and "_CODE"
	 * gets 0. If NAME is null or matches nothing, every entry gets 0.
	 */
	public void setDefault(AbstractBean abstractBean) throws ExceptionConsole {
		try {

			IConfiguration remote = (IConfiguration) InterfaceFactory
					.getInterface("profilemanager.ConfigurationEJB");

			BeanList bl = remote.getSelectedUserData(
					(RepositoryBean) repositoryBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			// Holds the same bean objects in the order they were read, so the write-back covers
			// the full selection, not just the changed entries.
			BeanList<ExternalMappingBean> newBl=new BeanList<ExternalMappingBean>();
			for (int i = 0; i < bl.size(); i++) {
				ExternalMappingBean ab = (ExternalMappingBean)bl.get(i);
				// An entry with a null name throws NullPointerException here, which the catch
				// wraps in ExceptionConsole.
				if(ab.getName().equalsIgnoreCase((String) abstractBean.getAttribute("NAME"))){
					ab.setDefaultoption(1L);
				}else{
					ab.setDefaultoption(0L);
				}
				newBl.add(ab);
				
			}

			remote.modifySelectedUserData(newBl,
					(RepositoryBean) repositoryBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	

}

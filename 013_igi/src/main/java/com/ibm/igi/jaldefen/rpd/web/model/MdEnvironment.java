/*
 * Console model for environment records that forwards delete, search, copy-insert and update to
 * the remote environment service. Each operation first rejects missing input with an
 * ExceptionConsole wrapping a BackendException code. It then looks up the service by name and
 * passes the auth token and working realm from the RPDConsole application. Remote and cast
 * failures are logged and wrapped in ExceptionConsole. The int constants are the copy modes
 * accepted by the six-argument insert.
 */
package com.ibm.igi.jaldefen.rpd.web.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.interfaces.IEnvironment;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEnvironment extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";


	/*
	 * Costanti: copyTask
		NO COPY: se non copio tutti i Task
		COPY ALL: se copio tutti i task senza rischi
		COPY ALL WITH RISK: se copio tutti i task con rischi
	 */
	public static final int TASK_NO_COPY = 0;
	/**
	 * Together with TASK_NO_COPY, these are the copyTask values for insert. This model forwards
	 * the int without checking it, so any other number reaches the remote service unchanged.
	 */
	public static final int TASK_COPY_ALL = 1;
	public static final int TASK_COPY_ALL_WITH_RISK = 2;
	
	/*
	 * Costanti: copyDomain
		NO COPY: se non copio tutti i dominii
		COPY ALL: se copio tutti i dominii
		COPY SELECTED: se copio i dominii della lista
	 */
	public static final int DOMAIN_NO_COPY = 0;
	/**
	 * Together with DOMAIN_NO_COPY, these are the copyDomain values for insert.
	 * DOMAIN_COPY_SELECTED goes with domainBeanList, and the int is forwarded unchecked.
	 */
	public static final int DOMAIN_COPY_ALL = 1;
	public static final int DOMAIN_COPY_SELECTED = 2;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// Null is refused before the service lookup, so no remote call is made for it.
		if(bean==null)
			throw new ExceptionConsole(new BackendException(10200));
		try {
			logger.debug("Start deleting Environment ");
			IEnvironment remote = (IEnvironment) InterfaceFactory
					.getInterface("rpd.EnvironmentEJB");
			remote.delete((EnvironmentBean) bean, RPDConsole
					.getApp().getAuth().getToken(), RPDConsole.getApp()
					.getAuth().getWorkingRealm());
			logger.debug("End deleting Environment ");
		} catch (Exception ex) {
			logger.error(ex);
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		// A null or empty list is refused with the same code as delete, before any lookup.
		if(beanList==null || beanList.isEmpty())
			throw new ExceptionConsole(new BackendException(10200));
		try {
			logger.debug("Inizio cancellazione Ambiente ");
			IEnvironment remote = (IEnvironment) InterfaceFactory
					.getInterface("rpd.EnvironmentEJB");
			// Each environment is deleted with its own remote call. If one fails, the ones before
			// it stay deleted, the rest are not attempted, and the failure is wrapped below. An
			// element that is not an EnvironmentBean fails the cast the same way.
			for(int i =0;i<beanList.size();i++)
				remote.delete((EnvironmentBean)beanList.get(i), RPDConsole
						.getApp().getAuth().getToken(), RPDConsole.getApp()
						.getAuth().getWorkingRealm());
			

		} catch (Exception ex) {
			logger.error(ex);
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		// A null bean also fails the instanceof test, so both null and non-environment beans end
		// in the else branch with code 10000.
		if(bean!=null && bean instanceof EnvironmentBean)
		{
			try {
			
				if(bean.getAttribute("NAME")!= null)
					logger.debug("Search Environment: " + bean.getAttribute("NAME"));
				IEnvironment remote = (IEnvironment) InterfaceFactory.getInterface("rpd.EnvironmentEJB");
				// Paging is forwarded as given, possibly null. Unlike the other models, no default
				// page size is set here.
				BeanList<?> bl = remote.find((EnvironmentBean) bean, paging,
						RPDConsole.getApp().getAuth().getToken(),
						RPDConsole.getApp().getAuth().getWorkingRealm());
				logger.debug("Data found : " + bl.size());
				return bl; 
			} catch (Exception ex) {
				logger.error(ex);		
				throw new ExceptionConsole(ex);
			}
		}
		else
			throw new ExceptionConsole(new BackendException(10000));
	}

	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	
	/**
	 * Inserisce un nuove ambiente copiando alcune informazioni da un ambiente sorgente
	 * @param toEnv
	 * @param fromEnv
	 * @param copyTask
	 * @param taskBeanList
	 * @param copyDomain
	 * @param domainBeanList
	 * @throws ExceptionConsole
	 */
	public void insert(AbstractBean toEnv,AbstractBean fromEnv, int copyTask, BeanList taskBeanList, int copyDomain, BeanList domainBeanList) throws ExceptionConsole{
		// Only the target is checked. fromEnv and both lists may be null and are forwarded
		// unchanged, together with copyTask and copyDomain.
		if(toEnv == null)
			throw new ExceptionConsole(new BackendException(10300));
		try 
		{
			IEnvironment remote = (IEnvironment) InterfaceFactory.getInterface("rpd.EnvironmentEJB");
			remote.insert((EnvironmentBean)toEnv, (EnvironmentBean)fromEnv, copyTask, taskBeanList, copyDomain, domainBeanList, RPDConsole.getApp().getAuth()
				.getToken(), RPDConsole.getApp().getAuth().getWorkingRealm());
		} 
		catch (Exception ex) 
		{
			logger.error(ex);
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// Null is refused with its own code before any lookup.
		if(bean == null)
			throw new ExceptionConsole(new BackendException(10100));
		try {
			IEnvironment remote = (IEnvironment) InterfaceFactory
					.getInterface("rpd.EnvironmentEJB");
			remote.update((EnvironmentBean) bean, RPDConsole
					.getApp().getAuth().getToken(), RPDConsole.getApp()
					.getAuth().getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {


	}

}

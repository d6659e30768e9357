/*
 * Tree model that reads entities and keys from the remote query service for a navigation tree.
 * find hands entity lookups to a new MdScope, and findKeys calls the service directly with the
 * current user's token and working realm. The write and init methods do nothing.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.interfaces.IQuery;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.common.Invoker;
import com.ibm.igi.norterix.report.console.ctrl.exception.EntitlementException;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

public class MdTreeNavigator extends ATreeModel
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 7862985870409176724L;
	
	/**
	 * Set in the constructor from Invoker.getInstance(); protected, so subclasses can reach it.
	 */
	protected Invoker invoker = null; 

	public MdTreeNavigator()
	{
		invoker = Invoker.getInstance();
	}

	/**
	 * Write and init methods here are no-ops; the tree only reads.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole
	{

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole
	{

	}

	/**
	 * Builds a new MdScope on each call; because getEntities sends null paging to the backend, the
	 * paging given here has no effect. The cast is outside any try, so a bean that is not an
	 * EntityBean throws ClassCastException to the caller.
	 */
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		BeanList<EntityBean> result = new MdScope().getEntities(EntityBean.class.cast(bean), paging);
		return result;
	}
	
	public BeanList<KeyBean> findKeys(KeyBean bean, Paging paging) throws ExceptionConsole
	{
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		BeanList<KeyBean> result = new BeanList<KeyBean>();
		try {
			// A bean of another type fails the cast inside this try and ends up as a generic
			// BackendException(0).
			result = iquery.findKeys(KeyBean.class.cast(bean), paging,
							   		 Console.getApp().getAuth().getToken(), 
							   		 Console.getApp().getAuth().getWorkingRealm());
		}
		catch (com.jaldefen.toolkit.common.BackendException e) {
			logger.error("BackendException during findKeys with param " + bean, e);
		    throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (javax.ejb.EJBException t) {
			logger.error("BackendException during findKeys with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new EntitlementException(EntitlementException.ENTITLEMENT_REMOVE));
			}
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Exception during findKeys with param " + bean, e);
		    throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		
		return result;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{

	}

	public void insertBL(BeanList bean) throws ExceptionConsole
	{

	}

	public void modify(AbstractBean bean) throws ExceptionConsole
	{

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole
	{

	}

	public void init(AbstractBean bean)
	{

	}

}

/*
 * Saves, updates, deletes and looks up query scopes, and lists entities, through the remote query
 * service. Each operation obtains its own IQuery by lookup and calls it with the current console
 * user's token and working realm. It then turns failures into ExceptionConsole: backend errors
 * become QueryException codes for find, save or delete, and other errors become generic messages.
 * insert, modify and delete route to insertScope, updateScope and deleteScope; the BL variants
 * loop over a list, and saveOrUpdate picks insert or update by id. The class declares no instance
 * fields, so calls do not depend on one another.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.norterix.crossreport.common.interfaces.IQuery;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;

public class MdScope extends MainModel implements IModel, Serializable
{
	private static final long serialVersionUID = 8943010930115638581L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public MdScope() {	}

	@Override
	public void init(AbstractBean bean) { }
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// The bean returned by insertScope is dropped here; saveOrUpdate is the entry point that
		// hands it back.
		insertScope( ScopeBean.class.cast(bean) );
	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		// Items are inserted one at a time; the first failure throws and stops the loop, and
		// scopes already inserted stay stored.
		for (int i = 0; i < beans.size(); i++)
			insert(AbstractBean.class.cast(beans.get(i)));
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		updateScope( ScopeBean.class.cast(bean) );
	}

	public void modifyBL(BeanList beans) throws ExceptionConsole {
		// Same loop as insertBL: a failure stops it and leaves earlier updates in place.
		for (int i = 0; i < beans.size(); i++)
			modify(AbstractBean.class.cast(beans.get(i)));
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		deleteScope( ScopeBean.class.cast(bean) );
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		// Deletes in list order; a failure leaves earlier deletions in place.
		for (int i = 0; i < beanList.size(); i++)
			delete((AbstractBean)beanList.get(i));
	}

	/**
	 * Returns the entities matching bean from the backend's findEntity. The backend receives null
	 * for paging, so the paging argument does not reach it. Backend failures map to ENTITY_FIND
	 * rather than a query code.
	 */
	public BeanList<EntityBean> getEntities(EntityBean bean, Paging paging) throws ExceptionConsole
	{
		BeanList<EntityBean> result = new BeanList<EntityBean>();
		IQuery iquery = null;
		try {
			// A RemoteException here becomes the ERROR_0 common message; each method below repeats
			// this lookup.
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			result = iquery.findEntity(bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (com.jaldefen.toolkit.common.BackendException e) {
			logger.error("BackendException during findEntity with param " + bean, e);
			throw new ExceptionConsole(new QueryException(QueryException.ENTITY_FIND));
		}
		catch (javax.ejb.EJBException t) {
			logger.error("BackendException during findEntity with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new QueryException(QueryException.ENTITY_FIND));
			}
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Exception during findEntity with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return result;
	}
	
	public ScopeBean saveOrUpdate(ScopeBean bean) throws ExceptionConsole {
		// A null id means the scope was never stored, so it is inserted; otherwise it is updated.
		// Either way the bean the backend returns replaces the argument.
		if(bean.getId()==null)
			return insertScope(bean);
		return updateScope(bean);
	}
	
	private ScopeBean updateScope(ScopeBean bean) throws ExceptionConsole
	{
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	
		try {
			// The bean is reassigned only on success, so the error logs below print it as it was
			// passed in.
			bean = iquery.updateScope(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (com.jaldefen.toolkit.common.BackendException e) {
			logger.error("BackendException during updateScope with param " + bean, e);
		    // Insert and update failures both use QUERY_SAVE, so the message does not tell them
		    // apart.
		    throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));
		}
		catch (javax.ejb.EJBException t) {
			logger.error("BackendException during updateScope with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));
			}
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during updateScope with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return bean;
	}
	
	private ScopeBean insertScope(ScopeBean bean) throws ExceptionConsole
	{
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	
		try {
			// The backend's returned bean replaces the argument and is what callers get back.
			bean = iquery.insertScope(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (com.jaldefen.toolkit.common.BackendException e) {
			logger.error("BackendException during insertScope with param " + bean, e);
		    throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));
		}
		catch (javax.ejb.EJBException t) {
			logger.error("BackendException during insertScope with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_SAVE));
			}
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during insertScope with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return bean;
	}

	public void deleteScope(ScopeBean bean) throws ExceptionConsole
	{
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	
		try {
			// Nothing is returned; backend failures map to QUERY_DELETE.
			iquery.deleteScope(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (com.jaldefen.toolkit.common.BackendException e) {
			logger.error("BackendException during deleteScope with param " + bean, e);
			throw new ExceptionConsole(new QueryException(QueryException.QUERY_DELETE));
		}
		catch (javax.ejb.EJBException t) {
			logger.error("BackendException during deleteScope with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_DELETE));
			}
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during deleteScope with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
	
	@Override
	public BeanList<ScopeBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		BeanList<ScopeBean> result = new BeanList<ScopeBean>();
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// Paging goes to the backend unchanged. A bean that is not a ScopeBean fails the cast
			// inside this try and ends up in the Exception catch below as ERROR_0.
			result = iquery.findScopes(ScopeBean.class.cast(bean), paging,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (com.jaldefen.toolkit.common.BackendException e) {
			logger.error("BackendException during find with param " + bean, e);
			throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
		}
		catch (javax.ejb.EJBException t) {
			logger.error("BackendException during find with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
			}
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (Exception e) {
			logger.error("Exception during find with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return result;	
	}

	/**
	 * Asks the backend's findScopeSQL for the scope and returns the bean it sends back in place of
	 * the argument; backend failures map to QUERY_FIND.
	 */
	public ScopeBean getCompleteScopeBean(ScopeBean scopeBean) throws ExceptionConsole
	{
		IQuery iquery = null;
		try 
		{
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) 
		{
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try 
		{
			scopeBean = iquery.findScopeSQL(scopeBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (com.jaldefen.toolkit.common.BackendException e) 
		{
			logger.error("BackendException during getCompleteScopeBean with param " + scopeBean, e);
		    throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
		}
		catch (javax.ejb.EJBException t) 
		{
			logger.error("BackendException during getCompleteScopeBean with param " + scopeBean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
			}
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (Exception e) {
			logger.error("Exception during getCompleteScopeBean with param " + scopeBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		return scopeBean;
	}

	/**
	 * Gives the scope types in display order, each plain type followed by its SELECT_FROM variant.
	 * The array is sized from ScopeType.values(), so the enum needs at least six constants, and
	 * any slot past the sixth stays null.
	 */
	public ScopeType[] getOrderedValues() {
		ScopeType[] ordered = new ScopeType[ScopeType.values().length];
		
		ordered[0] = ScopeType.ALL;
		ordered[1] = ScopeType.SELECT_FROM_ALL;
		ordered[2] = ScopeType.VISIBILITY;
		ordered[3] = ScopeType.SELECT_FROM_VISIBILITY;
		ordered[4] = ScopeType.FIXED;
		ordered[5] = ScopeType.SELECT_FROM_FIXED;

		return ordered;
	}

}

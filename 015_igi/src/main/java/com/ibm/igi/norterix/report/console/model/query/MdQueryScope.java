/*
 * Keeps the scope list of one query in memory and serves it as a paged list. init binds the query
 * bean whose scope list insertBL and deleteBL then edit in place, with no backend call. find asks
 * the remote query service for the query's scopes only to reuse the paging of its answer, and
 * returns the scope list carried by the bean it is given. Call init before insertBL or deleteBL,
 * or they edit the default QueryBean created with the field.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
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

public class MdQueryScope extends MainModel implements IModel, Serializable
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long     serialVersionUID  = -3979648869332544169L;

	/**
	 * The query whose scopes are being edited; init replaces it, so edits go to the bean init
	 * received last, and callers holding that bean see them.
	 */
	private QueryBean queryBean = new QueryBean();
	
	@Override
	public BeanList<ScopeBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		BeanList<ScopeBean> result = new BeanList<ScopeBean>();
		
		// A null bean yields an empty list without any lookup.
		if(bean==null)
			return result;
		
		IQuery iquery = null;
		try {
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	
		// A query with a null id skips the remote call, leaving result as the new list built
		// above.
		try {
			if( QueryBean.class.cast(bean).getId()!=null )
				result = iquery.findScopeByQuery(QueryBean.class.cast(bean), paging, 
												Console.getApp().getAuth().getToken(), 
												Console.getApp().getAuth().getWorkingRealm());
			// The returned rows are the bean's own scope list, not the backend result, so
			// additions made through insertBL show up; the backend result supplies only its
			// paging.
			BeanList<ScopeBean> inputScopes = QueryBean.class.cast(bean).getScopes();
			Paging p = result.getPaging();
			// When the result carries no paging, as can happen after the null-id branch, a new
			// Paging(1) is used instead.
			if(p==null)
				p = new Paging(1);
			// The count is the local list size: a bean holding three scopes gives a count of 3,
			// whatever the backend reported.
			p.setCount(inputScopes.size());
			inputScopes.setPaging(p);
			return inputScopes;
		}
		catch (com.jaldefen.toolkit.common.BackendException e) {
			logger.error("BackendException during findQuery with param " + bean, e);
		    throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
		}
		catch (javax.ejb.EJBException t) {
			logger.error("BackendException during findQuery with param " + bean, t);
			if (t.getCause() instanceof com.jaldefen.toolkit.common.BackendException) {
				BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new QueryException(QueryException.QUERY_FIND));
			}
			throw new ExceptionConsole(new com.jaldefen.toolkit.common.BackendException(0));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during findQuery with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}	
	}

	@Override
	public void init(AbstractBean bean)
	{
		// The cast throws ClassCastException unless bean is a QueryBean or null.
		this.queryBean = QueryBean.class.cast(bean);
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{
		
	}

	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole
	{
		// Adds each scope that contains does not find, so duplicates are skipped; adding [A, B] to
		// [B] gives [B, A]. Each element must be a ScopeBean or the cast throws.
		for(int i=0; i<beanList.size(); i++)
		{
			ScopeBean scopeBean = ScopeBean.class.cast(beanList.get(i));
			BeanList<ScopeBean> queryScope = this.queryBean.getScopes();
			if( !queryScope.contains(scopeBean) )
			this.queryBean.getScopes().add(scopeBean);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole
	{

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole
	{

	}

	public void delete(AbstractBean bean) throws ExceptionConsole
	{

	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole
	{
		// Removes each given scope that contains finds in the list; scopes not present are
		// skipped.
		for(int i=0; i<beanList.size(); i++)
		{
			ScopeBean scopeBean = ScopeBean.class.cast(beanList.get(i));
			BeanList<ScopeBean> queryScope = this.queryBean.getScopes();
			if( queryScope.contains(scopeBean) )
			this.queryBean.getScopes().remove(scopeBean);
		}
	}
}

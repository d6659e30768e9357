/*
 * Lists the queries that use a given scope by asking the remote query service with the scope bean.
 * find returns an empty list for a scope with no id and turns every failure after the lookup into
 * the ERROR_0 common message. The model is read-only: its init and write methods do nothing.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ScopeBean;
import com.norterix.crossreport.common.interfaces.IQuery;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;

public class MdScopeQuery extends MainModel implements IModel, Serializable
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long     serialVersionUID  = -5005024680224489348L;

	/**
	 * The lookup runs before the id check, so even a scope with no id needs the remote interface
	 * to be reachable.
	 */
	@Override
	public BeanList<QueryBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		IQuery iquery = null;
		try {
			// A failed lookup throws, like the failures handled below.
			iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			// A scope without an id yields an empty list and no backend call.
			if( ScopeBean.class.cast(bean).getId()==null )
				return new BeanList<QueryBean>();

			BeanList<QueryBean> reports = iquery.findScopeByQuery(ScopeBean.class.cast(bean), paging, 
													Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return reports;
		}
		catch (Throwable e) {
			logger.error("BackendException during report by query " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Write operations are no-ops, so list edits made through this model are not stored.
	 */
	@Override public void init(AbstractBean bean) { }
	public void insert(AbstractBean bean) throws ExceptionConsole { }
	@Override public void insertBL(BeanList bean) throws ExceptionConsole { }
	public void modify(AbstractBean bean) throws ExceptionConsole { }
	public void modifyBL(BeanList bean) throws ExceptionConsole { }
	public void delete(AbstractBean bean) throws ExceptionConsole { }
	@Override public void deleteBL(BeanList bean) throws ExceptionConsole { }

}

/*
 * Supplies the reports the service returns for one query, page by page. find looks up the remote
 * IQuery service and calls findReport with an empty ReportBean template, the query bean, the
 * caller's paging and the session's token and realm. Unlike MdQuery.findReport, paging is passed
 * through. The remaining model operations are empty.
 */
package com.ibm.igi.norterix.report.console.model.query;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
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

public class MdQueryReport extends MainModel implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	private static final long serialVersionUID = -5005024680224489348L;

	@Override
	public BeanList<ReportBean> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		
		IQuery iquery = null;
		try {
				iquery = (IQuery) InterfaceFactory.getInterface("crossreport.QueryEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IQuery Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		
			try {
				// A null id means the query has not been stored, so an empty list is returned
				// without a remote call.
				if(QueryBean.class.cast(bean).getId()==null) {
					return new BeanList<ReportBean>();
				}
				BeanList<ReportBean> reports = iquery.findReport(new ReportBean(), QueryBean.class.cast(bean), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				return reports;
			} catch (Throwable e) {
				logger.error("BackendException during report by query " + bean, e);
				// A null bean fails the id check with NullPointerException and ends here as an
				// empty list. Any other failure, including a non-QueryBean argument, is shown as
				// ERROR_0.
				if (bean == null) {
					return new BeanList<ReportBean>();
				}
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
	}
	@Override
	public void init(AbstractBean bean) {
		
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	
}

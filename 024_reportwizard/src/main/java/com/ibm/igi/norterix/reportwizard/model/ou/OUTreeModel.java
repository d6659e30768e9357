/*
 * Abstract base for org-unit tree models: subclasses supply parent lookup, path building and
 * moving a unit under a new parent. This class remembers the bean passed to init as the tree's
 * parent and returns it from getInit. findPath asks the remote web-report interface for the path
 * of a unit, passing the current session's token and working realm, and turns every failure into
 * ExceptionConsole.
 */
package com.ibm.igi.norterix.reportwizard.model.ou;

import com.norterix.crossreport.common.interfaces.IWebReport;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.norterix.reportwizard.utility.Invoker;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public abstract class OUTreeModel extends GenericModel {
	
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";
	/**
	 * Set only by init, so it stays null until init has been called.
	 */
	protected AbstractBean parentOU;
	public OUTreeModel(){
	}
	public abstract AbstractBean getParent(AbstractBean ou);
	public abstract BeanList getPath(AbstractBean ou) ;

	@Override
	public void init(AbstractBean bean) {
		this.parentOU = bean;
	}
	public AbstractBean getInit(){
		return this.parentOU;
	}
	public abstract void move(AbstractBean ou, AbstractBean newParent)throws ExceptionConsole;
	@SuppressWarnings("rawtypes")
	@Override
	public BeanList<? extends AbstractBean> findAbstractBean(AbstractBean bean, boolean hier, Paging p)  throws ExceptionConsole{
		// Returns the superclass result unchanged.
		BeanList list = super.findAbstractBean(bean, hier, p);
		return list;
	}
	public BeanList<OrgUnitBean> findPath(AbstractBean gopu) throws ExceptionConsole {
		IWebReport iReport = null;
		
		try {
			// A BackendException from the lookup or the remote call is wrapped as is. Any other
			// exception is wrapped in a BackendException with code 0, so callers only ever receive
			// ExceptionConsole.
			iReport = (IWebReport) InterfaceFactory.getInterface(Invoker.webReportEJB);
			return iReport.findPath(gopu, Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getWorkingRealm());	
		} catch (BackendException e) {
			logger.error("Error during lookup IReport Remote",e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("Error during lookup IReport Remote",e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
}

/*
 * Connects the console's entitlement records to the remote entitlement service. find, insert,
 * modify and delete each fetch the service named rm.EntitlementEJB from InterfaceFactory on every
 * call and send the bean with the session's token and working realm. deleteBL runs delete for each
 * item, while init, insertBL and modifyBL do nothing. No state is shared between calls, and
 * exceptions raised in the remote calls are logged and rethrown wrapped in ExceptionConsole.
 */
package com.ibm.igi.norterix.rm.console.model.upload;

import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.interfaces.upload.IRMEntitlementEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlement extends MdCommon implements IModel{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
		    // Casting inside the try means a bean that is not an RMEntitlementBean is turned into
		    // ExceptionConsole as well.
		    IRMEntitlementEJB remote = (IRMEntitlementEJB) InterfaceFactory.getInterface("rm.EntitlementEJB");
		    remote.delete((RMEntitlementBean) bean, Console.getApp().getAuth().getToken(),
			            Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
		    logger.error(e);
		    throw new ExceptionConsole(e);
		} 
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
        // Each item gets its own remote delete, in order. A failing call stops the loop, so items
        // before it stay deleted and those after it are never sent; two items with the first
        // failing remove nothing. An empty list does nothing.
        for (int i = 0; i < beanList.size(); i++)
            delete((AbstractBean) beanList.get(i));
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList<RMEntitlementBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
		    IRMEntitlementEJB remote = (IRMEntitlementEJB) InterfaceFactory.getInterface("rm.EntitlementEJB");
		    // Filter bean and paging pass through to the service, and its result list is returned
		    // without change.
		    BeanList<RMEntitlementBean> finalBeanList = remote.find((RMEntitlementBean)bean, p, Console.getApp().getAuth().getToken(),
		            Console.getApp().getAuth().getWorkingRealm());
		    return finalBeanList;
		 } catch (Exception e) {
		    logger.error(e);
		    throw new ExceptionConsole(e);
		 }		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void init(AbstractBean bean) {
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
		    IRMEntitlementEJB remote = (IRMEntitlementEJB) InterfaceFactory.getInterface("rm.EntitlementEJB");
		    // One remote insert per bean; on failure the exception is logged and rethrown wrapped,
		    // not retried.
		    remote.insert((RMEntitlementBean) bean, Console.getApp().getAuth().getToken(),
		                Console.getApp().getAuth().getWorkingRealm());	
		} catch (Exception e) {
		    logger.error(e);
		    throw new ExceptionConsole(e);
		} 
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	@SuppressWarnings("rawtypes")
	public void insertBL(BeanList beanList) throws ExceptionConsole {
		// NO OP
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
		    IRMEntitlementEJB remote = (IRMEntitlementEJB) InterfaceFactory.getInterface("rm.EntitlementEJB");
		    // One remote modify per bean, wrapped in the same log-and-rethrow handling as the
		    // other calls.
		    remote.modify((RMEntitlementBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
		    logger.error(e);
		    throw new ExceptionConsole(e);
		} 
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// NO OP
		
	}
}

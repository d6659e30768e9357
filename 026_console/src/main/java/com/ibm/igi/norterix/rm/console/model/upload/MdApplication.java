/*
 * Connects the console's application records to the remote application service. find, insert,
 * modify and delete each look up the service named rm.ApplicationEJB through InterfaceFactory on
 * every call and send the bean together with the session's token and working realm. deleteBL
 * removes list items one by one through delete, while init, insertBL and modifyBL do nothing. No
 * state is kept between calls, and failures inside the remote calls are logged and rethrown as
 * ExceptionConsole.
 */
package com.ibm.igi.norterix.rm.console.model.upload;

import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.interfaces.upload.IRMApplicationEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdApplication extends MdCommon implements IModel{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
		    // Because the cast runs inside the try, a bean that is not an RMApplicationBean
		    // surfaces as ExceptionConsole rather than a bare ClassCastException.
		    IRMApplicationEJB remote = (IRMApplicationEJB) InterfaceFactory.getInterface("rm.ApplicationEJB");
		    remote.delete((RMApplicationBean) bean, Console.getApp().getAuth().getToken(),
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
        // One remote delete per item, in list order. If a call fails the loop stops there: items
        // already deleted stay deleted and later ones are not tried, so for three items where the
        // second fails only the first is removed. An empty list makes no call at all.
        for (int i = 0; i < beanList.size(); i++)
            delete((AbstractBean) beanList.get(i));       		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList<RMApplicationBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
		    IRMApplicationEJB remote = (IRMApplicationEJB) InterfaceFactory.getInterface("rm.ApplicationEJB");
		    // The filter bean and paging go straight to the service, and its list is returned
		    // without any change here.
		    BeanList<RMApplicationBean> finalBeanList = remote.find((RMApplicationBean)bean, p, Console.getApp().getAuth().getToken(),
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
	//NO OP		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
		    IRMApplicationEJB remote = (IRMApplicationEJB) InterfaceFactory.getInterface("rm.ApplicationEJB");
		    // Sends a single insert with the session token and working realm; a failure is logged
		    // and rethrown wrapped, and nothing is retried.
		    remote.insert((RMApplicationBean) bean, Console.getApp().getAuth().getToken(),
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
		//NO OP		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
		    IRMApplicationEJB remote = (IRMApplicationEJB) InterfaceFactory.getInterface("rm.ApplicationEJB");
		    // Same pattern as insert: one remote modify per bean, with the failure wrapped in
		    // ExceptionConsole after logging.
		    remote.modify((RMApplicationBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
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
		//NO OP		
	}
}

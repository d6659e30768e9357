/*
 * Connects the console's assignment records to the remote assignment service. find, insert, modify
 * and delete each obtain the service named rm.AssignmentEJB from InterfaceFactory per call and
 * pass the bean with the current session's token and working realm. deleteBL loops over delete,
 * while init, insertBL and modifyBL are empty. The model holds no state of its own, and exceptions
 * from the remote calls are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.norterix.rm.console.model.upload;

import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;
import com.norterix.rm.common.interfaces.upload.IRMAssignmentEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdAssignment extends MdCommon implements IModel{
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
		    // The cast to RMAssignmentBean is inside the try, so a wrongly typed bean is reported
		    // as ExceptionConsole like any remote failure.
		    IRMAssignmentEJB remote = (IRMAssignmentEJB) InterfaceFactory.getInterface("rm.AssignmentEJB");
		    remote.delete((RMAssignmentBean) bean, Console.getApp().getAuth().getToken(),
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
        // Deletes item by item through delete, in list order. The first failure ends the loop,
        // leaving earlier items deleted and later ones untouched; with four items and a failure on
        // the third, two are gone. An empty list sends nothing.
        for (int i = 0; i < beanList.size(); i++)
            delete((AbstractBean) beanList.get(i));
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList<RMAssignmentBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
		    IRMAssignmentEJB remote = (IRMAssignmentEJB) InterfaceFactory.getInterface("rm.AssignmentEJB");
		    // The filter bean and paging are handed to the service unchanged, and the list it
		    // returns is returned as is.
		    BeanList<RMAssignmentBean> finalBeanList = remote.find((RMAssignmentBean)bean, p, Console.getApp().getAuth().getToken(),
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
		    IRMAssignmentEJB remote = (IRMAssignmentEJB) InterfaceFactory.getInterface("rm.AssignmentEJB");
		    // A single remote insert per bean; errors are logged, wrapped and rethrown, with no
		    // retry.
		    remote.insert((RMAssignmentBean) bean, Console.getApp().getAuth().getToken(),  Console.getApp().getAuth().getWorkingRealm());	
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
		    IRMAssignmentEJB remote = (IRMAssignmentEJB) InterfaceFactory.getInterface("rm.AssignmentEJB");
		    // One remote modify per bean, using the same token and realm as every other call in
		    // this model.
		    remote.modify((RMAssignmentBean) bean, Console.getApp().getAuth().getToken(),  Console.getApp().getAuth().getWorkingRealm());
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

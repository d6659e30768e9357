/*
 * Manages people records for the console through the service registered as "rm.PersonEJB". find,
 * insert, modify and delete each cast the bean to RMPersonBean and forward it together with the
 * session token and working realm taken from Console. deleteBL reuses delete once per list
 * element, while insertBL and modifyBL have empty bodies and do nothing. Every failure is logged
 * and rethrown as ExceptionConsole.
 */
package com.ibm.igi.norterix.rm.console.model.upload;

import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.interfaces.upload.IRMPersonEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdUser extends MdCommon implements IModel {


	/**Costante per il copyright*/
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {
		try{
			IRMPersonEJB personEJB = (IRMPersonEJB) InterfaceFactory.getInterface("rm.PersonEJB");
			personEJB.delete((RMPersonBean)bean, Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Deletes one bean per service call, in list order, and an empty list makes no call. The first
	 * failure throws out of the loop, so beans later in the list are not attempted and calls
	 * already made are not undone here. Each element must be an RMPersonBean or the cast in delete
	 * fails.
	 */
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		for (int i=0; i<beanList.size(); i++) {
			AbstractBean bean = (AbstractBean)beanList.get(i);
			delete(bean);
		}
	}

	@Override
	public BeanList<RMPersonBean> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try{
			IRMPersonEJB personEJB = (IRMPersonEJB) InterfaceFactory.getInterface("rm.PersonEJB");
			return personEJB.find((RMPersonBean)bean, paging, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void init(AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean beanImpl) throws ExceptionConsole {
		try{
			IRMPersonEJB personEJB = (IRMPersonEJB) InterfaceFactory.getInterface("rm.PersonEJB");
			// The bean is sent as it is; no check or default value is applied here before the
			// service call.
			personEJB.insert((RMPersonBean)beanImpl, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {}

	@Override
	public void modify(AbstractBean beanImpl) throws ExceptionConsole {
		try{
			IRMPersonEJB personEJB = (IRMPersonEJB) InterfaceFactory.getInterface("rm.PersonEJB");
			personEJB.modify((RMPersonBean)beanImpl, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

}

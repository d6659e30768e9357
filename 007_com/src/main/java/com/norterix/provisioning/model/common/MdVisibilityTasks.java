/*
 * Lists the tasks tied to a user's groups through the remote task interface, using the user set by
 * init. A null filter bean, or any failure, yields an empty list; failures are logged through the
 * logger inherited from MdCommon.
 */
package com.norterix.provisioning.model.common;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdVisibilityTasks extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
											"5725-T18\n" +
											"(C)Copyright IBM Corp. 2014-2016.\n" +
											"US Government Users Restricted Rights - Use, duplication or\n" +
											"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	GroupBean group;
	/**
	 * User whose group tasks find returns; null until init receives a non-null bean.
	 */
	UserBean user;
	
	
	public MdVisibilityTasks() {
		super();

	}
		
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		// A null filter returns an empty list without any remote call.
		if(bean==null){
			return new BeanList<AbstractBean>();
		}
		
		TaskBean taskBean=null;
		if(bean!=null)
			taskBean=(TaskBean)bean;
					
		try{
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			
			// Passes the user from init and the paging unchanged; user is still null if init has
			// not been called with a bean.
			BeanList<TaskBean> result=remote.findTasksOfUserGroups(taskBean,null,user,paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());		
			
			return result;
			
		}catch(Exception ex){
			// Errors are only logged, so callers see the same empty list as for a user with no
			// tasks.
			logger.error(ex);
			return new BeanList<AbstractBean>();
		}	
		
		
	}
	

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	
		
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
		
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	
	/**
	 * A null argument keeps the previously set user instead of clearing it.
	 */
	public void init(AbstractBean oub) {
		
		if(oub!=null)
			user=(UserBean)oub;

	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

		
	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

		
	}

}

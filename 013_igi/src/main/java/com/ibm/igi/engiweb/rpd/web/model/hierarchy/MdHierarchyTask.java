/*
 * Lists the tasks of one group, one page at a time. init stores the group. find derives a
 * hierarchy from the group's hierarchy id and sends it to the remote task interface, along with
 * the group, the caller's task filter, the console's current environment and the session's token
 * and client info. Until init gets a non-null group, find returns an empty list. Unlike the other
 * models here, find logs failures and returns an empty list instead of throwing, so callers cannot
 * tell an error from no results.
 */
package com.ibm.igi.engiweb.rpd.web.model.hierarchy;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdHierarchyTask extends MdCommon implements IModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
	private GroupBean groupBean;

	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		if (this.groupBean == null)
			return new BeanList();
		// A new HierarchyBean is built from the group's hierarchy id on each call, so it follows
		// whichever group init stored last.
		HierarchyBean hBean = new HierarchyBean(this.groupBean.getHierarchy_id());
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");

			// The paging argument is passed on; a fresh Paging is sent only when it is null. bean
			// must be a TaskBean or null.
			BeanList<TaskBean> result = remote.findTaskByGroup(
					(TaskBean) bean, RPDConsole.getApp().getEnvironment(),
					hBean, this.groupBean, paging != null ? paging : new Paging(), Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (java.lang.Exception ex) {
			logger.error(ex);
			return new BeanList();
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void init(AbstractBean bean) {
		// Casts without checking, so a bean that is not a GroupBean throws ClassCastException
		// here. Null resets find to returning an empty list.
		this.groupBean = (GroupBean) bean;
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

}

/*
 * Lists domains for one group, one page at a time. init stores the group. find then sends it to
 * the remote group interface, together with the caller's domain filter, paging, the console's
 * current environment and the session's token and working realm. Until init receives a non-null
 * group, find returns an empty list without a remote call. The write methods do nothing.
 */
package com.ibm.igi.engiweb.rpd.web.model.hierarchy;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.interfaces.IGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdHierarchyDomain extends MdCommon implements IModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

	private GroupBean groupBean;
	
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		// Passing null to init returns the model to this state, so find again returns an empty
		// list.
		if (this.groupBean == null)
			return new BeanList();
		BeanList<DomainBean> bl = null;
		try {

			IGroup remote = (IGroup) InterfaceFactory.getInterface("rpd.GroupEJB");

			// The environment is read from the console on every call rather than stored, so a
			// change of environment shows up on the next find. bean must be a DomainBean or null.
			bl = remote.findDomain((DomainBean) bean,
					this.groupBean, RPDConsole.getApp().getEnvironment(), paging,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

			return bl;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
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

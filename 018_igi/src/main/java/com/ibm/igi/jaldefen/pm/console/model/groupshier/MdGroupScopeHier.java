/*
 * Lists the groups of one hierarchy for a console screen. init stores the hierarchy scope, and
 * find passes that scope, the group filter and the session credentials to the remote group
 * service. init must run before find, or find sends a null scope.
 */
package com.ibm.igi.jaldefen.pm.console.model.groupshier;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdGroupScopeHier extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Software.\n\n";

	/**
	 * Set only by init; it stays null until then and is sent unchanged with every search.
	 */
	private HierarchyBean scopeBean;

	public BeanList find(AbstractBean ab, Paging paging) throws ExceptionConsole {
		try {
			IGroup input = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
			// The third argument is always passed as null.
			BeanList result = input.find((GroupBean) ab, scopeBean, null, paging,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void init(AbstractBean ab) {
		// Throws ClassCastException right here if the bean is not a HierarchyBean, because init
		// has no catch.
		scopeBean = (HierarchyBean) ab;
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {

	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {

	}

}

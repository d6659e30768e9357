/*
 * Lists the users of one group within its hierarchy from the remote group service. init takes a
 * GroupBean and builds the hierarchy key from that group's hierarchy id. find then sends the user
 * filter, the stored group and the hierarchy with every search, so init must come first.
 */
package com.ibm.igi.jaldefen.pm.console.model.groupshier;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdHierUser extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Software.\n\n";

	private GroupBean groupBean;

	private HierarchyBean hierarchyBean;

	public BeanList find(AbstractBean ab, Paging paging) throws ExceptionConsole {
		try {
			IGroup input = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
			// Casts the filter to UserBean; another type fails and is wrapped in ExceptionConsole.
			// The false flag is passed unchanged.
			BeanList bl = input.findUser((UserBean) ab, this.groupBean, this.hierarchyBean, false, paging,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return bl;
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

	public void init(AbstractBean bean) {
		// A null bean or one that is not a GroupBean is ignored, so the group and hierarchy from
		// the previous call, or null on first use, remain in place.
		if ((bean != null) && ((bean instanceof GroupBean))) {
			this.groupBean = ((GroupBean) bean);
			// The HierarchyBean is built from the group's hierarchy id alone.
			this.hierarchyBean = new HierarchyBean(this.groupBean.getHierarchy_id());
		}
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {

	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {

	}

}

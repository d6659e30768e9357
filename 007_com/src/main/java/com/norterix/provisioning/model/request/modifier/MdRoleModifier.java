/*
 * Serves as a read-only list model whose contents come from outside: initCurrentRoleList stores a
 * list of entitlement beans and find hands that same list back, ignoring its bean and paging
 * arguments. The insert, modify, delete and init methods have empty bodies, so nothing passed to
 * them changes the stored list.
 */
package com.norterix.provisioning.model.request.modifier;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Model returning the current list of roles to add.
 *
 * @see com.ibm.igi.toolkit.web.interfaces.IModel
 */
public class MdRoleModifier extends AddOrRemoveModel implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Null until initCurrentRoleList is called, so find returns null before then.
	 */
	private BeanList<SwimEntitlementBean> listToAdd; 

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return listToAdd;
	}
	
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up in find.
	 */
	public void initCurrentRoleList(BeanList<SwimEntitlementBean> listToAdd){
		this.listToAdd = listToAdd;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}


	public void delete(AbstractBean bean) throws ExceptionConsole {
	}


	public void insert(AbstractBean bean) throws ExceptionConsole {
	}


	@Override
	public void init(AbstractBean bean) {
	}


	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}


	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}


	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}

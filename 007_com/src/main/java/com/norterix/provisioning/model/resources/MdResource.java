/*
 * Holds a list of beans supplied through initResources and returns it from find whatever search
 * bean or paging is given, so a page shows the last list set. All insert, modify, delete and init
 * methods have empty bodies.
 */
package com.norterix.provisioning.model.resources;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Model returning a preset list of resources.
 *
 * @see com.ibm.igi.toolkit.web.interfaces.IModel
 */
public class MdResource implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Starts as an empty list so that find returns an empty list, not null, before initResources
	 * is called.
	 */
	private BeanList<AbstractBean> listResource = new BeanList<AbstractBean>();
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return listResource;
	}

	@Override
	public void init(AbstractBean bean) {
	}

	/**
	 * Replaces the reference without copying; passing null makes later find calls return null.
	 */
	public void initResources(BeanList<AbstractBean> list) {
		listResource = list;
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}

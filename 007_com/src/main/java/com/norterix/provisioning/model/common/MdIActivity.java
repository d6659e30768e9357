/*
 * Serves a task list that the caller supplies. insertBL stores the list, and find returns that
 * same list, ignoring its bean and paging arguments. Until insertBL is called, find returns null,
 * and every other method does nothing.
 */
package com.norterix.provisioning.model.common;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdIActivity implements IModel {
	
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Holds the list given to insertBL; null until then.
	 */
	private BeanList<TaskBean> blTaskBean=null;
	
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return blTaskBean;
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {
	
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanlist) {
		// Stores the reference without copying, and a later call replaces it.
		blTaskBean=beanlist;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {

	}
}

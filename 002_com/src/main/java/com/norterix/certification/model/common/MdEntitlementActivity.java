/*
 * Holds a task list handed in from outside and gives it back on request. insertBL stores the list,
 * and find returns that same reference whatever filter or paging it receives. Before any insertBL,
 * find returns null, and every other operation does nothing.
 */
package com.norterix.certification.model.common;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementActivity extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private BeanList<TaskBean> blTaskBean = null;

	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// NA
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// NA
	}

	@Override
	public BeanList find(AbstractBean bean,Paging p) throws ExceptionConsole {
		// The stored reference itself is returned, so changes the caller makes to it show up on
		// later calls.
		return blTaskBean;
	}

	@Override
	public void init(AbstractBean bean) {
		// NA
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		// NA
	}

	public void insertBL(BeanList beanlist) {
		blTaskBean = beanlist;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
		
	}
}

/*
 * Keeps a list of tasks supplied by a caller and returns it unchanged. insertBL replaces the
 * stored list, and find hands back that reference, ignoring its bean and paging arguments. Until
 * insertBL runs, find yields null. Writes and init have no effect.
 */
package com.norterix.certification.model.common;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdIActivity extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private BeanList<TaskBean> blTaskBean = null;

	public void delete(AbstractBean bean) throws ExceptionConsole {
		// NA
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean bean,Paging p) throws ExceptionConsole {
		return blTaskBean;
	}

	@Override
	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanlist) {
		// No copy is made: the caller's list becomes the model's content, and a null argument
		// resets find to null.
		blTaskBean = beanlist;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
	}

}

/*
 * Serves a fixed list of two parameter beans, of types 5 and 19, each named with its localized
 * label. Every init, insert, modify and delete method here is empty, so nothing is stored or sent
 * anywhere.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdAttributes extends MdCommon implements IModel {

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList list) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {

	}

	/**
	 * Ignores both arguments and builds a fresh two-item list on each call; each label key ends in
	 * the same number as the type set on its bean.
	 */
	@Override
	public BeanList<AAParamBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		BeanList<AAParamBean> bl = new BeanList<AAParamBean>();

		AAParamBean rcDP5 = new AAParamBean();
		rcDP5.setName(Messages.getString("default.type.5"));
		rcDP5.setType(5);
		bl.add(rcDP5);
		
		AAParamBean rcDP6 = new AAParamBean();
		rcDP6.setName(Messages.getString("default.type.19"));
		rcDP6.setType(19);
		bl.add(rcDP6);
		
		// The incoming Paging is replaced, not updated, so the caller's object is left untouched.
		// Page size and count both equal the list size (2), so the whole list fits on one page.
		p = new Paging();
		p.setPageSize(bl.size());
		p.setCount(bl.size());
		bl.setPaging(p);
		return bl;

	}

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
}

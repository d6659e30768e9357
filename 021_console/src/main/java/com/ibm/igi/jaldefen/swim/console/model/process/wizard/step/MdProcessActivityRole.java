/*
 * Holds the process and activity that the wizard's activity-role step works on, set through
 * initProcess and initActivity, while the generic find, deleteBL and insertBL operations do
 * nothing beyond returning an empty list or returning.
 */
package com.ibm.igi.jaldefen.swim.console.model.process.wizard.step;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdProcessActivityRole extends Model {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Null until initActivity is called, and likewise process until initProcess.
	 */
	protected CfgActivityBean activity;
	protected CfgProcessBean process;
	
	@Override
	public BeanList<FrontendBean> find(FrontendBean bean, Paging p) throws ExceptionConsole {
		// nothing to do
		return new BeanList<FrontendBean>();
	}
	
	@Override
	public void deleteBL(BeanList beans) throws ExceptionConsole {
		// nothing to do
	}

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		// nothing to do
	}
	
	/**
	 * The cast is unchecked, so a bean that is not a CfgProcessBean throws ClassCastException; a
	 * null bean is stored as null.
	 */
	public void initProcess(FrontendBean bean) {
		process = (CfgProcessBean) bean;
	}
	
	public void initActivity(FrontendBean bean) {
		activity = (CfgActivityBean) bean;
	}
}

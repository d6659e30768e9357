/*
 * Reads, inserts and deletes a flow's default parameter groups through the remote
 * "ruleengine.FlowEJB" interface, passing the current console session's token and working realm.
 * init must supply the flow bean before any call, and isInitialized reports whether that has
 * happened. Each failure is logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.re.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.DefaultParamsBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;
import java.util.List;

public class MdDefParameters extends FastModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private FlowBean flowBean;

	/**
	 * Drops the global group from the returned map, so callers see only the non-global groups; the
	 * global group is handled through MdGlobalParameters.
	 */
	public HashMap<String, DefaultParamsBean> findDefaultParameters() throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			HashMap<String, DefaultParamsBean> hm = remote.findDefaultParameters(flowBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if (hm.containsKey(DefaultParamsBean.GLOBAL_GROUP_NAME))
				hm.remove(DefaultParamsBean.GLOBAL_GROUP_NAME);
			return hm;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList bl) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			remote.insertDefaultParameters(bl, flowBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void deleteDefParam(List<DefaultParamsBean> list) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.deleteDefaultParameters(list, flowBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public boolean isInitialized() {
		return flowBean != null;
	}

	public void init(AbstractBean bean) {
		// The cast fails with ClassCastException unless the bean is a FlowBean.
		flowBean = (FlowBean) bean;
	}
}

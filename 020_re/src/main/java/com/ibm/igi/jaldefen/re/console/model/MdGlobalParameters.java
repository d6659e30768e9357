/*
 * Shows the global group of a flow's default parameters as editable name/value/type rows. find
 * unpacks that group into GlobalParamBean rows; insertBL and deleteBL pack rows back into a single
 * DefaultParamsBean tagged with the global group name and send it through the remote
 * "ruleengine.FlowEJB" interface. init must set the flow first. Failures are wrapped in
 * ExceptionConsole without logging.
 */
package com.ibm.igi.jaldefen.re.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.DefaultParamsBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.ruleparam.DataObj;
import com.jaldefen.ruleengine.common.bean.ruleparam.GlobalParamBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.HashMap;

public class MdGlobalParameters extends FastModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private FlowBean flowBean;

	/**
	 * Returns an empty list when the flow has no global group or the group has no keys; each key
	 * becomes one row holding its stored data and data type.
	 */
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			GlobalParamBean ab = null;

			// Looking for default parameters on current flow...
			HashMap<String, DefaultParamsBean> hm = remote.findDefaultParameters(flowBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			DefaultParamsBean globalBean = hm.get(DefaultParamsBean.GLOBAL_GROUP_NAME);

			if (globalBean != null && globalBean.getKeys() != null && !globalBean.getKeys().isEmpty()) {
				for (String key : globalBean.getKeys()) {
					ab = new GlobalParamBean();
					ab.setName(key);
					ab.setValue(globalBean.getParam(key).getData());
					ab.setType(globalBean.getParam(key).getDt());
					bl.add(ab);
				}
			}

			return bl;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	public void deleteBL(BeanList bl) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			ArrayList<DefaultParamsBean> list = new ArrayList<DefaultParamsBean>();
			DefaultParamsBean defBean = DefaultParamsBean.getBeanInstance(flowBean);
			defBean.setDataGroup(DefaultParamsBean.GLOBAL_GROUP_NAME);

			GlobalParamBean globalBean = null;

			for (Object o : bl) {
				globalBean = (GlobalParamBean) o;
				// Deletion needs only the names, so each row is added with a null value under its
				// key.
				defBean.setParam(globalBean.getName(), null);
			}

			list.add(defBean);

			remote.deleteDefaultParameters(list, flowBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList bl) throws ExceptionConsole {

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			ArrayList<DefaultParamsBean> list = new ArrayList<DefaultParamsBean>();
			DefaultParamsBean defBean = DefaultParamsBean.getBeanInstance(flowBean);
			defBean.setDataGroup(DefaultParamsBean.GLOBAL_GROUP_NAME);

			GlobalParamBean globalBean = null;

			for (Object o : bl) {
				globalBean = (GlobalParamBean) o;
				// Rows with a null or empty name are skipped, so blank rows added in the grid are
				// not sent.
				if (globalBean.getName() == null || globalBean.getName().equals(""))
					continue;

				// Only BOOLEAN, STRING and LONG types add a parameter; other types fall through
				// and are left out. A null type makes the switch throw NullPointerException, and a
				// value whose class does not match its type throws ClassCastException; both are
				// wrapped by the catch.
				switch (globalBean.getType()) {
					case BOOLEAN:
						DataObj<Boolean> bObj = new DataObj<Boolean>((Boolean) globalBean.getValue());
						defBean.setParam(globalBean.getName(), bObj);
						break;
					case STRING:
						DataObj<String> sObj = new DataObj<String>((String) globalBean.getValue());
						defBean.setParam(globalBean.getName(), sObj);
						break;
					case LONG:
						DataObj<Long> lObj = new DataObj<Long>((Long) globalBean.getValue());
						defBean.setParam(globalBean.getName(), lObj);
						break;
				}
			}

			list.add(defBean);
			// All rows go in one bean, so the whole global group is sent in a single call.
			remote.insertGlobalParameters(list, flowBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	public boolean isInitialized() {
		return flowBean != null;
	}

	public void init(AbstractBean bean) {
		flowBean = (FlowBean) bean;
	}
}

/*
 * Console model for the splits of a flow, forwarding each change to the remote flow service
 * fetched under "ruleengine.FlowEJB" with the session's token and working realm. delete, insert
 * and move share one preparation: the flow-type value is taken from the split's flowType, or null
 * when it has none, and a new FlowBean carrying only the split's flow_id is built, so these calls
 * depend on the split bean and not on init. find returns an empty list without calling the
 * service, and modifyBL does nothing. Service failures are wrapped in ExceptionConsole without
 * being logged.
 */
package com.ibm.igi.jaldefen.re.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.SplitBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdSplit extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private FlowBean flowBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		SplitBean splitBean = (SplitBean) bean;
		Long typeFlow = null;

		// The flow type stays null when the split has none; the service then receives null rather
		// than a default value.
		if (splitBean.getFlowType() != null)
			typeFlow = splitBean.getFlowType().getValue();

		FlowBean flowBean = new FlowBean();
		flowBean.setId(splitBean.getFlow_id());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The second argument is null for splits; the flow is identified only by the split's
			// flow_id.
			remote.deleteEntity(splitBean, null, flowBean, typeFlow, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * Deletes in list order; the first failure stops the loop and earlier deletions are kept.
	 */
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		for (Object object : bl) {
			AbstractBean bean = (AbstractBean) object;
			delete(bean);
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return new BeanList();
	}

	public void init(AbstractBean bean) {
		this.flowBean = (FlowBean) bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		SplitBean splitBean = (SplitBean) bean;
		Long typeFlow = null;

		if (splitBean.getFlowType() != null)
			typeFlow = splitBean.getFlowType().getValue();

		FlowBean flowBean = new FlowBean();
		flowBean.setId(splitBean.getFlow_id());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.addEntity(splitBean, null, flowBean, typeFlow, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * A null list is ignored; each element must be a SplitBean or the cast fails, and inserts run
	 * in list order until the first failure.
	 */
	public void insertBL(BeanList blSplitBean) throws ExceptionConsole {
		if (blSplitBean == null)
			return;
		for (Object object : blSplitBean) {
			SplitBean splitBean = (SplitBean) object;
			insert(splitBean);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// Sends the bean alone, with no flow or flow type, unlike insert, delete and move.
			remote.updateEntity(bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	public void modifyBL(BeanList bl) throws ExceptionConsole {
	}

	public void move(AbstractBean bean, boolean up) throws ExceptionConsole {
		if (bean == null)
			return;
		SplitBean splitBean = (SplitBean) bean;
		Long typeFlow = null;

		if (splitBean.getFlowType() != null)
			typeFlow = splitBean.getFlowType().getValue();

		FlowBean flowBean = new FlowBean();
		flowBean.setId(splitBean.getFlow_id());
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The up flag is passed to the service unchanged.
			remote.moveEntity(splitBean, null, flowBean, typeFlow, up, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

}

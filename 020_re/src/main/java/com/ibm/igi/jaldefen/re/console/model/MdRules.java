/*
 * Console model that manages the rules of one flow by delegating each operation to the remote flow
 * service. init stores the parent FlowBean, and find, insert, insertRule and modify pass that
 * stored flow along with the rule, so init must run before them; delete instead builds a flow
 * holding only the rule's flow_id. Each remote call looks the service up again under
 * "ruleengine.FlowEJB" and passes the token and working realm of the current console session.
 * Service failures are logged and rethrown wrapped in ExceptionConsole, while insertBL and
 * modifyBL do nothing.
 */
package com.ibm.igi.jaldefen.re.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowRuleBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model della gestione delle regole dei flussi
 * */

public class MdRules extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Parent flow set by init and read by find, insert, insertRule and modify; it stays null until
	 * init runs.
	 */
	private FlowBean flowBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		FlowRuleBean rB = (FlowRuleBean) bean;
		// This local hides the field, so deletion targets the flow named in the rule itself rather
		// than the one given to init.
		FlowBean flowBean = new FlowBean();
		flowBean.setId(rB.getFlow_id());

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.deleteRule(rB, flowBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Deletes each bean in list order through delete; the first failure ends the loop and rules
	 * deleted before it stay deleted. Null elements are skipped by the guard in delete.
	 */
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		for (Object object : bl) {
			AbstractBean bean = (AbstractBean) object;
			try {
				delete(bean);
			} catch (Exception ex) {
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		FlowRuleBean rB = (FlowRuleBean) bean;
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			// The rule bean acts as the filter and the paging is passed through; the returned list
			// comes straight from the service.
			BeanList bL = remote.findRule(rB, flowBean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return bL;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean bean) {
		this.flowBean = (FlowBean) bean;
	}

	/**
	 * Adds the rule to the stored flow and discards the bean the service returns; insertRule makes
	 * the same call when the saved rule is needed.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		FlowRuleBean rB = (FlowRuleBean) bean;
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.addRule(rB, flowBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * A null input returns null without contacting the service; otherwise the rule bean given back
	 * by addRule is returned.
	 */
	public FlowRuleBean insertRule(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return null;
		FlowRuleBean rB = (FlowRuleBean) bean;
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			return remote.addRule(rB, flowBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;

		// regola senza ID: non ancora salvata, quindi va inserita
		if (bean.getAttribute("ID") == null) {
			insert(bean);
			return;
		}

		FlowRuleBean rB = (FlowRuleBean) bean;
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			remote.modifyRule(rB, flowBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modifyBL(BeanList bl) throws ExceptionConsole {

	}

	/**
	 * Looks up flows by the given rule without using the stored flow, so it does not depend on
	 * init.
	 */
	public BeanList findFlow(FlowRuleBean bean, Paging p) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			BeanList bL = remote.findFlowBean(bean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return bL;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

}

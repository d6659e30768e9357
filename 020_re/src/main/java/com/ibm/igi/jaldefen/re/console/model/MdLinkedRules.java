/*
 * Lists the rules linked to a flow through the remote "ruleengine.FlowEJB" interface. The flow
 * comes from init and the optional flow type filter from initFlowType. Remote failures are logged
 * and turned into ExceptionConsole.
 */
package com.ibm.igi.jaldefen.re.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import javax.ejb.EJBException;

public class MdLinkedRules extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private FlowBean flowBean;
	private FlowType flowType;

	/**
	 * A null flow type sends a null type value, so no type is passed for filtering. A
	 * BackendException is wrapped directly. An EJBException is unwrapped when its cause is a
	 * BackendException and otherwise reported as BackendException(0). Any other Throwable also
	 * becomes BackendException(0).
	 */
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		Long typeFlow = null;
		if (flowType != null)
			typeFlow = flowType.getValue();

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			return remote.findLinkedRules(flowBean, typeFlow, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error search flow " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error search flow " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected search flow " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Kept across find calls until replaced, so a filter set once applies to later searches too.
	 */
	public void initFlowType(FlowType flowType) {
		this.flowType = flowType;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void init(AbstractBean bean) {
		flowBean = (FlowBean) bean;
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

	}

}

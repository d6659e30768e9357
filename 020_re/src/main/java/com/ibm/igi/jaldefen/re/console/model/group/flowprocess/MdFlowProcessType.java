/*
 * Model for flow event types: find, insert and modify each look up the remote flow interface and
 * call the matching event-type method with the session token and working realm, logging any
 * exception and wrapping it in ExceptionConsole. modify acts as a save, inserting beans without an
 * ID attribute and updating the rest.
 */
package com.ibm.igi.jaldefen.re.console.model.group.flowprocess;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.common.bean.FlowEventTypeBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model relativo ai tipi di evento
 */
public class MdFlowProcessType extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
            + "5725-T18\n" 
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" 
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean aB, Paging p) throws ExceptionConsole {
		// A null filter becomes a new FlowEventTypeBean so the backend always receives a typed
		// bean.
		if(aB == null)
			aB = new FlowEventTypeBean();

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			return remote.findFlowEventType((FlowEventTypeBean) aB, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean aB) throws ExceptionConsole {
		// A null bean is ignored, with no backend call and no error.
		if(aB == null)
			return;

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			// A bean that is not a FlowEventTypeBean fails the cast and is rethrown as
			// ExceptionConsole.
			remote.insertFlowEventType((FlowEventTypeBean) aB, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean aB) throws ExceptionConsole {
		// The ID attribute decides between insert and update; a null aB fails here with a
		// NullPointerException before any wrapping, since this check is outside the try.
		if(aB.getAttribute("ID") == null) {
			insert(aB);
			return;
		}

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			remote.updateFlowEventType((FlowEventTypeBean) aB, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}

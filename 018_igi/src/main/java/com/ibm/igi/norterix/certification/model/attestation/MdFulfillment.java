/*
 * Reads provisioning process definitions and authorization flow definitions from two remote
 * services for the console. initProcessContext builds the process filter that find sends, so it
 * should be called before find; the bean and paging passed to find only appear in log messages.
 * findFlow filters on the authorization flow context and passes paging through. Both searches map
 * failures the same way: a failed lookup yields a localized common message, a backend error is
 * kept as is, and anything else becomes a generic backend error.
 */
package com.ibm.igi.norterix.certification.model.attestation;

import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.interfaces.IProcessD;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdFulfillment extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	/**
	 * Process filter sent by find; stays null until initProcessContext receives a non-blank
	 * context.
	 */
	private CfgProcessBean process = null;	
	protected ILogger logger = LogConsole.getLogger();

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {		
		IProcessD remote = null;
		
		try {
			remote = (IProcessD)InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");			
		} catch (RemoteException e) {
			logger.error("Error during lookup IProcess Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {			
			BeanList<FrontendBean> list = remote.findProcess(this.process,
					null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			return list;
		} catch (BackendException ex) {
			logger.error("Error searching for process " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			// A backend error may arrive wrapped in an EJBException; its cause is unwrapped so the
			// console shows that error instead of the generic one.
			logger.error("Error searching for process " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			// Any other failure, runtime errors included, is reported as a BackendException built
			// with 0.
			logger.error("Unexpected searching for process " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	public BeanList findFlow(AbstractBean bean, Paging paging) throws ExceptionConsole {		
		IFlow remote = null;
		
		try {
			remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			
		} catch (RemoteException e) {
			logger.error("Error during lookup IFlowProcess Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		BeanList<FlowBean> result = new BeanList();
		
		try {
			
			// A fresh filter holding only the authorization flow context, so the search does not
			// depend on the bean argument.
			FlowBean flowProcess = new FlowBean();
			flowProcess.setFlowContext_id(FlowContext.AUTH.getValue());
						
			result = remote.findFlowBean(flowProcess, paging, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException ex) {
			logger.error("Error searching for flow " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for flow " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected searching for flow " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * A null, empty or whitespace-only context leaves the current filter as it is rather than
	 * clearing it: for example, a context of two spaces trims to length 0 and is ignored. A
	 * non-blank value replaces the filter with a new bean that holds only that context.
	 */
	public void initProcessContext(String context) {
		if (context != null && context.trim().length() > 0) {
			
			process = new CfgProcessBean();
			process.setFunctionalityContext(context);
		}
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * init ignores its bean, so the process filter comes only from initProcessContext; the write
	 * operations of IModel here do nothing.
	 */
	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}

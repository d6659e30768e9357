/*
 * Looks up the flows defined for the hierarchy context, filtered by a given event type, through
 * the remote rule engine flow service. The class does not extend MdCommon, so it creates its own
 * logger. findFlow does all the work here: it builds a FlowBean filter, queries the service with
 * the session token and working realm, and turns every failure into ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.groupscope;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdRuleFlow implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Software.\n\n";
	
	/**
	 * Taken from LogConsole because no superclass supplies a logger.
	 */
	protected ILogger logger = LogConsole.getLogger();
	
	public MdRuleFlow(){
		
	}

	/**
	 * Returns null for any input; flow searches go through findFlow.
	 */
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return null;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void init(AbstractBean bean) {

	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

	}
	
	public BeanList<FlowBean> findFlow(FlowEventType flowEventType, Paging paging) throws ExceptionConsole {
		IFlow remote = null;
		
		try{
			// A lookup failure is reported with a localized common message rather than the
			// exception, and no query is attempted.
			remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			
		} catch (RemoteException e) {
			logger.error("Error during lookup IFlowProcess Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		// This empty list is replaced by whatever the remote call returns, so a null from the
		// service is returned as is.
		BeanList<FlowBean> result = new BeanList<FlowBean>();
		try {
			FlowBean flowProcess= new FlowBean();
			// The context is always HIERARCHY; only the event type name varies between calls.
			flowProcess.setFlowContext_id(FlowContext.HIERARCHY.getValue());
			flowProcess.setFlowEventType_name(flowEventType.getName());
			
			// Unlike the profile manager calls, this one passes the working realm instead of the
			// client info XML.
			result = remote.findFlowBean(flowProcess, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
            logger.error("Error searching for flow ", ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
            logger.error("Error searching for flow ", t);
            // Unwraps a BackendException carried inside the EJBException so its error reaches the
            // console; any other cause becomes the generic code 0.
            if(t.getCause() instanceof BackendException){
                BackendException ex = BackendException.class.cast(t.getCause());
                throw  new ExceptionConsole(ex);
            }else{
                throw new ExceptionConsole(new BackendException(0));
            }
        } catch (Throwable t) {
            // Any other Throwable, Errors included, is logged and replaced by the generic
            // BackendException(0).
            logger.error("Unexpected searching for flow ", t);
            throw new ExceptionConsole(new BackendException(0));
        }

		return result;
	}

}

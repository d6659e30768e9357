/*
 * Console-side model for flow beans in which each backend operation follows one shape: look up the
 * remote flow interface registered as ruleengine.FlowEJB, call a single method with the session
 * token and working realm from Console.getApp().getAuth(), and, on failure, log the error and turn
 * it into ExceptionConsole. The interface is looked up again on each call, so the model keeps no
 * reference to it between calls. modify doubles as a save by routing beans without an id to
 * insert. findPwdPolicies departs from this shape: it queries the password-sync interface, sends
 * the client info XML instead of the working realm, and works for only one flow context.
 */
package com.ibm.igi.jaldefen.re.console.model.group.flowprocess;

import com.jaldefen.logger.ILogger;
import com.jaldefen.passwordservice.common.bean.PasswordCfgCntBean;
import com.jaldefen.passwordservice.common.bean.PwdPolicyPropertyBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdSyncCfg;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.interfaces.IFlow;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

public class MdFlowProcess extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
            + "5725-T18\n" 
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" 
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Shared by every method here to record a failure before rethrowing it; transient, so it is
	 * skipped when the model is serialized.
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Delete Flow
	 */
	public void delete(AbstractBean aB) throws ExceptionConsole {
		// Catch order matters because Throwable would absorb everything: a BackendException keeps
		// its own code, an EJBException is unwrapped when possible, and any other failure,
		// including a ClassCastException when aB is not a FlowBean, becomes a BackendException
		// with code 0.
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			remote.deleteFlowBean((FlowBean) aB, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());

		} catch(BackendException ex) {
			logger.error("Error delete flow " + aB, ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error delete flow " + aB, t);

			// When the EJBException wraps a BackendException, that cause is rethrown so its code
			// reaches the console; any other cause collapses to code 0.
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());

				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable t) {
			logger.error("Unexpected delete flow " + aB, t);

			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Delete Flow
	 */
	public void deleteBL(BeanList flowProcessBeanList) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			Iterator<?> j = flowProcessBeanList.iterator();
			// Beans are deleted one remote call at a time in list order; the first failure ends
			// the loop, so earlier beans have already been sent for deletion and later ones are
			// never tried.
			while(j.hasNext()){
				FlowBean flowProcessBean = (FlowBean) j.next();
				remote.deleteFlowBean(flowProcessBean, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			}
		} catch(BackendException ex) {
			logger.error("Error delete flow " + flowProcessBeanList, ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error delete flow " + flowProcessBeanList, t);

			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());

				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable t) {
			logger.error("Unexpected delete flow " + flowProcessBeanList, t);

			throw new ExceptionConsole(new BackendException(0));
		}
	}
	/**
	 * Find Flow
	 */
	@Override
	public BeanList find(AbstractBean aB, Paging p) throws ExceptionConsole {
		// A null filter is replaced by a new FlowBean so the backend always receives a bean; p is
		// forwarded as given.
		if(aB == null) {
			aB = new FlowBean();
		}

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");
			return remote.findFlowBean((FlowBean) aB, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException ex) {
			logger.error("Error search flow " + aB, ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error search flow " + aB, t);

			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());

				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable t) {
			logger.error("Unexpected search flow " + aB, t);

			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void init(AbstractBean aB) {
	}

	/**
	 * Inserisce un FlowBean
	 */
	@Override
	public void insert(AbstractBean aB) throws ExceptionConsole {
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			remote.insertFlowBean((FlowBean) aB, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException ex) {
			logger.error("Errorinsert flow " + aB, ex);

			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Errorinsert flow " + aB, t);

			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());

				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable t) {
			logger.error("Unexpectedinsert flow " + aB, t);

			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void insertBL(BeanList bl)throws ExceptionConsole{
	}
	/**
	 * Aggiorna un Flow
	 */
	@Override
	public void modify(AbstractBean aB) throws ExceptionConsole {
		// Beans without an id are handed to insert, so only stored flows reach updateFlowBean.
		// This check is outside the try: a null aB fails with a NullPointerException and a
		// non-FlowBean with a ClassCastException, and neither is wrapped in ExceptionConsole.
		if(FlowBean.class.cast(aB).getId() == null) {
			insert(aB);
			return;
		}

		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			remote.updateFlowBean((FlowBean) aB, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException ex) {
			logger.error("Errorupdate flow " + aB, ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Errorupdate flow " + aB, t);

			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());

				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable t) {
			logger.error("Unexpectedupdate flow " + aB, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void executeFlowProcess(FlowBean fp) throws ExceptionConsole{ 
		try {
			IFlow remote = (IFlow) InterfaceFactory.getInterface("ruleengine.FlowEJB");

			// Nothing is returned, so only the absence of an exception signals success; errors are
			// mapped as in delete.
			remote.executeFlowBean(fp, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch(BackendException ex) {
			logger.error("Error execute flow process " + fp, ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error execute flow process " + fp, t);

			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());

				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch(Throwable t) {
			logger.error("Unexpected execute flow process " + fp, t);

			throw new ExceptionConsole(new BackendException(0));
		}
		
	}

	public List<String> findPwdPolicies(AbstractBean flowFindBeansMaster, Paging p) throws ExceptionConsole {
		try{
			// Flows whose context id is not 9 get an empty list with no backend call; a null
			// context id throws here and, like any failure in this method, is logged and rethrown
			// as ExceptionConsole.
			if(((FlowBean)flowFindBeansMaster).getFlowContext_id().longValue()!=9)
				return new ArrayList<String>(0);
			List<String> result=new ArrayList<String>();
			IPwdSyncCfg remote = (IPwdSyncCfg) InterfaceFactory.getInterface("profilemanager.PwdSyncCfgEJB");
			PwdPolicyPropertyBean ppb=new PwdPolicyPropertyBean();
			ppb.setName("PWD_RULE_NAME");
			// Both queries match properties named PWD_RULE_NAME whose value is the flow's NAME
			// attribute; this one collects the getPwdPolicy_name of each match.
			ppb.setValue((String)flowFindBeansMaster.getAttribute("NAME"));
			BeanList polpropBL=remote.findPolicyProperties(ppb, null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			for(Object o : polpropBL)
				result.add(((PwdPolicyPropertyBean)o).getPwdPolicy_name());
			PasswordCfgCntBean pccb=new PasswordCfgCntBean();
			pccb.setName("PWD_RULE_NAME");
			pccb.setValue((String)flowFindBeansMaster.getAttribute("NAME"));
			// The second query uses a PasswordCfgCntBean filter, so the list holds
			// getPwdPolicy_name values first and getPasswordCfg_name values after, in backend
			// order and without removing duplicates; for example, one match of each, P1 and C1,
			// gives [P1, C1].
			BeanList cntpropBL=remote.findPolicyProperties(pccb, null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			for(Object o : cntpropBL)
				result.add(((PasswordCfgCntBean)o).getPasswordCfg_name());
			return result;
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}	 
}

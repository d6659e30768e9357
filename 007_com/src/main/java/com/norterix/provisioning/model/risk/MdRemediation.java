/*
 * Backs a remediation search that always needs a selected risk and can also take an environment
 * filter. The caller first stores the risk with init and, if wanted, the environment with
 * initEnvironment. find then passes both, the search bean and the paging to the remote risk
 * service, together with the session token and client info. Backend, container and any other
 * failures are logged and rethrown as ExceptionConsole. The insert, modify and delete methods have
 * empty bodies.
 */
package com.norterix.provisioning.model.risk;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.interfaces.IRisk;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import javax.ejb.EJBException;

/**
 * Find remediation with Risk and Environment filters
 */
public class MdRemediation implements IModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft\n" +
			"5725-T18\n" + 
			"(C)Copyright ExampleSoft 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with ExampleSoft.\n" +
			"\n";
	
	
	/**
	 * Set by init and returned by getInitBean; while it is null, find does no search.
	 */
	private RiskBean riskBean;
	/**
	 * Sent as given to the remote search; it stays null unless initEnvironment is called.
	 */
	private EnvironmentBean envBean;
	
	private transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * This and the other write operations do nothing, so the model can only search.
	 */
	@Override
	public void delete(AbstractBean beanIn) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList beansIn) throws ExceptionConsole {

	}
	

	@Override
	public BeanList find(AbstractBean beanIn, Paging pagingIn) throws ExceptionConsole {
		try {
			// With no risk selected, the user gets a localized message and an empty list instead
			// of an error.
			if (riskBean == null){
				Util.showMessageDialog(Messages.getString("utente.incomp.remediation.notSelected"));
				return new BeanList();
			}
			// The remote interface is looked up again on every search.
			IRisk riskRemote = (IRisk) InterfaceFactory.getInterface("rpd.RiskEJB");
			// beanIn is cast to RemediationBean and used as the search criteria; a bean of another
			// type fails here and ends in the Throwable branch.
			BeanList<RemediationBean> remediationList = riskRemote.findRemediation ((RemediationBean) beanIn,
					riskBean, envBean, pagingIn, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			return remediationList;
			
		} catch (BackendException ex) {
			logger.error("Error searching for remediations " + beanIn, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for remediations " + beanIn, t);
			// The container may wrap a backend error; unwrapping it shows the real backend error
			// instead of the generic one below.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t){
			logger.error("Unexpected Error searching for remediations " + beanIn, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void init(AbstractBean initBeanIn) {
		// A bean that is not a RiskBean fails here with ClassCastException; null is accepted and
		// makes find show the "not selected" message.
		this.riskBean = (RiskBean) initBeanIn;
	}
	
	/**
	 * 
	 * @return the risk associated
	 */
	public AbstractBean getInitBean(){
		return riskBean;
	}

	
	/**
	 * 
	 * @param envBean the environment filter selected
	 */
	public void initEnvironment(EnvironmentBean envBean){
		this.envBean = envBean;
	}

	@Override
	public void insert(AbstractBean beanIn) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList beansIn) throws ExceptionConsole {
		
	}

	@Override
	public void modify(AbstractBean beanIn) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList beansIn) throws ExceptionConsole
	{
	}
}

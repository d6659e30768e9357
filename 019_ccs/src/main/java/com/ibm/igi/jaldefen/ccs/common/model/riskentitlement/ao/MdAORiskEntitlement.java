/*
 * Model that lists, adds and removes the authorization objects linked directly to a risk profile,
 * all through the risk service. init sets the profile and initApplication the application. find
 * refuses to run unless both are set, though the application is only checked and never sent.
 * Before each remote call, delete, find and insert overwrite the profile's application id with the
 * id of the application bean held by CCSConsole, so the stored bean is changed as a side effect.
 * Errors are wrapped in ExceptionConsole, and lookup failures are reduced to BackendException(0).
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.ao;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.ccs.common.interfaces.IRisk;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

/**
 * Classe che rappresenta il model per la gestione degli authObjects di un profilo di rischio
 */
public class MdAORiskEntitlement extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

	RiskProfileBean riskProfileBean;
	/**
	 * Used only as a precondition in find; its contents are never read.
	 */
	ApplicationBean application;
	

	/** Rimozione di un AuthObj associato al profilo di rischio
	 * 
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		IRisk remote = null;
		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw (new ExceptionConsole(new BackendException(0)));
		}
		try {
			// removeAuthObj takes a list, so the single bean is wrapped in a one-element BeanList.
			BeanList bl= new BeanList();
			bl.add(bean);
			// Runs inside the try, so a null profile surfaces as an ExceptionConsole wrapping the
			// NullPointerException instead of escaping unwrapped.
			riskProfileBean.setApplication_id(CCSConsole.getApp().getApplicationBean().getId());
			remote.removeAuthObj(bl, this.riskProfileBean,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw (new ExceptionConsole(ex));
		}
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * Effettua la ricerca degli authobjects associati al profilo di rischio
	 * 
	 */
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {	
		IRisk remote = null;
		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw (new ExceptionConsole(new BackendException(0)));
		}
		BeanList<AuthObjBean> bl = null;
		// Checked after the remote lookup, so a missing profile or application still costs a
		// lookup before failing with BackendException(0).
		if (this.riskProfileBean == null || this.application == null) {
			logger.error("riskProfile and application must be valorized.");
			throw (new ExceptionConsole(new BackendException(0)));
		}
		try {
				riskProfileBean.setApplication_id(CCSConsole.getApp().getApplicationBean().getId());
				bl = remote.findAuthObj((AuthObjBean) bean, riskProfileBean,
						 paging, Console.getApp().getAuth().getToken(),
						 Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw (new ExceptionConsole(ex));
		}
		return bl;
	}

	/**
	 * Effettua l'inserimento di un nuovo authobj associato al profilo di rischio
	 * 
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		IRisk remote = null;
		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw (new ExceptionConsole(new BackendException(0)));
		}

		try {
			riskProfileBean.setApplication_id(CCSConsole.getApp().getApplicationBean().getId());
			remote.addAuthObj((AuthObjBean) bean, riskProfileBean,true,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw (new ExceptionConsole(ex));
		}

	}

	/**
	 * Empty, so modifying an object through this model changes nothing.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * A bean that is not a RiskProfileBean fails with ClassCastException here, not at the first
	 * remote call.
	 */
	public void init(AbstractBean riskProfile) {
		this.riskProfileBean=(RiskProfileBean)riskProfile;
	}
	
	public void initApplication(AbstractBean application){
		this.application = (ApplicationBean)application;
	}
}

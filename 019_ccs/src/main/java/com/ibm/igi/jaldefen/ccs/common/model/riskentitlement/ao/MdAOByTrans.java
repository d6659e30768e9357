/*
 * Model that searches, adds and modifies the authorization objects of the transaction referenced
 * by a risk profile. The profile is held in a field, set by the constructor or replaced by init,
 * and supplies the application and transaction data each call needs. Searches go to the
 * transaction service and writes to the risk service, each looked up fresh through
 * InterfaceFactory on every call. Every remote call passes the console user's token and working
 * realm. A failed lookup becomes an ExceptionConsole holding the generic BackendException(0),
 * while a failed remote call is wrapped as it is.
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.ao;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.ccs.common.interfaces.IRisk;
import com.jaldefen.ccs.common.interfaces.ITransaction;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

/**
 * Classe che rappresenta il model per la gestione degli authobj di una transaction.
 */

public class MdAOByTrans extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

	/**
	 * Must be non-null before find or modify, which read it outside their try blocks, so a null
	 * profile raises NullPointerException rather than ExceptionConsole.
	 */
	RiskProfileBean riskProfile;
	
	
	/**
	 * Costruttore del model
	 * @param riskProfile
	 */
	public MdAOByTrans(RiskProfileBean riskProfile) {
		super();
		this.riskProfile = riskProfile;
	}
	

	/**
	 * Effettua la ricerca degli authobject associati alla transaction del profilo di rischio
	 * 
	 */
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {		
		ITransaction remote = null;
		try {
			remote = (ITransaction) InterfaceFactory.getInterface("ccs.TransactionEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ITransection Remote", e);
			throw (new ExceptionConsole(new BackendException(0)));
		}
		BeanList<AuthObjBean> bl = null;
		// Only the name is set here, whereas modify also sets the id; the transaction is
		// identified by the profile's transaction id alone.
		ApplicationBean application = new ApplicationBean();
		application.setName(riskProfile.getApplication_name());
		
		TransactionBean transaction = new TransactionBean();
		transaction.setId(this.riskProfile.getTransaction_id());
		
		try {
				// The cast sits inside the try, so a bean of another type surfaces as an
				// ExceptionConsole wrapping the ClassCastException.
				bl = remote.findAuthObj((AuthObjBean) bean, transaction,
						 application, paging, Console.getApp().getAuth().getToken(),
						 Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw (new ExceptionConsole(ex));
		}
		return bl;
	}

	/**
	 * Has no body, so deleting through this model changes nothing; deleteBL, insertBL and modifyBL
	 * are likewise empty.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		IRisk remote = null;
		try {
			remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");
			BeanList<AuthObjBean> bl = null;
		} catch (RemoteException e) {
			logger.error("Error during lookup IRisk Remote", e);
			throw (new ExceptionConsole(new BackendException(0)));
		}

		try {
			// The profile is passed whole with the literal true flag, and unlike modify no
			// application bean is built.
			remote.addAuthObj((AuthObjBean) bean, this.riskProfile,true,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw (new ExceptionConsole(ex));
		}

	}

	/**
	 * Effettua la modifica di un authObject associato al profilo di rischio
	 * 
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
			IRisk remote = null;
			try {
				remote = (IRisk) InterfaceFactory.getInterface("ccs.RiskEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IRisk Remote", e);
				throw (new ExceptionConsole(new BackendException(0)));
			}

			BeanList<AuthObjBean> bl = null;

			// Built from both the profile's application name and id.
			ApplicationBean application = new ApplicationBean();
			application.setName(this.riskProfile.getApplication_name());
			application.setId(this.riskProfile.getApplication_id());
			try {
					remote.modifyAuthObj((AuthObjBean)bean, this.riskProfile,application,
							Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getWorkingRealm());		
				
			} catch (Exception ex) {
				logger.error(ex);
				throw (new ExceptionConsole(ex));
			}
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Replaces the profile given to the constructor; a bean that is not a RiskProfileBean throws
	 * ClassCastException here.
	 */
	public void init(AbstractBean bean){
		riskProfile=(RiskProfileBean)bean;
	}
}

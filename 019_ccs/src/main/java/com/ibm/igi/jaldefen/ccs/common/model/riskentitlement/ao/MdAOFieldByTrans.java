/*
 * Model that searches the fields attached to one authorization object within a risk profile's
 * transaction. Two fields must be filled before find: init stores the authorization object and
 * initRiskProfile the risk profile, since no constructor takes them. find sends both, plus an
 * application and a transaction built from the profile, to the transaction service. It then turns
 * every failure into an ExceptionConsole, keeping a BackendException wherever one can be
 * recovered. Every other operation has an empty body.
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.ao;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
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

import javax.ejb.EJBException;

/**
 * Classe che rappresenta il model per la gestione dei fields da associare ad un authObjects
 */
public class MdAOFieldByTrans extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";

	/**
	 * Set only by initRiskProfile; find reads it outside the try, so if it is still null find
	 * throws NullPointerException.
	 */
	RiskProfileBean riskProfile;
	/**
	 * Set by init and passed to the remote search as it is, even when null.
	 */
	AuthObjBean authObj;

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * Effettua la ricerca dei fields associati ad un authobject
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
		FieldBean fieldBean = null;
		// A null filter is replaced with an empty FieldBean, so the remote call always receives a
		// filter object.
		if(bean!=null){
			fieldBean = (FieldBean)bean;
		}else{
			fieldBean = new FieldBean();
		}
		ApplicationBean application = new ApplicationBean();
		application.setName(riskProfile.getApplication_name());
		
		TransactionBean transaction = new TransactionBean();
		transaction.setId(riskProfile.getTransaction_id());
		try {
			return remote.findFields(fieldBean, authObj, transaction, application, paging,
			 				Console.getApp().getAuth().getToken(),
			 				Console.getApp().getAuth().getWorkingRealm());
        } catch (BackendException ex) {
            logger.error("Error find fields "+bean,ex);
            throw new ExceptionConsole(ex);            
        } catch(EJBException t) {
            logger.error("Error find fields "+bean,t);
            if(t.getCause() instanceof BackendException) {
                BackendException ex = BackendException.class.cast(t.getCause());
                throw new ExceptionConsole(ex);     
            } else {
                throw (new ExceptionConsole(new BackendException(0)));
            }
        } catch(Throwable t) {
            logger.error("Unexpected find fields "+bean,t);
            throw (new ExceptionConsole(new BackendException(0)));
        }
	
	}


	/**
	 * Inizializzazione dell'authObj
	 */
	public void init(AbstractBean bean) {		
		this.authObj = (AuthObjBean)bean;
		
	}

	/**
	 * Inizializza il model col riskProfile utilizzato
	 */
	public void initRiskProfile(RiskProfileBean riskProfile){
		this.riskProfile = riskProfile;
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}

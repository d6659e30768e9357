/*
 * Model for a console view of the entitlements one user has delegated to another, keyed by two
 * user beans: the delegate, set by init, and the represented user, set by initPerson. Both must be
 * set before find, insertBL or deleteBL are called. Each of those looks up the remote user service
 * through InterfaceFactory and passes the current session's token and client info XML taken from
 * Console. checkWillBeIncomp calls the risk-check service instead, and every remote failure
 * reaches the caller wrapped in ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.deleghe;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdRoleUtenteDelegato extends MdCommon implements IModel{
		
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	protected ILogger logger = LogConsole.getLogger();
	
	/**
	 * The user on whose behalf roles are delegated; set by initPerson here and by init in the
	 * MdRoleUtenteRappresentato subclass, which swaps the two setters.
	 */
	protected UserBean utenteRappresentato;
	/**
	 * The user receiving the delegated roles; set by init here and by initPerson in the subclass.
	 */
	protected UserBean utenteDelegato;
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find(AbstractBean utenteDel, Paging paging) throws ExceptionConsole {
		// The utenteDel argument is ignored; the search depends only on the two stored users, and
		// the not-selected error is thrown outside the try, so it reaches the caller as is rather
		// than wrapped.
		if (utenteRappresentato != null && utenteDelegato != null){
			try {
				IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
				
				// The first argument is passed as null, so the stored pair and the paging alone
				// drive the query.
				BeanList brs = remote.findDelegatedEntitlement(null, utenteRappresentato, utenteDelegato, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				logger.debug("roles delegated users found : "+brs.size());
				// The guard keeps the per-row loop from running unless debug output is on; the
				// count above is logged either way.
				if (logger.isDebugEnabled()){
					for (int i=0; i<brs.size(); i++){
						logger.debug("roles delegated users["+i+"] : "+brs.get(i));
					}
				}
				return brs; 
			} catch (Exception ex) {
				logger.error(ex);
				throw new ExceptionConsole(ex);
			}
		} else {
			//utente non selezionato!
			throw new ExceptionConsole("utente.notSelected");
		}
	}
	
	@Override
	public void modify(AbstractBean utente) throws ExceptionConsole {
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void delete(AbstractBean ruolo) throws ExceptionConsole {
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean ruolo) throws ExceptionConsole {
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void insertBL(BeanList ruoli) throws ExceptionConsole {
		try {
			// A null or empty list returns at once, before any remote lookup, so nothing is sent
			// to the service.
			if (ruoli == null || ruoli.size() == 0)
				return;
			
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			
			// When the delegate and represented user have the same id, only a dialog is shown and
			// the method returns normally, so the caller gets no exception for the refused insert.
			if(this.utenteDelegato .getId() ==this.utenteRappresentato .getId()){
				Util.showMessageDialog(Messages.getString("delegation.yourself.notallowed"));
			}
			else{
				// The delegate is passed first and the represented user second, the same order
				// used by removeDelegatedEnt below.
				remote.addDelegatedEnt(utenteDelegato, this.utenteRappresentato, ruoli, null, false, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void deleteBL(BeanList ruoli) throws ExceptionConsole {
		try {
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			// The list is passed through without a null or empty check.
			remote.removeDelegatedEnt(this.utenteDelegato ,this.utenteRappresentato , ruoli,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean utente) {
		this.utenteDelegato = (UserBean)utente;
	}
	
	/**
	 * Metodo ad hoc per indicare il soggetto RAPPRESENTATO
	 * @param p
	 */
	public void initPerson(AbstractBean p){
		this.utenteRappresentato = (UserBean)p;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList klist) throws ExceptionConsole {
		
		
	}
	/**
	 * Asks the risk service whether the given user, holding the given roles, would be in conflict,
	 * and returns its RiskInfo; neither stored user is read.
	 */
	public RiskInfo checkWillBeIncomp (AbstractBean delegatoSOD ,BeanList rolesSOD)
    throws ExceptionConsole {

    	RiskInfo incompInfo = null;
    	try{
    		UserBean userDelegato = (UserBean)delegatoSOD;
    		
    		ICheckRisk remote = (ICheckRisk) InterfaceFactory
            .getInterface("rpd.CheckRiskEJB");
    		// The four null arguments leave those options of checkUser unset; the result may be
    		// null if the service returns none.
    		incompInfo = remote.checkUser(userDelegato,
					rolesSOD, null, null, null,
					null, Console.getApp().getAuth()
					.getToken(), Console.getApp()
					.getAuth().getClientInfoXml());
    		
    		
    	}
    	catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    	return incompInfo;
    }

}

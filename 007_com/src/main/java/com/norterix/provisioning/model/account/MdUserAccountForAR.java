package com.norterix.provisioning.model.account;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.component.account.AARPane;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Classe che permette di effettuare il recupero degli
 * account assegnabili ad un utente applicativo
 */
@Deprecated
public class MdUserAccountForAR extends MdUserAccount {
	
	/** serial-version-uid */
	private static final long serialVersionUID = 2121520306965494311L;
	/**
	 * Entitlements per i quali cercare gli account assegnabili
	 */
	private BeanList<SwimEntitlementBean> swimEntitlements;	
	/**
	 * Mappa dei pannelli di configurazione
	 */
	private HashMap<String, AARPane> mapAccountConfPane;
		
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */	
	@SuppressWarnings({ "unchecked", "rawtypes" })	
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// A null filter becomes an empty AccountBean, as in the parent find.
		if (bean == null) 
			bean = new AccountBean();
		
		ISwimUser remote = null;
		try {
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");		
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			// The assignable-account search is narrowed to the entitlements set through
			// initSwimEntitlementList. Null is passed as is.
			BeanList<PwdCfgBean> blaccount = remote.findAssignableAccounts((AccountBean) bean, userBean, swimEntitlements, paging, 
					((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());	
			
			// The pane map is pruned in place, so the HashMap given to initMapAccountConfPane is
			// changed for its caller too. A null or empty map is left alone.
			if (mapAccountConfPane != null && !mapAccountConfPane.isEmpty()){
				// rimuovere dalla mappa le configurazione assenti nell'elenco corrente
				resolveMapAccountConfPane(blaccount);
			}
			return blaccount;
		} catch (BackendException ex) {
			logger.error("Error searching for user "+bean, ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error searching for user "+bean, t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		}catch (Throwable t) {
			logger.error("Unexpected searching for user "+bean, t);	
			throw new ExceptionConsole(new BackendException(0));	
		}	
	}		
	
	/**
	 * Setta l'entitlement list per la ricerca degli ACCOUNT assegnabili  
	 * @param swimEntitlements
	 */
	public void initSwimEntitlementList(BeanList<SwimEntitlementBean> swimEntitlements) {
		this.swimEntitlements = swimEntitlements;
	}
	
	/**
	 * Setta la mappa dei pannelli di configurazione
	 * @param mapAccountConfPane
	 */
	public void initMapAccountConfPane (HashMap<String, AARPane> mapAccountConfPane){
		// The reference is stored, not copied; later pruning in find alters this same map.
		this.mapAccountConfPane = mapAccountConfPane;
	}
	
	/**
	 * rimuove le configurazioni non piu' acquisibili dalla mappa dei pannelli di configurazione
	 * @param blaccount
	 */
	private void resolveMapAccountConfPane(BeanList<PwdCfgBean> blaccount) {
		// mappare blaccount nella forma 'accountConfigurationCode'
		Set<String> accounts = new HashSet<String>();
		// Keys are matched against configuration names. For example, panes {A,B,C} and returned
		// names {A,C} leave panes {A,C}.
		for (PwdCfgBean pwdCfgBean :blaccount){
			accounts.add(pwdCfgBean.getName());
		}
		
		// itero su una copia delle chiavi di mapAccountConfPane
		Set<String> mapKeySet = new HashSet<String>(mapAccountConfPane.keySet());
		// Removing entries while iterating keySet directly would throw
		// ConcurrentModificationException.
		for (String key : mapKeySet){
			if (!accounts.contains(key)){
				mapAccountConfPane.remove(key);
			}
		}
	}
}

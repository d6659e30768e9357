/*
 * Manages the child entitlements of one context entitlement for a console view. init stores that
 * entitlement. find, insert, insertBL, delete and deleteBL then pass it as the parent to the
 * remote entitlement service, together with the current session token and client info. find
 * returns an empty list until init has stored a non-null entitlement, so init must run before the
 * other calls. The two risk checks ask the remote risk service whether an entitlement, alone or
 * together with a given list, is flagged; they do not use the stored entitlement. Every remote
 * failure is logged and rethrown wrapped in ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.ARpd;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdEntitlementAssigned extends ARpd implements IModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -451703009299196886L;
	/**
	 * Context entitlement set by init and used as the parent in every child lookup, add and
	 * removal; it is package-private and stays null until init runs.
	 */
	EntitlementBean entitlementBean;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// The third argument is null here and in every other add or remove call in this class.
			remote.removeEntitlementChild((EntitlementBean) bean, entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
            throw new ExceptionConsole(ex);
		}

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// Children are removed one remote call at a time, so a failure at index i throws at
			// once and the items after i are never sent.
			for (int i = 0; i< bean.size(); i++){
				remote.removeEntitlementChild((EntitlementBean)bean.get(i), entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
		}
		
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
        // A missing paging is replaced with a default Paging, so the remote call always receives
        // one.
        if (p == null) {
            p = new Paging();
        }
        // A null bean leaves the filter null, and it is passed through that way.
        EntitlementBean filterBean = null;
        if (bean != null) {
            filterBean =  (EntitlementBean) bean;
        }

        // Without a context entitlement there is no parent to query, so an empty list is returned
        // with no remote call.
        if (entitlementBean == null) {
            return new BeanList();
        } else {
            try {
                IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
                return remote.findEntitlementChild(filterBean, entitlementBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            } catch (Exception ex) {
            	logger.error(ex);
                throw new ExceptionConsole(ex);
            }
        }
	}

	public void init(AbstractBean bean) {		
        entitlementBean = (EntitlementBean) bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		try{
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.addEntitlementChild((EntitlementBean)bean, entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex){
			logger.error(ex);
            throw new ExceptionConsole(ex);
		}		
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		try{
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// Unlike deleteBL, the whole list is sent in a single remote call.
			remote.addEntitlementChild(bean, entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}catch(Exception ex){
			logger.error(ex);
            throw new ExceptionConsole(ex);
		}		
		
	}

	/**
	 * modify and modifyBL do nothing in this model; children are only added or removed.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	/**
	 * Checks the given entitlement on its own: no companion list is passed, and the stored context
	 * entitlement is not used.
	 */
	public RiskInfo checkBeanIncomp(AbstractBean bean) throws ExceptionConsole {
		try {
            ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
            return remote.checkEntitlement((EntitlementBean) bean, null, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
        	logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
	
    /**
     * Same check as checkBeanIncomp, but lista is passed as the second argument, so the
     * entitlement is checked together with that list.
     */
    public RiskInfo checkWillBeIncomp(AbstractBean bean, BeanList lista) throws ExceptionConsole {
        try {
            ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
            return remote.checkEntitlement((EntitlementBean) bean, lista, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
        	logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

}

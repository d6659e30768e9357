/*
 * Serves as a read-only tree model over entitlements fetched from the profile manager EJB. find
 * chooses between two remote queries based on the inherited parentBean: when it holds an
 * EntitlementBean, the children of that entitlement are listed, otherwise published entitlements
 * matching the filter are listed. Each remote call carries the token and client info of the
 * current console session. Single-bean writes throw ExceptionConsole, while init and the list
 * operations do nothing.
 */
package com.ibm.igi.norterix.certification.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import javax.ejb.EJBException;

public class MdEntitlementPublished extends ATreeModel {
	private static final long serialVersionUID = 2699757548493987938L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {		
		try {
			// A null paging is replaced by a default Paging so the remote calls always receive
			// one.
			if (p==null)
				p = new Paging();
			
			//bean di filtro
			EntitlementBean filterBean = new EntitlementBean ();	
			// With no bean given, an empty EntitlementBean is the filter, so the published query
			// runs without criteria.
			if (bean != null)
				filterBean = (EntitlementBean) bean;
			
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			EntitlementBean parent = null;
			// The parent comes from state on the inherited tree model, so one find call expands a
			// node when a parent is set and lists the top level when it is not.
			if (parentBean != null && parentBean instanceof EntitlementBean) {
				parent = (EntitlementBean) parentBean;
				return remote.findEntitlementChild((EntitlementBean) bean, parent, p,
						Console.getApp().getAuth().getToken(), 
						Console.getApp().getAuth().getClientInfoXml());		
			}
			else
				return remote.findEntitlementPublished(filterBean,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
		    logger.error("Error searching for entitlement " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
		    logger.error("Error searching for entitlement " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
		    logger.error("Unexpected searching for entitlement " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		// Entitlements here can only be read, so every single-bean write fails with this message.
		throw new ExceptionConsole("[MdEntitlementProfile] -modify- Method not implemented");
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		throw new ExceptionConsole("[MdEntitlementProfile] -delete- Method not implemented");
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		throw new ExceptionConsole("[MdEntitlementProfile] -insert- Method not implemented");
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}

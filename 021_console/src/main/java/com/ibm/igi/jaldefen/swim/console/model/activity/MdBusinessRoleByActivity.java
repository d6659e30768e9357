/*
 * Console model for the business roles of an activity whose only real work is fetching an
 * activity's fixed entitlement scopes from the activity designer EJB. find always returns an empty
 * list and init does nothing, so screens must call findEntitlementsByActivity directly. An email
 * scope list is also held through a getter and setter, and no other method here reads it.
 */
package com.ibm.igi.jaldefen.swim.console.model.activity;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.CfgEmailScopeBean;
import com.norterix.pd.common.bean.contract.CfgFixedEntitlementScopeBean;
import com.norterix.pd.common.exceptions.ActivityException;
import com.norterix.pd.common.interfaces.IActivity;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

public class MdBusinessRoleByActivity extends Model {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    /**
     * Starts empty; the setter stores the caller's list reference as it is.
     */
    private List<CfgEmailScopeBean> listaEntityScopeData = new ArrayList<CfgEmailScopeBean>();

    /**
     * Restituisce sempre una lista vuota.
     */
    @Override
    public BeanList<FrontendBean> find(FrontendBean bean, Paging p) throws ExceptionConsole {
	BeanList<FrontendBean> result = new BeanList<FrontendBean>();
	return result;
    }

    /**
     * No state to prepare, so the activity argument is ignored.
     */
    @Override
    public void init(FrontendBean activity) {

    }

    /**
     * Questo metodo ha il compito di cercare i dati ({@link CfgFixedEntitlementScopeBean}) per un'dato Activity.
     *
     * @param bean
     *            CfgActivityBean
     * @return lista EntitlementScope
     * @throws ExceptionConsole
     */
    public BeanList<CfgFixedEntitlementScopeBean> findEntitlementsByActivity(CfgActivityBean bean) throws ExceptionConsole {
	// A null activity gives this empty list without a backend lookup.
	BeanList<CfgFixedEntitlementScopeBean> result = new BeanList<CfgFixedEntitlementScopeBean>();
	if (bean == null) {
	    return result;
	}

	IActivity iactivity = null;
	// A failed EJB lookup becomes BackendException(0) before any query is sent.
	try {
	    iactivity = (IActivity) InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
	} catch (RemoteException e) {
	    logger.error("Error during lookup IActivity Remote", e);
	    throw new ExceptionConsole(new BackendException(0));
	}
	try {
	    // The backend list is returned as it is, scoped by the Console app's token and working
	    // realm. A BackendException becomes a fixed ActivityException. An EJBException is
	    // unwrapped when its cause is a BackendException, and anything else becomes
	    // BackendException(0).
	    return iactivity
		    .findCfgFixedEntitlementScopeByActivity(CfgActivityBean.class.cast(bean),
			    Console.getApp().getAuth().getToken(),
			    Console.getApp().getAuth().getWorkingRealm());
	} catch (BackendException e) {
	    logger.error("BackendException during findCfgFixedEmailScopeByActivityID with param " + bean, e);
	    throw new ExceptionConsole(new ActivityException(20015));
	} catch (EJBException t) {
	    logger.error("BackendException during findCfgFixedEmailScopeByActivityID with param " + bean, t);
	    if (t.getCause() instanceof BackendException) {
		BackendException ex = BackendException.class.cast(t.getCause());
		throw new ExceptionConsole(ex);
	    } else {
		throw new ExceptionConsole(new BackendException(0));
	    }
	} catch (Throwable e) {
	    logger.error("Exception during findCfgFixedEmailScopeByActivityID with param " + bean, e);
	    throw new ExceptionConsole(new BackendException(0));
	}
    }

    /**
     * @return the listaEntityScopeData
     */
    public List<CfgEmailScopeBean> getListaEmailScopeData() {
	return listaEntityScopeData;
    }

    /**
     * @param listaEntityScopeData
     *            the listaEntityScopeData to set
     */
    public void setListaEmailScopeData(List<CfgEmailScopeBean> listaEntityScopeData) {
	this.listaEntityScopeData = listaEntityScopeData;
    }

}

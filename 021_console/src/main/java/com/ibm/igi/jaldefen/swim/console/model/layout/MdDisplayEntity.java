/*
 * Fetches display-entity configuration from the layout remote, one page at a time. find looks up
 * the remote and queries it with the given bean as filter, plus the session token and realm. It
 * then copies the typed result into a FrontendBean list together with its paging. Failures become
 * ExceptionConsole.
 */
package com.ibm.igi.jaldefen.swim.console.model.layout;

import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.ILayoutConfig;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdDisplayEntity extends Model {

	@Override
	public BeanList<FrontendBean> find(FrontendBean bean, Paging p) throws ExceptionConsole {

		AbstractBean bean1 = bean;
		ILayoutConfig remote = null;

		try {
			remote = (ILayoutConfig) InterfaceFactory.getInterface("accessprovisioning.layoutEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ILayoutConfig Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			// A null filter is replaced by an empty CfgDisplayEntityBean, so the remote always
			// receives a bean; a bean of another type fails the cast and reaches the Throwable
			// handler.
			if (bean1 == null)
				bean1 = new CfgDisplayEntityBean();
			BeanList<CfgDisplayEntityBean> entities = remote.findDisplayEntity(CfgDisplayEntityBean.class.cast(bean1), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// Copying into a new list widens the element type to FrontendBean, and the backend
			// paging is carried over so the caller can page.
			BeanList<FrontendBean> result = new BeanList<FrontendBean>();
			result.addAll(entities);
			result.setPaging(entities.getPaging());
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during find with param " + bean1, e);
			// Backend errors map to process error 721; an EJBException passes on a wrapped
			// BackendException, or otherwise yields code 0.
			throw new ExceptionConsole(new ProcessException(721));
		} catch (EJBException t) {
			logger.error("BackendException during find with param " + bean1, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("BackendException during find with param " + bean1, e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}
}

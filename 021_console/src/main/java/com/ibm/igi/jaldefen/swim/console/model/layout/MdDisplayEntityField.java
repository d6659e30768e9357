/*
 * Reads and updates the fields of a display entity through the layout remote. find uses a
 * CfgDisplayEntityFieldBean only to carry its parent entity and returns that entity's fields page
 * by page. modifyBL sends edited field beans back with updateFields. Each method looks up the
 * remote first and passes the session token and working realm. Failures become ExceptionConsole,
 * with process error 721 for reads and 708 for updates.
 */
package com.ibm.igi.jaldefen.swim.console.model.layout;

import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.ILayoutConfig;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdDisplayEntityField extends Model {

	@Override
	public BeanList<FrontendBean> find(FrontendBean bean, Paging p) throws ExceptionConsole {

		ILayoutConfig remote = null;

		try {
			// The lookup happens before the null check, so even a null bean needs a reachable
			// remote.
			remote = (ILayoutConfig) InterfaceFactory.getInterface("accessprovisioning.layoutEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ILayoutConfig Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {

			// Without a bean there is no parent entity to query, so an empty list is returned
			// without calling the remote.
			if (bean == null) {
				logger.info("Entity is null, so i cannot find the specific entity field");
				return new BeanList<FrontendBean>();
			}

			// A bean of another type fails this cast and ends in the Throwable handler as the
			// ERROR.SYSTEM message.
			CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean = CfgDisplayEntityFieldBean.class.cast(bean);

			// Only the parent entity of the given bean is used as the filter; the first argument
			// is passed as null and the bean's own field values play no part.
			BeanList<CfgDisplayEntityFieldBean> entities = remote.findDisplayEntityFields(null, cfgDisplayEntityFieldBean.getCfgDisplayEntity(), p, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
			BeanList<FrontendBean> result = new BeanList<FrontendBean>();
			result.addAll(entities);
			// Paging comes from the backend, so the caller can page through the fields.
			result.setPaging(entities.getPaging());
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during find with param " + bean, e);
			throw new ExceptionConsole(new ProcessException(721));
		} catch (EJBException t) {
			logger.error("BackendException during find with param " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("BackendException during find with param " + bean, e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}

	@Override
	public void modifyBL(BeanList beans) throws ExceptionConsole {
		ILayoutConfig remote = null;

		try {
			remote = (ILayoutConfig) InterfaceFactory.getInterface("accessprovisioning.layoutEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ILayoutConfig Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			
			// The list goes to the backend as given, with the session token and realm; nothing is
			// checked or copied here.
			remote.updateFields(beans, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException e) {
			logger.error("BackendException during find with param " + beans, e);
			// Update failures map to process error 708; an EJBException passes on a wrapped
			// BackendException, or otherwise yields code 0.
			throw new ExceptionConsole(new ProcessException(708));
		} catch (EJBException t) {
			logger.error("BackendException during find with param " + beans, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("BackendException during find with param " + beans, e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}

}

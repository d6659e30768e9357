/*
 * Reads person attribute values from the remote person service: find looks up "rm.PersonEJB" and
 * calls findPersonAttr with the position, the paging and the session's token and working realm.
 * The position must be set through setPosition first. Otherwise null is passed, and the filter key
 * is built by string concatenation as "attrnull". init and every write method do nothing.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.interfaces.upload.IRMPersonEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Model for person attribute values at the position set by setPosition; writes are no-ops.
 */
public class MdUserAttributes extends MdCommon implements IModel {

	private String position = null;

	public void init(final AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList<?> list) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList<?> list) throws ExceptionConsole {
	}

	public void deleteBL(BeanList<?> list) throws ExceptionConsole {
	}

	/**
	 * The values of person attribute "attr" + position; an RMParamBean's name filters them.
	 */
	@Override
	public BeanList<?> find(final AbstractBean bean, final Paging paging) throws ExceptionConsole {
		try {
			IRMPersonEJB remote = (IRMPersonEJB) InterfaceFactory.getInterface("rm.PersonEJB");
			RMPersonBean toPass = new RMPersonBean();
			// An RMParamBean becomes a new person bean whose attribute named "attr" plus the
			// position holds the typed name: position "3" gives the key "attr3".
			if (bean instanceof RMParamBean)
				toPass.setAttribute("attr" + this.position, ((RMParamBean) bean).getName());
			else
				toPass = (RMPersonBean) bean;
			// Any other bean is passed on as a person bean: a null bean goes through as null, and
			// another type fails the cast, which the catch below wraps.
			return remote.findPersonAttr(toPass, this.position, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			// Every failure, from the lookup, the cast or the remote call, is logged and rethrown
			// as an ExceptionConsole.
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void setPosition(String position) {
		this.position = position;
	}
}

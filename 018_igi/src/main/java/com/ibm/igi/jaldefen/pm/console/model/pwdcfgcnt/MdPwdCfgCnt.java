/*
 * Edits the properties of one password configuration. init stores the configuration, and find
 * loads its properties from the profile manager. insert and modify each wrap a single PropertyBean
 * in a list and send it through modifyBL, so creating and updating take the same remote path.
 * synchronizePwdCfgAttribute acts on the configuration it is given, not on the stored one.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdPwdCfgCnt extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private PwdCfgBean pwdCfgBean;
	private static final long serialVersionUID = 7228379364880385556L;

	public MdPwdCfgCnt() {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		try {
			// With no configuration selected, an empty list is returned and no remote call is
			// made.
			if (pwdCfgBean == null) {
				return new BeanList();
			} else {
				IPwdCfg remote = (IPwdCfg) InterfaceFactory
						.getInterface("profilemanager.PwdCfgEJB");

				// The bean and paging arguments are not used; the first argument is null, and all
				// properties come back in one list.
				BeanList result = remote.findProperties(null, pwdCfgBean,
						Console.getApp().getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
				return result;
			}
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		this.pwdCfgBean = (PwdCfgBean) bean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// A null bean is a no-op; otherwise this follows exactly the path of modify.
		PropertyBean pB = (PropertyBean) bean;
		if (pB == null) {
			return;
		}
		BeanList bl = new BeanList();
		bl.add(pB);
		modifyBL(bl);

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

		PropertyBean pB = (PropertyBean) bean;
		if (pB == null) {
			return;
		}
		BeanList bl = new BeanList();
		bl.add(pB);
		modifyBL(bl);

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {

		// Unlike find, a write with no configuration fails: BackendException code 310 with a
		// localized message, shown as a warning popup.
		if (pwdCfgBean == null) {
			throw new ExceptionConsole(new BackendException(310,
					Messages.getString("account.notSelected")),
					MD2.POPUP_TYPE.TYPE_WARNING.getValue());
		}

		try {

			IPwdCfg remote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");
			// The whole list is sent in one remote call, with null as the third argument.
			remote.modifyProperties(bl, pwdCfgBean, null, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void synchronizePwdCfgAttribute(PwdCfgBean confBean,
			boolean isKeepSelected) throws ExceptionConsole {
		try {
			IPwdCfg remote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");
			// confBean and isKeepSelected are passed through without checks; failures are logged
			// and wrapped.
			remote.synchronizePwdCfgAttribute(confBean, isKeepSelected, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * Returns the configuration stored by init, or null before init.
	 */
	public PwdCfgBean getPwdcfgBean() {
		return pwdCfgBean;
	}
}

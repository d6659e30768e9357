/*
 * Lists the applications of the password configuration stored by init. It forwards the criteria
 * bean, paging, session token and client info to the profile manager's findApplication. The write
 * methods have empty bodies. MdMarker calls find with null criteria and paging to load all
 * applications before filtering them by target.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdPwdCfgApplication extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Null until init is called; find passes it as is.
	 */
	private PwdCfgBean pwdCfgBean;

	public MdPwdCfgApplication() {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IPwdCfg remote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");

			// Any failure is logged and rethrown as ExceptionConsole, including a
			// ClassCastException for a bean that is not an ApplicationBean.
			BeanList result = remote.findApplication((ApplicationBean) bean,
					pwdCfgBean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			return result;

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
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}

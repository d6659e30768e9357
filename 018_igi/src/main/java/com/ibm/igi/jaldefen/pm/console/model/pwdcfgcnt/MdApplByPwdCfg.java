/*
 * Lists the applications for one password configuration. init stores the PwdCfgBean, and find
 * passes it with the application filter and paging to the remote findApplication call of
 * PwdCfgEJB, wrapping remote failures in ExceptionConsole.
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

public class MdApplByPwdCfg extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Stays null until init runs; find sends it as the configuration scope.
	 */
	private PwdCfgBean pwdCfg;

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * The cast happens before the try, so a bean of the wrong type throws ClassCastException
	 * unwrapped. Paging and the result pass through unchanged, with no default page size and no
	 * empty-list substitution.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ApplicationBean aBean = (ApplicationBean) bean;
		try {
			IPwdCfg remote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");
			BeanList result = remote.findApplication(aBean, pwdCfg, p,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
			return result;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Must be called before find, which reads the stored configuration.
	 */
	@Override
	public void init(AbstractBean bean) {
		pwdCfg = (PwdCfgBean) bean;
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

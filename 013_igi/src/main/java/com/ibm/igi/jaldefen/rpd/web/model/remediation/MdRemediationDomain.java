/*
 * Manages the domains linked to one remediation through the remote remediation service. init
 * stores the remediation, and find, insertBL and deleteBL then list, add or remove domains for it.
 * Each call is scoped to the RPDConsole environment and the session's token and working realm. A
 * missing remediation is handled in three ways: find shows a message and returns null, insertBL
 * returns silently, and deleteBL calls the service anyway. The single-bean insert, delete and
 * modify methods, and modifyBL, do nothing.
 */
package com.ibm.igi.jaldefen.rpd.web.model.remediation;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.interfaces.IRemediation;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRemediationDomain extends MdCommon implements IModel {
	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Example Vendor\n" +
	    "5725-T18\n" +
	    "(C)Copyright Example Vendor 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
	    "\n";
	/**
	 * Set by init and null until then. All domain operations act on it.
	 */
	private RemediationBean remediationBean;

	public MdRemediationDomain() {
		super();
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

		try {
			IRemediation remote = (IRemediation) InterfaceFactory.getInterface("rpd.RemediationEJB");

			logger.debug("add domain to remediation : " + remediationBean);

			// Makes one remote call per domain. The first failure stops the loop and leaves
			// earlier removals in place. No check is made for a missing remediation here.
			for (int i = 0; i < bean.size(); i++) {
				remote.removeDomain((DomainBean) bean.get(i), remediationBean, RPDConsole.getApp()
						.getEnvironment(), Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());

			}
		} catch (Exception ex) {

			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		// With no remediation selected, find shows a localized message and returns null instead of
		// throwing.
		if (remediationBean == null) {
			Util.showMessageDialog(Messages.getString("remediation.notSelected"));
			return null;
		}

		try {
			IRemediation remote = (IRemediation) InterfaceFactory.getInterface("rpd.RemediationEJB");

			logger.debug("find domain of remediation : " + remediationBean);

			// The bean is cast to DomainBean and used as the filter, and the paging is forwarded
			// unchanged.
			return remote.findDomain((DomainBean) bean, remediationBean, RPDConsole.getApp().getEnvironment(),
					p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {

			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// A null bean clears the selection. A bean of another type throws ClassCastException.
		remediationBean = (RemediationBean) bean;

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		// With no remediation selected, nothing is added and the caller is not told.
		if (remediationBean == null)
			return;

		try {
			IRemediation remote = (IRemediation) InterfaceFactory.getInterface("rpd.RemediationEJB");

			logger.debug("add domain to remediation : " + remediationBean);

			// Makes one remote call per domain. A failure stops the loop, and domains already
			// added stay linked.
			for (int i = 0; i < bean.size(); i++) {
				remote.addDomain((DomainBean) bean.get(i), remediationBean, RPDConsole.getApp().getEnvironment(),
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (Exception ex) {

			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

}

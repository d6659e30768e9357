/*
 * Console model for the rights of one user on one account configuration, read and written through
 * the remote rights service. init stores the user and initAccount stores the account. find,
 * modifyBL and deleteBL need the account: without it they show a "not selected" message and stop.
 * Otherwise they send the account and the user, with the session token and client info. modify
 * replaces one right within the full current list and writes that list back through modifyBL.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.account;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdUserAccountRights extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Set by init and passed to the service without a check, so it may be null.
	 */
	private UserBean user;
	/**
	 * Set by initAccount. While it is null, find, modifyBL and deleteBL only show a message.
	 */
	private PwdCfgBean accountBean;


	public MdUserAccountRights() {
		super();
	}

	/**
	 * @see IModel#find(AbstractBean, Paging)
	 */
	@Override
	public BeanList find(AbstractBean vo, Paging page) throws ExceptionConsole {
		// Returns null after the message, so modify treats this the same as finding no rights.
		if (accountBean == null) {
			Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
			return null;
		}
		ServiceAttributeBean sab = null;
		if (vo != null)
			sab = (ServiceAttributeBean) vo;
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			// vo must be a ServiceAttributeBean or null. Any other type fails the cast and
			// surfaces as ExceptionConsole below.
			BeanList entities = remote.findPersonRights((ServiceAttributeBean) vo, accountBean, user, page,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return entities;

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * @throws ExceptionConsole
	 * @see IModel#modify(AbstractBean)
	 */
	@Override
	public void modify(AbstractBean vo) throws ExceptionConsole {
		if (vo == null)
			return;
		// Fetches every current right, with no filter and no paging, so that the complete list is
		// written back.
		BeanList bl = find(null, null);
		// A null or empty list means nothing is written, so modify cannot create the first right.
		if (bl != null && !bl.isEmpty()) {
			// Removing before adding replaces a matching entry with the new bean instead of
			// keeping both. When nothing matches, the bean is simply appended.
			bl.remove(vo);
			bl.add(vo);
			this.modifyBL(bl);
		}
	}

	/**
	 * @see IModel#delete(AbstractBean)
	 */
	@Override
	public void delete(AbstractBean vo) throws ExceptionConsole {
	}

	/**
	 * @see IModel#insert(AbstractBean)
	 */
	@Override
	public void insert(AbstractBean vo) throws ExceptionConsole {
	}

	/**
	 * @see IModel#init(AbstractBean)
	 */
	@Override
	public void init(AbstractBean vo) {
		// The cast is unchecked, and null clears the user.
		user = (UserBean) vo;
	}

	/**
	 * Sets the account whose rights are handled; a null bean is ignored.
	 */
	public void initAccount(AbstractBean vo) {
		// A null bean leaves any previously chosen account in place. This method cannot clear the
		// account.
		if (vo != null)
			accountBean = (PwdCfgBean) vo;
	}

    @Override
    public void modifyBL(BeanList bl) throws ExceptionConsole {
        if (accountBean == null) {
            Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
            return;
        }
        try {
            IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
            // Sends the full list, with the account and the user, in a single call.
            remote.insertOrUpdateUserRight(bl, accountBean, this.user, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            // Every failure is logged and wrapped. Unlike MdAccountRights, there is no special
            // handling by backend error code.
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

	/**
	 * @see IModel#insertBL(BeanList)
	 */
	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

	/**
	 * @see IModel#deleteBL(BeanList)
	 */
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		if (accountBean == null) {
			Util.showMessageDialog(Messages.getString("utente.account.notSelected"));
			return;
		}
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			remote.insertOrUpdateUserRight(bl, accountBean, user, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
}

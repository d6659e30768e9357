/*
 * Moves the user held by the inherited utente field from the group in ou to the group in ouEnd,
 * through the remote user service. The value in tipoRuoliDaAssegnare is passed along with the
 * move. insert ignores its bean argument and sends a one-element user list. Setters adjust the
 * target group and this value before insert is called.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Model per spostare un utente in un'altra unita' organizzativa.
 *
 */
public class MdUserOuMove extends MdUserRole {

	/**
	 * long SerialVersionUID long.
	 */
	private static final long serialVersionUID = -2235982784874770926L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Sent unchanged to moveUserInGroup; starts at 2 unless the setter changes it.
	 */
	protected int tipoRuoliDaAssegnare = 2;
	/**
	 * Evaluated once at construction, after the superclass constructor, so it captures the value
	 * of ou at that moment; later changes to ou do not reach ouEnd unless setOUEnd is called.
	 */
	protected GroupBean ouEnd = ou;


	public void setTipoRuoliDaAssegnare(int tipoRuoliDaAssegnare) {
		this.tipoRuoliDaAssegnare = tipoRuoliDaAssegnare;
	}

	public void setOUEnd(GroupBean ou) {
		this.ouEnd = ou;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			// The list holds only the inherited utente, and the bean argument is not used.
			BeanList<UserBean> blPerson = new BeanList<UserBean>();
			blPerson.add(utente);
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			remote.moveUserInGroup(blPerson,ou, ouEnd,tipoRuoliDaAssegnare, 
					Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			// Any failure, remote or local, is wrapped in ExceptionConsole.
			throw new ExceptionConsole(ex);
		}
	}

}

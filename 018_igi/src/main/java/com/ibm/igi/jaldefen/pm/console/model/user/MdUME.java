/*
 * Creates a UME record through the remote UME service, linking the user given to insert with a
 * group and a master user. Those two come from state set beforehand: init stores the master and
 * initGroup stores the group, so both calls should come before insert or nulls are sent. The other
 * model operations are empty or return null.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUme;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * Model usato per inserire un utente user user from group mapping
 *
 */
public class MdUME extends AUser {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -4373162005226235888L;
	
	/**
	 * Group sent to createUME; null until initGroup is called.
	 */
	private GroupBean groupBean = null;

	/**
	 * Master user sent to createUME; set only by init.
	 */
	private UserBean master;

	/**
	 * costruttore.
	 */
	public MdUME() {
	}

	@SuppressWarnings({
			"unchecked", "rawtypes" })
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Returns null rather than an empty list, so callers must not iterate the result
		// unchecked.
		return null;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings({
			"unchecked", "rawtypes" })
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// A null user is refused before any remote call, with an ExceptionConsole wrapping a plain
		// "User required" exception.
		if (bean == null) {
			throw new ExceptionConsole(new Exception("User required"));
		}
		// The cast sits outside the try, so a non-UserBean throws ClassCastException unwrapped
		// instead of ExceptionConsole.
		UserBean uB = (UserBean) bean;
		try {
			IUme remote = (IUme) InterfaceFactory.getInterface("profilemanager.UmeEJB");
			logger.debug("Creating UME: " + uB);
            remote.createUME(uB, groupBean, master, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	@Override
	public void init(AbstractBean bean) {
		// Unchecked cast: init must receive a UserBean.
		this.master = (UserBean)bean;
	}
	
	public void initGroup(AbstractBean bean){
		// Unchecked cast: initGroup must receive a GroupBean.
		this.groupBean = (GroupBean) bean;
	}


	/**
	 * Always returns null.
	 */
	public BeanList getUserType(){
		return null;
	}
	

	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {
	}


	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	
		
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
		
	}



	@Override
	public AbstractBean getOUUser(AbstractBean utente) {
		return null;
	}



	@Override
	public void setInit(AbstractBean ou, boolean hier) {
		
	}

}

/*
 * Looks up users by their userErc id through the remote user service named
 * "profilemanager.UserEJB". findByUserErcId is the only method with behaviour. The other IModel
 * methods are empty, and find always returns null rather than a list.
 */
package com.ibm.igi.jaldefen.emanager.web.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class ModUserERC extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" +
			"\n" +
			"5725-T18" +
			"\n" +
			"(C)Copyright IBM Corp. 2014-2016." +
			"\n" +
			"US Government Users Restricted Rights - Use, duplication or" +
			"\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n" + "\n";


	public ModUserERC() {
		super();
	}

	
	/**
	 * Always returns null, so callers must handle null rather than an empty BeanList.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return null;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Builds a UserBean whose only criterion is userErc = id and runs a remote find with a Paging
	 * built from 3. It returns the first match, or null when the list is empty. Any Exception,
	 * including one raised while reading the result, is wrapped in ExceptionConsole together with
	 * its original cause.
	 */
	public UserBean findByUserErcId(long id) throws ExceptionConsole {
		try {
			IUser remote=(IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
			UserBean userBean=new UserBean();
			userBean.setUserErc(id);
			BeanList<UserBean> bL=remote.find(userBean, new Paging(3), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if(bL.size()==0){
				return null;
			}else{
				return bL.get(0);
			}
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	
}

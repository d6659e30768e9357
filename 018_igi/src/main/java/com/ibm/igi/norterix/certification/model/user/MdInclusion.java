/*
 * Keeps a per-instance list of users, unique by user code, with no backend behind it. Adds skip
 * codes already present, removals match by code, find hands back the live list regardless of its
 * arguments, and deleteAll clears everything. modify always throws.
 */
package com.ibm.igi.norterix.certification.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdInclusion extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private BeanList<UserBean> userBL = new BeanList<UserBean>();

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return userBL;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		throw new ExceptionConsole("[MdEntitlementProfile] -modify- Method not implemented");

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		UserBean appo = (UserBean) bean;

		// Stopping at the first match means the list is never iterated again after remove has
		// changed it.
		for (UserBean current : userBL) {
			if (current.getCode().equals(appo.getCode())) {
				userBL.remove(bean);
				break;
			}
		}

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		UserBean appo = (UserBean) bean;
		boolean present = false;

		// The whole list is scanned before adding, so a code already present, such as "A" inserted
		// twice, yields a single entry.
		for (UserBean current : userBL) {
			if (current.getCode().equals(appo.getCode())) {
				present = true;
			}
		}

		if (!present)
			userBL.add(appo);

	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// The list is reset to empty only when null is passed; a non-null argument changes
		// nothing.
		if (bean == null)
			userBL = new BeanList<UserBean>();
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		for (UserBean current : (BeanList<UserBean>) bean)
			delete(current);
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		for (UserBean current : (BeanList<UserBean>) bean)
			insert(current);
	}

	public void deleteAll() {
		try {
			// find(null, null) returns the live list itself, so it is copied first and deleteBL
			// walks the copy while delete shrinks the original. Any ExceptionConsole is swallowed
			// by the empty catch.
			BeanList<UserBean> copy = new BeanList<UserBean>();
			for (UserBean current : (BeanList<UserBean>) find(null, null))
				copy.add(current);
			deleteBL(copy);
		} catch (ExceptionConsole e) {
		}
	}
}

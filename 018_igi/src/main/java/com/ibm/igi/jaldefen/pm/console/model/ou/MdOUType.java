/*
 * Creates, reads, updates and deletes organization-unit types through the group interface, each
 * call carrying the session's token and client info. modify chooses between update and insert from
 * the id. The list methods loop through the single-bean methods, so each element makes its own
 * remote call.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OUTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

public class MdOUType extends MdCommon implements IModel, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -6179778361068755458L;

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		OUTypeBean ouType = (OUTypeBean) bean;
		// A null bean is ignored silently, which also lets deleteBL skip null entries.
		if (ouType == null) {
			return;
		}
		try {
			IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

			remote.deleteType(ouType, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// A null search bean becomes an empty type, so the remote find receives a blank filter
		// rather than null.
		OUTypeBean ouType = null;
		if (bean != null) {
			ouType = (OUTypeBean) bean;
		} else {
			ouType = new OUTypeBean();
		}
		try {
			IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
			BeanList bL = remote.findType(ouType, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			return bL;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		OUTypeBean ouType = (OUTypeBean) bean;
		if (ouType == null) {
			return;
		}
		try {
			IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

			remote.insertType(ouType, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		OUTypeBean ouType = (OUTypeBean) bean;
		if (ouType == null) {
			return;
		}
		// Types without a valid id are new and get inserted instead
		if ((ouType.getId() != null) && (ouType.getId() >= 1L)) {
			// For example, id 7 goes to updateType here, while id 0 or null falls to the insert
			// branch.
			try {
				IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

				remote.updateType(ouType, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			} catch (Exception ex) {
				throw new ExceptionConsole(ex);
			}
		} else {
			insert(ouType);
		}
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// An exception from one element ends the loop and leaves later elements untouched.
		for (int i = 0; i < bean.size(); i++) {
			delete((AbstractBean) bean.get(i));
		}
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		for (int i = 0; i < bean.size(); i++) {
			OUTypeBean ab = (OUTypeBean) bean.get(i);
			// Null ids go straight to insert. Others go through modify, which still inserts ids
			// below 1, so an id of 0 is inserted too.
			if (ab.getId() == null) {
				insert(ab);
			} else {
				modify(ab);
			}
		}
	}
}

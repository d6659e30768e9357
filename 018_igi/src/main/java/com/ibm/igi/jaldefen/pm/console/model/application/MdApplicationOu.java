/*
 * Looks up the applications reachable from a group or an organizational unit through a remote
 * profile-manager service. A caller first hands the owning unit to init and may set the
 * administrative flag with setisAdministrative, then calls find. find builds or reuses an
 * ApplicationBean filter, writes the flag onto it and sends the query to the group service or the
 * org-unit service, depending on the unit's runtime type. Every insert, modify and delete method
 * of the model interface is empty here.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdApplicationOu extends MdCommon implements IModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Unit set by init. Only its runtime type chooses the remote service; anything that is not a
	 * GroupBean is cast to OrgUnitBean.
	 */
	private AbstractBean ouBean;
	/**
	 * Defaults to false, so find clears the administrative value unless setisAdministrative(true)
	 * was called.
	 */
	private boolean isAdministrative = false;

	@Override
	public void delete(AbstractBean object) {
	}

	@Override
	public BeanList find(AbstractBean filter, Paging paging)
			throws ExceptionConsole {
		try {
			ApplicationBean appBean;
			if (filter == null) {
				appBean = new ApplicationBean();
			} else {
				// Reuses the caller's object, so the setAdministrative call below changes the
				// caller's filter too.
				appBean = (ApplicationBean) filter;
			}

			// True sends 1L. False sends null rather than leaving the filter's previous value in
			// place.
			if (isAdministrative)
				appBean.setAdministrative(1L);
			else
				appBean.setAdministrative(null);
			
			logger.debug("Find application : " + appBean.getName());
			
			BeanList result = null;
			
			// A null unit also fails this instanceof test and takes the org-unit branch.
			if (ouBean instanceof GroupBean) {
				IGroup remote = (IGroup) InterfaceFactory
						.getInterface("profilemanager.GroupEJB");
				result = remote.findApplication(appBean, (GroupBean) ouBean,
						paging, Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory
						.getInterface("profilemanager.OrgUnitEJB");
				result = remote.findApplication(appBean, (OrgUnitBean) ouBean,
						paging, Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
			}
			
			logger.debug("Data found : " + result.size());
			return result;
		} catch (Exception ex) {
			// Any failure, including a ClassCastException from a filter that is not an
			// ApplicationBean, is logged and rethrown wrapped in ExceptionConsole.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean object) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) {

	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean initObj) {
		// Stored without a cast; the type only matters when find dispatches on it.
		this.ouBean = initObj;
	}
	
	public void setisAdministrative(boolean isAdministrative){
		this.isAdministrative = isAdministrative;
	}

}

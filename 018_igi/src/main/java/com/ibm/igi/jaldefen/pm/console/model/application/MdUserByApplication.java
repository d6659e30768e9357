/*
 * Lists the users of one application, optionally limited to an organisational unit and its
 * hierarchy. init sets the application and setInit sets the unit and the hierarchy flag, both
 * needed before find. find queries the application remote interface with the session token and
 * client info and wraps any failure in ExceptionConsole. The write operations and getOUUser do
 * nothing or return null.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Model of the users of an application
 */
public class MdUserByApplication extends AUser {

	private static final long serialVersionUID = -4843141029389166400L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	

	protected ILogger logger = LogConsole.getLogger();

	

	/**
	 * Application
	 */
	private ApplicationBean application;

	/**
	 * Ci dice se la ricerca deve essere effettuata per l'hierarchy.
	 */
	private boolean hier = true;

	/** The org unit. */
	private GroupBean orgUnit = null;

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// A missing Paging defaults to pages of 100 rows.
			if (p == null) {
				p = new Paging();
				p.setPageSize(100);
			}

			// Returns null, not an empty list, when init has not supplied an application, so
			// callers must handle null.
			if (application == null)
				return null;

			logger.debug("Search user with application: " + application.getAttribute("NAME"));
			logger.debug("Search user: " + bean.getAttribute("NAME"));

			IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
			// orgUnit is dereferenced here to build the HierarchyBean, so setInit must have
			// supplied a unit first; hier is passed to the backend unchanged.
			BeanList result = remote.findUser((UserBean) bean, orgUnit, new HierarchyBean(orgUnit.getHierarchy_id()),
					application, hier, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
							.getClientInfoXml());
			return result;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		application = (ApplicationBean) bean;

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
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
		// The cast requires a GroupBean or null; both values persist for every later find until
		// setInit is called again.
		this.hier = hier;
		this.orgUnit = (GroupBean)ou;
	}
}

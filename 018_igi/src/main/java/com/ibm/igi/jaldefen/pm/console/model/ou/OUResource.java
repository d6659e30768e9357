/*
 * Manages the resources assigned to a selected org unit or group through the remote profile
 * manager services. init stores the target; find, insertBL and deleteBL send an OrgUnitBean target
 * to the org unit service and any other target, cast to GroupBean, to the group service, passing
 * the session token and client info from Console. When no target is set, find returns null and the
 * add and remove paths return quietly after logging, instead of throwing. Remote failures are
 * logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.ResourceBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * <p>
 * Model to manage Org Unit resources assignments
 * </p>
 *
 */
public class OUResource extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Set only by init and read by every operation; it is null until init has been called.
     */
    private AbstractBean ou;

	@Override
	public BeanList find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		try {
			// An empty ResourceBean stands in for a null bean, so the debug message and the cast
			// to ResourceBean below still work.
			if (bean == null) {
				bean = new ResourceBean();
			}
			BeanList bL = new BeanList();
			// A missing target is reported only in the log, and the caller gets null rather than
			// an exception.
			if (ou == null) {
				logger.error("OU not initialized");
				return null;
			}// end if
			logger.debug("Searching for resource: "
					+ bean.getAttribute("NAME") + " on : "
					+ ou.getAttribute("NAME"));
			// The check here is for OrgUnitBean, so any other bean type goes to the group service
			// and must be a GroupBean, or the cast fails and is rethrown wrapped.
			if (ou instanceof OrgUnitBean) {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory
						.getInterface("profilemanager.OrgUnitEJB");
				bL = remote.findResource((ResourceBean) bean,
						(OrgUnitBean) ou, p, null, Console.getApp()
								.getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
			} else {
				IGroup remote = (IGroup) InterfaceFactory
						.getInterface("profilemanager.GroupEJB");
				bL = remote.findResource((ResourceBean) bean,
						(GroupBean) ou, p, null, Console.getApp()
								.getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
			}
			logger.debug("Found  " + bL.size() + " resources");
			return bL;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);

		}// end try-catch
	}

	@Override
	public void init(AbstractBean bean) {
		ou = bean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// The plain IModel insert uses false for both flags and goes through the overloads that
		// take flags.
		insert(bean, false, false);
	}

	public void insert(AbstractBean bean, boolean hier, boolean employ)
			throws ExceptionConsole {
		BeanList bl = new BeanList();
		bl.add(bean);
		// Both flags pass unchanged through insertBL to the remote addResources call.
		insertBL(bl, hier, employ);
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bl, boolean hier, boolean employ)
			throws ExceptionConsole {
		try {
			// As in find, a missing target only produces a log entry; the method returns without
			// calling the server.
			if (ou == null) {
				logger.error("OU not initialized");
				return;
			}// end if
			if (ou instanceof OrgUnitBean) {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory
						.getInterface("profilemanager.OrgUnitEJB");
				remote.addResources(bl, (OrgUnitBean) ou, hier, employ, null,
						Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
			} else {
				IGroup remote = (IGroup) InterfaceFactory
						.getInterface("profilemanager.GroupEJB");
				remote.addResources(bl, (GroupBean) ou, hier, employ, null,
						Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
			}
			// The isDebugEnabled guard skips building one message per added resource when debug
			// logging is off.
			if (logger.isDebugEnabled()) {
				for (int i = 0; i < bl.size(); i++) {
					logger.debug("Resource added  : " + bl.get(i)
							+ "\n to OU : " + ou.getAttribute("NAME"));
				}// end for
			}
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);

		}// end try-catch
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// The plain delete uses false for the hier flag and goes through the overload that takes
		// it.
		delete(bean, false);
	}

	public void delete(AbstractBean bean, boolean hier)
			throws ExceptionConsole {
		BeanList bl = new BeanList();
		bl.add(bean);
		deleteBL(bl, hier);
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Mirrors the two-argument insertBL: the same target check and service choice, with hier
	 * passed to removeResources.
	 */
	public void deleteBL(BeanList bl, boolean hier) throws ExceptionConsole {
		try {
			if (ou == null) {
				logger.error("OU not inizialized");
				return;
			}// end if
			if (ou instanceof OrgUnitBean) {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory
						.getInterface("profilemanager.OrgUnitEJB");
				remote.removeResources(bl, (OrgUnitBean) ou, hier, null,
						Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
			} else {
				IGroup remote = (IGroup) InterfaceFactory
						.getInterface("profilemanager.GroupEJB");
				remote.removeResources(bl, (GroupBean) ou, hier, null, Console
						.getApp().getAuth().getToken(), Console.getApp()
						.getAuth().getClientInfoXml());
			}
			// Debug messages are built only when debug logging is on, one per removed resource.
			if (logger.isDebugEnabled()) {
				for (int i = 0; i < bl.size(); i++) {
					logger.debug("Removed resource : " + bl.get(i)
							+ "\nfrom OU : " + ou.getAttribute("NAME"));
				}// end for
			}
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);

		}
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

}

/*
 * Console model for organization units that relays each operation to the remote interface
 * registered as "aa.OrgUnitEJB". Every remote method follows the same steps: look the interface up
 * through InterfaceFactory, then pass the bean with the session token and working realm from
 * Console.getApp().getAuth(), and on any exception log it and rethrow it wrapped in
 * ExceptionConsole. The tree queries (findHier, getRoot, getPath, findMaxLevel,
 * prepareOrgUnitTree) support walking the hierarchy. findHier reads the inherited selectedBean, so
 * setSelectedBean must be called before it. The batch methods call the single-item methods one by
 * one.
 */
package com.ibm.norterix.igi.aa.console.model.dimensions;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;
import com.norterix.aa.common.bean.frontendbean.upload.AAOrgUnitBean;
import com.norterix.aa.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.aa.common.interfaces.upload.IAAOrgUnitEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.norterix.igi.aa.console.model.utility.ATreeModelExtended;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;

/**
 * The Model for the management of organization units.
 */
public class MdOrganizationUnit extends ATreeModelExtended {
	private static final long serialVersionUID = -3391334842528936109L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The cast to AAOrgUnitBean is inside the try, so a bean of another type ends as a logged
	 * ExceptionConsole rather than a bare ClassCastException.
	 */
	@Override
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			remote.delete((AAOrgUnitBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Deletes in list order. An empty list makes no remote call. The first failure propagates and
	 * ends the loop, so earlier items stay deleted and later ones are not attempted.
	 */
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		for (int i = 0; i < bl.size(); i++) {
			delete((AbstractBean) bl.get(i));
		}
	}

	/**
	 * The unchecked suppression covers returning the remote result as BeanList<AAOrgUnitBean>. The
	 * Paging object goes to the remote call unchanged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<AAOrgUnitBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			return remote.find((AAOrgUnitBean) bean,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * The filter argument is not used here. The query is built from selectedBean, cast to
	 * AAOrgUnitBean, so a null or stale selection goes to the remote call as it is.
	 */
	@Override
	public BeanList<AAOrgUnitBean> findHier(AAFrontendBean filter) throws ExceptionConsole {
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			return remote.findHier((AAOrgUnitBean) selectedBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Takes no bean: the root is looked up only by the session token and working realm.
	 */
	@Override
	public AAOrgUnitBean getRoot() throws ExceptionConsole {
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			return remote.getRoot(Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Returns the remote result unchanged, with the given bean cast to AAOrgUnitBean as the target
	 * node.
	 */
	@Override
	public BeanList<AAOrgUnitBean> getPath(AAFrontendBean bean) throws ExceptionConsole {
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			return remote.getPath((AAOrgUnitBean) bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Finds the max level in the tree
	 * @return Integer
	 * @throws ExceptionConsole
	 */
	public Integer findMaxLevel() throws ExceptionConsole{
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			return remote.findMaxLevel(Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Creates the Tree with nodes of type OrgUnit from the organization unit hierarchy.
	 * @return The Tree containing the organization units.
	 * @throws ExceptionConsole
	 */
	public Tree<OrgUnit> prepareOrgUnitTree() throws ExceptionConsole{
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			// The remote side returns the hierarchy as a map of OrgUnit to OrgUnit. The whole map
			// is passed to the Tree constructor together with a new OrgUnitMapBean(1), and no
			// local transformation is applied.
			HashMap<OrgUnit, OrgUnit> bridge = remote.prepareOrgUnitTree(Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return new Tree<OrgUnit>(new OrgUnitMapBean(1), bridge);
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Only stores the bean in the inherited parentBean field and makes no remote call.
	 */
	@Override
	public void init(AbstractBean bean) {
		parentBean = bean;
	}

	@Override
	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			remote.insert((AAOrgUnitBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Inserts in list order and stops at the first failure, leaving earlier inserts applied.
	 */
	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {
		for (int i = 0; i < bl.size(); i++) {
			insert((AbstractBean) bl.get(i));
		}
	}

	@Override
	public void modify(AbstractBean ab) throws ExceptionConsole {
		try {
			IAAOrgUnitEJB remote = (IAAOrgUnitEJB) InterfaceFactory
					.getInterface("aa.OrgUnitEJB");
			remote.modify((AAOrgUnitBean) ab, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Modifies in list order. A failure part way leaves the earlier items changed and the rest
	 * untouched.
	 */
	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		for (int i = 0; i < bl.size(); i++) {
			modify((AbstractBean) bl.get(i));
		}
	}
}

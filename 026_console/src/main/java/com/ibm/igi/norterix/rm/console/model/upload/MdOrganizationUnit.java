/*
 * Serves the org-unit screens as a tree model. Besides find, insert, modify and delete against the
 * remote org-unit service, it loads one page of children, the root, the path to a unit, the
 * deepest hierarchy level and the whole unit tree. findHier reads the inherited selectedBean and
 * init writes the inherited parentBean, so the selection has to be set before children are loaded.
 * Each call looks the service up by name, passes the session's token and working realm, and logs
 * then wraps failures in ExceptionConsole. The list operations simply loop over the single-item
 * ones.
 */
package com.ibm.igi.norterix.rm.console.model.upload;

import com.norterix.rm.common.bean.frontendbean.RMFrontendBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rm.common.interfaces.upload.IRMOrgUnitEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.rm.console.model.utility.ATreeModelExtended;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;

/**
 * Model for OrgUnits
 */
public class MdOrganizationUnit extends ATreeModelExtended {
	private static final long serialVersionUID = 2289814761436515321L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
		    // A wrongly typed bean fails at the cast inside the try and is wrapped like a remote
		    // error.
		    IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
		    remote.delete((RMOrgUnitBean) bean, Console.getApp().getAuth().getToken(),
			            Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
		    logger.error(e);
		    throw new ExceptionConsole(e);
		}
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void deleteBL(BeanList list) throws ExceptionConsole {
        // Deletes in list order, one remote call per unit; the first failure stops the loop,
        // leaving earlier units deleted and later ones untouched. An empty list makes no call.
        for (int i = 0; i < list.size(); i++)
            delete((AbstractBean) list.get(i));
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList<RMOrgUnitBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
	        // Paging and filter bean are passed through unchanged, and the service's list is
	        // returned as is.
	        BeanList<RMOrgUnitBean> finalBeanList = remote.find((RMOrgUnitBean) bean, paging, Console.getApp().getAuth().getToken(),
	                                Console.getApp().getAuth().getWorkingRealm());
	        return finalBeanList;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#findHier(com.norterix.rm.common.bean.frontendbean.RMFrontendBean)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<RMOrgUnitBean> findHier(RMFrontendBean bean) throws ExceptionConsole {
		try {
			// Children are requested with a fresh tree-sized page, not with any caller-supplied
			// paging.
			Paging p = new Paging(Paging.TREE_PAGE_SIZE);
			IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
			// The query is run for the inherited selectedBean, not for the bean argument, which
			// this method never reads.
			BeanList<RMOrgUnitBean> bl = remote.findHier((RMOrgUnitBean) selectedBean, p,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());

			// When the total count is larger than the page size, one extra unit with id -999 is
			// appended, tied to the selected unit as its parent. For example, with a page size of
			// 100, a count of 250 adds this one entry, while a count of exactly 100 adds none.
			if (bl.getPaging().getCount() > bl.getPaging().getPageSize()) {
				RMOrgUnitBean lastOU = new RMOrgUnitBean();
				lastOU.setId(-999L);
				lastOU.setParent_id(((RMOrgUnitBean) selectedBean).getId());
				// Concatenating with the empty string turns each attribute into text, so a missing
				// NAME or CODE becomes the four letters null rather than a null field.
				lastOU.setParent_name(selectedBean.getAttribute("NAME")+"");
				lastOU.setParent_code(selectedBean.getAttribute("CODE")+"");
				bl.add(lastOU);
			}
			return bl;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#getRoot()
	 */
	@Override
	public RMOrgUnitBean getRoot() throws ExceptionConsole {
		try {
		    IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
		    // The root is fetched fresh from the service on each call; nothing is cached here.
		    return remote.getRoot(Console.getApp().getAuth().getToken(),
		                Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
		    logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#getPath(com.norterix.rm.common.bean.frontendbean.RMFrontendBean)
	 */
	@Override
	public BeanList<RMOrgUnitBean> getPath(RMFrontendBean bean) throws ExceptionConsole {
		try {
			IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
			// The path is whatever list the service returns for the bean; no reordering or
			// filtering is done here.
			BeanList<RMOrgUnitBean> path = remote.getPath((RMOrgUnitBean) bean, Console.getApp().getAuth().getToken(),
                Console.getApp().getAuth().getWorkingRealm());
			return path;
		} catch (Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}	
	}

	/**
	 * Find maximum value of hierLevel
	 * @return the maximum hierLevel value
	 * @throws ExceptionConsole
	 */
	public Integer findMaxLevel() throws ExceptionConsole {
		try {
		    IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
		    // The service's Integer is returned as is, with no default applied if it is null.
		    return remote.findMaxLevel(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
		    logger.error(e);
		    throw new ExceptionConsole(e);
		}
	}

	/**
	 * Unbounded query. Get all OUs present in the model.
	 * @return the tree of all OrgUnits
	 * @throws ExceptionConsole
	 */
	@SuppressWarnings("unchecked")
	public Tree<OrgUnit> prepareOrgUnitTree() throws ExceptionConsole {
		try {
		    IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
		    // Loads every unit at once, without paging, as a map from unit to unit; Tree then
		    // builds the structure from that map together with an OrgUnitMapBean.
		    HashMap<OrgUnit, OrgUnit> bridge = remote.prepareOrgUnitTree(Console.getApp().getAuth().getToken(),
		                        Console.getApp().getAuth().getWorkingRealm());
		    return new Tree<OrgUnit>(new OrgUnitMapBean(1), bridge);
		} catch (Exception e) {
		    logger.error(e);
		    throw new ExceptionConsole(e);
		}
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void init(AbstractBean fabean) {
		// Only stores the bean in the inherited parentBean field; no service call is made.
		parentBean = fabean;
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
		    IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
		    remote.insert((RMOrgUnitBean) bean, Console.getApp().getAuth().getToken(),
		                Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
		    logger.error(e);
		    throw new ExceptionConsole(e);
		}
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL(BeanList list) throws ExceptionConsole {
		// Inserts one unit per remote call in list order; a failure ends the loop, so earlier
		// units stay inserted and the rest are skipped.
		for (int i = 0; i < list.size(); i++)
			insert((AbstractBean) list.get(i));
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
		    IRMOrgUnitEJB remote = (IRMOrgUnitEJB) InterfaceFactory.getInterface("rm.OrgUnitEJB");
		    remote.modify((RMOrgUnitBean) bean, Console.getApp().getAuth().getToken(),
		                Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/* (non-Javadoc)
	 * @see ATreeModelExtended#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
		// Modifies units one by one in list order; a failure stops the loop with earlier changes
		// already applied and later ones not sent.
		for (int i = 0; i < list.size(); i++)
			modify((AbstractBean) list.get(i));
	}

}

/*
 * Finds the ancestry path of an org unit through the remote org unit service and caches, for each
 * unit on that path, the unit that follows it. getPath fills the cache, getParent reads the
 * returned path, and find reads the cache for the inherited parentOU, so find returns an empty
 * list for a unit that no earlier getPath call has covered. The editing operations do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.TreeModel;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.Collections;
import java.util.HashMap;

/**
 * <p>
 * Model to retrieve the parent of an OrgUnit
 * </p>
 */
public class MdOuParent extends TreeModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = 2853651350228338377L;
    protected ILogger logger = LogConsole.getLogger();
	/**
	 * Maps each unit to the next entry of the reversed path, with null for the last entry; entries
	 * are only ever added, so the map grows with each getPath call.
	 */
	private final HashMap<OrgUnitBean, OrgUnitBean> hm = new HashMap<OrgUnitBean, OrgUnitBean>();

	public AbstractBean getParent(AbstractBean ab){
		BeanList bL = getPath(ab);
		// Returns the entry before the last one in the path; for a path [A, B, C] that is B. A
		// single-entry list, including the fallback list from getPath, gives null.
		if(bL==null||bL.size()==1) return null;
		OrgUnitBean ouTmp = (OrgUnitBean) bL.get(bL.size()-2);
		return ouTmp;
	}

	/**
	 * <p>
	 * Returns the path of an OrgUnit
	 * </p>
	 * @param ab OrgUnit of which we want to retrieve the path
	 * @return BeanList contains a list of OrgUnitBean which represent the path
	 */
	@Override
	public BeanList getPath(AbstractBean ab) {
		if (ab != null) {
			try {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory
						.getInterface("profilemanager.OrgUnitEJB");

				BeanList<OrgUnitBean> result = remote.findParent(
						(OrgUnitBean) ab, showAdmin, Console.getApp()
								.getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
				// The list from findParent is reversed before caching; for a reversed list [A, B,
				// C] the map gets A→B, B→C and C→null.
				Collections.reverse(result);
				for (int i = 0; i < result.size(); i++) {
					if (i != result.size() - 1) {
						hm.put(result.get(i), result.get(i + 1));
					} else {
						hm.put(result.get(i), null);
					}
				}
				return result;
			} catch (Exception ex) {
				logger.error(ex);
			}
		}
		// When ab is null or the lookup failed, the result is a one-entry list holding the cached
		// value for ab, which may itself be null.
		BeanList<OrgUnitBean> bl = new BeanList<OrgUnitBean>();
		bl.add(hm.get(ab));
		return bl;
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// The lookup key is the inherited parentOU, not the bean argument; an unknown key adds
		// nothing, giving an empty list.
		OrgUnitBean selOu = (OrgUnitBean) parentOU;
		BeanList<OrgUnitBean> bl = new BeanList<OrgUnitBean>();
		OrgUnitBean ou = hm.get(selOu);
		if (ou != null) {
			bl.add(ou);
		}
		return bl;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void move(AbstractBean ouToMove, AbstractBean ouParent)
			throws ExceptionConsole {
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
}

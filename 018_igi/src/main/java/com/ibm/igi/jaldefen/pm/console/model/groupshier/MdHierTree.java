/*
 * Feeds a tree view of the groups in one hierarchy from the remote group service. initScope sets
 * the hierarchy and init sets the node being expanded; both must be set before find, and the scope
 * before getPath. find returns root groups when no parent is set and the parent's groups
 * otherwise. getPath and getParent walk upward from a group using findParent.
 */
package com.ibm.igi.jaldefen.pm.console.model.groupshier;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;

public class MdHierTree extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Software.\n\n";

	/**
	 * A null value means the root level is being listed.
	 */
	private AbstractBean parentBean;

	private HierarchyBean hierarchyBean;

	public BeanList find(AbstractBean ab, Paging paging) throws ExceptionConsole {

		// Caps the page size at TREE_PAGE_SIZE: a null paging or a larger request is replaced with
		// a new Paging of that size, while a smaller request is kept.
		if ((paging == null) || (paging.getPageSize() > Paging.TREE_PAGE_SIZE))
			paging = new Paging(Paging.TREE_PAGE_SIZE);

		try {
			IGroup input = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

			BeanList result = new BeanList();

			if (this.parentBean == null) {
				result = input.findRoot(this.hierarchyBean, paging, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());

			} else {

				result = input.findInHier((GroupBean) this.parentBean, this.hierarchyBean, false, paging,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				// Drops the first element of the findInHier result before returning it.
				result.remove(0);
			}
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void init(AbstractBean bean) {
		parentBean = bean;
	}

	public void initScope(AbstractBean bean) {
		hierarchyBean = (HierarchyBean) bean;
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {

	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {

	}

	/**
	 * Takes the second-to-last element of the path; for example, a path of root, A, B for group B
	 * returns A. A null path also gives null, so a failed lookup looks the same as a top-level
	 * group.
	 */
	public AbstractBean getParent(AbstractBean ab) {

		BeanList bL = getPath(ab);

		if ((bL == null) || (bL.size() == 1)) // the path holds only the group itself
			return null;
		GroupBean ouTmp = ((GroupBean) bL.get(bL.size() - 2));
		logger.debug("GetParent- " + ouTmp.getName());
		return ouTmp;
	}

	/**
	 * Returns null both for a null input and for any failure, after printing and logging the
	 * exception.
	 */
	public BeanList getPath(AbstractBean ab) {

		if (ab == null)
			return null;
		GroupBean ouBean = (GroupBean) ab;

		try {
			IGroup input = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

			BeanList<GroupBean> result = input.findParent(ouBean, this.hierarchyBean, false, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			ArrayList<GroupBean> tmp = new ArrayList<GroupBean>();

			// Reverses the order from findParent so that the group itself ends up last, which
			// getParent relies on.
			for (int i = result.size() - 1; i >= 0; i--) {
				tmp.add(result.get(i));
			}

			// Refills the same list object rather than returning tmp, so the caller gets a
			// BeanList.
			result.clear();
			result.addAll(tmp);
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex);
			return null;
		}
	}

}

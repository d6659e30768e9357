/*
 * Lists child entitlements for a tree rooted at a cluster. init records the cluster, and
 * initParent records the node being expanded. find asks the profilemanager entitlement service for
 * the children of that node, using the console's token and client info XML, and falls back to the
 * cluster when no node was given. All write methods have empty bodies.
 */
package com.ibm.igi.jaldefen.ccs.common.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * <code>MdTreeClusterChild</code> tree model listing the child entitlements of a cluster.
 */
public class MdTreeClusterChild extends ATreeModel {
	
	/**
	 * The copyright information
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	
	private static final long serialVersionUID = 2729496636543148554L;
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * This is the node whose children find lists, and null means the root of the tree.
	 */
	protected EntitlementBean parentBean = null; 
	/**
	 * The root cluster, set by init, is used as the parent whenever no node has been expanded.
	 */
	protected EntitlementBean clusterBean = null; 
	
	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean bean) {
		clusterBean = (EntitlementBean)bean;
	}

	@Override
	public void initParent(AbstractBean bean) {
		parentBean = (EntitlementBean)bean; 
	}
	
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		if(paging == null){
			// A missing Paging is replaced with a default Paging, so the remote call never
			// receives null here.
			paging = new Paging();
		}
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// without an expanded parent node the cluster itself is the parent
			if(parentBean == null){
				// The fallback is stored, not just used once. After a root search, parentBean
				// stays the cluster until initParent sets another node, and a later init with a
				// different cluster does not change it.
				parentBean = clusterBean;
			}
			// The caller's bean is cast to EntitlementBean, and a bean of another type throws
			// ClassCastException, which the catch wraps.
			return remote.findEntitlementChild((EntitlementBean) bean, parentBean, paging, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

}

/*
 * Tree model for menu nodes. getPath rebuilds the chain from a node up to the menu root by
 * fetching each father in turn through the remote menu designer service. find lists the children
 * already held in memory by the bean given to init and makes no remote call. Remote failures are
 * mapped to ExceptionConsole as in MdMenu, with code 30301 when a father lookup fails.
 */
package com.ibm.igi.jaldefen.swim.console.model.menu;

import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.IMenu;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;

import javax.ejb.EJBException;

public class MdMenuTree extends MdTree {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * For a chain leaf, folder, root (the root has a null fatherId), the loop adds leaf, then
	 * folder, then root, and the reverse yields root, folder, leaf. A root node on its own gives a
	 * one-element list.
	 */
	@Override
	public BeanList<MNTreeBean> getPath(FrontendBean bean) throws ExceptionConsole {
		IMenu imenu = null;
		try {
			imenu = (IMenu) InterfaceFactory
			        .getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		// Casting null succeeds, so a null bean reaches the check below and yields an empty list.
		// A bean of another type throws ClassCastException here.
		MNTreeBean node = (MNTreeBean)bean;
		if (bean == null)
			return new BeanList<MNTreeBean>();

		
		BeanList<MNTreeBean> path = new BeanList<MNTreeBean>();
		MNTreeBean tmp = node;
		Long fatherId = tmp.getFatherId();
		
		// climbs from the node up to the root, then reverses to root-first order
		path.add(tmp);
		// The loop stops only when a fetched node has a null fatherId, so each level of depth
		// costs one remote call.
		while ((fatherId = tmp.getFatherId()) != null) {
			
			try {
				tmp = imenu.findMnTreeBeanById(fatherId, Console
				        .getApp().getAuth().getToken(), Console
				        .getApp().getAuth().getWorkingRealm());
			} catch (BackendException e) {
				logger.error("BackendException during findMnTreeBeanById with param ",e);
				throw new ExceptionConsole(
				        new ProcessException(30301));
			} catch (EJBException t) { 
				logger.error("BackendException during findMnTreeBeanById with param ", t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else{
					throw new ExceptionConsole(new BackendException(0));
				}
			}  catch (Throwable e) {
				logger.error("Exception during findMnTreeBeanById with param ", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			path.add(tmp);
		}
		Collections.reverse(path);
		
		return path;
	}

	/**
	 * Ignores bean and paging and copies the children of parentBean into a new list. It returns
	 * null, not an empty list, when init was never given a bean or the bean holds no children
	 * list. An empty children list yields an empty result.
	 */
	@Override
	public BeanList<FrontendBean> find(FrontendBean bean, Paging p) {
		BeanList<FrontendBean> children = null;
		if (this.parentBean != null) {
			MNTreeBean mnTreeBean = (MNTreeBean) this.parentBean;
			ArrayList<MNTreeBean> tmp = mnTreeBean.getMyChildren();
			if (tmp != null) {
				children = new BeanList<FrontendBean>();
				for (MNTreeBean child : tmp)
					children.add(child);
			}
		}
		return children;
	}
}

/*
 * Lists the groups of a hierarchy and checks a single group for risk. find sends a group filter,
 * the stored hierarchy, the console's current environment and paging to the remote incomp
 * interface. checkBeanIncomp instead uses the environment stored by init and the remote risk-check
 * interface. The hierarchy starts at id 1 and can be replaced through initHierarchy. Remote and
 * cast failures in both queries are logged and rethrown as ExceptionConsole, and the write methods
 * do nothing.
 */
package com.ibm.igi.engiweb.rpd.web.model.hierarchy;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.interfaces.IIncomp;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdHierarchyIncomp extends MdCommon implements IModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
	/**
	 * Set only by init and read only by checkBeanIncomp; find ignores it.
	 */
	private EnvironmentBean envBean;
	private HierarchyBean hierarchyBean = new HierarchyBean(Long.valueOf(1));

	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		GroupBean groupBean = null;
		// A null filter becomes a new GroupBean with default values.
		if (bean == null)
			groupBean = new GroupBean();
		else
			groupBean = (GroupBean) bean;
		try {
			// When no paging is given, a fresh Paging with a page size of 100 is used.
			if (paging == null) {
				paging = new Paging();
				paging.setPageSize(100);
			}
			IIncomp remote = (IIncomp) InterfaceFactory.getInterface("rpd.IncompEJB");

			BeanList result = remote.findGroup(groupBean,
					this.hierarchyBean, RPDConsole.getApp().getEnvironment(), paging,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

			return result;
		} catch (java.lang.Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		// A null argument falls back to the console's environment as it is at this moment, and the
		// stored value is not refreshed later.
		if (bean != null) {
			this.envBean = (EnvironmentBean) bean;
		} else {
			this.envBean = RPDConsole.getApp().getEnvironment();
		}
	}
	
	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	}
	
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	public void initHierarchy(HierarchyBean hier) {
		// Null resets to a new hierarchy with id 1, the same id the field starts with.
		if (hier != null) {
			this.hierarchyBean = hier;
		} else {
			this.hierarchyBean = new HierarchyBean();
			this.hierarchyBean.setId(Long.valueOf(1));
		}
	}

	/**
	 * Returns null for a null bean without making a remote call. Call init first, because until
	 * then envBean is null and is sent as null.
	 */
	public RiskInfo checkBeanIncomp(AbstractBean bean) throws ExceptionConsole {
		try {
			if (bean == null) {
				return null;
			}

			GroupBean group = (GroupBean) bean;

			ICheckRisk remote = (ICheckRisk) InterfaceFactory
					.getInterface("rpd.CheckRiskEJB");

			// The two null arguments are passed as they are. bean must be a GroupBean, or the cast
			// failure is wrapped in ExceptionConsole.
			RiskInfo incompInfo = remote.checkGroup(
					group, null, this.envBean, null, Console.getApp().getAuth()
							.getToken(), Console.getApp().getAuth()
							.getClientInfoXml());

			return incompInfo;

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	

}

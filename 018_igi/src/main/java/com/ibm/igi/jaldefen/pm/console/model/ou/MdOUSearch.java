/*
 * Searches organization units or groups for the console, picking a back end by whether a hierarchy
 * bean is set. Without one it queries the org-unit interface. With one it queries the group
 * interface, which also receives the hierarchy, an optional task and its hierarchy flag. Both
 * paths send the resource type's name as the realm, or the client info when no type is set. Both
 * can narrow the returned page to the single entry matching a chosen current unit or group.
 * setCurrentOU uses the same rule to decide which current value it fills.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdOUSearch extends MdOUNavigator {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -694350584209924567L;
	protected ILogger logger = LogConsole.getLogger();
	private ResourceTypeBean beanTipo;
	private OrgUnitBean currentOU;
	private GroupBean currentGroup;
	private TaskBean task;
	private boolean taskHier;

	/**
	 * Starts with no hierarchy, so find goes to findOLD until initHierarchy is called with a bean.
	 */
	public MdOUSearch() {
		initHierarchy(null);
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		if (this.hierarchyBean == null) {
			return findOLD(bean, p);
		}
		return findNEW(bean, p);
	}

	@Override
	public BeanList findOLD(AbstractBean bean, Paging p) throws ExceptionConsole {
		OrgUnitBean ouBean = (OrgUnitBean) bean;
		try {
			IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
			this.logger.debug("Search OU " + ouBean);
			// With a resource type set, its name fills the last argument; otherwise the session's
			// client info is passed there.
			String realmName;
			if (this.beanTipo == null) {
				realmName = Console.getApp().getAuth().getClientInfoXml();
			} else {
				realmName = this.beanTipo.getName();
			}
			BeanList result = remote.find(ouBean, (OrgUnitBean) this.parentOU, p,
					Console.getApp().getAuth().getToken(), realmName);
			this.logger.debug("Found " + result.size() + " organization units");
			// When a current unit is set, the result shrinks to a one-element list holding the
			// entry with the matching id. Only the returned page is scanned, and with no match the
			// whole page comes back.
			if (this.currentOU != null) {
				for (int i = 0; i < result.size(); i++) {
					ouBean = (OrgUnitBean) result.get(i);
					if (ouBean.getId().equals(this.currentOU.getId())) {
						BeanList r = new BeanList();
						r.add(result.get(i));
						return r;
					}
				}
				return result;
			}
			return result;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public BeanList findNEW(AbstractBean bean, Paging p) throws ExceptionConsole {
		GroupBean ouBean = (GroupBean) bean;
		try {
			IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
			this.logger.debug("Search OU " + ouBean);
			String realmName;
			if (this.beanTipo == null) {
				realmName = Console.getApp().getAuth().getClientInfoXml();
			} else {
				realmName = this.beanTipo.getName();
			}
			// parentOU is cast to GroupBean here, while findOLD casts it to OrgUnitBean, so its
			// type must match the active mode.
			BeanList<GroupBean> result = remote.find(ouBean, this.hierarchyBean, (GroupBean) this.parentOU, this.task,
					this.taskHier, p, Console.getApp().getAuth().getToken(), realmName);
			this.logger.debug("Found " + result.size() + " organization units");
			// Same narrowing as findOLD, keyed on the current group's id instead of the current
			// unit's.
			if (this.currentGroup != null) {
				for (int i = 0; i < result.size(); i++) {
					ouBean = result.get(i);
					if (ouBean.getId().equals(this.currentGroup.getId())) {
						BeanList r = new BeanList();
						r.add(result.get(i));
						return r;
					}
				}
				return result;
			}
			return result;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void setRealmName(AbstractBean beanTipo) {
		this.beanTipo = ((ResourceTypeBean) beanTipo);
	}

	@Override
	public void setCurrentOU(AbstractBean ou) {
		if (this.hierarchyBean == null) {
			setCurrentOUOLD(ou);
		} else {
			setCurrentGroupNEW(ou);
		}
	}

	@Override
	public void setCurrentOUOLD(AbstractBean ou) {
		this.currentOU = ((OrgUnitBean) ou);
	}

	public void setCurrentGroupNEW(AbstractBean group) {
		this.currentGroup = ((GroupBean) group);
	}

	/**
	 * Only findNEW forwards these, so they have no effect on searches without a hierarchy.
	 */
	public void initTask(TaskBean task, boolean taskHier) {
		this.taskHier = taskHier;
		this.task = task;
	}
}

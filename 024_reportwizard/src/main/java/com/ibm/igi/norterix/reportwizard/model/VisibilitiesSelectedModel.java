/*
 * Base class for models that hold the beans a user has selected for one visibility in
 * selectedBeans. getInstance picks the concrete subclass from the entity name and stores it in the
 * static model field. addIfNotContains merges new beans without duplicates. find sorts the same
 * list in place by the first order-by column and returns it.
 */
package com.ibm.igi.norterix.reportwizard.model;

import com.norterix.crossreport.common.enums.Entities;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.model.application.MdApplicationSelected;
import com.ibm.igi.norterix.reportwizard.model.entitlement.MdEntitlementSelected;
import com.ibm.igi.norterix.reportwizard.model.hier.MdGroupScopeSelected;
import com.ibm.igi.norterix.reportwizard.model.ou.MdOrgUnitSelected;
import com.ibm.igi.norterix.reportwizard.model.user.MdUserSelected;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public abstract class VisibilitiesSelectedModel implements IModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nGovernment Users Restricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";

	/**
	 * Holds the instance most recently created by getInstance. As a static field it is shared by
	 * every caller in the JVM.
	 */
	public static VisibilitiesSelectedModel model;

	/**
	 * Subclasses read and change this list directly, and find reorders it in place.
	 */
	protected BeanList selectedBeans = new BeanList();

	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * @param nameVis
	 * @param typeVis
	 * @param ctx
	 */
	@SuppressWarnings("unused")
	@Deprecated
	public static VisibilitiesSelectedModel getInstance(String nameVis,
			int typeVis, SecurityContext ctx, ILogger _logger) {
		return getInstance(nameVis, typeVis, ctx);
	}

	public static VisibilitiesSelectedModel getInstance(String nameVis,
			int typeVis, SecurityContext ctx) {

		// The name is upper-cased first, so "user" maps to USER. A name with no matching constant
		// throws IllegalArgumentException, and a null name throws NullPointerException.
		Entities entSel = Entities.valueOf(nameVis.toUpperCase());
		VisibilitiesSelectedModel result;
		switch (entSel) {
		case APPLICATION:
			result = new MdApplicationSelected(typeVis, ctx);
			break;
		case ENTITLEMENT:
			result = new MdEntitlementSelected(typeVis, ctx);
			break;
		case ORG_UNIT:
			result = new MdOrgUnitSelected(typeVis, ctx);
			break;
		case USER:
			result = new MdUserSelected(typeVis, ctx);
			break;
		case HIERARCHY:
			result = new MdGroupScopeSelected(typeVis, ctx);
			break;
		// These three entities, like any entity without a case of its own, get the generic
		// MdDefaultSelected.
		case TASK:
		case PWDCFG:
		case RESOURCE:
			result = new MdDefaultSelected(typeVis, ctx);
			break;
		default:
			result = new MdDefaultSelected(typeVis, ctx);
		}

		model = result;
		return result;
	}

	public abstract BeanList getCurrentBeanList();

	/**
	 * Adds to the selected beans those of the list not already present; task
	 * beans are compared by id.
	 * 
	 * @param list
	 */
	protected void addIfNotContains(BeanList<?> list) {
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			AbstractBean bean = (AbstractBean) iterator.next();
			// TaskBeans are matched by getId equality rather than contains. Every selected bean is
			// cast to TaskBean, so the list must hold only TaskBeans when one is added.
			if (bean instanceof TaskBean) {
				Iterator it = selectedBeans.iterator();
				boolean isAlreadyPresent = false;
				while (it.hasNext()) {
					TaskBean selectedBean = (TaskBean) it.next();
					if (selectedBean.getId().equals(((TaskBean) bean).getId())) {
						isAlreadyPresent = true;
					}
				}
				if (!isAlreadyPresent) {
					selectedBeans.add(bean);
				}
				continue;
			}
			// Other beans rely on contains, that is on equals, to skip duplicates.
			if (!selectedBeans.contains(bean)) {
				selectedBeans.add(bean);
			}
		}
	}

	/*
	 * @see
	 * com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean
	 * .AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		// bean must not be null and must carry an order-by map. With an empty map the list is
		// returned unsorted.
		if (!bean.getOrderByClause().isEmpty()) {

			Iterator it = bean.getOrderByClause().keySet().iterator();

			// Only the first key of the map's key set is used for sorting.
			if (it.hasNext()) {
				final String columnName = (String) it.next();
				Collections.sort(selectedBeans, new Comparator() {

					public int compare(Object arg0, Object arg1) {
						AbstractBean argAb0 = (AbstractBean) arg0;
						AbstractBean argAb1 = (AbstractBean) arg1;
						// Values are compared as lower-cased text, so "alpha" sorts before "Beta",
						// and a missing attribute compares as "null".
						String attr0Val = (argAb0.getAttribute(columnName) + "")
								.toLowerCase();
						String attr1Val = (argAb1.getAttribute(columnName) + "")
								.toLowerCase();
						return attr0Val.compareTo(attr1Val);
					}

				});

				Integer orderByInt = bean.getOrderByClause().get(
						columnName);

				// A value of 1 reverses the ascending sort into descending order; any other value
				// keeps it ascending.
				if (orderByInt.intValue() == 1) {// se DESC quindi 1
					Collections.reverse(selectedBeans);
				}

			}

		}
		// The same list object is returned, so callers see later changes to it.
		return selectedBeans;
	}

}

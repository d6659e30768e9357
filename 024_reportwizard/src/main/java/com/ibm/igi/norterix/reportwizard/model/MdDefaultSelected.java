/*
 * Fallback selection model that keeps the beans chosen for a visibility in the inherited
 * selectedBeans list. insertBL adds beans without duplicates, but only in the select-from scopes.
 * deleteBL removes the given beans one by one. find sorts through the parent class and attaches a
 * count-only Paging.
 */
package com.ibm.igi.norterix.reportwizard.model;

import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdDefaultSelected extends VisibilitiesSelectedModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nGovernment Users Restricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";

	/**
	 * Scope type code given at construction. The ctx argument is not stored.
	 */
	private int type;

	public MdDefaultSelected(int type, SecurityContext ctx) {
		super();
		this.type = type;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		if (bean == null) {
			return;
		}
		for (int i = 0; i < bean.size(); i++) {
			AbstractBean ab = (AbstractBean) bean.get(i);
			// Removal relies on the bean's equals, so only an equal bean already in the list is
			// removed.
			selectedBeans.remove(ab);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		super.find(bean, paging);
		// A new Paging carrying only the count, so 3 selected beans give a count of 3.
		Paging p = new Paging();
		p.setCount(selectedBeans.size());
		selectedBeans.setPaging(p);
		return selectedBeans;
	}

	@Override
	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		try {
			// ALL and VISIBILITY ignore the inserted beans. The three select-from scopes merge
			// them through addIfNotContains.
			ScopeType sc = ScopeType.get(type);
			switch (sc) {
			case ALL:
				break;
			case SELECT_FROM_ALL:
			case SELECT_FROM_VISIBILITY:
				this.addIfNotContains(bean);
				break;
			case VISIBILITY:
				break;
			case SELECT_FROM_FIXED:
				this.addIfNotContains(bean);
				break;
			}
		} catch (Exception e) {
			logger.error("Error during all selected users", e);
			throw new ExceptionConsole(e);
		}

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList getCurrentBeanList() {
		return selectedBeans;
	}

}

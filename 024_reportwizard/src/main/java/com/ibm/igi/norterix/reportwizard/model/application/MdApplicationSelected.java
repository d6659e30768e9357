/*
 * Holds the applications the user has picked, kept in the inherited selectedBeans list. insertBL
 * adds incoming beans through addIfNotContains for the selectable scopes, and deleteBL removes
 * them one at a time. find and getCurrentBeanList both hand back that same list object.
 */
package com.ibm.igi.norterix.reportwizard.model.application;

import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.model.VisibilitiesSelectedModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdApplicationSelected extends VisibilitiesSelectedModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";


	/**
	 * Scope code given to the constructor and read by insertBL to decide whether input is
	 * accepted.
	 */
	private int type;
	
	public MdApplicationSelected(int type, SecurityContext ctx) {
		this.type = type;
		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// A null list is a no-op.
		if (bean==null)
			return;
		for (int i=0;i<bean.size();i++){
			AbstractBean ab = (AbstractBean) bean.get(i);
			this.selectedBeans.remove(ab);
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		// The superclass result is discarded; only the selection is returned.
		super.find(bean, paging);
		
		// A fresh Paging carrying only the count: with three selected beans, count is 3.
		Paging p = new Paging();
		p.setCount(this.selectedBeans.size());
		this.selectedBeans.setPaging(p);
		
		return this.selectedBeans;
	}

	@Override
	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean)
			throws ExceptionConsole {
		try {
			// ALL, SELECT_FROM_ALL, SELECT_FROM_VISIBILITY and SELECT_FROM_FIXED all add the
			// beans. VISIBILITY and any other scope ignore the input. Any exception, including one
			// from a null scope in the switch, is logged and wrapped.
			ScopeType sc = ScopeType.get(this.type);
			switch (sc) {
			case ALL:
			case SELECT_FROM_ALL:
			case SELECT_FROM_VISIBILITY:
				this.addIfNotContains(bean);
				break;
			case SELECT_FROM_FIXED:
				this.addIfNotContains(bean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			this.logger.error("Error during all selected application",e);
			throw new ExceptionConsole(e);
		}

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}


	@Override
	public BeanList getCurrentBeanList() {
		return this.selectedBeans;
	}

}

/*
 * Holds the users picked for a report, under a scope type given at construction. insertBL adds
 * beans not already present for the three selection scopes and deleteBL removes them. find and
 * getCurrentBeanList both return the same inherited selectedBeans list, so changes show up in
 * later calls.
 */
package com.ibm.igi.norterix.reportwizard.model.user;

import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.model.VisibilitiesSelectedModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

@SuppressWarnings("unchecked")
public class MdUserSelected extends VisibilitiesSelectedModel {

	public static final String COPYRIGHT=
			"Licensed Materials - Property of IBM\n"+
					"5725-T18\n"+
					"(C)Copyright IBM Corp. 2014-2016.\n"+
					"US Government Users Restricted Rights - Use, duplication or\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	
	private int type; 
	
	public MdUserSelected(int type, SecurityContext ctx) {
		this.type=type;
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// The parent's return value is discarded and only its side effects are kept; the returned
		// list then gets a fresh Paging whose count equals its size, so 3 selected users give a
		// count of 3.
		super.find(bean, paging);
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

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		try {
			ScopeType sc = ScopeType.get(type);
			// All three selection scopes add the same way; any other scope leaves the selection
			// unchanged.
			switch (sc) {
			case SELECT_FROM_ALL:
			case SELECT_FROM_VISIBILITY:				
				addIfNotContains(bean);
				break;
			case SELECT_FROM_FIXED:
				addIfNotContains(bean);
			}
		} catch (Exception e) {
			logger.error("Error during all selected users", e);
			throw new ExceptionConsole(e);
		}
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// A null list is ignored; otherwise each entry is removed from the selection in turn.
		if(bean==null) return;
		for(int i=0;i<bean.size();i++){
			AbstractBean ab = (AbstractBean) bean.get(i);
			selectedBeans.remove(ab);
		}
	}

	@Override
	public BeanList getCurrentBeanList() {
		return this.selectedBeans;
	}	
}

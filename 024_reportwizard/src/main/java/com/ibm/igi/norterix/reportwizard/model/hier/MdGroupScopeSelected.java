/*
 * Holds the group scopes a user has picked, kept in memory in the inherited selectedBeans list
 * instead of being fetched from a service. insertBL adds incoming beans that are not already
 * present, deleteBL removes them, and find returns the whole selection as one page. The scope type
 * given to the constructor decides whether insertBL accepts anything.
 */
package com.ibm.igi.norterix.reportwizard.model.hier;

import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.model.VisibilitiesSelectedModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdGroupScopeSelected  extends VisibilitiesSelectedModel {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM" +
			"\n5725-T18" +
			"\n(C)Copyright IBM Corp. 2014-2016." +
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n\n"	;


	private int type;
	
	public MdGroupScopeSelected(int type, SecurityContext ctx){
		
		this.type = type;
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole  {}
	
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole  {

		// A null list is ignored; each bean of a non-null list is removed from the selection using
		// the list's own equality.
		if (bean==null)
			return;
		// removes all beans in bean list
		for (int i = 0; i < bean.size(); i++){
		    AbstractBean ab = (AbstractBean) bean.get(i);
		    selectedBeans.remove(ab);
		}
		
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
	
		// The filter and paging arguments are ignored. The count is set to the selection size so
		// the whole list reads as one page; for example, 7 selected beans give a count of 7.
		Paging p = new Paging();
		p.setCount(selectedBeans.size());
		selectedBeans.setPaging(p);

		return selectedBeans;
	
	}

	@Override
	public void init(AbstractBean bean) {}

	public void insert(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		try {
			ScopeType sc = ScopeType.get(type);
			// Only ALL, SELECT_FROM_ALL, SELECT_FROM_VISIBILITY and SELECT_FROM_FIXED add beans,
			// and each of them skips duplicates. Other scope types leave the selection unchanged.
			switch (sc) {
			
				case ALL:
				case SELECT_FROM_ALL:
				case SELECT_FROM_VISIBILITY:
						// filter add only not contains.
					this.addIfNotContains(bean);
					break;
				
				case SELECT_FROM_FIXED:
					this.addIfNotContains(bean);
					break;

			}

		}
		catch (Exception e) {
			logger.error("Error during all selected application",e);
			throw new ExceptionConsole(e);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {}

	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	@Override
	public BeanList getCurrentBeanList() {
		return selectedBeans;
	}

}

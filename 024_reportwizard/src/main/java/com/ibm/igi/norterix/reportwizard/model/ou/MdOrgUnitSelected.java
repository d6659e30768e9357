/*
 * Keeps a selection of org-unit beans in the inherited selectedBeans list. insertBL adds beans
 * according to the scope code given to the constructor, and deleteBL removes them. find and
 * getCurrentBeanList both hand back that same list. find first runs the superclass find, then
 * replaces the list's paging with one whose count is the current list size, so callers see the
 * whole selection as a single result.
 */
package com.ibm.igi.norterix.reportwizard.model.ou;

import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.norterix.reportwizard.model.VisibilitiesSelectedModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdOrgUnitSelected extends VisibilitiesSelectedModel{

	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";
	
	/**
	 * Numeric scope code that insertBL passes to ScopeType.get; it is fixed at construction and
	 * decides whether incoming beans are added.
	 */
	private int type;
	
	public MdOrgUnitSelected(int type, SecurityContext ctx) {
		super();
		this.type = type;
	}
	 public void delete(AbstractBean bean) throws ExceptionConsole{
		
	}
	@Override
	 public void deleteBL(BeanList bean) throws ExceptionConsole {
		// A null list is ignored; otherwise each element is cast to AbstractBean and removed from
		// the selection one by one.
		if(bean == null)
			return;
		for(int i= 0; i< bean.size();i++){
			AbstractBean ab = (AbstractBean)bean.get(i);
			selectedBeans.remove(ab);
		}
	}
	@Override
	@SuppressWarnings("rawtypes")
	 public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		super.find(bean, paging);
		// The caller's paging is not applied to the result; with 3 selected beans the returned
		// list reports a count of 3.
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
	@SuppressWarnings("rawtypes")
	 public void insertBL(BeanList bean) throws ExceptionConsole {
		try{
			// The three listed scopes all go through addIfNotContains, and any other scope adds
			// nothing. Any exception from the lookup, the switch or the add is logged and rethrown
			// wrapped in ExceptionConsole.
			ScopeType sc = ScopeType.get(type);
			logger.info("insertBL ScopeType: "+sc);
			switch(sc){
			case SELECT_FROM_ALL:case SELECT_FROM_VISIBILITY:
				addIfNotContains(bean);
				break;
			case SELECT_FROM_FIXED:
				addIfNotContains(bean);
				break;
			default:
				
			}
			return;
		}catch(Exception e){
			logger.error("Error during all selected ou",e);
			throw new ExceptionConsole(e);
		}
	}
	 public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	@Override
	public BeanList getCurrentBeanList(){
		return selectedBeans;
	}
}

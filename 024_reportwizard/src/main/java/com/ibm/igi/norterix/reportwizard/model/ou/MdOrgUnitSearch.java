/*
 * Flat search over organisational units that reuses MdOrgUnit's queries but takes its filter from
 * the bean passed to find instead of from parentOU. Visibility scopes filter the role-based list
 * with that bean. The "all" scopes query the hierarchy: they start from id 1 with the flag true
 * when no bean is given, or search by the bean with the flag false.
 */
package com.ibm.igi.norterix.reportwizard.model.ou;

import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.ResourceTypeBean;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdOrgUnitSearch extends MdOrgUnit {

	private static final long serialVersionUID = -694350584209924567L;
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM" +
			"\n5725-T18" +
			"\n(C)Copyright IBM Corp. 2014-2016." +
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n\n"	;
	
	private ResourceTypeBean beanTipo;
	private OrgUnitBean currentOU;
	
	@Override
	public BeanList find(AbstractBean bean, Paging p)
			throws ExceptionConsole {

		// The search bean must be an OrgUnitBean or null. This cast sits before the try block, so
		// any other type escapes as ClassCastException.
		OrgUnitBean ouBean = (OrgUnitBean) bean;
	
		
		try {
			ScopeType sc = ScopeType.get(type);
			
			switch (sc) {
				
				case VISIBILITY:
				case SELECT_FROM_VISIBILITY:
					return findAllOUVisibility(ouBean, p);	
				
				case ALL: 
				case SELECT_FROM_ALL:
					if (ouBean == null) {
						OrgUnitBean ou = new OrgUnitBean();
						ou.setId(1L);
						return findAbstractBean(ou, true, p);
					}else{
						return findAbstractBean(ouBean, false, p);
					}
			}
			
			// Scope types other than these four return an empty list rather than null.
			return new BeanList();
			
		} catch (Exception ex) {
			logger.error("Error during find ou", ex);
			throw new ExceptionConsole(ex);
		}
	}
}

/*
 * Model that serves a fixed list of user attributes, ignoring the query bean. Each find call
 * builds a new list of 15 PropertyBean pairs, attaches the given paging without trimming the list,
 * stores it and returns it. getMappingUserAttr returns that last list, or null before the first
 * find unless one was set.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

class MdUserAttr extends FastModel {

	private BeanList<PropertyBean> mappingUserAttr;

	public MdUserAttr() {
		super();
	}

	@Override
	@SuppressWarnings("unchecked")
	public BeanList<PropertyBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// A fresh list per call means lists returned by earlier find calls are not changed by
		// later ones.
		mappingUserAttr = new BeanList();
		mappingUserAttr.setPaging(paging);
		
		// Callers receive the entries in this order; the first six repeat the same string in both
		// positions.
		mappingUserAttr.add(new PropertyBean("Ideas","Ideas"));
		mappingUserAttr.add(new PropertyBean("Random_4","Random_4"));
		mappingUserAttr.add(new PropertyBean("Random_5","Random_5"));
		mappingUserAttr.add(new PropertyBean("Random_6","Random_6"));
		mappingUserAttr.add(new PropertyBean("Random_7","Random_7"));
		mappingUserAttr.add(new PropertyBean("Random_8","Random_8"));
		mappingUserAttr.add(new PropertyBean("Name","name"));
		mappingUserAttr.add(new PropertyBean("Surname","surname"));
		mappingUserAttr.add(new PropertyBean("DN","dn"));
		mappingUserAttr.add(new PropertyBean("Code","code"));
		mappingUserAttr.add(new PropertyBean("codfisc","codFisc"));
		mappingUserAttr.add(new PropertyBean("PlaceOfBirth","placeOfBirth"));
		mappingUserAttr.add(new PropertyBean("DateOfBirth","dateOfBirth"));
		mappingUserAttr.add(new PropertyBean("OwnerCode","ownerCode"));
		mappingUserAttr.add(new PropertyBean("Email","email"));
		
		return mappingUserAttr;
	}

	public BeanList<PropertyBean> getMappingUserAttr() {
		return mappingUserAttr;
	}

	public void setMappingUserAttr(BeanList<PropertyBean> mappingUserAttr) {
		this.mappingUserAttr = mappingUserAttr;
	}

	/**
	 * Always reports ready, as find needs no prior setup.
	 */
	public boolean isInitialized() {
		return true;
	}
}

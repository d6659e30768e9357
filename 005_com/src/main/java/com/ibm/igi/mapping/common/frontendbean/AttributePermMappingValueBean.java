/*
 * Pairs one attribute permission mapping with the list of its values, so both travel in a single
 * bean. Both parts are plain references that stay null until set.
 */
package com.ibm.igi.mapping.common.frontendbean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An attribute perm mapping value exchanged with the backend.
 */
public class AttributePermMappingValueBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private AttributePermMappingBean attributePermMappingBean;
	/**
	 * A BeanList, which can carry its paging beside the rows.
	 */
	private BeanList<AttributePermValueBean> attributePermValueBean;

	public AttributePermMappingBean getAttributePermMappingBean() {
		return attributePermMappingBean;
	}

	public void setAttributePermMappingBean(AttributePermMappingBean attributePermMappingBean) {
		this.attributePermMappingBean = attributePermMappingBean;
	}

	public BeanList<AttributePermValueBean> getAttributePermValueBean() {
		return attributePermValueBean;
	}

	public void setAttributePermValueBean(BeanList<AttributePermValueBean> attributePermValueBean) {
		this.attributePermValueBean = attributePermValueBean;
	}
}

/*
 * Carries a criteria between the console and the backend as plain properties, with its parameters
 * grouped in hashParam; clone builds a new bean through getFields, getAttribute and setAttribute.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;
import java.util.HashMap;

/**
 * An AA criteria exchanged with the backend.
 */
public class AACriteriaBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;
	/**
	 * Maps Integer keys to lists of AACriteriaParamBean; getHashParam returns this map itself, so
	 * changes made through it show in this bean.
	 */
	private HashMap<Integer,BeanList<AACriteriaParamBean>> hashParam;
	private String creationUser;
	private Date creationDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public HashMap<Integer,BeanList<AACriteriaParamBean>> getHashParam() {
		return hashParam;
	}

	public void setHashParam(HashMap<Integer,BeanList<AACriteriaParamBean>> hashParam) {
		this.hashParam = hashParam;
	}

	public String getCreationUser() {
		return creationUser;
	}

	public void setCreationUser(String creationUser) {
		this.creationUser = creationUser;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * A copy of the criteria: a new bean given each of this one's properties.
	 */
	@Override
	public AACriteriaBean clone() {
		// Builds a new AACriteriaBean instead of calling super.clone, so a subclass gets an
		// AACriteriaBean back; each value is passed on exactly as getAttribute returns it.
		AACriteriaBean copy = new AACriteriaBean();
		for (String field : getFields()) {
			copy.setAttribute(field, getAttribute(field));
		}
		return copy;
	}
}

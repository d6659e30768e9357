/*
 * Holds one SAP transaction with a name, description and group that can be read and written. Its
 * id, application id and application name can only be set here.
 */
package com.jaldefen.ccs.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A SAP transaction.
 */
public class TransactionBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	/**
	 * group is a free string; nothing here checks it against known groups.
	 */
	private String group;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	private Long application_id;
	private String application_name;
	private Long id;

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public void setId(Long id) {
		this.id = id;
	}
}

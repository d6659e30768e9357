/*
 * Carries a dataset type between the console and the backend: its id, name, description, creator
 * and creation date.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * An AA dataset type exchanged with the backend.
 */
public class AADatasetTypeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * id and name have the same types, Long and String, as AADatasetBean's datasetType_id and
	 * datasetType_name.
	 */
	private Long id;
	private String name;
	private String description;
	private String creationUser;
	/**
	 * Held as a java.util.Date, which is mutable; getCreationDate returns the held object, so
	 * changing it changes this bean.
	 */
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
}

/*
 * Holds a template as six plain properties: id, name, description, the campaign value, and who
 * created it and when, each stored as given with no checks.
 */
package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * A template exchanged with the backend.
 */
public class TemplateBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private Long id;
	/**
	 * campaign is an Integer and may be null; unboxing it to int without a check throws
	 * NullPointerException.
	 */
	private Integer campaign;
	private String description;
	private String creationUser;
	/**
	 * creationDate stores the Date passed in, not a copy, so later changes to that object show
	 * here too.
	 */
	private Date creationDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCampaign() {
		return campaign;
	}

	public void setCampaign(Integer campaign) {
		this.campaign = campaign;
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

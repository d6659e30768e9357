/*
 * Carries one desk news item as a plain bean: every field starts null and is read and written only
 * through its getter and setter, with no checks or conversion.
 */
package com.ibm.igi.norterix.desk.console.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.Date;

/**
 * A desk news item: title (name), summary text (attr1), priority code and the dates between which
 * it is shown.
 */
public class NewsBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String attr1;
	/**
	 * A code of the kind Priority.get reads: 0, 1 or 2, with null or any other value taken as
	 * INFO.
	 */
	private Long priority;
	private Date creationDate;
	private Date expireDate;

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

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getExpireDate() {
		// Returns the stored Date itself, so changing it changes this bean.
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
}

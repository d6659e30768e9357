/*
 * Carries one task as flat properties. These are its id, code, name, description and extra
 * attribute, its place in a hierarchy through the parent id and path, the responsible person's
 * fields with a person_ prefix, and a foreground colour and creation date. Setters store and
 * getters return values unchanged.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * A task (business activity) of the risk model.
 */
public class TaskBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String attr1;
	private String code;
	private String description;
	private String name;
	/**
	 * Links to the parent only by id, so walking up the tree needs a lookup of the parent task by
	 * that id.
	 */
	private Long parent;
	/**
	 * Stored exactly as given; nothing in this class keeps it in step with parent.
	 */
	private String path;
	private String person_code;
	private Long person_id;
	private String person_name;
	private String person_surname;
	private Long profileTask;
	/**
	 * A primitive boolean read through isRiskHier, so it reads false until assigned.
	 */
	private boolean riskHier;
	private String person_email;
	/**
	 * Held as a plain int rather than a Color object, and reads 0 until set.
	 */
	private int foregroundColor;
	private Date creationDate;

	public String getAttr1() {
		return attr1;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setParent(Long parent) {
		this.parent = parent;
	}

	public Long getParent() {
		return parent;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}

	public String getPerson_code() {
		return person_code;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_surname(String person_surname) {
		this.person_surname = person_surname;
	}

	public String getPerson_surname() {
		return person_surname;
	}

	public Long getProfileTask() {
		return profileTask;
	}

	public boolean isRiskHier() {
		return riskHier;
	}

	public void setPerson_email(String person_email) {
		this.person_email = person_email;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public int getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}

/*
 * Carries a remediation's name, code, descriptions, link and id, and bases identity on the id, so
 * separately loaded beans for the same record compare equal in sets and maps.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

public class RemediationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	private String code;
	private String description;
	private String description1;
	private String link;
	private Long id;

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

	public void setDescription1(String description1) {
		this.description1 = description1;
	}

	public String getDescription1() {
		return description1;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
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

	/**
	 * Two remediations are the same when they have the same id.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A bean with no id equals only itself, so two beans without ids never match, even when
		// their other fields are equal.
		if (!(o instanceof RemediationBean) || id == null)
			return false;
		return id.equals(((RemediationBean) o).id);
	}

	public int hashCode() {
		// Agrees with equals: a bean with an id hashes by that id, and a bean without one uses its
		// identity hash. Changing the id while the bean is in a HashSet would lose it.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}

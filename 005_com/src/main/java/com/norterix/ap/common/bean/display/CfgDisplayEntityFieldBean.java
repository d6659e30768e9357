/*
 * One field of a display entity, with Long status, catalog-status and mandatory codes, a name, an
 * id and a link to its CfgDisplayEntityBean. Identity rests on id alone, and IGraphic returns
 * lists of these.
 */
package com.norterix.ap.common.bean.display;

import com.jaldefen.pm.web.bean.AbstractBean;

import com.jaldefen.toolkit.common.FrontendBean;

public class CfgDisplayEntityFieldBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	private Long catalogStatus;
	private Long mandatory;
	private String name;
	private Long status;

	public Long getCatalogStatus() {
		return catalogStatus;
	}

	public Long getMandatory() {
		return mandatory;
	}

	public String getName() {
		return name;
	}

	public Long getStatus() {
		return status;
	}

	private CfgDisplayEntityBean cfgDisplayEntity;

	private Long id;

	public void setCatalogStatus(Long catalogStatus) {
		this.catalogStatus = catalogStatus;
	}

	public CfgDisplayEntityBean getCfgDisplayEntity() {
		return cfgDisplayEntity;
	}

	public void setCfgDisplayEntity(CfgDisplayEntityBean cfgDisplayEntity) {
		this.cfgDisplayEntity = cfgDisplayEntity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	/**
	 * Two fields are the same when they have the same id.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A bean with a null id equals only itself. For example, two beans with id 7 are equal,
		// but two beans with null ids are not.
		if (!(o instanceof CfgDisplayEntityFieldBean) || id == null)
			return false;
		return id.equals(((CfgDisplayEntityFieldBean) o).id);
	}

	public int hashCode() {
		// Uses the identity hash when id is null, which matches equals. A bean put into a HashSet
		// before its id is set cannot be found there once setId changes its hash.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}

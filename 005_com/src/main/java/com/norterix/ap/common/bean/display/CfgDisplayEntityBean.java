/*
 * Identifies one display entity by id and name. CfgDisplayEntityFieldBean links to it, and
 * IGraphic's lookups take it to select fields.
 */
package com.norterix.ap.common.bean.display;

import com.jaldefen.pm.web.bean.AbstractBean;

import com.jaldefen.toolkit.common.FrontendBean;

public class CfgDisplayEntityBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}

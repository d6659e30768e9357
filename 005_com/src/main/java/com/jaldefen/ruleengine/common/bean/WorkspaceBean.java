/*
 * Bean for a rule workspace: its id, its name, a package string, a list of import strings and
 * fprocess_name. IFlow.findWorkspace returns one for a flow, and updateWorkspace sends it back.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.List;

/**
 * A rule workspace.
 */
public class WorkspaceBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String fprocess_name;
	private Long id;
	/**
	 * Held by reference: getImports returns this same list, so a caller that changes the list
	 * changes the bean.
	 */
	private List<String> imports;
	private String packageStr;

	public String getFprocess_name() {
		return fprocess_name;
	}

	public void setFprocess_name(String fprocess_name) {
		this.fprocess_name = fprocess_name;
	}

	public Long getId() {
		return id;
	}

	public List<String> getImports() {
		return imports;
	}

	public void setImports(List<String> imports) {
		this.imports = imports;
	}

	public void setPackageStr(String packageStr) {
		this.packageStr = packageStr;
	}

	public String getPackageStr() {
		return packageStr;
	}

	private String name;

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

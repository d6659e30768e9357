/*
 * Bean for a rule of the rule engine with its name, description, rule text and the id and name of
 * its workspace.
 */
package com.jaldefen.ruleengine.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A rule of the rule engine.
 */
public class RuleBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	private String description;

	/**
	 * The whole rule text is kept as one string.
	 */
	private String rules;

	private Long workspace_id;

	/**
	 * Kept beside workspace_id, and setting one does not update the other, so both must be set
	 * together.
	 */
	private String workspace_name;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public Long getWorkspace_id() {
		return workspace_id;
	}

	public void setWorkspace_id(Long workspace_id) {
		this.workspace_id = workspace_id;
	}

	public String getWorkspace_name() {
		return workspace_name;
	}

	public void setWorkspace_name(String workspace_name) {
		this.workspace_name = workspace_name;
	}
}

package com.ibm.igi.jaldefen.re.utility.info;

import com.jaldefen.pm.entity.BeanList;

/**
 * A rule flow described in the RULE_FLOW_INFO file: its id, description and the classes (with
 * the entry they are used at) its rules may call.
 */
public class FlowInfo {

	private String id;
	private String description;
	private BeanList<ClassBean> bl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BeanList<ClassBean> getBl() {
		return bl;
	}

	public void setBl(BeanList<ClassBean> bl) {
		this.bl = bl;
	}
}

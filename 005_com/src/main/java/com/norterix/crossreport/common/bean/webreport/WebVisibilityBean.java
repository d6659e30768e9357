package com.norterix.crossreport.common.bean.webreport;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.ArrayList;

/**
 * A visibility of a report: the entity (Entities name) whose instances restrict the report, the
 * scope (ScopeType code) and the instances chosen.
 */
public class WebVisibilityBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String entity_name;
	private Integer visType;
	private ArrayList<AttributesBean> selectedData = new ArrayList<AttributesBean>();

	public String getEntity_name() {
		return entity_name;
	}

	public void setEntity_name(String entity_name) {
		this.entity_name = entity_name;
	}

	public Integer getVisType() {
		return visType;
	}

	public void setVisType(Integer visType) {
		this.visType = visType;
	}

	public ArrayList<AttributesBean> getSelectedData() {
		return selectedData;
	}

	public void setSelectedData(ArrayList<AttributesBean> selectedData) {
		this.selectedData = selectedData;
	}
}

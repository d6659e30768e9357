/*
 * Pairs a source and a destination ObjectClassBean for one connector_id, plus a NAME string. Both
 * nested beans are held by reference through plain accessors.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A mapping obj class of the enterprise connectors, as the backend exchanges it.
 */
public class MappingObjClassBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * An upper-case field. Because getNAME starts with two capitals, java.beans.Introspector keeps
	 * the property name as NAME rather than lowering it to nAME.
	 */
	private String NAME;

	private Integer connector_id;

	private ObjectClassBean destObjClassBean;

	private ObjectClassBean sourceObjClassBean;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public Integer getConnector_id() {
		return connector_id;
	}

	public void setConnector_id(Integer connector_id) {
		this.connector_id = connector_id;
	}

	public ObjectClassBean getDestObjClassBean() {
		return destObjClassBean;
	}

	public void setDestObjClassBean(ObjectClassBean destObjClassBean) {
		this.destObjClassBean = destObjClassBean;
	}

	public ObjectClassBean getSourceObjClassBean() {
		return sourceObjClassBean;
	}

	public void setSourceObjClassBean(ObjectClassBean sourceObjClassBean) {
		this.sourceObjClassBean = sourceObjClassBean;
	}
}

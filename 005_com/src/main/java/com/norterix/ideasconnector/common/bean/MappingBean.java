/*
 * Links the parts of one mapping as a plain JavaBean: a destination field, a function, a list of
 * source fields and the source object class, plus an id, a key flag and a tree node name.
 * Accessors read and write fields directly and hold the nested beans by reference.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

import java.util.List;

/**
 * A mapping of the enterprise connectors, as the backend exchanges it.
 */
public class MappingBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private ObjectClassFieldBean destinationBean;

	private FunctionBean functionBean;

	private Long id;

	/**
	 * A Boolean that may be null. Boolean.TRUE.equals(getMappingKey()) reads null as false without
	 * the NullPointerException that unboxing would throw.
	 */
	private Boolean mappingKey;

	/**
	 * The setter keeps the caller's List itself, so adding to it later changes this mapping. A
	 * null list stays null rather than becoming empty.
	 */
	private List<MappingSourceFieldBean> sourceFieldBean;

	private ObjectClassBean sourceObjectClass;

	private String treeNodeName;

	public ObjectClassFieldBean getDestinationBean() {
		return destinationBean;
	}

	public void setDestinationBean(ObjectClassFieldBean destinationBean) {
		this.destinationBean = destinationBean;
	}

	public FunctionBean getFunctionBean() {
		return functionBean;
	}

	public void setFunctionBean(FunctionBean functionBean) {
		this.functionBean = functionBean;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getMappingKey() {
		return mappingKey;
	}

	public void setMappingKey(Boolean mappingKey) {
		this.mappingKey = mappingKey;
	}

	public List<MappingSourceFieldBean> getSourceFieldBean() {
		return sourceFieldBean;
	}

	public void setSourceFieldBean(List<MappingSourceFieldBean> sourceFieldBean) {
		this.sourceFieldBean = sourceFieldBean;
	}

	public ObjectClassBean getSourceObjectClass() {
		return sourceObjectClass;
	}

	public void setSourceObjectClass(ObjectClassBean sourceObjectClass) {
		this.sourceObjectClass = sourceObjectClass;
	}

	public String getTreeNodeName() {
		return treeNodeName;
	}

	public void setTreeNodeName(String treeNodeName) {
		this.treeNodeName = treeNodeName;
	}
}

/*
 * Holds one hierarchy as independent fields with plain accessors, among them the Long codes state
 * and type, the Integer codes behaviour and confType, a last execution Date, a Float progress and
 * an Object duration. One constructor leaves every field null and the other sets only id. No
 * accessor validates a value or derives one field from another.
 */
package com.jaldefen.profilemanager.common.bean;

import java.util.Date;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A group hierarchy.
 */
public class HierarchyBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;

	/**
	 * Leaves every field null; the bean is then filled through its setters.
	 */
	public HierarchyBean() {
	}

	/**
	 * Sets only id, so new HierarchyBean(5L) returns 5 from getId() and null from getName() and
	 * every other getter.
	 */
	public HierarchyBean(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String description;
	private Long state;
	private String trace;
	private String attr4;
	private Long dispatcherId;
	/**
	 * The setter stores and the getter returns the same Date object, not a copy, so calling
	 * setTime on the returned Date changes this bean's value.
	 */
	private Date lastExecutionDate;
	private String columnName;
	private String separator;
	private Long enableUserID;
	private Long entitlement_id;
	private String entitlement_name;
	private Long useridHierarchy;
	/**
	 * behaviour and confType are Integer while state and type are Long. Comparing across them with
	 * equals is false even for the same number, because Long.valueOf(1).equals(Integer.valueOf(1))
	 * is false.
	 */
	private Integer behaviour;
	private String flow_name;
	private Integer confType;
	private Long type;
	/**
	 * Typed Object, so the duration can be any class; a reader must check its type before casting.
	 */
	private Object duration;
	/**
	 * Boxed Float, so it is null until setProgress is called, and unboxing it to float before then
	 * throws NullPointerException.
	 */
	private Float progress;
	private Long flow_id;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public Long getDispatcherId() {
		return dispatcherId;
	}

	public void setDispatcherId(Long dispatcherId) {
		this.dispatcherId = dispatcherId;
	}

	public Date getLastExecutionDate() {
		return lastExecutionDate;
	}

	public void setLastExecutionDate(Date lastExecutionDate) {
		this.lastExecutionDate = lastExecutionDate;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public Long getEnableUserID() {
		return enableUserID;
	}

	public void setEnableUserID(Long enableUserID) {
		this.enableUserID = enableUserID;
	}

	public Long getEntitlement_id() {
		return entitlement_id;
	}

	public void setEntitlement_id(Long entitlement_id) {
		this.entitlement_id = entitlement_id;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public Long getUseridHierarchy() {
		return useridHierarchy;
	}

	public void setUseridHierarchy(Long useridHierarchy) {
		this.useridHierarchy = useridHierarchy;
	}

	public Integer getBehaviour() {
		return behaviour;
	}

	public void setBehaviour(Integer behaviour) {
		this.behaviour = behaviour;
	}

	public String getFlow_name() {
		return flow_name;
	}

	public void setFlow_name(String flow_name) {
		this.flow_name = flow_name;
	}

	public Integer getConfType() {
		return confType;
	}

	public void setConfType(Integer confType) {
		this.confType = confType;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Object getDuration() {
		return duration;
	}

	public void setDuration(Object duration) {
		this.duration = duration;
	}

	public Float getProgress() {
		return progress;
	}

	public void setProgress(Float progress) {
		this.progress = progress;
	}

	public Long getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(Long flow_id) {
		this.flow_id = flow_id;
	}
}

/*
 * Holds a state code, name, integer type, four dates and a map of parameter lists as plain fields.
 * Each accessor only reads or writes its field, with no checks or copies, so the bean carries
 * exactly what the caller set.
 */
package com.norterix.rm.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import java.util.Date;
import java.util.HashMap;

/**
 * A RM bulk load exchanged with the backend.
 */
public class BulkLoadBean extends AbstractBean {

	/**
	 * Kept at 1L. When the bean is serialized, Java compares this value on reading, so changing it
	 * makes data written earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Long state;
	private String name;
	/**
	 * Dates are stored and returned by reference, and Date is mutable, so calling setTime on a
	 * returned Date changes this bean too.
	 */
	private Date creationDate;
	private Date startTime;
	private Date endTime;
	private Integer type;
	/**
	 * Parameter lists keyed by Integer. getHashParam returns the live map, so a put by a caller
	 * shows up in the bean. Unset, it is null rather than empty.
	 */
	private HashMap<Integer,BeanList<RMParamBean>> hashParam;
	private Date dtaDiffTimeStamp;

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public HashMap<Integer,BeanList<RMParamBean>> getHashParam() {
		return hashParam;
	}

	public void setHashParam(HashMap<Integer,BeanList<RMParamBean>> hashParam) {
		this.hashParam = hashParam;
	}

	public Date getDtaDiffTimeStamp() {
		return dtaDiffTimeStamp;
	}

	public void setDtaDiffTimeStamp(Date dtaDiffTimeStamp) {
		this.dtaDiffTimeStamp = dtaDiffTimeStamp;
	}
}

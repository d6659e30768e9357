/*
 * Carries one incoming event record as plain fields: numeric state and operation codes, a trace
 * text, the erc string, several dates and four extension attributes. Each setter stores its
 * argument as given and each getter returns it, and every field is a reference type, so a fresh
 * bean reads null everywhere.
 */
package com.jaldefen.profilemanager.common.bean.event;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * An event in exchanged with the backend.
 */
public class EventInBean extends AbstractBean {

	/**
	 * Serialization checks this value against the one stored in a stream; changing it stops older
	 * serialized beans from loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * state and operation are Long codes with no range check here; compare them with equals, since
	 * == on two Long objects tests identity outside the small cached range.
	 */
	private Long state;
	private Long operation;
	private String trace;
	private String erc;
	/**
	 * dataDal and dataAl, like dateEvent, dateProcess and lastModTime, are mutable Date objects
	 * shared with whoever set them; nothing here orders dataDal before dataAl.
	 */
	private Date dataDal;
	private Date dataAl;
	private Long id;
	private String lastModUser;
	/**
	 * extAttr1 to extAttr4 are free strings; extTable is a separate Long and is not derived from
	 * them.
	 */
	private String extAttr1;
	private String extAttr2;
	private String extAttr3;
	private String extAttr4;
	private Date lastModTime;
	private Date dateEvent;
	private Date dateProcess;
	private Long extTable;
	private String ownership;

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Long getOperation() {
		return operation;
	}

	public void setOperation(Long operation) {
		this.operation = operation;
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public String getErc() {
		return erc;
	}

	public void setErc(String erc) {
		this.erc = erc;
	}

	public Date getDataDal() {
		return dataDal;
	}

	public void setDataDal(Date dataDal) {
		this.dataDal = dataDal;
	}

	public Date getDataAl() {
		return dataAl;
	}

	public void setDataAl(Date dataAl) {
		this.dataAl = dataAl;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLastModUser() {
		return lastModUser;
	}

	public void setLastModUser(String lastModUser) {
		this.lastModUser = lastModUser;
	}

	public String getExtAttr1() {
		return extAttr1;
	}

	public void setExtAttr1(String extAttr1) {
		this.extAttr1 = extAttr1;
	}

	public String getExtAttr2() {
		return extAttr2;
	}

	public void setExtAttr2(String extAttr2) {
		this.extAttr2 = extAttr2;
	}

	public String getExtAttr3() {
		return extAttr3;
	}

	public void setExtAttr3(String extAttr3) {
		this.extAttr3 = extAttr3;
	}

	public String getExtAttr4() {
		return extAttr4;
	}

	public void setExtAttr4(String extAttr4) {
		this.extAttr4 = extAttr4;
	}

	public Date getLastModTime() {
		return lastModTime;
	}

	public void setLastModTime(Date lastModTime) {
		this.lastModTime = lastModTime;
	}

	public Date getDateEvent() {
		return dateEvent;
	}

	public void setDateEvent(Date dateEvent) {
		this.dateEvent = dateEvent;
	}

	public Date getDateProcess() {
		return dateProcess;
	}

	public void setDateProcess(Date dateProcess) {
		this.dateProcess = dateProcess;
	}

	public Long getExtTable() {
		return extTable;
	}

	public void setExtTable(Long extTable) {
		this.extTable = extTable;
	}

	public String getOwnership() {
		return ownership;
	}

	public void setOwnership(String ownership) {
		this.ownership = ownership;
	}
}

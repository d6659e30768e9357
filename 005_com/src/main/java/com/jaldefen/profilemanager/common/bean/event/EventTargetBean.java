/*
 * Carries one target event record: operation and state codes, a trace and processID, dates,
 * functionality and functionalityType strings, five attr strings and identity fields such as name,
 * surname, email, displayName, dn and identityUID. Every setter stores its argument as given and
 * every getter returns it, with no validation or conversion. Only syncStatus is primitive, so it
 * alone reads 0 instead of null on a fresh bean.
 */
package com.jaldefen.profilemanager.common.bean.event;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * An event target exchanged with the backend.
 */
public class EventTargetBean extends AbstractBean {

	/**
	 * Java serialization compares this number; changing it breaks reading of previously serialized
	 * beans.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * target, code and processID are plain strings kept as set; none is checked for format or
	 * uniqueness.
	 */
	private String target;
	/**
	 * state and operation are Long; compare them with equals, since == between Long objects is
	 * unreliable outside the cached small values.
	 */
	private Long state;
	private Long operation;
	private String trace;
	private String code;
	private String processID;
	/**
	 * The Date fields hold the caller's objects by reference, so mutating a Date after setting it
	 * changes the bean; dataDal is not checked against dataAl.
	 */
	private Date dataDal;
	private Date dataAl;
	private Long id;
	private Date dateEvent;
	private Date dateProcess;
	/**
	 * attr1 to attr5 are declared with attr3 first, which has no effect: each is an independent
	 * String.
	 */
	private String attr3;
	private String functionality;
	private String functionalityType;
	private String ownership;
	private String attr1;
	private String attr2;
	private String attr4;
	private String attr5;
	private String name;
	private String surname;
	private String email;
	private String displayName;
	/**
	 * dn and identityUID are stored as opaque strings; the bean does not parse or normalise them,
	 * so two spellings of the same value stay different.
	 */
	private String dn;
	private String identityUID;
	private long syncStatus;
	private String pwdcfg_name;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getProcessID() {
		return processID;
	}

	public void setProcessID(String processID) {
		this.processID = processID;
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

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getFunctionality() {
		return functionality;
	}

	public void setFunctionality(String functionality) {
		this.functionality = functionality;
	}

	public String getFunctionalityType() {
		return functionalityType;
	}

	public void setFunctionalityType(String functionalityType) {
		this.functionalityType = functionalityType;
	}

	public String getOwnership() {
		return ownership;
	}

	public void setOwnership(String ownership) {
		this.ownership = ownership;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getIdentityUID() {
		return identityUID;
	}

	public void setIdentityUID(String identityUID) {
		this.identityUID = identityUID;
	}

	/**
	 * Returns 0 for a bean whose syncStatus was never set, as a long cannot be null.
	 */
	public long getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(long syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getPwdcfg_name() {
		return pwdcfg_name;
	}

	public void setPwdcfg_name(String pwdcfg_name) {
		this.pwdcfg_name = pwdcfg_name;
	}
}

/*
 * Carries one campaign between backend and console as plain fields, set and read through getters
 * and setters that store and return the given values unchanged, with no validation. Only equals
 * and hashCode add logic. Equality needs a non-null id and a matching type, while the hash follows
 * the id alone, so equal beans always share a hash. Identity in hash-based collections therefore
 * depends on the id, which should be set before the bean is stored there and left unchanged while
 * it is.
 */
package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * An attestation exchanged with the backend.
 */
public class AttestationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Dates are mutable java.util.Date objects that the getters and setters pass through as the
	 * same instance, so changing a returned Date changes this bean too.
	 */
	private Date startDate;
	private Integer useDataset;
	private Date closeDate;
	private Long id;
	private Integer type;
	private String name;
	private String description;
	/**
	 * These three are typed Object, so the bean accepts any value here and callers must check or
	 * cast what they read back.
	 */
	private Object attestationtype_name;
	private Object attestationtype_id;
	private Object attestationtype_description;
	private Long template_id;
	private Integer signOff;
	private Long reviewerDef_id;
	private String reviewerDef_code;
	private String reviewerDef_name;
	private String reviewerDef_surname;
	private Long state;
	private Date endDate;
	/**
	 * The counts are Integer wrappers and may be null until set; unboxing a null one for
	 * arithmetic throws NullPointerException, so handle null first.
	 */
	private Integer certifierTotal;
	private Integer certifierSignedOff;
	private Integer signedOffEntity;
	private Integer totalEntity;
	private Integer workedEntity;
	/**
	 * Also typed Object, with no type check on set or get.
	 */
	private Object workedCouple;
	private Object totalCouple;
	/**
	 * Declared as ArrayList, not List; the setter keeps the caller's list itself and the getter
	 * hands it back, so edits through either reference show in the bean.
	 */
	private ArrayList<UserBean> supervisors;
	private Long template_campaign;
	private String template_name;
	/**
	 * These flags are Strings that the bean never parses, so any agreed values are for the callers
	 * to check.
	 */
	private String allowBulkFlag;
	private Integer certifierWorked;
	private String requestedByInfo;
	private String showProgressBar;
	private String statsRetrievedFlag;
	private Integer writtenInHistory;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Integer getUseDataset() {
		return useDataset;
	}

	public void setUseDataset(Integer useDataset) {
		this.useDataset = useDataset;
	}

	public Date getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(Date closeDate) {
		this.closeDate = closeDate;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Object getAttestationtype_name() {
		return attestationtype_name;
	}

	public void setAttestationtype_name(Object attestationtype_name) {
		this.attestationtype_name = attestationtype_name;
	}

	public Object getAttestationtype_id() {
		return attestationtype_id;
	}

	public void setAttestationtype_id(Object attestationtype_id) {
		this.attestationtype_id = attestationtype_id;
	}

	public Object getAttestationtype_description() {
		return attestationtype_description;
	}

	public void setAttestationtype_description(Object attestationtype_description) {
		this.attestationtype_description = attestationtype_description;
	}

	public Long getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(Long template_id) {
		this.template_id = template_id;
	}

	public Integer getSignOff() {
		return signOff;
	}

	public void setSignOff(Integer signOff) {
		this.signOff = signOff;
	}

	public Long getReviewerDef_id() {
		return reviewerDef_id;
	}

	public void setReviewerDef_id(Long reviewerDef_id) {
		this.reviewerDef_id = reviewerDef_id;
	}

	public String getReviewerDef_code() {
		return reviewerDef_code;
	}

	public void setReviewerDef_code(String reviewerDef_code) {
		this.reviewerDef_code = reviewerDef_code;
	}

	public String getReviewerDef_name() {
		return reviewerDef_name;
	}

	public void setReviewerDef_name(String reviewerDef_name) {
		this.reviewerDef_name = reviewerDef_name;
	}

	public String getReviewerDef_surname() {
		return reviewerDef_surname;
	}

	public void setReviewerDef_surname(String reviewerDef_surname) {
		this.reviewerDef_surname = reviewerDef_surname;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getCertifierTotal() {
		return certifierTotal;
	}

	public void setCertifierTotal(Integer certifierTotal) {
		this.certifierTotal = certifierTotal;
	}

	public Integer getCertifierSignedOff() {
		return certifierSignedOff;
	}

	public void setCertifierSignedOff(Integer certifierSignedOff) {
		this.certifierSignedOff = certifierSignedOff;
	}

	public Integer getSignedOffEntity() {
		return signedOffEntity;
	}

	public void setSignedOffEntity(Integer signedOffEntity) {
		this.signedOffEntity = signedOffEntity;
	}

	public Integer getTotalEntity() {
		return totalEntity;
	}

	public void setTotalEntity(Integer totalEntity) {
		this.totalEntity = totalEntity;
	}

	public Integer getWorkedEntity() {
		return workedEntity;
	}

	public void setWorkedEntity(Integer workedEntity) {
		this.workedEntity = workedEntity;
	}

	public Object getWorkedCouple() {
		return workedCouple;
	}

	public void setWorkedCouple(Object workedCouple) {
		this.workedCouple = workedCouple;
	}

	public Object getTotalCouple() {
		return totalCouple;
	}

	public void setTotalCouple(Object totalCouple) {
		this.totalCouple = totalCouple;
	}

	public ArrayList<UserBean> getSupervisors() {
		return supervisors;
	}

	public void setSupervisors(ArrayList<UserBean> supervisors) {
		this.supervisors = supervisors;
	}

	public Long getTemplate_campaign() {
		return template_campaign;
	}

	public void setTemplate_campaign(Long template_campaign) {
		this.template_campaign = template_campaign;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public String getAllowBulkFlag() {
		return allowBulkFlag;
	}

	public void setAllowBulkFlag(String allowBulkFlag) {
		this.allowBulkFlag = allowBulkFlag;
	}

	public Integer getCertifierWorked() {
		return certifierWorked;
	}

	public void setCertifierWorked(Integer certifierWorked) {
		this.certifierWorked = certifierWorked;
	}

	public String getRequestedByInfo() {
		return requestedByInfo;
	}

	public void setRequestedByInfo(String requestedByInfo) {
		this.requestedByInfo = requestedByInfo;
	}

	public String getShowProgressBar() {
		return showProgressBar;
	}

	public void setShowProgressBar(String showProgressBar) {
		this.showProgressBar = showProgressBar;
	}

	public String getStatsRetrievedFlag() {
		return statsRetrievedFlag;
	}

	public void setStatsRetrievedFlag(String statsRetrievedFlag) {
		this.statsRetrievedFlag = statsRetrievedFlag;
	}

	public Integer getWrittenInHistory() {
		return writtenInHistory;
	}

	public void setWrittenInHistory(Integer writtenInHistory) {
		this.writtenInHistory = writtenInHistory;
	}

	/**
	 * Two campaigns are the same when they have the same id and type (a supervisor's has its own type): the
	 * campaign list refreshes a row with the campaign read again for its statistics.
	 */
	public boolean equals(Object o) {
		// The same instance is equal even when the id is null, and this is the only way a bean
		// without an id equals anything.
		if (this == o)
			return true;
		// A bean without an id never equals another instance; instanceof also rejects null, and
		// because it accepts subclasses, a subclass instance with the same id and type is equal.
		if (!(o instanceof AttestationBean) || getId() == null)
			return false;
		// Ids are compared with Long.equals and types with Objects.equals, so a null type matches
		// only a null type. For example, id 7 with type 1 and id 7 with type 2 differ, while two
		// beans with id 7 and a null type match; a null id on the other bean gives false.
		return getId().equals(((AttestationBean) o).getId()) && Objects.equals(getType(), ((AttestationBean) o).getType());
	}

	public int hashCode() {
		// Uses only the id, so id 7 with type 1 and id 7 with type 2 get the same hash though they
		// are not equal, which is allowed. Without an id the identity hash agrees with equals,
		// which then requires the same instance.
		return getId() == null ? System.identityHashCode(this) : getId().hashCode();
	}
}

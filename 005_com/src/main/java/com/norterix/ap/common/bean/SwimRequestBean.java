/*
 * Mutable data bean for one access request, which the IRequest and IStatisticsRequest methods
 * take, sometimes as a search filter, and return in lists. It holds the applicant, beneficiary and
 * delegant by id, user id, name and surname; request type and status codes; creation and
 * completion dates with start and end bounds; role changes in three lists and account operations
 * in seven; and authorizations, remediations and a workflow priority. The role lists, toChangePwd
 * and additionalData start as empty collections, and every other reference field starts null.
 * Several fields have only a getter or only a setter.
 */
package com.norterix.ap.common.bean;

import java.util.Collection;

import com.norterix.ap.common.external.enums.WorkflowPriority;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import java.util.Locale;

/**
 * A request of the access-request workflow: who asks, for whom, in which locale, and the accounts whose password it changes.
 */
public class SwimRequestBean extends FrontendBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The applicant and beneficiary are each kept both as a user id string here and as a numeric
	 * id, name and surname further down. Nothing in the class keeps these in step.
	 */
	private String applicant_userid;
	private String beneficiary_userid;
	private Locale locale;
	/**
	 * Starts empty, so getToChangePwd returns a list callers can add to. setToChangePwd can
	 * replace it, including with null.
	 */
	private List<AccountBean> toChangePwd = new ArrayList<AccountBean>();

	public String getApplicant_userid() {
		return applicant_userid;
	}

	public void setApplicant_userid(String applicant_userid) {
		this.applicant_userid = applicant_userid;
	}

	public String getBeneficiary_userid() {
		return beneficiary_userid;
	}

	public void setBeneficiary_userid(String beneficiary_userid) {
		this.beneficiary_userid = beneficiary_userid;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public List<AccountBean> getToChangePwd() {
		return toChangePwd;
	}

	public void setToChangePwd(List<AccountBean> toChangePwd) {
		this.toChangePwd = toChangePwd;
	}

	/**
	 * Integer rather than int, so null marks an unset type; the same holds for reqstatus and
	 * incompatibility.
	 */
	private Integer reqtype;

	public Integer getReqtype() {
		return reqtype;
	}

	public void setReqtype(Integer reqtype) {
		this.reqtype = reqtype;
	}

	private String context;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	private String permission;

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * Independent of the Integer field incompatibility declared below; setting one does not change
	 * the other.
	 */
	private boolean incompatible;

	public boolean isIncompatible() {
		return incompatible;
	}

	public void setIncompatible(boolean incompatible) {
		this.incompatible = incompatible;
	}

	/**
	 * Stored apart from context and permission, and no method here copies one pair into the other.
	 */
	private String escalationContext;

	public String getEscalationContext() {
		return escalationContext;
	}

	public void setEscalationContext(String escalationContext) {
		this.escalationContext = escalationContext;
	}

	private String escalationPermission;

	public String getEscalationPermission() {
		return escalationPermission;
	}

	public void setEscalationPermission(String escalationPermission) {
		this.escalationPermission = escalationPermission;
	}

	/**
	 * A boolean despite its name. It has a getter but no setter here, so it defaults to false.
	 */
	private boolean grandParentRequest_id;
	/**
	 * A HashSet, so duplicates and lookups depend on AdditionalDataBean's equals and hashCode.
	 * getAdditionalData hands out this live set, and no setter replaces it.
	 */
	private Set<AdditionalDataBean> additionalData = new HashSet<AdditionalDataBean>();
	/**
	 * The two generic filters and the two completedOn bounds can only be written here: each has a
	 * setter but no getter.
	 */
	private String applicantGenericFilter;
	private Long applicant_id;
	private String applicant_name;
	private String applicant_surname;
	private String attr3;
	private String attr4;
	private List<SwimAuthorizationBean> authorizations;
	private String beneficiaryGenericFilter;
	private Long beneficiary_id;
	private String beneficiary_name;
	private String beneficiary_surname;
	private Date completedOn;
	private Date completedOnEndDate;
	private Date completedOnStartDate;
	/**
	 * Unlike the completedOn bounds, the createdOn bounds have both getters and setters; createdOn
	 * itself has only a getter.
	 */
	private Date createdOn;
	private Date createdOnEndDate;
	private Date createdOnStartDate;
	private Long delegant_id;
	private String delegant_name;
	private String delegant_surname;
	private String delegant_userid;
	private String emailSendTo;
	private List<EntityScopeFieldBean> entityFields;
	private Long id;
	private Integer incompatibility;
	private String likeMike;
	private SwimEntitlementBean mainEntitlement;
	private String notes;
	private Long parentRequest_id;
	private Long processActivity_id;
	private String reasonCode;
	private String redirectUserid;
	private List<SwimRemediationBean> remediations;
	private Integer reqstatus;
	/**
	 * The three role lists start empty, unlike the account lists below, so code can add to them
	 * without a null check unless a setter has passed null.
	 */
	private List<SwimEntitlementBean> rolesToAdd = new ArrayList<SwimEntitlementBean>();
	private List<SwimEntitlementBean> rolesToRemove = new ArrayList<SwimEntitlementBean>();
	private List<SwimEntitlementBean> rolesToUpdate = new ArrayList<SwimEntitlementBean>();
	private String senderUserid;
	/**
	 * These six account lists start null. toDelete, toLock, toReset and toUnLock can only be set,
	 * while toCreate and toUpdate also have getters.
	 */
	private List<AccountBean> toCreate;
	private List<AccountBean> toDelete;
	private List<AccountBean> toLock;
	private List<AccountBean> toReset;
	private List<AccountBean> toUnLock;
	private List<AccountBean> toUpdate;
	/**
	 * A null priority means none was set on this bean, which is not the same as
	 * WorkflowPriority.UNASSIGNED.
	 */
	private WorkflowPriority workflowPriority;

	public boolean isGrandParentRequest_id() {
		return grandParentRequest_id;
	}

	/**
	 * Returns the live set, so changes made by callers alter this request.
	 */
	public Set<AdditionalDataBean> getAdditionalData() {
		return additionalData;
	}

	public void setApplicantGenericFilter(String applicantGenericFilter) {
		this.applicantGenericFilter = applicantGenericFilter;
	}

	public Long getApplicant_id() {
		return applicant_id;
	}

	public String getApplicant_name() {
		return applicant_name;
	}

	public String getApplicant_surname() {
		return applicant_surname;
	}

	public String getAttr3() {
		return attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	/**
	 * No setter is declared for authorizations, so the list starts null here.
	 */
	public List<SwimAuthorizationBean> getAuthorizations() {
		return authorizations;
	}

	public void setBeneficiaryGenericFilter(String beneficiaryGenericFilter) {
		this.beneficiaryGenericFilter = beneficiaryGenericFilter;
	}

	public Long getBeneficiary_id() {
		return beneficiary_id;
	}

	public String getBeneficiary_name() {
		return beneficiary_name;
	}

	public String getBeneficiary_surname() {
		return beneficiary_surname;
	}

	public Date getCompletedOn() {
		return completedOn;
	}

	public void setCompletedOnEndDate(Date completedOnEndDate) {
		this.completedOnEndDate = completedOnEndDate;
	}

	public void setCompletedOnStartDate(Date completedOnStartDate) {
		this.completedOnStartDate = completedOnStartDate;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public Date getCreatedOnEndDate() {
		return createdOnEndDate;
	}

	public void setCreatedOnEndDate(Date createdOnEndDate) {
		this.createdOnEndDate = createdOnEndDate;
	}

	public Date getCreatedOnStartDate() {
		return createdOnStartDate;
	}

	public void setCreatedOnStartDate(Date createdOnStartDate) {
		this.createdOnStartDate = createdOnStartDate;
	}

	public Long getDelegant_id() {
		return delegant_id;
	}

	public String getDelegant_name() {
		return delegant_name;
	}

	public String getDelegant_surname() {
		return delegant_surname;
	}

	public String getDelegant_userid() {
		return delegant_userid;
	}

	public void setDelegant_userid(String delegant_userid) {
		this.delegant_userid = delegant_userid;
	}

	public void setEmailSendTo(String emailSendTo) {
		this.emailSendTo = emailSendTo;
	}

	public List<EntityScopeFieldBean> getEntityFields() {
		return entityFields;
	}

	public void setEntityFields(List<EntityScopeFieldBean> entityFields) {
		this.entityFields = entityFields;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getIncompatibility() {
		return incompatibility;
	}

	public void setLikeMike(String likeMike) {
		this.likeMike = likeMike;
	}

	public SwimEntitlementBean getMainEntitlement() {
		return mainEntitlement;
	}

	/**
	 * The main entitlement is held apart from the three role lists; setting it does not add it to
	 * any of them.
	 */
	public void setMainEntitlement(SwimEntitlementBean mainEntitlement) {
		this.mainEntitlement = mainEntitlement;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Long getParentRequest_id() {
		return parentRequest_id;
	}

	public void setParentRequest_id(Long parentRequest_id) {
		this.parentRequest_id = parentRequest_id;
	}

	public Long getProcessActivity_id() {
		return processActivity_id;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public String getRedirectUserid() {
		return redirectUserid;
	}

	public List<SwimRemediationBean> getRemediations() {
		return remediations;
	}

	public void setRemediations(List<SwimRemediationBean> remediations) {
		this.remediations = remediations;
	}

	public Integer getReqstatus() {
		return reqstatus;
	}

	public void setReqstatus(Integer reqstatus) {
		this.reqstatus = reqstatus;
	}

	/**
	 * Returns the live list, so adding to it changes the request; after setRolesToAdd(null) this
	 * returns null.
	 */
	public List<SwimEntitlementBean> getRolesToAdd() {
		return rolesToAdd;
	}

	public void setRolesToAdd(List<SwimEntitlementBean> rolesToAdd) {
		this.rolesToAdd = rolesToAdd;
	}

	public List<SwimEntitlementBean> getRolesToRemove() {
		return rolesToRemove;
	}

	public void setRolesToRemove(List<SwimEntitlementBean> rolesToRemove) {
		this.rolesToRemove = rolesToRemove;
	}

	public List<SwimEntitlementBean> getRolesToUpdate() {
		return rolesToUpdate;
	}

	public void setRolesToUpdate(List<SwimEntitlementBean> rolesToUpdate) {
		this.rolesToUpdate = rolesToUpdate;
	}

	public String getSenderUserid() {
		return senderUserid;
	}

	public List<AccountBean> getToCreate() {
		return toCreate;
	}

	public void setToCreate(List<AccountBean> toCreate) {
		this.toCreate = toCreate;
	}

	public void setToDelete(List<AccountBean> toDelete) {
		this.toDelete = toDelete;
	}

	public void setToLock(List<AccountBean> toLock) {
		this.toLock = toLock;
	}

	public void setToReset(List<AccountBean> toReset) {
		this.toReset = toReset;
	}

	public void setToUnLock(List<AccountBean> toUnLock) {
		this.toUnLock = toUnLock;
	}

	public List<AccountBean> getToUpdate() {
		return toUpdate;
	}

	public void setToUpdate(List<AccountBean> toUpdate) {
		this.toUpdate = toUpdate;
	}

	public WorkflowPriority getWorkflowPriority() {
		return workflowPriority;
	}

	public void setWorkflowPriority(WorkflowPriority workflowPriority) {
		this.workflowPriority = workflowPriority;
	}
}

/*
 * Carries one entitlement as a flat set of fields: its own codes, names and dates, incompatibility
 * and required-resource flags, and fields naming a person, group, hierarchy, workflow and account.
 * Setters store each value as given, with no checks or conversions, and getters return the stored
 * reference. Boxed fields stay null until set, while the primitives incompEnvDiff, sodMax and
 * child start at 0 or false. Only equals and hashCode hold logic: equality rests on id plus
 * accountId and the hash on id alone, so the id must be fixed before the bean enters a hash-based
 * set or map.
 */
package com.jaldefen.profilemanager.common.bean.entitlement;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.norterix.ap.common.bean.SwimUserBean;

import java.util.Map;

import com.jaldefen.toolkit.common.FrontendBean;
import java.util.Date;

/**
 * An entitlement (role, permission ...) of the identity data.
 */
public class EntitlementBean extends FrontendBean {

	/**
	 * Java serialization compares this value with the one in a stream; changing it makes instances
	 * written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Drives both equals and hashCode; while it is null both fall back to object identity, so two
	 * fresh beans with no id never match.
	 */
	private Long id;

	/**
	 * name and nameI18n are stored separately, as are description and descriptionI18n; neither
	 * getter falls back to the other field when its own value is null.
	 */
	private String name;

	private String description;

	/**
	 * type, attributeBased and required are Long codes kept exactly as set; nothing here limits
	 * their range, and each reads null until its setter runs.
	 */
	private Long type;

	private Long attributeBased;

	private Long required;

	public Long getId() {
		return id;
	}

	/**
	 * Changing the id changes hashCode, so call this before the bean is added to a HashSet or used
	 * as a HashMap key; afterwards the collection would look in the wrong bucket and fail to find
	 * it.
	 */
	public void setId(Long id) {
		this.id = id;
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

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Long getAttributeBased() {
		return attributeBased;
	}

	public void setAttributeBased(Long attributeBased) {
		this.attributeBased = attributeBased;
	}

	public Long getRequired() {
		return required;
	}

	public void setRequired(Long required) {
		this.required = required;
	}

	private String nameI18n;

	/**
	 * Declared Integer while most numeric fields here are Long; Integer.equals returns false for a
	 * Long of the same value, so compare through intValue.
	 */
	private Integer published;

	private Long administrative;

	/**
	 * Id and name pairs such as application_id with application_name, or group_id with group_name,
	 * are separate fields: setting one never updates the other.
	 */
	private String application_name;

	private String functionalityType_name;

	/**
	 * attr1 to attr5 are free-form strings stored without trimming or validation; an empty string
	 * and null stay distinct.
	 */
	private String attr1;

	private String attr2;

	public String getNameI18n() {
		return nameI18n;
	}

	public void setNameI18n(String nameI18n) {
		this.nameI18n = nameI18n;
	}

	public Integer getPublished() {
		return published;
	}

	public void setPublished(Integer published) {
		this.published = published;
	}

	public Long getAdministrative() {
		return administrative;
	}

	public void setAdministrative(Long administrative) {
		this.administrative = administrative;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public String getFunctionalityType_name() {
		return functionalityType_name;
	}

	public void setFunctionalityType_name(String functionalityType_name) {
		this.functionalityType_name = functionalityType_name;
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

	/**
	 * Boxed fields in this group start null; incompEnvDiff and sodMax are int, so they start at 0
	 * and cannot mark a missing value.
	 */
	private Long application_id;
	private String attr3;
	private String attr4;
	private String attr5;
	private String code;
	/**
	 * Dates here are held by reference: setCreationDate stores the caller's object and
	 * getCreationDate returns it, so mutating it afterwards changes this bean too.
	 */
	private Date creationDate;
	private String creationUser;
	private String descriptionI18n;
	private Long enabled;
	private Date enddate;
	private Long entitlementFamily_id;
	/**
	 * The four incomp Booleans can each be true, false or null; unboxing a null one in a condition
	 * throws NullPointerException.
	 */
	private Boolean incomp;
	private int incompEnvDiff;
	private Boolean incompHigh;
	private Boolean incompLow;
	private Boolean incompMedium;
	private Date lastModTime;
	private String lastModUser;
	private int sodMax;
	private Date startdate;
	private Long state;
	private Boolean fulFilled;
	private String entitlementFamily_name;
	private Long functionalityType_id;
	private Integer modified;

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public Long getApplication_id() {
		return application_id;
	}

	public String getAttr3() {
		return attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public String getCode() {
		return code;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public String getCreationUser() {
		return creationUser;
	}

	public String getDescriptionI18n() {
		return descriptionI18n;
	}

	public Long getEnabled() {
		return enabled;
	}

	/**
	 * Stored as given; this class does not order or validate startdate against enddate.
	 */
	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	public Date getEnddate() {
		return enddate;
	}

	public void setEntitlementFamily_id(Long entitlementFamily_id) {
		this.entitlementFamily_id = entitlementFamily_id;
	}

	public Long getEntitlementFamily_id() {
		return entitlementFamily_id;
	}

	public void setIncomp(Boolean incomp) {
		this.incomp = incomp;
	}

	public Boolean getIncomp() {
		return incomp;
	}

	public void setIncompEnvDiff(int incompEnvDiff) {
		this.incompEnvDiff = incompEnvDiff;
	}

	/**
	 * Returns 0 both when the value was never set and when 0 was set; the two cases cannot be told
	 * apart.
	 */
	public int getIncompEnvDiff() {
		return incompEnvDiff;
	}

	public void setIncompHigh(Boolean incompHigh) {
		this.incompHigh = incompHigh;
	}

	public Boolean getIncompHigh() {
		return incompHigh;
	}

	public void setIncompLow(Boolean incompLow) {
		this.incompLow = incompLow;
	}

	public Boolean getIncompLow() {
		return incompLow;
	}

	public void setIncompMedium(Boolean incompMedium) {
		this.incompMedium = incompMedium;
	}

	public Boolean getIncompMedium() {
		return incompMedium;
	}

	public Date getLastModTime() {
		return lastModTime;
	}

	public String getLastModUser() {
		return lastModUser;
	}

	/**
	 * Like incompEnvDiff, a primitive, so an unset value reads as 0.
	 */
	public int getSodMax() {
		return sodMax;
	}

	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}

	public Date getStartdate() {
		return startdate;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Long getState() {
		return state;
	}

	/**
	 * isFulFilled and getFulFilled return the same field, so both see the single value written by
	 * setFulFilled; either may return null.
	 */
	public Boolean isFulFilled() {
		return fulFilled;
	}

	public void setEntitlementFamily_name(String entitlementFamily_name) {
		this.entitlementFamily_name = entitlementFamily_name;
	}

	public void setFunctionalityType_id(Long functionalityType_id) {
		this.functionalityType_id = functionalityType_id;
	}

	public void setModified(Integer modified) {
		this.modified = modified;
	}

	private Boolean direct;
	private Long accountId;
	/**
	 * accountMap is stored and returned by reference, never copied here, so entries put into the
	 * caller's map after setAccountMap show up through getAccountMap.
	 */
	private Map<String,String> accountMap;
	private Boolean defaultOption;
	private Boolean depend_AddAction;
	private Boolean depend_RemoveAction;
	private Long employmentId;
	private String group_description;
	private String group_owner;
	private Long hierarchy_id;
	private String ownerCode;
	/**
	 * The person_ and represented_ fields form two parallel sets of id, code, name and surname;
	 * the bean keeps them independent and never copies one into the other.
	 */
	private String person_code;
	private String person_name;
	private String person_surname;
	private String privilege;
	private Long visibilityViolation;
	private Long group_id;
	private String group_name;
	private String group_code;
	private String hierarchy_name;
	private String auth;
	private Long represented_id;
	private String hierarchy_description;
	private Long pwdCfgSync;
	private Long verifiedStatus;
	private Date verifiedDate;
	private String verifiedBy;
	/**
	 * The five requiredRes Booleans are each set and read alone; each reads null until set, which
	 * differs from false when unboxed.
	 */
	private Boolean requiredRes_ou;
	private Boolean requiredRes_ent;
	private Boolean requiredRes_app;
	private Boolean requiredRes_risk;
	private Boolean requiredRes_attrhier;
	/**
	 * child is the only primitive boolean field in the class: it starts false and cannot be null,
	 * unlike the Boolean fields around it.
	 */
	private boolean child;
	private String externalRef;
	private String attributeName;
	private Long person_id;
	private String person_email;
	private Date expiration;
	private Date lastDateReviewed;
	/**
	 * Workflow fields describe a check side and an auth side, each with a name, id and Integer
	 * state plus type data; they are independent values that no method here keeps in step.
	 */
	private String workflowCheck_name;
	private Long workflowCheck_id;
	private String workflowAuth_name;
	private Long workflowAuth_id;
	private Integer workflowAuthState;
	private Integer workflowCheckState;
	private String workflowCheck_typename;
	private Long workflowAuth_typeid;
	private String workflowAuth_typename;
	private String represented_code;
	private String represented_name;
	private String represented_surname;
	private String businessName;
	private String businessPolicy;
	private Long revision;
	private Long application_sodExtLevel;

	/**
	 * This is-style getter is the only reader of direct; it returns a Boolean, so an unset value
	 * comes back as null rather than false.
	 */
	public Boolean isDirect() {
		return direct;
	}

	public Long getAccountId() {
		return accountId;
	}

	/**
	 * Changing the account id alters which beans this one equals but not its hashCode, so a bean
	 * already in a HashSet stays in its bucket; two beans with the same id then compare equal only
	 * if their account ids also match.
	 */
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	/** The same entitlement on the same account: equal ids and account ids (one without an id is only itself). */
	@Override
	public boolean equals(Object o) {
		// Identity check first: it is the only path by which a bean with a null id can be equal,
		// and it skips the field comparisons when a bean meets itself.
		if (this == o)
			return true;
		// instanceof also rejects a null argument and accepts subclasses of EntitlementBean; a
		// null id on this side ends the check, while a null id on the other side makes id.equals
		// return false.
		if (!(o instanceof EntitlementBean) || id == null)
			return false;
		EntitlementBean e = (EntitlementBean) o;
		// Objects.equals treats two null account ids as equal; for example id 7 with account null
		// against id 7 with account null match, but id 7 with account 1 against id 7 with account
		// 2 do not.
		return id.equals(e.id) && java.util.Objects.equals(accountId, e.accountId);
	}

	/** By the id alone: the account id is set on a bean already held in a tree or set (the rights tree's Value column). */
	@Override
	public int hashCode() {
		// Equal beans always share an id, so hashing on id alone keeps the equals contract: id 7
		// with account 1 and id 7 with account 2 hash the same yet compare unequal. A null id
		// falls back to identityHashCode, matching the identity-only equality of id-less beans.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public Map<String,String> getAccountMap() {
		return accountMap;
	}

	public void setAccountMap(Map<String,String> accountMap) {
		this.accountMap = accountMap;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getDefaultOption() {
		return defaultOption;
	}

	public void setDepend_AddAction(Boolean depend_AddAction) {
		this.depend_AddAction = depend_AddAction;
	}

	public void setDepend_RemoveAction(Boolean depend_RemoveAction) {
		this.depend_RemoveAction = depend_RemoveAction;
	}

	public void setDescriptionI18n(String descriptionI18n) {
		this.descriptionI18n = descriptionI18n;
	}

	public Long getEmploymentId() {
		return employmentId;
	}

	public void setEmploymentId(Long employmentId) {
		this.employmentId = employmentId;
	}

	public String getEntitlementFamily_name() {
		return entitlementFamily_name;
	}

	public Long getFunctionalityType_id() {
		return functionalityType_id;
	}

	public String getGroup_description() {
		return group_description;
	}

	public String getGroup_owner() {
		return group_owner;
	}

	public void setHierarchy_id(Long hierarchy_id) {
		this.hierarchy_id = hierarchy_id;
	}

	public String getOwnerCode() {
		return ownerCode;
	}

	public String getPerson_code() {
		return person_code;
	}

	public String getPerson_name() {
		return person_name;
	}

	public String getPerson_surname() {
		return person_surname;
	}

	public String getPrivilege() {
		return privilege;
	}

	public Long getVisibilityViolation() {
		return visibilityViolation;
	}

	public Long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(Long group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_code() {
		return group_code;
	}

	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}

	public String getHierarchy_name() {
		return hierarchy_name;
	}

	public void setHierarchy_name(String hierarchy_name) {
		this.hierarchy_name = hierarchy_name;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setFulFilled(Boolean fulFilled) {
		this.fulFilled = fulFilled;
	}

	public Long getHierarchy_id() {
		return hierarchy_id;
	}

	public Long getRepresented_id() {
		return represented_id;
	}

	public void setRepresented_id(Long represented_id) {
		this.represented_id = represented_id;
	}

	public String getHierarchy_description() {
		return hierarchy_description;
	}

	public void setHierarchy_description(String hierarchy_description) {
		this.hierarchy_description = hierarchy_description;
	}

	public Long getPwdCfgSync() {
		return pwdCfgSync;
	}

	public void setPwdCfgSync(Long pwdCfgSync) {
		this.pwdCfgSync = pwdCfgSync;
	}

	public Long getVerifiedStatus() {
		return verifiedStatus;
	}

	public void setVerifiedStatus(Long verifiedStatus) {
		this.verifiedStatus = verifiedStatus;
	}

	public Date getVerifiedDate() {
		return verifiedDate;
	}

	public void setVerifiedDate(Date verifiedDate) {
		this.verifiedDate = verifiedDate;
	}

	public String getVerifiedBy() {
		return verifiedBy;
	}

	public void setVerifiedBy(String verifiedBy) {
		this.verifiedBy = verifiedBy;
	}

	public Boolean getRequiredRes_ou() {
		return requiredRes_ou;
	}

	public void setRequiredRes_ou(Boolean requiredRes_ou) {
		this.requiredRes_ou = requiredRes_ou;
	}

	public Boolean getRequiredRes_ent() {
		return requiredRes_ent;
	}

	public void setRequiredRes_ent(Boolean requiredRes_ent) {
		this.requiredRes_ent = requiredRes_ent;
	}

	public Boolean getRequiredRes_app() {
		return requiredRes_app;
	}

	public void setRequiredRes_app(Boolean requiredRes_app) {
		this.requiredRes_app = requiredRes_app;
	}

	public Boolean getRequiredRes_risk() {
		return requiredRes_risk;
	}

	public void setRequiredRes_risk(Boolean requiredRes_risk) {
		this.requiredRes_risk = requiredRes_risk;
	}

	public Boolean getRequiredRes_attrhier() {
		return requiredRes_attrhier;
	}

	public void setRequiredRes_attrhier(Boolean requiredRes_attrhier) {
		this.requiredRes_attrhier = requiredRes_attrhier;
	}

	public boolean getChild() {
		return child;
	}

	public void setChild(boolean child) {
		this.child = child;
	}

	public String getExternalRef() {
		return externalRef;
	}

	public void setExternalRef(String externalRef) {
		this.externalRef = externalRef;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}

	public void setPerson_surname(String person_surname) {
		this.person_surname = person_surname;
	}

	public String getPerson_email() {
		return person_email;
	}

	public void setPerson_email(String person_email) {
		this.person_email = person_email;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}

	public Date getLastDateReviewed() {
		return lastDateReviewed;
	}

	public void setLastDateReviewed(Date lastDateReviewed) {
		this.lastDateReviewed = lastDateReviewed;
	}

	public String getWorkflowCheck_name() {
		return workflowCheck_name;
	}

	public void setWorkflowCheck_name(String workflowCheck_name) {
		this.workflowCheck_name = workflowCheck_name;
	}

	public Long getWorkflowCheck_id() {
		return workflowCheck_id;
	}

	public void setWorkflowCheck_id(Long workflowCheck_id) {
		this.workflowCheck_id = workflowCheck_id;
	}

	public String getWorkflowAuth_name() {
		return workflowAuth_name;
	}

	public void setWorkflowAuth_name(String workflowAuth_name) {
		this.workflowAuth_name = workflowAuth_name;
	}

	public Long getWorkflowAuth_id() {
		return workflowAuth_id;
	}

	public void setWorkflowAuth_id(Long workflowAuth_id) {
		this.workflowAuth_id = workflowAuth_id;
	}

	public Integer getWorkflowAuthState() {
		return workflowAuthState;
	}

	public void setWorkflowAuthState(Integer workflowAuthState) {
		this.workflowAuthState = workflowAuthState;
	}

	public Integer getWorkflowCheckState() {
		return workflowCheckState;
	}

	public void setWorkflowCheckState(Integer workflowCheckState) {
		this.workflowCheckState = workflowCheckState;
	}

	public String getWorkflowCheck_typename() {
		return workflowCheck_typename;
	}

	public void setWorkflowCheck_typename(String workflowCheck_typename) {
		this.workflowCheck_typename = workflowCheck_typename;
	}

	public Long getWorkflowAuth_typeid() {
		return workflowAuth_typeid;
	}

	public void setWorkflowAuth_typeid(Long workflowAuth_typeid) {
		this.workflowAuth_typeid = workflowAuth_typeid;
	}

	public String getWorkflowAuth_typename() {
		return workflowAuth_typename;
	}

	public void setWorkflowAuth_typename(String workflowAuth_typename) {
		this.workflowAuth_typename = workflowAuth_typename;
	}

	public Boolean getDepend_AddAction() {
		return depend_AddAction;
	}

	public Boolean getDepend_RemoveAction() {
		return depend_RemoveAction;
	}

	public String getRepresented_code() {
		return represented_code;
	}

	public void setRepresented_code(String represented_code) {
		this.represented_code = represented_code;
	}

	public String getRepresented_name() {
		return represented_name;
	}

	public void setRepresented_name(String represented_name) {
		this.represented_name = represented_name;
	}

	public String getRepresented_surname() {
		return represented_surname;
	}

	public void setRepresented_surname(String represented_surname) {
		this.represented_surname = represented_surname;
	}

	public void setEnabled(Long enabled) {
		this.enabled = enabled;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessPolicy() {
		return businessPolicy;
	}

	public void setBusinessPolicy(String businessPolicy) {
		this.businessPolicy = businessPolicy;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public Long getRevision() {
		return revision;
	}

	public void setRevision(Long revision) {
		this.revision = revision;
	}

	public Long getApplication_sodExtLevel() {
		return application_sodExtLevel;
	}

	public void setApplication_sodExtLevel(Long application_sodExtLevel) {
		this.application_sodExtLevel = application_sodExtLevel;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public void setDefaultOption(Boolean defaultOption) {
		this.defaultOption = defaultOption;
	}

	public void setDirect(Boolean direct) {
		this.direct = direct;
	}

	public Boolean getFulFilled() {
		return fulFilled;
	}

	public void setGroup_description(String group_description) {
		this.group_description = group_description;
	}

	public void setGroup_owner(String group_owner) {
		this.group_owner = group_owner;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	public void setVisibilityViolation(Long visibilityViolation) {
		this.visibilityViolation = visibilityViolation;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}

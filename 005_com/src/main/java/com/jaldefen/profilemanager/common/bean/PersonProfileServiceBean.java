/*
 * Carries one person profile service as independent fields. Several are named with a
 * personProfile_ prefix and sit beside the service's own name, state and value. Each accessor
 * stores or returns only its own field, with no checks, so all fields start null and nothing
 * copies data between this bean and a PersonProfileBean.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * A person profile service exchanged with the backend.
 */
public class PersonProfileServiceBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long state;
	/**
	 * The personProfile_ fields are plain fields of this bean. Nothing links them to a
	 * PersonProfileBean, so changing one bean leaves the other as it was.
	 */
	private String personProfile_accountCode;
	private String personProfile_permissionCode;
	private String name;
	/**
	 * A Long, so it is null until set; unboxing it to long before then throws
	 * NullPointerException.
	 */
	private Long personProfile_pwdCfgSync;
	private String person_name;
	private Long pwdmanagement_disabled;
	private String entitlement_name;
	private Long entitlement_type;
	/**
	 * An Integer beside the Long entitlement_type, so comparing the two with equals is false even
	 * when both hold the same number.
	 */
	private Integer entitlement_extType;
	/**
	 * value and application_name are typed Object, so they can hold any class. A reader must check
	 * the type before casting, or the cast throws ClassCastException.
	 */
	private Object value;
	private Object application_name;
	/**
	 * The setter stores and the getter returns the same Date object, not a copy, so changes made
	 * through the returned Date show in this bean.
	 */
	private Date verifiedDate;
	private String verifiedBy;
	private String person_code;

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getPersonProfile_accountCode() {
		return personProfile_accountCode;
	}

	public void setPersonProfile_accountCode(String personProfile_accountCode) {
		this.personProfile_accountCode = personProfile_accountCode;
	}

	public String getPersonProfile_permissionCode() {
		return personProfile_permissionCode;
	}

	public void setPersonProfile_permissionCode(String personProfile_permissionCode) {
		this.personProfile_permissionCode = personProfile_permissionCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getPersonProfile_pwdCfgSync() {
		return personProfile_pwdCfgSync;
	}

	public void setPersonProfile_pwdCfgSync(Long personProfile_pwdCfgSync) {
		this.personProfile_pwdCfgSync = personProfile_pwdCfgSync;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public Long getPwdmanagement_disabled() {
		return pwdmanagement_disabled;
	}

	public void setPwdmanagement_disabled(Long pwdmanagement_disabled) {
		this.pwdmanagement_disabled = pwdmanagement_disabled;
	}

	public String getEntitlement_name() {
		return entitlement_name;
	}

	public void setEntitlement_name(String entitlement_name) {
		this.entitlement_name = entitlement_name;
	}

	public Long getEntitlement_type() {
		return entitlement_type;
	}

	public void setEntitlement_type(Long entitlement_type) {
		this.entitlement_type = entitlement_type;
	}

	public Integer getEntitlement_extType() {
		return entitlement_extType;
	}

	public void setEntitlement_extType(Integer entitlement_extType) {
		this.entitlement_extType = entitlement_extType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getApplication_name() {
		return application_name;
	}

	public void setApplication_name(Object application_name) {
		this.application_name = application_name;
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

	public String getPerson_code() {
		return person_code;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}
}

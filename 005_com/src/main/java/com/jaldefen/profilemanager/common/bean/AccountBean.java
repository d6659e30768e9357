/*
 * Holds one account row as the backend returns it, flattened with columns of its person, account
 * configuration, account type and person type under prefixed names such as person_id or
 * pwdcfg_name. Through AbstractBean each getter/setter pair is a property reached by name with
 * underscores and case ignored, so getAttribute("PERSON_ID") and getAttribute("personId") both
 * call getPerson_id. For a password change the bean also carries the new and old password and the
 * lock state, and isDisabled checks an operation code against the configuration's list of
 * disallowed operations.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import java.util.List;
import java.util.Map;

import java.util.Date;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An account of a user on a target, with the account configuration (pwdcfg) it belongs to; carries the new and old password and the lock state in a password change.
 */
public class AccountBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/** The account operations a configuration can disallow: lock/unlock, force password change, reset login. */
	public static final String LOCK_CODE = "LOCK";
	/**
	 * isDisabled compares these codes with the stored entries exactly and case-sensitively, so the
	 * backend's list must use the same spelling.
	 */
	public static final String FORCE_PWD_CODE = "FORCE_PWD";
	public static final String RESETLOGIN_CODE = "RESETLOGIN";

	/**
	 * AbstractBean.getFields lists the instance fields below in declaration order, so moving a
	 * declaration changes the order it reports; the static constants above are left out.
	 */
	private String code;
	/**
	 * Its property key is PERSONID, which also matches names such as "Person_Id" or "personid".
	 */
	private Long person_id;
	private String person_code;
	private Long pwdcfg_id;
	private String pwdcfg_name;
	private String accountType_name;
	private String password;
	private String oldPassword;
	private Block block;
	private PwdPolicyBean pwdPolicyBean;
	/**
	 * Null means no operation is disallowed, and isDisabled then returns false for every code.
	 */
	private String disabledOperations;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public String getPerson_code() {
		return person_code;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}

	public Long getPwdcfg_id() {
		return pwdcfg_id;
	}

	public void setPwdcfg_id(Long pwdcfg_id) {
		this.pwdcfg_id = pwdcfg_id;
	}

	public String getPwdcfg_name() {
		return pwdcfg_name;
	}

	public void setPwdcfg_name(String pwdcfg_name) {
		this.pwdcfg_name = pwdcfg_name;
	}

	public String getAccountType_name() {
		return accountType_name;
	}

	public void setAccountType_name(String accountType_name) {
		this.accountType_name = accountType_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public Block getBlock() {
		return block;
	}

	public void setBlock(Block block) {
		this.block = block;
	}

	public PwdPolicyBean getPwdPolicyBean() {
		return pwdPolicyBean;
	}

	public void setPwdPolicyBean(PwdPolicyBean pwdPolicyBean) {
		this.pwdPolicyBean = pwdPolicyBean;
	}

	/**
	 * The operation codes (comma separated) the account's configuration does not allow.
	 */
	public String getDisabledOperations() {
		return disabledOperations;
	}

	public void setDisabledOperations(String disabledOperations) {
		this.disabledOperations = disabledOperations;
	}

	/**
	 * Whether the operation of the code is not allowed on this account.
	 */
	public boolean isDisabled(String code) {
		// Takes an argument, so AbstractBean's getter scan skips this method and the DISABLED key
		// stays with getDisabled.
		if (disabledOperations == null || code == null) {
			return false;
		}
		// Splits on commas and trims each entry: for "LOCK, RESETLOGIN", isDisabled("RESETLOGIN")
		// is true and isDisabled("FORCE_PWD") is false.
		for (String op : disabledOperations.split(",")) {
			// Matches whole entries only, case included, so "lock" or "LOCK_X" does not match
			// "LOCK".
			if (op.trim().equals(code)) {
				return true;
			}
		}
		return false;
	}

	private String attr2;
	private String attr5;
	private Long disabled;
	private String displayName;
	private String dn;
	private String email;
	/**
	 * For this and the other Date properties, setAttribute accepts java.util.Date or a subclass
	 * such as java.sql.Timestamp, since the type check uses isInstance.
	 */
	private Date expire;
	private Long id;
	private String identityUID;
	private Long isDefault;
	private long isNeedPwdSync;
	private String name;
	private String pwdcfg_attr1;
	private String pwdcfg_description;
	private String pwdpolicy_name;
	private String surname;
	private Long forceChangePwd;
	private Long numberLoginError;
	private Date lastlogin;
	private Date lastWrongLogin;
	private Date lastChangePwd;
	/**
	 * Typed Object, as are the two fields after it, so AbstractBean's type check lets setAttribute
	 * pass a value of any class, or null, straight to the setter.
	 */
	private Object accountType_id;
	private Object accountType_description;
	private Object accountType_state;
	private String person_name;
	private String person_surname;
	private Long state;
	private Long person_master;
	/**
	 * Null until set; AbstractBean.isEmpty counts a non-null map as a value even when the map
	 * holds no entries.
	 */
	private Map<String,List<PwdManagementAttrValBean>> attributesToAdd;
	private Map<String,List<PwdManagementAttrValBean>> attributesToRemove;
	private String person_codfisc;
	private String person_dn;
	private String person_email;
	private String person_sex;
	private Long persontype_id;
	private String persontype_name;

	/**
	 * AbstractBean looks accessors up by key, so their order here does not matter; only field
	 * order reaches getFields.
	 */
	public String getAttr2() {
		return attr2;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public Long getDisabled() {
		return disabled;
	}

	public void setDisabled(Long disabled) {
		this.disabled = disabled;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getExpire() {
		return expire;
	}

	public void setExpire(Date expire) {
		this.expire = expire;
	}

	public Long getId() {
		return id;
	}

	/**
	 * As for every Long property here, setAttribute reaches this setter only with a Long or null;
	 * an Integer fails AbstractBean's type check and goes to the attribute map, while
	 * getAttribute("ID") still reads this field.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getIdentityUID() {
		return identityUID;
	}

	public void setIdentityUID(String identityUID) {
		this.identityUID = identityUID;
	}

	public Long getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Long isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * setAttribute calls this only with a Long, which is unboxed; a null fails the primitive check
	 * and is stored in the attribute map instead.
	 */
	public void setIsNeedPwdSync(long isNeedPwdSync) {
		this.isNeedPwdSync = isNeedPwdSync;
	}

	/**
	 * AbstractBean.toString prints this value, once set, through getAttribute("NAME").
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwdcfg_attr1() {
		return pwdcfg_attr1;
	}

	public void setPwdcfg_attr1(String pwdcfg_attr1) {
		this.pwdcfg_attr1 = pwdcfg_attr1;
	}

	public String getPwdcfg_description() {
		return pwdcfg_description;
	}

	public String getPwdpolicy_name() {
		return pwdpolicy_name;
	}

	public void setPwdpolicy_name(String pwdpolicy_name) {
		this.pwdpolicy_name = pwdpolicy_name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public Long getForceChangePwd() {
		return forceChangePwd;
	}

	public void setForceChangePwd(Long forceChangePwd) {
		this.forceChangePwd = forceChangePwd;
	}

	public Long getNumberLoginError() {
		return numberLoginError;
	}

	public void setNumberLoginError(Long numberLoginError) {
		this.numberLoginError = numberLoginError;
	}

	public Date getLastlogin() {
		return lastlogin;
	}

	public void setLastlogin(Date lastlogin) {
		this.lastlogin = lastlogin;
	}

	public Date getLastWrongLogin() {
		return lastWrongLogin;
	}

	public void setLastWrongLogin(Date lastWrongLogin) {
		this.lastWrongLogin = lastWrongLogin;
	}

	public Date getLastChangePwd() {
		return lastChangePwd;
	}

	public void setLastChangePwd(Date lastChangePwd) {
		this.lastChangePwd = lastChangePwd;
	}

	/**
	 * getAttribute returns these Object values as they were stored, with no conversion.
	 */
	public Object getAccountType_id() {
		return accountType_id;
	}

	public void setAccountType_id(Object accountType_id) {
		this.accountType_id = accountType_id;
	}

	public Object getAccountType_description() {
		return accountType_description;
	}

	public void setAccountType_description(Object accountType_description) {
		this.accountType_description = accountType_description;
	}

	public Object getAccountType_state() {
		return accountType_state;
	}

	public void setAccountType_state(Object accountType_state) {
		this.accountType_state = accountType_state;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getPerson_surname() {
		return person_surname;
	}

	public void setPerson_surname(String person_surname) {
		this.person_surname = person_surname;
	}

	/**
	 * Long here, while ApplicationBean keeps its state as Object; a value copied across with
	 * getAttribute/setAttribute must be a Long to reach this setter.
	 */
	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Long getPerson_master() {
		return person_master;
	}

	public void setPerson_master(Long person_master) {
		this.person_master = person_master;
	}

	public void setPwdcfg_description(String pwdcfg_description) {
		this.pwdcfg_description = pwdcfg_description;
	}

	/**
	 * Returns the held map itself, so changes a caller makes to it change the bean.
	 */
	public Map<String,List<PwdManagementAttrValBean>> getAttributesToAdd() {
		return attributesToAdd;
	}

	public void setAttributesToAdd(Map<String,List<PwdManagementAttrValBean>> attributesToAdd) {
		this.attributesToAdd = attributesToAdd;
	}

	public Map<String,List<PwdManagementAttrValBean>> getAttributesToRemove() {
		return attributesToRemove;
	}

	public void setAttributesToRemove(Map<String,List<PwdManagementAttrValBean>> attributesToRemove) {
		this.attributesToRemove = attributesToRemove;
	}

	public String getPerson_codfisc() {
		return person_codfisc;
	}

	public void setPerson_codfisc(String person_codfisc) {
		this.person_codfisc = person_codfisc;
	}

	/**
	 * person_dn and person_email are separate from the account's own dn and email, each under its
	 * own key (PERSONDN versus DN).
	 */
	public String getPerson_dn() {
		return person_dn;
	}

	public void setPerson_dn(String person_dn) {
		this.person_dn = person_dn;
	}

	public String getPerson_email() {
		return person_email;
	}

	public void setPerson_email(String person_email) {
		this.person_email = person_email;
	}

	public String getPerson_sex() {
		return person_sex;
	}

	public void setPerson_sex(String person_sex) {
		this.person_sex = person_sex;
	}

	public Long getPersontype_id() {
		return persontype_id;
	}

	public void setPersontype_id(Long persontype_id) {
		this.persontype_id = persontype_id;
	}

	public String getPersontype_name() {
		return persontype_name;
	}

	public void setPersontype_name(String persontype_name) {
		this.persontype_name = persontype_name;
	}

}

/*
 * Carries one user's record as plain fields: id, code, names, organizational unit, contact and
 * birth details, identifier strings, password-management settings, several Integer and Long
 * counters, incompatibility flags, internal-resource flags and free string attributes. Equality
 * and hashing key on the id alone. No method derives one field from another, and umeType is the
 * only field given a non-default starting value.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.profilemanager.common.enumerations.UmeType;
import java.util.Date;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A user (person) of the identity data.
 */
public class UserBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * This id is the sole basis of equals and hashCode; while it is null, the bean is equal only
	 * to itself.
	 */
	private Long id;

	private String code;

	private String name;

	private String surname;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Two users are the same when they have the same id.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A null-id user equals only itself, so two unsaved users are never merged in a set.
		if (!(o instanceof UserBean) || id == null)
			return false;
		return id.equals(((UserBean) o).id);
	}

	public int hashCode() {
		// While the id is null this uses the identity hash, matching equals. Assigning an id
		// afterwards changes the hash, so remove the bean from any hash-based collection before
		// setId and add it again after.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	/**
	 * The unit name and code are kept as given; nothing checks them against organizationalunit_id
	 * further down.
	 */
	private String organizationalunit_name;

	private String organizationalunit_code;

	public String getOrganizationalunit_name() {
		return organizationalunit_name;
	}

	public void setOrganizationalunit_name(String organizationalunit_name) {
		this.organizationalunit_name = organizationalunit_name;
	}

	public String getOrganizationalunit_code() {
		return organizationalunit_code;
	}

	public void setOrganizationalunit_code(String organizationalunit_code) {
		this.organizationalunit_code = organizationalunit_code;
	}

	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	private String attr2;
	private String attr3;
	private String attr4;
	/**
	 * These Integer and Long counters read null until set, while sodMax below is a primitive int
	 * and reads 0.
	 */
	private Integer highFSoD;
	private Integer incompEnvDiff;
	private Integer lowFSoD;
	/**
	 * master_id and master_code further down are stored independently, so nothing keeps them
	 * matching.
	 */
	private Long master_id;
	private Integer mediumFSoD;
	private Long organizationalunit_id;
	private Long overRemediated;
	private String persontype_name;
	private Long pwdmanagement_disabled;
	private Long remediated;
	private int sodMax;
	private Long underRemediated;
	/**
	 * These three flags are protected and boxed, so they can hold null; their getters below turn
	 * null into false.
	 */
	protected Boolean incompHigh;
	protected Boolean incompLow;
	protected Boolean incompMedium;

	public String getAttr2() {
		return attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public Integer getHighFSoD() {
		return highFSoD;
	}

	public void setIncompEnvDiff(Integer incompEnvDiff) {
		this.incompEnvDiff = incompEnvDiff;
	}

	public Integer getIncompEnvDiff() {
		return incompEnvDiff;
	}

	public Integer getLowFSoD() {
		return lowFSoD;
	}

	public Long getMaster_id() {
		return master_id;
	}

	public Integer getMediumFSoD() {
		return mediumFSoD;
	}

	public Long getOrganizationalunit_id() {
		return organizationalunit_id;
	}

	public void setOrganizationalunit_id(Long organizationalunit_id) {
		this.organizationalunit_id = organizationalunit_id;
	}

	public Long getOverRemediated() {
		return overRemediated;
	}

	public String getPersontype_name() {
		return persontype_name;
	}

	public Long getPwdmanagement_disabled() {
		return pwdmanagement_disabled;
	}

	public void setPwdmanagement_disabled(Long pwdmanagement_disabled) {
		this.pwdmanagement_disabled = pwdmanagement_disabled;
	}

	public void setRemediated(Long remediated) {
		this.remediated = remediated;
	}

	public Long getRemediated() {
		return remediated;
	}

	public int getSodMax() {
		return sodMax;
	}

	public Long getUnderRemediated() {
		return underRemediated;
	}

	public boolean getIncompHigh() {
		// Boolean.TRUE.equals maps both null and FALSE to false, so this getter never throws on an
		// unset flag. For example, after setIncompHigh(null) it returns false.
		return Boolean.TRUE.equals(incompHigh);
	}

	public void setIncompHigh(Boolean incompHigh) {
		this.incompHigh = incompHigh;
	}

	public boolean getIncompLow() {
		return Boolean.TRUE.equals(incompLow);
	}

	public void setIncompLow(Boolean incompLow) {
		this.incompLow = incompLow;
	}

	public boolean getIncompMedium() {
		return Boolean.TRUE.equals(incompMedium);
	}

	public void setIncompMedium(Boolean incompMedium) {
		this.incompMedium = incompMedium;
	}

	private String address;
	private String country;
	private String locality;
	private String nation;
	/**
	 * This type id and persontype_name above are set separately and never cross-checked.
	 */
	private Long persontype_id;
	private String phoneNumber;
	/**
	 * This is a primitive long, so it reads 0 until setUserErc is called.
	 */
	private long userErc;
	private String zipcode;
	/**
	 * This starts at UmeType.NONE rather than null, so a fresh bean reports NONE; setUmeType(null)
	 * can still make it null.
	 */
	private UmeType umeType = UmeType.NONE;
	private String identityUID;
	private String codfisc;
	private String dn;
	/**
	 * Like pwdmanagement_expire below, this Date is stored and returned as the same mutable
	 * object, so changing a returned Date changes this bean.
	 */
	private Date dateOfBirth;
	private String placeOfBirth;
	private String sex;
	private Date pwdmanagement_expire;
	private String master_code;
	private String description;
	/**
	 * The is... getters return these Boolean flags unchanged, so unlike the incomp flags they can
	 * come back null.
	 */
	private Boolean internalResourceOU;
	private Boolean internalResourceEnt;
	private Boolean internalResourceApp;
	private Boolean internalResourceRisk;
	private Boolean internalResourceAttrHier;
	private Long state;
	private String password;
	private String attr1;
	private String attr5;
	private String owner_code;

	public String getAddress() {
		return address;
	}

	public String getCountry() {
		return country;
	}

	public String getLocality() {
		return locality;
	}

	public String getNation() {
		return nation;
	}

	public void setPersontype_id(Long persontype_id) {
		this.persontype_id = persontype_id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setUserErc(long userErc) {
		this.userErc = userErc;
	}

	public String getZipcode() {
		return zipcode;
	}

	public UmeType getUmeType() {
		return umeType;
	}

	public void setUmeType(UmeType umeType) {
		this.umeType = umeType;
	}

	public void setPersontype_name(String persontype_name) {
		this.persontype_name = persontype_name;
	}

	public String getIdentityUID() {
		return identityUID;
	}

	public void setIdentityUID(String identityUID) {
		this.identityUID = identityUID;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCodfisc() {
		return codfisc;
	}

	public void setCodfisc(String codfisc) {
		this.codfisc = codfisc;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getPlaceOfBirth() {
		return placeOfBirth;
	}

	public void setPlaceOfBirth(String placeOfBirth) {
		this.placeOfBirth = placeOfBirth;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Date getPwdmanagement_expire() {
		return pwdmanagement_expire;
	}

	public void setPwdmanagement_expire(Date pwdmanagement_expire) {
		this.pwdmanagement_expire = pwdmanagement_expire;
	}

	public String getMaster_code() {
		return master_code;
	}

	public void setMaster_code(String master_code) {
		this.master_code = master_code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Boolean isInternalResourceOU() {
		// This returns the boxed value, so a caller that unboxes a null flag into a boolean gets a
		// NullPointerException.
		return internalResourceOU;
	}

	public void setInternalResourceOU(Boolean internalResourceOU) {
		this.internalResourceOU = internalResourceOU;
	}

	public Boolean isInternalResourceEnt() {
		return internalResourceEnt;
	}

	public void setInternalResourceEnt(Boolean internalResourceEnt) {
		this.internalResourceEnt = internalResourceEnt;
	}

	public Boolean isInternalResourceApp() {
		return internalResourceApp;
	}

	public void setInternalResourceApp(Boolean internalResourceApp) {
		this.internalResourceApp = internalResourceApp;
	}

	public Boolean isInternalResourceRisk() {
		return internalResourceRisk;
	}

	public void setInternalResourceRisk(Boolean internalResourceRisk) {
		this.internalResourceRisk = internalResourceRisk;
	}

	public Boolean isInternalResourceAttrHier() {
		return internalResourceAttrHier;
	}

	public void setInternalResourceAttrHier(Boolean internalResourceAttrHier) {
		this.internalResourceAttrHier = internalResourceAttrHier;
	}

	public void setMaster_id(Long master_id) {
		this.master_id = master_id;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public String getOwner_code() {
		return owner_code;
	}

	public void setOwner_code(String owner_code) {
		this.owner_code = owner_code;
	}
}

/*
 * Holds one application row, flattened with columns of its owner person, account configuration and
 * target, all exposed as AbstractBean properties. Identity is the id: equals and hashCode compare
 * it and fall back to object identity while it is null.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * An application (target system) of the identity data.
 */
public class ApplicationBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Two applications are the same when they have the same id.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A bean without an id equals only itself, so two beans with null ids are never equal.
		if (!(o instanceof ApplicationBean) || id == null)
			return false;
		// The class is checked with instanceof, so a subclass instance with the same id is also
		// equal.
		return id.equals(((ApplicationBean) o).id);
	}

	public int hashCode() {
		// Matches equals: same id gives the same hash, and no id gives the identity hash. Changing
		// the id while the bean is held in a HashSet or used as a HashMap key leaves it under its
		// old hash.
		return id == null ? System.identityHashCode(this) : id.hashCode();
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

	private String attr5;
	/**
	 * A primitive, so AbstractBean.isEmpty skips it, and setAttribute reaches setEnableSOD only
	 * with a Long value.
	 */
	private long enableSOD;

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setEnableSOD(long enableSOD) {
		this.enableSOD = enableSOD;
	}

	/**
	 * Defaults to 0, not null, so AbstractBean.isEmpty returns false for a new ApplicationBean
	 * until this is set to null.
	 */
	private Long administrative = 0L;
	private String person_code;
	private String person_name;
	private String person_surname;
	private String pwdcfg_name;
	/**
	 * Read as Object but written only through setState(String), so setAttribute reaches that
	 * setter only with a String or null; any other value goes to the attribute map, and
	 * getAttribute("STATE") still returns this field.
	 */
	private Object state;
	private String target_name;
	private String target_value;
	private Long target_id;
	private Long pwdcfg_id;
	private String attr2;
	private Long person_id;
	private String person_email;
	private Long syncDisable;
	/**
	 * An int, so isEmpty skips it, and a null passed through setAttribute is kept in the attribute
	 * map.
	 */
	private int fprocessState;
	private String attr1;

	public Long getAdministrative() {
		return administrative;
	}

	public void setAdministrative(Long administrative) {
		this.administrative = administrative;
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

	public String getPwdcfg_name() {
		return pwdcfg_name;
	}

	public Object getState() {
		return state;
	}

	public String getTarget_name() {
		return target_name;
	}

	public String getTarget_value() {
		return target_value;
	}

	public Long getTarget_id() {
		return target_id;
	}

	public void setTarget_id(Long target_id) {
		this.target_id = target_id;
	}

	public void setPwdcfg_name(String pwdcfg_name) {
		this.pwdcfg_name = pwdcfg_name;
	}

	public Long getPwdcfg_id() {
		return pwdcfg_id;
	}

	public void setPwdcfg_id(Long pwdcfg_id) {
		this.pwdcfg_id = pwdcfg_id;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public Long getPerson_id() {
		return person_id;
	}

	public void setPerson_id(Long person_id) {
		this.person_id = person_id;
	}

	public void setPerson_code(String person_code) {
		this.person_code = person_code;
	}

	public String getPerson_email() {
		return person_email;
	}

	public void setPerson_email(String person_email) {
		this.person_email = person_email;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public void setPerson_surname(String person_surname) {
		this.person_surname = person_surname;
	}

	public Long getSyncDisable() {
		return syncDisable;
	}

	public void setSyncDisable(Long syncDisable) {
		this.syncDisable = syncDisable;
	}

	public int getFprocessState() {
		return fprocessState;
	}

	public void setFprocessState(int fprocessState) {
		this.fprocessState = fprocessState;
	}

	public long getEnableSOD() {
		return enableSOD;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public void setTarget_value(String target_value) {
		this.target_value = target_value;
	}

	public void setTarget_name(String target_name) {
		this.target_name = target_name;
	}

	public void setState(String state) {
		this.state = state;
	}
}

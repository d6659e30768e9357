/*
 * Holds a user record: setId and setUserType write fields, while disabled, mappedColumns, ou and
 * pmCode are read through getters only. id is a primitive long, so it reads 0 rather than null
 * before setId is called.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Map;

public class UsrErcBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Integer disabled;
	private long id;
	private Map<String, String> mappedColumns;
	private String ou;
	private String pmCode;
	private String userType;

	public Integer getDisabled() {
		return disabled;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Map<String, String> getMappedColumns() {
		return mappedColumns;
	}

	public String getOu() {
		return ou;
	}

	public String getPmCode() {
		return pmCode;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}

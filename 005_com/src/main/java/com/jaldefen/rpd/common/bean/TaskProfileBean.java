/*
 * Holds one pairing of a profile (code, name, state, application_name) with a business activity
 * (code, name, path) as a serializable bean. Each setter stores its argument as given, with no
 * checks or conversion.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A permission (profile) linked to a business activity.
 */
public class TaskProfileBean extends AbstractBean {

	/**
	 * Pinned explicitly; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String application_name;
	private String profile_code;
	private String profile_name;
	/**
	 * Boxed Long, so an unset state reads as null rather than 0.
	 */
	private Long profile_state;
	private String task_code;
	private String task_name;
	private String task_path;

	/**
	 * Accessor names keep the snake_case field names, so JavaBeans property names are
	 * application_name, profile_code and so on.
	 */
	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public String getApplication_name() {
		return application_name;
	}

	public void setProfile_code(String profile_code) {
		this.profile_code = profile_code;
	}

	public String getProfile_code() {
		return profile_code;
	}

	public void setProfile_name(String profile_name) {
		this.profile_name = profile_name;
	}

	public String getProfile_name() {
		return profile_name;
	}

	public void setProfile_state(Long profile_state) {
		this.profile_state = profile_state;
	}

	public Long getProfile_state() {
		return profile_state;
	}

	public void setTask_code(String task_code) {
		this.task_code = task_code;
	}

	public String getTask_code() {
		return task_code;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_path(String task_path) {
		this.task_path = task_path;
	}
}

package com.norterix.scheduler.common.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import org.apache.commons.lang3.SerializationUtils;

/**
 * A family grouping timers.
 */
public class FamilyBean extends AbstractBean {

	private static final long serialVersionUID = -2183640478093413271L;

	private Long id;
	private String name;
	private String description;
	/**
	 * True when a timer belongs to the family.
	 */
	private boolean used;

	/**
	 * A deep copy, so that the copy can be edited while the original stays as it was.
	 */
	public static FamilyBean cloneBean(FamilyBean bean) {
		return SerializationUtils.clone(bean);
	}

	public Long getId() {
		return id;
	}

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

	public boolean getUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}

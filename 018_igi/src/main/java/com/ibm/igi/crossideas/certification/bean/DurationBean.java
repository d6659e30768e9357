package com.ibm.igi.crossideas.certification.bean;

import java.io.Serializable;

/**
 * A duration of the campaign scheduling: an amount and its unit ("0" weeks, "1" months), as kept
 * in the campaign's SCHEDULING_* properties. Two durations are equal when amount and unit are.
 */
public class DurationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String value;
	private final String type;

	public DurationBean(String value, String type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DurationBean)) {
			return false;
		}
		DurationBean d = (DurationBean) o;
		return (value == null ? d.value == null : value.equals(d.value)) && (type == null ? d.type == null : type.equals(d.type));
	}

	@Override
	public int hashCode() {
		return (value == null ? 0 : value.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
	}
}

package com.ibm.igi.crossideas.report.console.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A report status as the status selectors show it: its localized name and its code (null for
 * the blank entry). Two beans are equal when name and code are; they sort by name.
 */
public class ReportStatusBean implements Serializable, Comparable<ReportStatusBean> {

	private static final long serialVersionUID = 1L;

	private String name;

	private Long code;

	public ReportStatusBean(String name, Long code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public Long getCode() {
		return code;
	}

	public int compareTo(ReportStatusBean o) {
		String a = name == null ? "" : name;
		String b = o.name == null ? "" : o.name;
		return a.compareTo(b);
	}

	public boolean equals(Object o) {
		if (!(o instanceof ReportStatusBean))
			return false;
		ReportStatusBean other = (ReportStatusBean) o;
		return Objects.equals(name, other.name) && Objects.equals(code, other.code);
	}

	public int hashCode() {
		return Objects.hash(name, code);
	}

	public String toString() {
		return name;
	}
}

/*
 * Carries one note on a review item with its description and two people, the sender and the
 * recipient. Each side is four properties, an id, a code, a name and a surname, stored as given
 * with no checks.
 */
package com.norterix.certification.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A note written on a review item.
 */
public class ReviewNoteBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private String description;
	private String note;
	/**
	 * The personFrom_ fields describe the sender; none is derived from another, so a note built
	 * from an id alone has null code and names until they are set.
	 */
	private String personFrom_code;
	private Long personFrom_id;
	private String personFrom_name;
	private String personFrom_surname;
	/**
	 * The personTo_ fields mirror personFrom_ in names and types, so code that copies a sender to
	 * a recipient maps each field by its suffix.
	 */
	private String personTo_code;
	private Long personTo_id;
	private String personTo_name;
	private String personTo_surname;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPersonFrom_code() {
		return personFrom_code;
	}

	public void setPersonFrom_code(String personFrom_code) {
		this.personFrom_code = personFrom_code;
	}

	public Long getPersonFrom_id() {
		return personFrom_id;
	}

	public void setPersonFrom_id(Long personFrom_id) {
		this.personFrom_id = personFrom_id;
	}

	public String getPersonFrom_name() {
		return personFrom_name;
	}

	public void setPersonFrom_name(String personFrom_name) {
		this.personFrom_name = personFrom_name;
	}

	public String getPersonFrom_surname() {
		return personFrom_surname;
	}

	public void setPersonFrom_surname(String personFrom_surname) {
		this.personFrom_surname = personFrom_surname;
	}

	public String getPersonTo_code() {
		return personTo_code;
	}

	public void setPersonTo_code(String personTo_code) {
		this.personTo_code = personTo_code;
	}

	public Long getPersonTo_id() {
		return personTo_id;
	}

	public void setPersonTo_id(Long personTo_id) {
		this.personTo_id = personTo_id;
	}

	public String getPersonTo_name() {
		return personTo_name;
	}

	public void setPersonTo_name(String personTo_name) {
		this.personTo_name = personTo_name;
	}

	public String getPersonTo_surname() {
		return personTo_surname;
	}

	public void setPersonTo_surname(String personTo_surname) {
		this.personTo_surname = personTo_surname;
	}
}

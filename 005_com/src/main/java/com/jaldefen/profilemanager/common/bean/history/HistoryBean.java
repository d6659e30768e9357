/*
 * Carries one recorded change to an entity between backend and UI. The record holds the entity id
 * and type string, an operation code, the field name, the old and new values (each with five extra
 * slots), a note, a status, a revision and a modification time. Every member is an unchecked
 * getter or setter, so all fields start null and any value, null included, is accepted. No code
 * here decodes the codes.
 */
package com.jaldefen.profilemanager.common.bean.history;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * A history exchanged with the backend.
 */
public class HistoryBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long entId;
	/**
	 * EntityType.get matches such a string ignoring case: "User" gives USER, while "group" gives
	 * null.
	 */
	private String entType;
	/**
	 * HistoryOperation.get maps 1, 2 and 3 to CREATE, EDIT and DELETE and any other code to null,
	 * so a null or unexpected value yields no operation.
	 */
	private Long operation;
	/**
	 * HistoryEntityField.get never returns null: "owner" gives OWNER, while a null or unmatched
	 * name such as "name" gives FIELD.
	 */
	private String field;
	private Long status;
	private Long revision;
	private String newValExt2;
	private String newValExt5;
	private String newValExt1;
	/**
	 * Typed Object, like newValExt4 and the matching old-value slots, so a caller must know the
	 * runtime type before casting.
	 */
	private Object newValExt3;
	private String newVal;
	private String oldValExt2;
	private String oldValExt5;
	private String oldValExt1;
	private Object oldValExt3;
	private String oldVal;
	private String note;
	/**
	 * java.util.Date is mutable, and the getter and setter pass the same object, so changing a
	 * returned Date changes this bean.
	 */
	private Date lastModTime;
	private Object newValExt4;
	private Object oldValExt4;

	public Long getEntId() {
		return entId;
	}

	public void setEntId(Long entId) {
		this.entId = entId;
	}

	public String getEntType() {
		return entType;
	}

	public void setEntType(String entType) {
		this.entType = entType;
	}

	public Long getOperation() {
		return operation;
	}

	public void setOperation(Long operation) {
		this.operation = operation;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getRevision() {
		return revision;
	}

	public void setRevision(Long revision) {
		this.revision = revision;
	}

	public String getNewValExt2() {
		return newValExt2;
	}

	public void setNewValExt2(String newValExt2) {
		this.newValExt2 = newValExt2;
	}

	public String getNewValExt5() {
		return newValExt5;
	}

	public void setNewValExt5(String newValExt5) {
		this.newValExt5 = newValExt5;
	}

	public String getNewValExt1() {
		return newValExt1;
	}

	public void setNewValExt1(String newValExt1) {
		this.newValExt1 = newValExt1;
	}

	public Object getNewValExt3() {
		return newValExt3;
	}

	public void setNewValExt3(Object newValExt3) {
		this.newValExt3 = newValExt3;
	}

	public String getNewVal() {
		return newVal;
	}

	public void setNewVal(String newVal) {
		this.newVal = newVal;
	}

	public String getOldValExt2() {
		return oldValExt2;
	}

	public void setOldValExt2(String oldValExt2) {
		this.oldValExt2 = oldValExt2;
	}

	public String getOldValExt5() {
		return oldValExt5;
	}

	public void setOldValExt5(String oldValExt5) {
		this.oldValExt5 = oldValExt5;
	}

	public String getOldValExt1() {
		return oldValExt1;
	}

	public void setOldValExt1(String oldValExt1) {
		this.oldValExt1 = oldValExt1;
	}

	public Object getOldValExt3() {
		return oldValExt3;
	}

	public void setOldValExt3(Object oldValExt3) {
		this.oldValExt3 = oldValExt3;
	}

	public String getOldVal() {
		return oldVal;
	}

	public void setOldVal(String oldVal) {
		this.oldVal = oldVal;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Date getLastModTime() {
		return lastModTime;
	}

	public void setLastModTime(Date lastModTime) {
		this.lastModTime = lastModTime;
	}

	public Object getNewValExt4() {
		return newValExt4;
	}

	public void setNewValExt4(Object newValExt4) {
		this.newValExt4 = newValExt4;
	}

	public Object getOldValExt4() {
		return oldValExt4;
	}

	public void setOldValExt4(Object oldValExt4) {
		this.oldValExt4 = oldValExt4;
	}
}

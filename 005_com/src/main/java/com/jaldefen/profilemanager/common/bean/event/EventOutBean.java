/*
 * Carries one outgoing event: Long state, priority and operation codes, target and
 * codiceOperazione strings, two value strings, dates, and an untyped userErc payload. Setters
 * store values as given and getters return them unchanged.
 */
package com.jaldefen.profilemanager.common.bean.event;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * An event out exchanged with the backend.
 */
public class EventOutBean extends AbstractBean {

	/**
	 * Java serialization matches this number; altering it breaks reading of beans serialized under
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;

	private Long state;
	private Long priority;
	private Long operation;
	private String trace;
	private String target;
	private String codiceOperazione;
	/**
	 * The Date fields share the caller's objects, so later mutation outside shows here; dataDal
	 * and dataAl are not ordered against each other.
	 */
	private Date dataDal;
	private Date dataAl;
	/**
	 * ercStatus and syncStatus are primitive longs, so unlike state they cannot be null and read 0
	 * until set; a 0 from the getter does not show whether a status was ever assigned.
	 */
	private long ercStatus;
	private long syncStatus;
	private String valore2;
	private Long id;
	private Date dateEvent;
	private Date dateProcess;
	private String valore1;
	/**
	 * userErc is typed Object: the getter returns whatever was set, and any caller needing a
	 * specific type must cast and handle a mismatch.
	 */
	private Object userErc;

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	public Long getOperation() {
		return operation;
	}

	public void setOperation(Long operation) {
		this.operation = operation;
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getCodiceOperazione() {
		return codiceOperazione;
	}

	public void setCodiceOperazione(String codiceOperazione) {
		this.codiceOperazione = codiceOperazione;
	}

	public Date getDataDal() {
		return dataDal;
	}

	public void setDataDal(Date dataDal) {
		this.dataDal = dataDal;
	}

	public Date getDataAl() {
		return dataAl;
	}

	public void setDataAl(Date dataAl) {
		this.dataAl = dataAl;
	}

	public long getErcStatus() {
		return ercStatus;
	}

	public void setErcStatus(long ercStatus) {
		this.ercStatus = ercStatus;
	}

	public long getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(long syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getValore2() {
		return valore2;
	}

	public void setValore2(String valore2) {
		this.valore2 = valore2;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDateEvent() {
		return dateEvent;
	}

	public void setDateEvent(Date dateEvent) {
		this.dateEvent = dateEvent;
	}

	public Date getDateProcess() {
		return dateProcess;
	}

	public void setDateProcess(Date dateProcess) {
		this.dateProcess = dateProcess;
	}

	public String getValore1() {
		return valore1;
	}

	public void setValore1(String valore1) {
		this.valore1 = valore1;
	}

	public Object getUserErc() {
		return userErc;
	}

	public void setUserErc(Object userErc) {
		this.userErc = userErc;
	}
}

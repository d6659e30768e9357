/*
 * Carries one request's data between the caller and the backend: ids, names and counts sit beside
 * the nested dataset, snapshot and criteria beans, plus a state code and a map of extra objects.
 * Every field is a boxed or reference type that starts null, and each setter stores what it is
 * given without checking or copying it.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;
import java.util.HashMap;

/**
 * An AA request exchanged with the backend.
 */
public class AARequestBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The flat id and name fields are separate from the nested beans below, so setting
	 * dataSnapshot_id does not touch dataSnapshot; a caller that fills one must keep the other
	 * consistent itself.
	 */
	private Long dataSnapshot_id;
	private Long criteria_id;
	private String dataset_name;
	/**
	 * Counts are Integer, so null means not filled in, which is distinct from zero.
	 */
	private Integer personCnt;
	private Integer entitlementCnt;
	private Integer assignmentCnt;
	private Integer quality;
	private Integer quantity;
	private Long dataset_id;
	private Long id;
	private String criteria_name;
	/**
	 * The setter keeps the caller's Date instance itself, so changing that Date afterwards changes
	 * what this bean reports.
	 */
	private Date dataSnapshot_startTime;
	private AADatasetBean dataset;
	private AADataSnapshotBean dataSnapshot;
	private AACriteriaBean criteria;
	/**
	 * A Long, the same type as the values of the Status enum, though nothing here limits it to
	 * those values.
	 */
	private Long state;
	/**
	 * Keyed by Integer; the getter hands back the stored map itself, so changes made through it
	 * reach this bean.
	 */
	private HashMap<Integer, Object> blobHash;
	private Long dataset_datasetTypeId;

	public Long getDataSnapshot_id() {
		return dataSnapshot_id;
	}

	public void setDataSnapshot_id(Long dataSnapshot_id) {
		this.dataSnapshot_id = dataSnapshot_id;
	}

	public Long getCriteria_id() {
		return criteria_id;
	}

	public void setCriteria_id(Long criteria_id) {
		this.criteria_id = criteria_id;
	}

	public String getDataset_name() {
		return dataset_name;
	}

	public void setDataset_name(String dataset_name) {
		this.dataset_name = dataset_name;
	}

	public Integer getPersonCnt() {
		return personCnt;
	}

	public void setPersonCnt(Integer personCnt) {
		this.personCnt = personCnt;
	}

	public Integer getEntitlementCnt() {
		return entitlementCnt;
	}

	public void setEntitlementCnt(Integer entitlementCnt) {
		this.entitlementCnt = entitlementCnt;
	}

	public Integer getAssignmentCnt() {
		return assignmentCnt;
	}

	public void setAssignmentCnt(Integer assignmentCnt) {
		this.assignmentCnt = assignmentCnt;
	}

	public Integer getQuality() {
		return quality;
	}

	public void setQuality(Integer quality) {
		this.quality = quality;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Long getDataset_id() {
		return dataset_id;
	}

	public void setDataset_id(Long dataset_id) {
		this.dataset_id = dataset_id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCriteria_name() {
		return criteria_name;
	}

	public void setCriteria_name(String criteria_name) {
		this.criteria_name = criteria_name;
	}

	public Date getDataSnapshot_startTime() {
		return dataSnapshot_startTime;
	}

	public void setDataSnapshot_startTime(Date dataSnapshot_startTime) {
		this.dataSnapshot_startTime = dataSnapshot_startTime;
	}

	public AADatasetBean getDataset() {
		return dataset;
	}

	public void setDataset(AADatasetBean dataset) {
		this.dataset = dataset;
	}

	public AADataSnapshotBean getDataSnapshot() {
		return dataSnapshot;
	}

	public void setDataSnapshot(AADataSnapshotBean dataSnapshot) {
		this.dataSnapshot = dataSnapshot;
	}

	public AACriteriaBean getCriteria() {
		return criteria;
	}

	public void setCriteria(AACriteriaBean criteria) {
		this.criteria = criteria;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public HashMap<Integer, Object> getBlobHash() {
		return blobHash;
	}

	public void setBlobHash(HashMap<Integer, Object> blobHash) {
		this.blobHash = blobHash;
	}

	public Long getDataset_datasetTypeId() {
		return dataset_datasetTypeId;
	}

	public void setDataset_datasetTypeId(Long dataset_datasetTypeId) {
		this.dataset_datasetTypeId = dataset_datasetTypeId;
	}
}

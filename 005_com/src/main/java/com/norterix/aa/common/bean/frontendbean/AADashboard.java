/*
 * Carries one dashboard node between the console and the backend: its level and path in a tree,
 * its name, title, order and type, and, for five figures (personCnt, profileCnt, assignmentCnt,
 * riskQuality, riskQuantity), a value, a maximum, an average, a visible flag and a title.
 * criteria, dataset and dataSnapshot hold the numbers of the objects the node is based on. Every
 * field is a wrapper or reference type, so each one is null until it is set.
 */
package com.norterix.aa.common.bean.frontendbean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * A node of the analytics dashboards: a data snapshot, dataset or criteria and the figures of its
 * analyses.
 */
public class AADashboard extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * An Integer, so unboxing it to int, as in a depth comparison, throws NullPointerException
	 * while it is unset.
	 */
	private Integer treeLevel;
	/**
	 * A BeanList of unknown element type; getPath returns the list itself, so changing that list
	 * changes this node.
	 */
	private BeanList<?> path;
	private String name;
	private Date dataSnapshotStartTime;
	/**
	 * An Integer here, while AADatasetBean keeps datasetType_id as a Long, so matching the two
	 * needs a conversion.
	 */
	private Integer datasetType;
	/**
	 * order and orderField are two separate Strings; setting one leaves the other as it was.
	 */
	private String order;
	private String title;
	/**
	 * The maxima are Integers like the values, while the averages are Doubles, so an average can
	 * fall between two whole values; for example, 7 and 8 average to 7.5.
	 */
	private Integer personCntMax;
	private Integer profileCntMax;
	private Integer assignmentCntMax;
	private Integer riskQualityMax;
	private Integer riskQuantityMax;
	private Double personCntAvg;
	private Double profileCntAvg;
	private Double assignmentCntAvg;
	private Double riskQualityAvg;
	private Double riskQuantityAvg;
	private Integer type;
	/**
	 * The visible flags are Booleans: if (node.getPersonCntVisible()) throws NullPointerException
	 * when the flag is unset, while Boolean.TRUE.equals(...) reads an unset flag as false.
	 */
	private Boolean personCntVisible;
	private Boolean profileCntVisible;
	private Boolean assignmentCntVisible;
	private Boolean riskQualityVisible;
	private Boolean riskQuantityVisible;
	/**
	 * One title per figure, separate from the node's own title field.
	 */
	private String titlePersonCnt;
	private String titleProfileCnt;
	private String titleAssignmentCnt;
	private String titleRiskQuality;
	private String titleRiskQuantity;
	private String orderField;
	/**
	 * The current figures, one per group above, held as Integers like their maxima.
	 */
	private Integer riskQuality;
	private Integer riskQuantity;
	private Integer assignmentCnt;
	private Integer personCnt;
	private Integer profileCnt;
	/**
	 * Long numbers of the same type as the ids of AACriteriaBean, AADatasetBean and
	 * AADataSnapshotBean.
	 */
	private Long criteria;
	private Long dataset;
	private Long dataSnapshot;

	public Integer getTreeLevel() {
		return treeLevel;
	}

	public void setTreeLevel(Integer treeLevel) {
		this.treeLevel = treeLevel;
	}

	public BeanList<?> getPath() {
		return path;
	}

	public void setPath(BeanList<?> path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the held Date itself, which is mutable, so changing it changes this node.
	 */
	public Date getDataSnapshotStartTime() {
		return dataSnapshotStartTime;
	}

	public void setDataSnapshotStartTime(Date dataSnapshotStartTime) {
		this.dataSnapshotStartTime = dataSnapshotStartTime;
	}

	public Integer getDatasetType() {
		return datasetType;
	}

	public void setDatasetType(Integer datasetType) {
		this.datasetType = datasetType;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getPersonCntMax() {
		return personCntMax;
	}

	/**
	 * Each setter only stores its argument; no check ties a maximum to its value or its average.
	 */
	public void setPersonCntMax(Integer personCntMax) {
		this.personCntMax = personCntMax;
	}

	public Integer getProfileCntMax() {
		return profileCntMax;
	}

	public void setProfileCntMax(Integer profileCntMax) {
		this.profileCntMax = profileCntMax;
	}

	public Integer getAssignmentCntMax() {
		return assignmentCntMax;
	}

	public void setAssignmentCntMax(Integer assignmentCntMax) {
		this.assignmentCntMax = assignmentCntMax;
	}

	public Integer getRiskQualityMax() {
		return riskQualityMax;
	}

	public void setRiskQualityMax(Integer riskQualityMax) {
		this.riskQualityMax = riskQualityMax;
	}

	public Integer getRiskQuantityMax() {
		return riskQuantityMax;
	}

	public void setRiskQuantityMax(Integer riskQuantityMax) {
		this.riskQuantityMax = riskQuantityMax;
	}

	/**
	 * Returns null, not 0.0, when no average has been set.
	 */
	public Double getPersonCntAvg() {
		return personCntAvg;
	}

	public void setPersonCntAvg(Double personCntAvg) {
		this.personCntAvg = personCntAvg;
	}

	public Double getProfileCntAvg() {
		return profileCntAvg;
	}

	public void setProfileCntAvg(Double profileCntAvg) {
		this.profileCntAvg = profileCntAvg;
	}

	public Double getAssignmentCntAvg() {
		return assignmentCntAvg;
	}

	public void setAssignmentCntAvg(Double assignmentCntAvg) {
		this.assignmentCntAvg = assignmentCntAvg;
	}

	public Double getRiskQualityAvg() {
		return riskQualityAvg;
	}

	public void setRiskQualityAvg(Double riskQualityAvg) {
		this.riskQualityAvg = riskQualityAvg;
	}

	public Double getRiskQuantityAvg() {
		return riskQuantityAvg;
	}

	public void setRiskQuantityAvg(Double riskQuantityAvg) {
		this.riskQuantityAvg = riskQuantityAvg;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Boolean getPersonCntVisible() {
		return personCntVisible;
	}

	public void setPersonCntVisible(Boolean personCntVisible) {
		this.personCntVisible = personCntVisible;
	}

	public Boolean getProfileCntVisible() {
		return profileCntVisible;
	}

	public void setProfileCntVisible(Boolean profileCntVisible) {
		this.profileCntVisible = profileCntVisible;
	}

	public Boolean getAssignmentCntVisible() {
		return assignmentCntVisible;
	}

	public void setAssignmentCntVisible(Boolean assignmentCntVisible) {
		this.assignmentCntVisible = assignmentCntVisible;
	}

	public Boolean getRiskQualityVisible() {
		return riskQualityVisible;
	}

	public void setRiskQualityVisible(Boolean riskQualityVisible) {
		this.riskQualityVisible = riskQualityVisible;
	}

	public Boolean getRiskQuantityVisible() {
		return riskQuantityVisible;
	}

	public void setRiskQuantityVisible(Boolean riskQuantityVisible) {
		this.riskQuantityVisible = riskQuantityVisible;
	}

	public String getTitlePersonCnt() {
		return titlePersonCnt;
	}

	public void setTitlePersonCnt(String titlePersonCnt) {
		this.titlePersonCnt = titlePersonCnt;
	}

	public String getTitleProfileCnt() {
		return titleProfileCnt;
	}

	public void setTitleProfileCnt(String titleProfileCnt) {
		this.titleProfileCnt = titleProfileCnt;
	}

	public String getTitleAssignmentCnt() {
		return titleAssignmentCnt;
	}

	public void setTitleAssignmentCnt(String titleAssignmentCnt) {
		this.titleAssignmentCnt = titleAssignmentCnt;
	}

	public String getTitleRiskQuality() {
		return titleRiskQuality;
	}

	public void setTitleRiskQuality(String titleRiskQuality) {
		this.titleRiskQuality = titleRiskQuality;
	}

	public String getTitleRiskQuantity() {
		return titleRiskQuantity;
	}

	public void setTitleRiskQuantity(String titleRiskQuantity) {
		this.titleRiskQuantity = titleRiskQuantity;
	}

	public String getOrderField() {
		return orderField;
	}

	public void setOrderField(String orderField) {
		this.orderField = orderField;
	}

	/**
	 * riskQuality and riskQuantity keep their own maxima and averages; nothing here checks a value
	 * against its maximum.
	 */
	public Integer getRiskQuality() {
		return riskQuality;
	}

	public void setRiskQuality(Integer riskQuality) {
		this.riskQuality = riskQuality;
	}

	public Integer getRiskQuantity() {
		return riskQuantity;
	}

	public void setRiskQuantity(Integer riskQuantity) {
		this.riskQuantity = riskQuantity;
	}

	public Integer getAssignmentCnt() {
		return assignmentCnt;
	}

	public void setAssignmentCnt(Integer assignmentCnt) {
		this.assignmentCnt = assignmentCnt;
	}

	public Integer getPersonCnt() {
		return personCnt;
	}

	public void setPersonCnt(Integer personCnt) {
		this.personCnt = personCnt;
	}

	public Integer getProfileCnt() {
		return profileCnt;
	}

	public void setProfileCnt(Integer profileCnt) {
		this.profileCnt = profileCnt;
	}

	public Long getCriteria() {
		return criteria;
	}

	public void setCriteria(Long criteria) {
		this.criteria = criteria;
	}

	public Long getDataset() {
		return dataset;
	}

	public void setDataset(Long dataset) {
		this.dataset = dataset;
	}

	/**
	 * dataSnapshot is a Long number, while dataSnapshotStartTime holds a time; setting one does
	 * not change the other.
	 */
	public Long getDataSnapshot() {
		return dataSnapshot;
	}

	public void setDataSnapshot(Long dataSnapshot) {
		this.dataSnapshot = dataSnapshot;
	}
}

/*
 * Carries one pre mining entry: identifiers, names, counts, a minability score and a
 * GZIP-compressed blob hash, each stored and returned as given by its setter and getter. Every
 * field is a boxed type or a reference, so each starts null and its getter returns null until it
 * is set. The only logic is unzipAndGetBlobHash, which hands the compressed bytes to
 * RMRequestBean.unzip in the same package and returns the decompressed result.
 */
package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.HashMap;

/**
 * A RM pre mining exchanged with the backend.
 */
public class RMPreMiningBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Integer type;
	private String name;
	private Integer entitlementType;
	private Integer orgUnitHierSearch;
	private Long id;
	/**
	 * Typed as HashMap rather than Map, so callers must pass a HashMap; nothing in this class
	 * relates it to blobHash.
	 */
	private HashMap<Integer,Object> blobHashMap;
	/**
	 * Holds the still compressed bytes; unzipAndGetBlobHash decompresses them again on each call,
	 * so read this field directly only when the compressed form is wanted.
	 */
	private byte[] blobHash;
	/**
	 * Integer, the same type as RMRequestBean's id and RMRoleBean's requestId.
	 */
	private Integer requestId;
	private Long state;
	/**
	 * Boxed Double: null until set, and unboxing it to double before then throws a
	 * NullPointerException.
	 */
	private Double minability;
	private Long filtersCnt;
	private Integer assignmentCnt;
	private Long orgUnitId;
	private Long flgParentElements;
	private Long applicationId;
	private Integer personCnt;
	private Integer entitlementCnt;
	private Long distance;
	private String orgUnitName;
	private String applicationName;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(Integer entitlementType) {
		this.entitlementType = entitlementType;
	}

	public Integer getOrgUnitHierSearch() {
		return orgUnitHierSearch;
	}

	public void setOrgUnitHierSearch(Integer orgUnitHierSearch) {
		this.orgUnitHierSearch = orgUnitHierSearch;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public HashMap<Integer,Object> getBlobHashMap() {
		return blobHashMap;
	}

	public void setBlobHashMap(HashMap<Integer,Object> blobHashMap) {
		this.blobHashMap = blobHashMap;
	}

	public byte[] getBlobHash() {
		return blobHash;
	}

	public void setBlobHash(byte[] blobHash) {
		this.blobHash = blobHash;
	}

	public Integer getRequestId() {
		return requestId;
	}

	public void setRequestId(Integer requestId) {
		this.requestId = requestId;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Double getMinability() {
		return minability;
	}

	public void setMinability(Double minability) {
		this.minability = minability;
	}

	public Long getFiltersCnt() {
		return filtersCnt;
	}

	public void setFiltersCnt(Long filtersCnt) {
		this.filtersCnt = filtersCnt;
	}

	public Integer getAssignmentCnt() {
		return assignmentCnt;
	}

	public void setAssignmentCnt(Integer assignmentCnt) {
		this.assignmentCnt = assignmentCnt;
	}

	public Long getOrgUnitId() {
		return orgUnitId;
	}

	public void setOrgUnitId(Long orgUnitId) {
		this.orgUnitId = orgUnitId;
	}

	public Long getFlgParentElements() {
		return flgParentElements;
	}

	public void setFlgParentElements(Long flgParentElements) {
		this.flgParentElements = flgParentElements;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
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

	public Long getDistance() {
		return distance;
	}

	public void setDistance(Long distance) {
		this.distance = distance;
	}

	public String getOrgUnitName() {
		return orgUnitName;
	}

	public void setOrgUnitName(String orgUnitName) {
		this.orgUnitName = orgUnitName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * The blob hash as the backend zipped it (GZIP), unzipped; null when there is none.
	 */
	public byte[] unzipAndGetBlobHash() {
		// Delegates to the package-private RMRequestBean.unzip, which is reachable only because
		// both classes share this package. A null blobHash gives null, and bytes that are not GZIP
		// data make it throw IllegalStateException. Each call decompresses again and returns a new
		// array.
		return RMRequestBean.unzip(blobHash);
	}
}

/*
 * Carries the full state of one mining request: filter settings, ten person and ten entitlement
 * attribute strings, an organization unit tree, lookups from algorithm dataset objects (OrgUnit,
 * Permission, Application, User) to their upload beans, role and parameter lists, timing dates and
 * a GZIP-compressed blob hash. Most members are plain getters and setters that store exactly what
 * they are given. Two members hold logic. unzip, a package-private helper shared with
 * RMPreMiningBean, turns the compressed blob hash back into bytes, and clone builds a new bean by
 * copying each property name reported by the base class. The class never derives one field from
 * another, so callers keep related fields consistent themselves.
 */
package com.norterix.rm.common.bean.frontendbean;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.set.pair.Pair;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RMRequestBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer, the same type as RMRoleBean.requestId and RMPreMiningBean.requestId;
	 * RMImpactBean.requestId is a Long, so matching against it needs a conversion.
	 */
	private Integer id;
	private Long state;
	/**
	 * Tree over OrgUnit nodes, stored as given, with no link kept to allOUs or ous.
	 */
	private Tree<OrgUnit> orgUnitTree;
	private String userId;
	private Integer type;
	private Integer inheritedFlag;
	private String orgUnitName;
	private Integer orgUnitHierSearch;
	private Integer entitlementType;
	private String name;
	private String applicationName;
	private String orgUnitCode;
	/**
	 * Arrays of boxed Booleans, so the array and each element may be null; the length is whatever
	 * the caller passes.
	 */
	private Boolean[] personFlgUsage;
	private Boolean[] entitlementFlgUsage;
	/**
	 * Maps an Integer key to a list of params; it is separate from paramBackend, and nothing here
	 * keeps the two in step.
	 */
	private HashMap<Integer,BeanList<RMRequestParamBean>> hashParam;
	private Long orgUnitId;
	private Long applicationId;
	/**
	 * personAttr0 to personAttr9 and entitlementAttr0 to entitlementAttr9 are twenty independent
	 * strings, each with its own getter and setter. Nothing indexes them, so another attribute
	 * needs a new field plus an accessor pair.
	 */
	private String personAttr0;
	private String personAttr1;
	private String personAttr2;
	private String personAttr3;
	private String personAttr4;
	private String personAttr5;
	private String personAttr6;
	private String personAttr7;
	private String personAttr8;
	private String personAttr9;
	private String entitlementAttr0;
	private String entitlementAttr1;
	private String entitlementAttr2;
	private String entitlementAttr3;
	private String entitlementAttr4;
	private String entitlementAttr5;
	private String entitlementAttr6;
	private String entitlementAttr7;
	private String entitlementAttr8;
	private String entitlementAttr9;
	/**
	 * flippedAssignments holds upload beans while flippedPairList holds User and Permission pairs;
	 * the class keeps no link between them.
	 */
	private List<RMAssignmentBean> flippedAssignments;
	/**
	 * Raw HashMap with no type arguments, so any keys and values go in unchecked; RMPreMiningBean
	 * declares its counterpart as HashMap<Integer,Object>.
	 */
	private HashMap blobHashMap;
	/**
	 * Compressed bytes as received; unzipAndGetBlobHash reads this field each time it runs.
	 */
	private byte[] blobHash;
	/**
	 * Each BeanList ending in Backend sits beside a HashMap, for example allOUsBackend and allOUs,
	 * rolesMapBackend and rolesMap, and entitlementsBackend and profiles. No method here fills
	 * either one from the other.
	 */
	private BeanList<RMOrgUnitBean> allOUsBackend;
	private HashMap<OrgUnit,RMOrgUnitBean> allOUs;
	private BeanList<RMRoleBean> rolesMapBackend;
	private HashMap<Integer,RMRoleBean> rolesMap;
	private BeanList<RMEntitlementBean> entitlementsBackend;
	private BeanList<RMApplicationBean> applicationsBackend;
	private BeanList<RMPersonBean> personsBackend;
	private BeanList<RMOrgUnitBean> ousBackend;
	private HashMap<Permission,RMEntitlementBean> profiles;
	private HashMap<Application,RMApplicationBean> applications;
	private HashMap<User,RMPersonBean> persons;
	private HashMap<OrgUnit,RMOrgUnitBean> ous;
	private BeanList<RMRequestParamBean> paramBackend;
	/**
	 * Both ordering lists are single Strings; any splitting or format belongs to the code that
	 * reads them.
	 */
	private String entitlementOrderingList;
	private String personOrderingList;
	/**
	 * Boxed Boolean: null until setLoaded runs, which is distinct from false.
	 */
	private Boolean loaded;
	private List<Pair<User, Permission>> flippedPairList;
	/**
	 * All three timing fields are Dates; dtaDiffTime is stored like the other two, and nothing
	 * here computes it from dtaStartTime and dtaEndTim.
	 */
	private Date dtaStartTime;
	private Date dtaEndTim;
	private Date dtaDiffTime;
	/**
	 * Reports only what setEmpty last stored; it is not computed from whether the collections
	 * above hold elements.
	 */
	private Boolean empty;

	public Integer getId() {
		return id;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Tree<OrgUnit> getOrgUnitTree() {
		return orgUnitTree;
	}

	public void setOrgUnitTree(Tree<OrgUnit> orgUnitTree) {
		this.orgUnitTree = orgUnitTree;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getInheritedFlag() {
		return inheritedFlag;
	}

	public void setInheritedFlag(Integer inheritedFlag) {
		this.inheritedFlag = inheritedFlag;
	}

	public String getOrgUnitName() {
		return orgUnitName;
	}

	public void setOrgUnitName(String orgUnitName) {
		this.orgUnitName = orgUnitName;
	}

	public Integer getOrgUnitHierSearch() {
		return orgUnitHierSearch;
	}

	public void setOrgUnitHierSearch(Integer orgUnitHierSearch) {
		this.orgUnitHierSearch = orgUnitHierSearch;
	}

	public Integer getEntitlementType() {
		return entitlementType;
	}

	public void setEntitlementType(Integer entitlementType) {
		this.entitlementType = entitlementType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getOrgUnitCode() {
		return orgUnitCode;
	}

	public void setOrgUnitCode(String orgUnitCode) {
		this.orgUnitCode = orgUnitCode;
	}

	public Boolean[] getPersonFlgUsage() {
		return personFlgUsage;
	}

	public void setPersonFlgUsage(Boolean[] personFlgUsage) {
		this.personFlgUsage = personFlgUsage;
	}

	public Boolean[] getEntitlementFlgUsage() {
		return entitlementFlgUsage;
	}

	public void setEntitlementFlgUsage(Boolean[] entitlementFlgUsage) {
		this.entitlementFlgUsage = entitlementFlgUsage;
	}

	public HashMap<Integer,BeanList<RMRequestParamBean>> getHashParam() {
		return hashParam;
	}

	public void setHashParam(HashMap<Integer,BeanList<RMRequestParamBean>> hashParam) {
		this.hashParam = hashParam;
	}

	public Long getOrgUnitId() {
		return orgUnitId;
	}

	public void setOrgUnitId(Long orgUnitId) {
		this.orgUnitId = orgUnitId;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public String getPersonAttr0() {
		return personAttr0;
	}

	public void setPersonAttr0(String personAttr0) {
		this.personAttr0 = personAttr0;
	}

	public String getPersonAttr1() {
		return personAttr1;
	}

	public void setPersonAttr1(String personAttr1) {
		this.personAttr1 = personAttr1;
	}

	public String getPersonAttr2() {
		return personAttr2;
	}

	public void setPersonAttr2(String personAttr2) {
		this.personAttr2 = personAttr2;
	}

	public String getPersonAttr3() {
		return personAttr3;
	}

	public void setPersonAttr3(String personAttr3) {
		this.personAttr3 = personAttr3;
	}

	public String getPersonAttr4() {
		return personAttr4;
	}

	public void setPersonAttr4(String personAttr4) {
		this.personAttr4 = personAttr4;
	}

	public String getPersonAttr5() {
		return personAttr5;
	}

	public void setPersonAttr5(String personAttr5) {
		this.personAttr5 = personAttr5;
	}

	public String getPersonAttr6() {
		return personAttr6;
	}

	public void setPersonAttr6(String personAttr6) {
		this.personAttr6 = personAttr6;
	}

	public String getPersonAttr7() {
		return personAttr7;
	}

	public void setPersonAttr7(String personAttr7) {
		this.personAttr7 = personAttr7;
	}

	public String getPersonAttr8() {
		return personAttr8;
	}

	public void setPersonAttr8(String personAttr8) {
		this.personAttr8 = personAttr8;
	}

	public String getPersonAttr9() {
		return personAttr9;
	}

	public void setPersonAttr9(String personAttr9) {
		this.personAttr9 = personAttr9;
	}

	public String getEntitlementAttr0() {
		return entitlementAttr0;
	}

	public void setEntitlementAttr0(String entitlementAttr0) {
		this.entitlementAttr0 = entitlementAttr0;
	}

	public String getEntitlementAttr1() {
		return entitlementAttr1;
	}

	public void setEntitlementAttr1(String entitlementAttr1) {
		this.entitlementAttr1 = entitlementAttr1;
	}

	public String getEntitlementAttr2() {
		return entitlementAttr2;
	}

	public void setEntitlementAttr2(String entitlementAttr2) {
		this.entitlementAttr2 = entitlementAttr2;
	}

	public String getEntitlementAttr3() {
		return entitlementAttr3;
	}

	public void setEntitlementAttr3(String entitlementAttr3) {
		this.entitlementAttr3 = entitlementAttr3;
	}

	public String getEntitlementAttr4() {
		return entitlementAttr4;
	}

	public void setEntitlementAttr4(String entitlementAttr4) {
		this.entitlementAttr4 = entitlementAttr4;
	}

	public String getEntitlementAttr5() {
		return entitlementAttr5;
	}

	public void setEntitlementAttr5(String entitlementAttr5) {
		this.entitlementAttr5 = entitlementAttr5;
	}

	public String getEntitlementAttr6() {
		return entitlementAttr6;
	}

	public void setEntitlementAttr6(String entitlementAttr6) {
		this.entitlementAttr6 = entitlementAttr6;
	}

	public String getEntitlementAttr7() {
		return entitlementAttr7;
	}

	public void setEntitlementAttr7(String entitlementAttr7) {
		this.entitlementAttr7 = entitlementAttr7;
	}

	public String getEntitlementAttr8() {
		return entitlementAttr8;
	}

	public void setEntitlementAttr8(String entitlementAttr8) {
		this.entitlementAttr8 = entitlementAttr8;
	}

	public String getEntitlementAttr9() {
		return entitlementAttr9;
	}

	public void setEntitlementAttr9(String entitlementAttr9) {
		this.entitlementAttr9 = entitlementAttr9;
	}

	public List<RMAssignmentBean> getFlippedAssignments() {
		return flippedAssignments;
	}

	public void setFlippedAssignments(List<RMAssignmentBean> flippedAssignments) {
		this.flippedAssignments = flippedAssignments;
	}

	public HashMap getBlobHashMap() {
		return blobHashMap;
	}

	public void setBlobHashMap(HashMap blobHashMap) {
		this.blobHashMap = blobHashMap;
	}

	public byte[] getBlobHash() {
		return blobHash;
	}

	public void setBlobHash(byte[] blobHash) {
		this.blobHash = blobHash;
	}

	public BeanList<RMOrgUnitBean> getAllOUsBackend() {
		return allOUsBackend;
	}

	public void setAllOUsBackend(BeanList<RMOrgUnitBean> allOUsBackend) {
		this.allOUsBackend = allOUsBackend;
	}

	public HashMap<OrgUnit,RMOrgUnitBean> getAllOUs() {
		return allOUs;
	}

	public void setAllOUs(HashMap<OrgUnit,RMOrgUnitBean> allOUs) {
		this.allOUs = allOUs;
	}

	public BeanList<RMRoleBean> getRolesMapBackend() {
		return rolesMapBackend;
	}

	public void setRolesMapBackend(BeanList<RMRoleBean> rolesMapBackend) {
		this.rolesMapBackend = rolesMapBackend;
	}

	public HashMap<Integer,RMRoleBean> getRolesMap() {
		return rolesMap;
	}

	public void setRolesMap(HashMap<Integer,RMRoleBean> rolesMap) {
		this.rolesMap = rolesMap;
	}

	public BeanList<RMEntitlementBean> getEntitlementsBackend() {
		return entitlementsBackend;
	}

	public void setEntitlementsBackend(BeanList<RMEntitlementBean> entitlementsBackend) {
		this.entitlementsBackend = entitlementsBackend;
	}

	public BeanList<RMApplicationBean> getApplicationsBackend() {
		return applicationsBackend;
	}

	public void setApplicationsBackend(BeanList<RMApplicationBean> applicationsBackend) {
		this.applicationsBackend = applicationsBackend;
	}

	public BeanList<RMPersonBean> getPersonsBackend() {
		return personsBackend;
	}

	public void setPersonsBackend(BeanList<RMPersonBean> personsBackend) {
		this.personsBackend = personsBackend;
	}

	public BeanList<RMOrgUnitBean> getOusBackend() {
		return ousBackend;
	}

	public void setOusBackend(BeanList<RMOrgUnitBean> ousBackend) {
		this.ousBackend = ousBackend;
	}

	public HashMap<Permission,RMEntitlementBean> getProfiles() {
		return profiles;
	}

	public void setProfiles(HashMap<Permission,RMEntitlementBean> profiles) {
		this.profiles = profiles;
	}

	public HashMap<Application,RMApplicationBean> getApplications() {
		return applications;
	}

	public void setApplications(HashMap<Application,RMApplicationBean> applications) {
		this.applications = applications;
	}

	public HashMap<User,RMPersonBean> getPersons() {
		return persons;
	}

	public void setPersons(HashMap<User,RMPersonBean> persons) {
		this.persons = persons;
	}

	public HashMap<OrgUnit,RMOrgUnitBean> getOus() {
		return ous;
	}

	public void setOus(HashMap<OrgUnit,RMOrgUnitBean> ous) {
		this.ous = ous;
	}

	public BeanList<RMRequestParamBean> getParamBackend() {
		return paramBackend;
	}

	public void setParamBackend(BeanList<RMRequestParamBean> paramBackend) {
		this.paramBackend = paramBackend;
	}

	public String getEntitlementOrderingList() {
		return entitlementOrderingList;
	}

	public void setEntitlementOrderingList(String entitlementOrderingList) {
		this.entitlementOrderingList = entitlementOrderingList;
	}

	public String getPersonOrderingList() {
		return personOrderingList;
	}

	public void setPersonOrderingList(String personOrderingList) {
		this.personOrderingList = personOrderingList;
	}

	/**
	 * Returns the boxed value, so assigning it to a primitive boolean before setLoaded has run
	 * throws a NullPointerException.
	 */
	public Boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(Boolean loaded) {
		this.loaded = loaded;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public List<Pair<User, Permission>> getFlippedPairList() {
		return flippedPairList;
	}

	public void setFlippedPairList(List<Pair<User, Permission>> flippedPairList) {
		this.flippedPairList = flippedPairList;
	}

	public Date getDtaStartTime() {
		return dtaStartTime;
	}

	public void setDtaStartTime(Date dtaStartTime) {
		this.dtaStartTime = dtaStartTime;
	}

	public Date getDtaEndTim() {
		return dtaEndTim;
	}

	public void setDtaEndTim(Date dtaEndTim) {
		this.dtaEndTim = dtaEndTim;
	}

	public Date getDtaDiffTime() {
		return dtaDiffTime;
	}

	public void setDtaDiffTime(Date dtaDiffTime) {
		this.dtaDiffTime = dtaDiffTime;
	}

	public Boolean getEmpty() {
		return empty;
	}

	public void setEmpty(Boolean empty) {
		this.empty = empty;
	}

	/**
	 * The blob hash as the backend zipped it (GZIP), unzipped; null when there is none.
	 */
	public byte[] unzipAndGetBlobHash() {
		// Reads blobHash at call time, so an earlier setBlobHash changes what is decompressed;
		// null passes through as null.
		return unzip(blobHash);
	}

	/**
	 * Package-private so that RMPreMiningBean, in the same package, can call it; making it private
	 * would break that call.
	 */
	static byte[] unzip(byte[] zipped) {
		// Null input returns null instead of throwing, which lets both unzipAndGetBlobHash methods
		// return null for a bean with no blob hash.
		if (zipped == null) {
			return null;
		}
		// The GZIPInputStream constructor reads the GZIP header at once, so an empty array or
		// bytes without that header fail here with an IOException. Try-with-resources closes the
		// stream on every path.
		try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(zipped))) {
			// A byte array output stream needs no closing, so it sits outside the resource list.
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			// Reads in 8192-byte chunks, and one read returns at most 8192 bytes. For example,
			// 20,000 decompressed bytes take at least three reads (8192 + 8192 + 3616).
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the data and does not return 0 for this non-empty
			// buffer, so the > 0 test stops only at the end.
			for (int n; (n = in.read(buffer)) > 0;) {
				// Writes only the n bytes just read, because the tail of buffer can still hold
				// bytes from an earlier, longer read.
				out.write(buffer, 0, n);
			}
			// Returns a new array sized to the total decompressed length.
			return out.toByteArray();
		} catch (java.io.IOException e) {
			// Wraps any IOException, including a truncated stream or a checksum mismatch found at
			// the end, in an unchecked IllegalStateException, so callers need no throws clause;
			// the original stays as the cause.
			throw new IllegalStateException("The blob hash is not zipped", e);
		}
	}

	/**
	 * A copy of the request: a new bean given each of this one's properties.
	 */
	@Override
	public RMRequestBean clone() {
		// Uses the no-argument constructor, so any property that getFields does not list keeps its
		// null default in the copy.
		RMRequestBean copy = new RMRequestBean();
		// Copies property by property through the name-based accessors, setting each one on the
		// copy to whatever getAttribute returns for that name. A field added to this class is
		// carried over only if getFields reports it.
		for (String field : getFields()) {
			copy.setAttribute(field, getAttribute(field));
		}
		return copy;
	}
}

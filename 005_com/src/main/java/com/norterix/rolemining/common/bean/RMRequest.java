/*
 * Holds one role-mining request with its data in two forms. One form is maps keyed by the
 * library's User, Permission, Application and OrgUnit types; the other is ...Backend BeanLists
 * carrying RM beans of the same types. It also keeps the request text, identifiers, Object-typed
 * IDN_ fields, the unit tree and a pair set of users and permissions. Only unzipAndGetBlob_hash
 * computes anything: it gunzips blob_hash into a new array.
 */
package com.norterix.rolemining.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.norterix.set.extras.PairExtraSet;
import java.util.HashMap;

/**
 * A RM request exchanged with the backend.
 */
public class RMRequest extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * blob_hash keeps the compressed bytes; its getter returns them as stored, and only
	 * unzipAndGetBlob_hash yields the uncompressed form.
	 */
	private byte[] blob_hash;
	/**
	 * Typed Object, as are ORGANIZATIONAL_UNIT_HIER_SEARCH, IDN_APPLICATION and the two
	 * IDN_..._NAME fields, so readers must cast and nothing checks what was stored.
	 */
	private Object IDN_ORG_UNIT;
	/**
	 * id and ID are both Long yet separate fields; getId and getID differ only in case and are not
	 * kept in step.
	 */
	private Long id;
	private Object ORGANIZATIONAL_UNIT_HIER_SEARCH;
	private Object IDN_APPLICATION;
	private PairExtraSet<User, Permission> pas;
	/**
	 * Each ...Backend list pairs by type with a map below: allOUsBackend with allOUs, ousBackend
	 * with ous, personsBackend with persons, profilesBackend with profiles, applicationsBackend
	 * with applications, rolesMapBackend with rolesMap, and HASH_PARAMBackend with HASH_PARAM.
	 * This bean never converts between them, so the two forms can differ.
	 */
	private BeanList<RMOrgUnit> allOUsBackend;
	private BeanList<RMRole> rolesMapBackend;
	private HashMap<Integer, RMRole> rolesMap;
	private BeanList<RMProfile> profilesBackend;
	private BeanList<RMApplication> applicationsBackend;
	private BeanList<RMPerson> personsBackend;
	private BeanList<RMOrgUnit> ousBackend;
	private BeanList<RMRequestParam> HASH_PARAMBackend;
	/**
	 * HASH_PARAM groups parameter lists under Integer keys, while HASH_PARAMBackend is one flat
	 * list without keys.
	 */
	private HashMap<Integer,BeanList<RMRequestParam>> HASH_PARAM;
	/**
	 * These maps use library objects as keys, so lookups rely on those classes' equals and
	 * hashCode.
	 */
	private HashMap<Permission, RMProfile> profiles;
	private HashMap<Application, RMApplication> applications;
	private Tree<OrgUnit> orgUnitTree;
	private HashMap<User,RMPerson> persons;
	private HashMap<OrgUnit, RMOrgUnit> ous;
	private HashMap<OrgUnit, RMOrgUnit> allOUs;
	private Object IDN_APPLICATION_NAME;
	private Object IDN_ORG_UNIT_NAME;
	private Long ID;
	private String REQUEST;
	private String IDN_ORG_UNIT_CODE;

	public byte[] getBlob_hash() {
		return blob_hash;
	}

	public void setBlob_hash(byte[] blob_hash) {
		this.blob_hash = blob_hash;
	}

	public Object getIDN_ORG_UNIT() {
		return IDN_ORG_UNIT;
	}

	public void setIDN_ORG_UNIT(Object IDN_ORG_UNIT) {
		this.IDN_ORG_UNIT = IDN_ORG_UNIT;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Object getORGANIZATIONAL_UNIT_HIER_SEARCH() {
		return ORGANIZATIONAL_UNIT_HIER_SEARCH;
	}

	public void setORGANIZATIONAL_UNIT_HIER_SEARCH(Object ORGANIZATIONAL_UNIT_HIER_SEARCH) {
		this.ORGANIZATIONAL_UNIT_HIER_SEARCH = ORGANIZATIONAL_UNIT_HIER_SEARCH;
	}

	public Object getIDN_APPLICATION() {
		return IDN_APPLICATION;
	}

	public void setIDN_APPLICATION(Object IDN_APPLICATION) {
		this.IDN_APPLICATION = IDN_APPLICATION;
	}

	public PairExtraSet<User, Permission> getPas() {
		return pas;
	}

	public void setPas(PairExtraSet<User, Permission> pas) {
		this.pas = pas;
	}

	public BeanList<RMOrgUnit> getAllOUsBackend() {
		return allOUsBackend;
	}

	public void setAllOUsBackend(BeanList<RMOrgUnit> allOUsBackend) {
		this.allOUsBackend = allOUsBackend;
	}

	public BeanList<RMRole> getRolesMapBackend() {
		return rolesMapBackend;
	}

	public void setRolesMapBackend(BeanList<RMRole> rolesMapBackend) {
		this.rolesMapBackend = rolesMapBackend;
	}

	public HashMap<Integer, RMRole> getRolesMap() {
		return rolesMap;
	}

	public void setRolesMap(HashMap<Integer, RMRole> rolesMap) {
		this.rolesMap = rolesMap;
	}

	public BeanList<RMProfile> getProfilesBackend() {
		return profilesBackend;
	}

	public void setProfilesBackend(BeanList<RMProfile> profilesBackend) {
		this.profilesBackend = profilesBackend;
	}

	public BeanList<RMApplication> getApplicationsBackend() {
		return applicationsBackend;
	}

	public void setApplicationsBackend(BeanList<RMApplication> applicationsBackend) {
		this.applicationsBackend = applicationsBackend;
	}

	public BeanList<RMPerson> getPersonsBackend() {
		return personsBackend;
	}

	public void setPersonsBackend(BeanList<RMPerson> personsBackend) {
		this.personsBackend = personsBackend;
	}

	public BeanList<RMOrgUnit> getOusBackend() {
		return ousBackend;
	}

	public void setOusBackend(BeanList<RMOrgUnit> ousBackend) {
		this.ousBackend = ousBackend;
	}

	public BeanList<RMRequestParam> getHASH_PARAMBackend() {
		return HASH_PARAMBackend;
	}

	public void setHASH_PARAMBackend(BeanList<RMRequestParam> HASH_PARAMBackend) {
		this.HASH_PARAMBackend = HASH_PARAMBackend;
	}

	public HashMap<Integer,BeanList<RMRequestParam>> getHASH_PARAM() {
		return HASH_PARAM;
	}

	public void setHASH_PARAM(HashMap<Integer,BeanList<RMRequestParam>> HASH_PARAM) {
		this.HASH_PARAM = HASH_PARAM;
	}

	public HashMap<Permission, RMProfile> getProfiles() {
		return profiles;
	}

	public void setProfiles(HashMap<Permission, RMProfile> profiles) {
		this.profiles = profiles;
	}

	public HashMap<Application, RMApplication> getApplications() {
		return applications;
	}

	public void setApplications(HashMap<Application, RMApplication> applications) {
		this.applications = applications;
	}

	public Tree<OrgUnit> getOrgUnitTree() {
		return orgUnitTree;
	}

	public void setOrgUnitTree(Tree<OrgUnit> orgUnitTree) {
		this.orgUnitTree = orgUnitTree;
	}

	public HashMap<User,RMPerson> getPersons() {
		return persons;
	}

	public void setPersons(HashMap<User,RMPerson> persons) {
		this.persons = persons;
	}

	public HashMap<OrgUnit, RMOrgUnit> getOus() {
		return ous;
	}

	public void setOus(HashMap<OrgUnit, RMOrgUnit> ous) {
		this.ous = ous;
	}

	public HashMap<OrgUnit, RMOrgUnit> getAllOUs() {
		return allOUs;
	}

	public void setAllOUs(HashMap<OrgUnit, RMOrgUnit> allOUs) {
		this.allOUs = allOUs;
	}

	public Object getIDN_APPLICATION_NAME() {
		return IDN_APPLICATION_NAME;
	}

	public void setIDN_APPLICATION_NAME(Object IDN_APPLICATION_NAME) {
		this.IDN_APPLICATION_NAME = IDN_APPLICATION_NAME;
	}

	public Object getIDN_ORG_UNIT_NAME() {
		return IDN_ORG_UNIT_NAME;
	}

	public void setIDN_ORG_UNIT_NAME(Object IDN_ORG_UNIT_NAME) {
		this.IDN_ORG_UNIT_NAME = IDN_ORG_UNIT_NAME;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long ID) {
		this.ID = ID;
	}

	public String getREQUEST() {
		return REQUEST;
	}

	public void setREQUEST(String REQUEST) {
		this.REQUEST = REQUEST;
	}

	public String getIDN_ORG_UNIT_CODE() {
		return IDN_ORG_UNIT_CODE;
	}

	public void setIDN_ORG_UNIT_CODE(String IDN_ORG_UNIT_CODE) {
		this.IDN_ORG_UNIT_CODE = IDN_ORG_UNIT_CODE;
	}

	/**
	 * The blob hash (the serialized map of the request's data, kept gzipped), unzipped; null
	 * without one.
	 */
	public byte[] unzipAndGetBlob_hash() {
		// Without a stored blob the result is null rather than an empty array.
		if (blob_hash == null)
			return null;
		// try-with-resources closes the stream whether reading ends or fails. The GZIPInputStream
		// constructor already reads the gzip header, so an empty or non-gzip array fails here.
		try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(blob_hash))) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			// Each read fills at most 8192 bytes, so a 20,000-byte payload takes at least three
			// reads, such as 8192, 8192 and 3616.
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the data, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			// Returns a fresh array on each call, so blob_hash itself stays compressed and changes
			// to the result do not reach it.
			return out.toByteArray();
		} catch (java.io.IOException e) {
			// Corrupt, truncated or non-gzip data surfaces as an IOException such as ZipException
			// or EOFException. It is rethrown unchecked with the cause kept, so callers need no
			// throws clause.
			throw new IllegalStateException("The blob hash of the request is not gzipped", e);
		}
	}
}

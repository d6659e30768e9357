/*
 * Console model for role-mining requests: insert, find, delete and fill operations go to the
 * remote request service from InterfaceFactory, and every remote call carries the session token
 * and working realm. Before insertion, each request is copied into a new bean that gets the
 * current user's code. When initMatrixMap has supplied a matrix for that request, the matrix's
 * flipped user-permission pairs are attached as assignment beans. The fill methods fetch request
 * details and rebuild the front-end maps, the org-unit tree and the blob hash map from flat
 * backend lists. The entitlement and person fills skip the remote call when their maps are already
 * loaded.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRequestParamBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMAssignmentBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.bean.mapbean.ApplicationMapBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rm.common.bean.mapbean.PermissionMapBean;
import com.norterix.rm.common.bean.mapbean.UserMapBean;
import com.norterix.rm.common.interfaces.IRequestEJB;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MdRequest extends MdCommon implements IModel {


	/**
	 * COPYRIGHT
	 * Marker to introduce copyright
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Matrices keyed by request bean, set only through initMatrixMap. prepareRequest looks them up
	 * with the caller's bean, so a hit depends on RMRequestBean equality. While this is null, no
	 * flipped assignments are attached.
	 */
	private HashMap<RMRequestBean, Matrix<User, Permission>> matrixMap;

	/**
	 * Default constructor
	 */
	public MdRequest() {
	}

	public void init(AbstractBean filterBean) {}

	/**
	 * Must be called before insert or insertBL for flipped assignments to be sent. The map is
	 * stored by reference.
	 */
	public void initMatrixMap(HashMap<RMRequestBean, Matrix<User, Permission>> matrixMap) {
		this.matrixMap = matrixMap;
	}

	/**
	 * Insert a bean into a datasource. An exception is thrown on error
	 * @param toBeInserted item to be inserted
	 * @throws ExceptionConsole if the insertion fails
	 */

	@Override
	@SuppressWarnings("unchecked")
	public void insert(AbstractBean toBeInserted) throws ExceptionConsole {
		// The bean is rebuilt by prepareRequest, so only the copied fields, the user id and any
		// flipped assignments reach the service. Any failure, including a missing user code, is
		// wrapped in ExceptionConsole.
		try {
			RMRequestBean beanSave = this.prepareRequest((RMRequestBean) toBeInserted);
			IRequestEJB remote = (IRequestEJB) InterfaceFactory.getInterface("rm.RequestEJB");
			remote.insertOptimalRoleSet(beanSave, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		// A null or empty list returns without contacting the service.
		if ((beanList == null) || beanList.isEmpty())
		{
			return;
		}
		try {
			// Fill bean before send to EJB
			BeanList<RMRequestBean> toInsert = new BeanList<RMRequestBean>();
			for (Object obj : beanList) {
				RMRequestBean toBeFreceId = (RMRequestBean) obj;
				toInsert.add(this.prepareRequest(toBeFreceId));
			}
			// The whole batch goes in one remote call. If preparing any element fails, the batch
			// is aborted before anything is sent.
			if (!toInsert.isEmpty()) {
				IRequestEJB remote = (IRequestEJB) InterfaceFactory.getInterface("rm.RequestEJB");
				remote.insertMassiveOptimalRoleSet(toInsert, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	
	
	/**
	 * Copies the name, org-unit and application filters, entitlement type, ten person attributes,
	 * ten entitlement attributes and the parameter hash into a new bean. Other fields, such as the
	 * id, are not carried over. BackendException from fillUserId propagates to the caller.
	 */
	private RMRequestBean prepareRequest(RMRequestBean bean) throws BackendException {
		RMRequestBean beanSave = new RMRequestBean();
		// The user id comes from the session code whenever the new bean has none.
		this.fillUserId(beanSave);

		beanSave.setName(bean.getName());
		beanSave.setOrgUnitId(bean.getOrgUnitId());
		beanSave.setOrgUnitHierSearch(bean.getOrgUnitHierSearch());
		beanSave.setInheritedFlag(bean.getInheritedFlag());
		beanSave.setApplicationId(bean.getApplicationId());
		beanSave.setEntitlementType(bean.getEntitlementType());
		beanSave.setPersonAttr0(bean.getPersonAttr0());
		beanSave.setPersonAttr1(bean.getPersonAttr1());
		beanSave.setPersonAttr2(bean.getPersonAttr2());
		beanSave.setPersonAttr3(bean.getPersonAttr3());
		beanSave.setPersonAttr4(bean.getPersonAttr4());
		beanSave.setPersonAttr5(bean.getPersonAttr5());
		beanSave.setPersonAttr6(bean.getPersonAttr6());
		beanSave.setPersonAttr7(bean.getPersonAttr7());
		beanSave.setPersonAttr8(bean.getPersonAttr8());
		beanSave.setPersonAttr9(bean.getPersonAttr9());
		beanSave.setEntitlementAttr0(bean.getEntitlementAttr0());
		beanSave.setEntitlementAttr1(bean.getEntitlementAttr1());
		beanSave.setEntitlementAttr2(bean.getEntitlementAttr2());
		beanSave.setEntitlementAttr3(bean.getEntitlementAttr3());
		beanSave.setEntitlementAttr4(bean.getEntitlementAttr4());
		beanSave.setEntitlementAttr5(bean.getEntitlementAttr5());
		beanSave.setEntitlementAttr6(bean.getEntitlementAttr6());
		beanSave.setEntitlementAttr7(bean.getEntitlementAttr7());
		beanSave.setEntitlementAttr8(bean.getEntitlementAttr8());
		beanSave.setEntitlementAttr9(bean.getEntitlementAttr9());
		beanSave.setHashParam(bean.getHashParam());

		@SuppressWarnings("unchecked")
		PairExtraSet<User, Permission> flipped = null;
		List<RMAssignmentBean> flippedDimBean = null;
		if ((this.matrixMap != null) && (this.matrixMap != null)) {
			// The lookup uses the caller's original bean as the key, not beanSave.
			Matrix<User, Permission> mat =  this.matrixMap.get(bean);
			if (mat != null) {
				// Each pair returned by flipped() becomes exactly one assignment bean.
				flipped =  mat.flipped();

				// recreate assignments in old format
				flippedDimBean = new BeanList<RMAssignmentBean>();
				if (flipped != null) {
					for (Iterator<Pair<User,Permission>> i = flipped.iterator(); i.hasNext();) {
						Pair<User, Permission> assignment = i.next();
						RMAssignmentBean assDB = new RMAssignmentBean();
						// The pair's transaction and item are cast to UserMapBean and
						// PermissionMapBean. Any other type throws ClassCastException, which
						// insert wraps. The int ids are widened to long, so user 42 gives
						// person_id 42L.
						assDB.setPerson_id(new Integer(((UserMapBean) assignment.transaction).getId()).longValue());
						assDB.setEntitlement_id(new Integer(((PermissionMapBean) assignment.item).getId()).longValue());
						flippedDimBean.add(assDB);
					}
					// Flipped assignments are set only when a matrix exists for the request and
					// flipped() returns non-null.
					beanSave.setFlippedAssignments(flippedDimBean);
				}
			}
		}

		return beanSave;
	}


	@Override
	public BeanList<RMRequestBean> find(AbstractBean filterBean, Paging paging) throws ExceptionConsole {
		// A missing paging becomes a default Paging and a null filter becomes an empty bean, so
		// the service always receives both. The filter then gets the session user's code unless it
		// already has a user id.
		if (paging == null)
			paging = new Paging();
		try {
			IRequestEJB remote = (IRequestEJB) InterfaceFactory.getInterface("rm.RequestEJB");

			RMRequestBean findBean = (RMRequestBean) filterBean;
			if (findBean == null)
				findBean = new RMRequestBean();
			this.addUserIdFilter(findBean);
			return remote.findRequest(findBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Delegates to fillUserId. find never passes null here.
	 */
	private void addUserIdFilter(RMRequestBean requestBean) throws BackendException {
		if (requestBean == null)
			requestBean = new RMRequestBean();
		this.fillUserId(requestBean);
	}

	/**
	 * Keeps an existing non-empty user id. Otherwise it copies the session's "code" user
	 * parameter, and throws BackendException when that is null or empty; the public callers wrap
	 * this in ExceptionConsole.
	 */
	private void fillUserId(RMRequestBean requestBean) throws BackendException {
		if ((requestBean.getUserId() == null) || (requestBean.getUserId().equals(""))) {
			String userId = Console.getApp().getAuth().getUserParameter("code");
			if ((userId == null) || (userId.equals("")))
				throw new BackendException(1);
			requestBean.setUserId(userId);
		}				
	}

	/**
	 * Modification is not supported; this method and modifyBL are empty and return without error.
	 */
	@Override
	public void modify(AbstractBean toBeModified) throws ExceptionConsole {}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {}
	
	/**
	 * Deletes a request.
	 * 
	 * @param toBeDelteded
	 *            the request to delete
	 * @throws ExceptionConsole
	 *             if the delete fails
	 */
	public void delete(AbstractBean toBeDelteded) throws ExceptionConsole {
		try
		{
			// The bean is cast to RMRequestBean. Any other AbstractBean fails with
			// ClassCastException, which is logged and wrapped.
			IRequestEJB remote = (IRequestEJB) InterfaceFactory.getInterface("rm.RequestEJB");
			remote.deleteRequest((RMRequestBean) toBeDelteded, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e)
		{
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Deletes a bunch of requests.
	 * 
	 * @param listToBeDeleted
	 *            the list of requests to delete
	 * @throws ExceptionConsole
	 *             if the delete fails
	 */
	
	@SuppressWarnings("unchecked")
	public void deleteBL(BeanList<?> listToBeDeleted) throws ExceptionConsole {
		try
		{
			IRequestEJB remote = (IRequestEJB) InterfaceFactory.getInterface("rm.RequestEJB");
			
			logger.debug("Remove request");
			// Each deletion has its own try, so a failing request is logged and skipped and the
			// rest are still attempted. The outer catch handles failures outside the loop, such as
			// a null list or a failed service lookup, and rethrows them.
			for (int i = 0; i < listToBeDeleted.size(); i++) {
				try {
					remote.deleteRequest((RMRequestBean) listToBeDeleted.get(i), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				} catch (Exception ex) {
					logger.error("Error request remove.", ex);
				}
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	
	/**
	 * Fill a request.
	 * @param requestBean
	 * 			  The request to fill
	 * @throws ExceptionConsole if the fill fails
	 */

	public RMRequestBean fillRequest(RMRequestBean requestBean) throws ExceptionConsole {
		// A null bean, or one without an id, returns null without contacting the service.
		if (requestBean == null)
			return null;
		if (requestBean.getId() == null)
			return null;
		
    	try {
    		IRequestEJB remote = (IRequestEJB) InterfaceFactory.getInterface("rm.RequestEJB");
    		RMRequestBean toReturn = remote.fillRequestWB(requestBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    		// The service's returned bean, not the argument, is post-processed and returned.
    		toReturn = this.adjustForSerialization2(toReturn);
    		return toReturn;
    	} catch (Exception e) {
    	    logger.error(e);
    	    throw new ExceptionConsole(e);
    	}
	}
	
	@SuppressWarnings("unchecked")
	private RMRequestBean adjustForSerialization2 (RMRequestBean request) {
		if (request == null)
			return null;
		
		byte[] blob_hash = request.unzipAndGetBlobHash();
		if (blob_hash != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(blob_hash);
				ObjectInputStream ois = new ObjectInputStream(bais);
				request.setBlobHashMap((HashMap) ois.readObject());
				ois.close();
				// The raw blob is cleared only after the map has been read. If reading fails, the
				// error is logged and the blob stays on the request.
				request.setBlobHash(null);
			} catch (Exception e) {
				logger.error("Error during blob read", e);
			}
		}
		blob_hash = null;
		return request;
	}
	
	// Rebuilds the front-end maps and trees from the backend lists
	private RMRequestBean adjustRequestAfterSerialization (RMRequestBean request) {
		// Each org unit is keyed by a map bean built from its id. Every unit except id 1 also gets
		// a child-to-parent link in bridge, and the tree is rooted at id 1. For example, unit 5
		// with parent_id 1 gives the bridge entry 5 -> 1.
		HashMap<OrgUnit, RMOrgUnitBean> allOUs = new HashMap<OrgUnit, RMOrgUnitBean>();
		HashMap<OrgUnit, OrgUnit> bridge = new HashMap<OrgUnit, OrgUnit>();
		for (RMOrgUnitBean rmOrgUnit : request.getAllOUsBackend()) {
			// Ids are narrowed from Long to int, and a null id throws NullPointerException.
			Integer oid = rmOrgUnit.getId().intValue();
			OrgUnitMapBean bean = new OrgUnitMapBean(oid);
			allOUs.put(bean, rmOrgUnit);
			Integer pid = null;
			if (oid != 1) {
				pid = new Long(rmOrgUnit.getParent_id()).intValue();
				bridge.put(bean, new OrgUnitMapBean(pid));
			}
		}
		request.setOrgUnitTree(new Tree(new OrgUnitMapBean(1), bridge));
		request.setAllOUs(allOUs);
		// Each backend list is nulled after conversion, so only the rebuilt structures remain on
		// the bean.
		request.setAllOUsBackend(null);

		// Each role's four backend id lists become sets of map beans, and its org-unit value list
		// becomes a map from int id to bean. Roles are then indexed by int id, so of two roles
		// with the same id only the last one is kept.
		HashMap<Integer, RMRoleBean> rolesMap = new HashMap<Integer, RMRoleBean>();
		for (RMRoleBean rmRole : request.getRolesMapBackend()) {
			HashSet<Permission> roleProfilesKeys = new HashSet<Permission>();
			HashSet<Application> roleApplicationsKeys = new HashSet<Application>();
			HashSet<User> rolePersonsKeys = new HashSet<User>();
			HashSet<OrgUnit> roleOusKeys = new HashSet<OrgUnit>();

			for (Integer pp : rmRole.getRoleEntitlementsKeysBackend()) {
				PermissionMapBean perm = new PermissionMapBean(pp);
				roleProfilesKeys.add(perm);
			}
			for (Integer aa : rmRole.getRoleApplicationsKeysBackend()) {
				ApplicationMapBean app = new ApplicationMapBean(aa);
				roleApplicationsKeys.add(app);
			}
			for (Integer uu : rmRole.getRolePersonsKeysBackend()) {
				UserMapBean user = new UserMapBean(uu);
				rolePersonsKeys.add(user);
			}
			for (Integer oo : rmRole.getRoleOusKeysBackend()) {
				OrgUnitMapBean ou = new OrgUnitMapBean(oo);
				roleOusKeys.add(ou);
			}

			rmRole.setRoleEntitlementsKeys(roleProfilesKeys);
			rmRole.setRoleApplicationsKeys(roleApplicationsKeys);
			rmRole.setRolePersonsKeys(rolePersonsKeys);
			rmRole.setRoleOusKeys(roleOusKeys);

			rmRole.setRoleEntitlementsKeysBackend(null);
			rmRole.setRoleApplicationsKeysBackend(null);
			rmRole.setRolePersonsKeysBackend(null);
			rmRole.setRoleOusKeysBackend(null);

			HashMap<Integer, RMOrgUnitBean> roleOUsValues = new HashMap<Integer, RMOrgUnitBean>();
			for (RMOrgUnitBean orgUnit : rmRole.getRoleOUsValuesBackend()) {
				roleOUsValues.put(orgUnit.getId().intValue(), orgUnit);
			}
			rmRole.setRoleOUsValues(roleOUsValues);
			rmRole.setRoleOUsValuesBackend(null);

			rolesMap.put(rmRole.getId().intValue(), rmRole);
		}
		request.setRolesMap(rolesMap);
		request.setRolesMapBackend(null);

		// Entitlements, applications, persons and org units are each indexed by a map bean built
		// from their int id. Each entitlement also gets its own org-unit map, keyed the same way.
		HashMap<Permission, RMEntitlementBean> profiles = new HashMap<Permission, RMEntitlementBean>();
		HashMap<Application, RMApplicationBean> applications = new HashMap<Application, RMApplicationBean>();
		HashMap<User, RMPersonBean> persons = new HashMap<User, RMPersonBean>();
		HashMap<OrgUnit, RMOrgUnitBean> ous = new HashMap<OrgUnit, RMOrgUnitBean>();

		for (RMEntitlementBean rmProfile : request.getEntitlementsBackend()) {
			HashMap<OrgUnit, RMOrgUnitBean> profileOUsValues = new HashMap<OrgUnit, RMOrgUnitBean>();
			for (RMOrgUnitBean rmOrgUnit : rmProfile.getEntitlementOUsValuesBackend()) {
				profileOUsValues.put((OrgUnit) new OrgUnitMapBean(rmOrgUnit.getId().intValue()), rmOrgUnit);
			}
			rmProfile.setEntitlementOUsValues(profileOUsValues);
			rmProfile.setEntitlementOUsValuesBackend(null);
			profiles.put(new PermissionMapBean(rmProfile.getId().intValue()), rmProfile);
		}
		for (RMApplicationBean rmApplication : request.getApplicationsBackend()) {
			applications.put(new ApplicationMapBean(rmApplication.getId().intValue()), rmApplication);
		}
		for (RMPersonBean rmPerson : request.getPersonsBackend()) {
			persons.put(new UserMapBean(rmPerson.getId().intValue()), rmPerson);
		}
		for (RMOrgUnitBean rmOU : request.getOusBackend()) {
			ous.put(new OrgUnitMapBean(rmOU.getId().intValue()), rmOU);
		}

		request.setProfiles(profiles);
		request.setApplications(applications);
		request.setPersons(persons);
		request.setOus(ous);

		request.setEntitlementsBackend(null);
		request.setApplicationsBackend(null);
		request.setPersonsBackend(null);
		request.setOusBackend(null);

		// The backend parameter list becomes the only entry, under key 13, of a new parameter hash
		// that replaces whatever hash the request held.
		HashMap<Integer, BeanList<RMRequestParamBean>> HASH_PARAM = new HashMap<Integer, BeanList<RMRequestParamBean>>();
		HASH_PARAM.put(13, request.getParamBackend());
		request.setHashParam(HASH_PARAM);
		request.setParamBackend(null);

		// The blob is handled as in adjustForSerialization2: deserialized into the blob hash map,
		// the raw blob cleared on success, and logged and kept on failure.
		byte[] blob_hash = request.unzipAndGetBlobHash();
		if (blob_hash != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(blob_hash);
				ObjectInputStream ois = new ObjectInputStream(bais);
				request.setBlobHashMap((HashMap) ois.readObject());
				ois.close();
				request.setBlobHash(null);
			} catch (Exception e) {
				logger.error("Error during blob read", e);
			}
		}
		blob_hash = null;
		return request;
	}

	/**
	 * Fill the entitlements of a request.
	 * @param requestBean
	 * 			  The request to fill
	 * @throws ExceptionConsole if the fill fails
	 */

	public RMRequestBean fillRequestEntitlements(RMRequestBean requestBean) throws ExceptionConsole {
		// Returns null when the bean is null. It returns the bean unchanged when its profiles are
		// already loaded, even without an id, and returns null when the id is missing.
		if (requestBean == null)
			return null;
		if (requestBean.getProfiles() != null)
			return requestBean;
		if (requestBean.getId() == null)
			return null;

		try {
			IRequestEJB remote = (IRequestEJB) InterfaceFactory.getInterface("rm.RequestEJB");
			RMRequestBean request = remote.fillRequestEntitlements(requestBean.getId(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// Only profiles, applications and the entitlement ordering list are copied from the
			// rebuilt response into the caller's bean, which is the one returned.
			request = this.adjustRequestAfterSerialization(request);
			requestBean.setProfiles(request.getProfiles());
			requestBean.setApplications(request.getApplications());
			requestBean.setEntitlementOrderingList(request.getEntitlementOrderingList());
			return requestBean;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Same pattern as fillRequestEntitlements, but for people. A non-null persons map
	 * short-circuits the call. After the fetch, only persons, org units and the person ordering
	 * list are copied into the caller's bean.
	 */
	public RMRequestBean fillRequestPersons(RMRequestBean requestBean) throws ExceptionConsole {
		if (requestBean == null)
			return null;
		if (requestBean.getPersons() != null)
			return requestBean;
		if (requestBean.getId() == null)
			return null;

		try {
			IRequestEJB remote = (IRequestEJB) InterfaceFactory.getInterface("rm.RequestEJB");
			RMRequestBean request = remote.fillRequestPersons(requestBean.getId(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			request = this.adjustRequestAfterSerialization(request);
			requestBean.setPersons(request.getPersons());
			requestBean.setOus(request.getOus());
			requestBean.setPersonOrderingList(request.getPersonOrderingList());
			return requestBean;
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

}

/*
 * Loads user-to-permission assignments from the remote analytics service, looked up by the name
 * "rolemining.AnalyticsEJB" and called with the session token and working realm, then turns them
 * into a sorted matrix and a blob map for display. Each init method clears the shared state, fills
 * the pair set, and hands off to prepareBlobHash, which builds the matrix and the stored user and
 * permission orderings. find, findPersons, findProfiles and orderByRequest read that state, so one
 * of the init methods must run first, and setRoleToAnalyze must be called before it to change the
 * sort. requestFromOU and requestFromApp fetch a request from the backend and rebuild its flat
 * backend lists into keyed maps, including the pair set that initPermissionsByRequest later reads.
 */
package com.ibm.igi.norterix.rolemining.model;

import com.norterix.rolemining.common.bean.AAMapBean;
import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRequestParam;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.RMRoleStatistics;
import com.norterix.rolemining.common.bean.mapbean.ApplicationMapBean;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rolemining.common.bean.mapbean.PermissionMapBean;
import com.norterix.rolemining.common.bean.mapbean.UserMapBean;
import com.norterix.rolemining.common.enums.MapBlobType;
import com.norterix.rolemining.common.interfaces.IAnalyticsEJB;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.premining.Exceptions;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.jaldefen.rm.algorithms.utilities.Tuple;
import com.jaldefen.rm.algorithms.visualmining.Matrix;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.norterix.rolemining.component.util.NavigationImage;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MdAnalytics extends MdCommon implements IModel {
	protected transient ILogger logger = LogConsole.getLogger();
	final static public String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" + "5725-T18\n"
			+ "(C)Copyright Sample Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n" + "\n";

	/**
	 * Column order of the last built or reordered matrix, written by prepareBlobHash and
	 * orderByRequest and read by find, findProfiles and getSortedPerms; null until the first
	 * successful build.
	 */
	private List<Permission> sortedPerms;
	private List<User> sortedUsers;
	/**
	 * Current assignment set; every init method resets it first, so a failed remote call leaves it
	 * null and the build returns null instead of stale data.
	 */
	private PairExtraSet<User, Permission> pas; // Pair set
	/**
	 * Stays null when there are no assignments or at least 2,000,000 pairs; find and
	 * orderByRequest then do nothing.
	 */
	private Matrix<User, Permission> m;
	/**
	 * Kept across builds until replaced, so its users and permissions stay highlighted and sorted
	 * first in every later build.
	 */
	private RMRole roleToAnalyze;
	
	public void setRoleToAnalyze(RMRole roleToAnalyze) {
		this.roleToAnalyze = roleToAnalyze;
	}

	/**
	 * Returns null until a matrix exists; bean and p are ignored, and the stored orderings are
	 * reapplied to m before wrapping, so a reorder done by orderByRequest shows up in the result.
	 */
	public BeanList<AAMapBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		if (m == null)
			return null;

		BeanList<AAMapBean> lista = new BeanList<AAMapBean>();
		AAMapBean image = new AAMapBean();
		m.replaceSortedTransactions(sortedUsers);
		m.replaceSortedItems(sortedPerms);
		
		image.setMatrix(m);
		lista.add(image);
		return lista;
	}
	
	/**
	 * Any failure, including the interface lookup, is logged and rethrown wrapped in
	 * ExceptionConsole.
	 */
	public RMRoleStatistics roleStatistics(EntitlementBean bean) throws ExceptionConsole {
        try {
            IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
            return remote.roleStatistics(bean.getId(), Console.getApp().getAuth().getToken(), Console.getApp()
                    .getAuth().getWorkingRealm());

        } catch (Exception e) {
            logger.error(e);
            throw new ExceptionConsole(e);
        }
    }


	/**
	 * Returns a subList view, from inclusive to exclusive; for example findPersons(0, 50) gives
	 * the first 50 rows, and bounds outside the list throw IndexOutOfBoundsException; needs a
	 * prior build that set sortedUsers.
	 */
	public List<User> findPersons(Integer from, Integer to) {
		return sortedUsers.subList(from, to);

	}

	public List<Permission> findProfiles(Integer from, Integer to) {
		return sortedPerms.subList(from, to);
	}

	public void init(AbstractBean bean) {}

	/**
	 * @throws ExceptionConsole
	 */
	public AAMapBean initDirectByRequest(RMRequest filter) throws ExceptionConsole {
		m = null;
		pas = null;

		if (filter != null) {
			if (filter.getIDN_ORG_UNIT() != null) {
				OrgUnitBean ou = new OrgUnitBean();
				ou.setId(Long.valueOf(filter.getIDN_ORG_UNIT().toString()));
				return initOUDirect(ou, "1".equals(filter.getORGANIZATIONAL_UNIT_HIER_SEARCH()));
			}
			else if (filter.getIDN_APPLICATION() != null) {
				ApplicationBean app = new ApplicationBean();
				app.setId(Long.valueOf(filter.getIDN_APPLICATION().toString()));
				return initAppDirect(app);
			}
		}

		return initMain();
	}

	/**
	 * A null filter or a failed remote call leaves the pair set null, so the result is null rather
	 * than an exception; the failure is only logged.
	 */
	public AAMapBean initOUDirect(OrgUnitBean filter, boolean hier) throws ExceptionConsole {
		m = null;
		pas = null;

		if (filter != null) {
			try {
				IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
				pas = remote.findHashMapDirectByOU(filter, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			catch (Exception e) {
				logger.error(e);
			}
		}

		return initMain();
	}

	/**
	 * The remote call returns a plain list of pairs that is wrapped in a PairExtraSet here; only
	 * this entry point builds with exception calculation turned on.
	 */
	public AAMapBean initGroupTask(GroupBean filter, boolean hier) throws ExceptionConsole {
		m = null;
		pas = null;

		if (filter != null) {
			try {
				IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
				ArrayList<Pair<User, Permission>> assignments = remote.findHashMapTaskByOU(filter, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
                pas = new PairExtraSet<User, Permission>(assignments, false);
			}
			catch (Exception e) {
				logger.error(e);
			}
		}

		return initMain(true);
	}

	/**
	 * Unlike the organisational-unit variant there is no null check on filter; it is passed to the
	 * remote call as is, and any failure is logged and yields a null result.
	 */
	public AAMapBean initAppDirect(ApplicationBean filter) throws ExceptionConsole {
		m = null;
		pas = null;

		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			pas = remote.findHashMapDirectByApp(filter, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (Exception e) {
			logger.error(e);
		}

		return initMain();
	}

	/**
	 * @throws ExceptionConsole
	 */
	public AAMapBean initPermissionsByRequest(RMRequest filter) throws ExceptionConsole {
		m = null;

		pas = filter.getPas();

		return initMain();
	}

	private AAMapBean initMain() {
		return initMain(false);
	}
	
	@SuppressWarnings("unchecked")
	private AAMapBean initMain(boolean exceptionCalculation) {
	    final HashMap<Integer, Object> BLOB_HASH = prepareBlobHash(exceptionCalculation);
	    if (BLOB_HASH == null)
            return null;
        
        final AAMapBean image = new AAMapBean();
         
        image.setMatrix(m);
        image.setBLOB_HASH(BLOB_HASH);
        
        return image;
	}
	
	@SuppressWarnings("unchecked")
    private HashMap<Integer, Object> prepareBlobHash(boolean exceptionCalculation) {
        if (pas == null)
            return null;
        
        HashMap<Integer, Object> blob_hash = null;
        
        if (pas.size() > 0) {
            blob_hash = new HashMap<Integer, Object>();
            
            blob_hash.put(MapBlobType.BLOB_ASSIGNMENTS.getValue(), pas);                        
            
            // the matrix is only built for assignment sets below this size
            if (pas.size() < 2000000) {
                m = new Matrix<User, Permission>(pas);
                
                // The role's users, its permissions and each of their user-permission combinations
                // are marked with the top-selection colour, and those rows and columns are passed
                // to the sort.
                if (roleToAnalyze != null) {
                    List<User> uuu = new ArrayList<User>();
                    List<Permission> ppp =  new ArrayList<Permission>();
                    if(roleToAnalyze.getRolePersonsKeys() != null) {
                        for(User u : roleToAnalyze.getRolePersonsKeys())
                            uuu.add(u);
                    }
                    if(roleToAnalyze.getRoleProfilesKeys() != null) {
                        for(Permission p : roleToAnalyze.getRoleProfilesKeys())
                            ppp.add(p);
                    }
                    m.selectedTransactions(NavigationImage.ROLE_TOP_SELECTION_COLOR).addAll(uuu);
                    m.selectedItems(NavigationImage.ROLE_TOP_SELECTION_COLOR).addAll(ppp);
                    
                    for(User u : uuu) {
                        for(Permission p : ppp)
                            m.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).add(u, p);
                    }
                    
                    // Joins the explicitly selected rows with the rows of selected cells; the list
                    // may hold a user twice, and the same goes for the permission list below.
                    Collection<User> usersTop = new ArrayList<User>();
                    usersTop.addAll(m.selectedTransactions(NavigationImage.ROLE_TOP_SELECTION_COLOR));
                    usersTop.addAll(m.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).involvedTransactions());
                    Collection<Permission> permsTop = new ArrayList<Permission>();
                    permsTop.addAll(m.selectedItems(NavigationImage.ROLE_TOP_SELECTION_COLOR));
                    permsTop.addAll(m.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).involvedItems());
                    m.sort(Tuple.tuple(usersTop, permsTop));
                } else {
                    m.sort();
                }
                
                // These fields are also what find, findPersons and findProfiles read afterwards.
                sortedUsers = m.sortedTransactions();
                sortedPerms = m.sortedItems();
                
                if (sortedUsers == null || sortedUsers.isEmpty())
                    return null;
                
                blob_hash.put(MapBlobType.BLOB_USERS.getValue(), sortedUsers);                    
                
                if (sortedPerms == null || sortedPerms.isEmpty())
                    return null;
                
                blob_hash.put(MapBlobType.BLOB_PROFILES.getValue(), sortedPerms);
            }
            
            // For example, a group task with 15,000 pairs gets missing and unstable relevances
            // computed, while 25,000 pairs skip them; only non-empty results are stored.
            if (exceptionCalculation && pas.size() < 20000) {
                Exceptions<User, Permission> except = new Exceptions<User, Permission>(pas);
                Map<Pair<User, Permission>, Double> missings = except.missingRelevances(true);
                Map<Pair<User, Permission>, Double> exceptions = except.unstableRelevances(true);
                if (missings != null && !missings.isEmpty()) {
                    blob_hash.put(MapBlobType.BLOB_MISSINGS.getValue(), missings);                    
                }
                if (exceptions != null && !exceptions.isEmpty()) {
                    blob_hash.put(MapBlobType.BLOB_EXCEPTIONS.getValue(), exceptions);
                }
            }
        }
        
        return blob_hash;
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {}

	public void insertBL(BeanList list) throws ExceptionConsole {}

	public void modify(AbstractBean bean) throws ExceptionConsole {}

	public void modifyBL(BeanList list) throws ExceptionConsole {}

	public void delete(AbstractBean bean) throws ExceptionConsole {}

	public void deleteBL(BeanList list) throws ExceptionConsole {}

	/**
	 * Reorders the stored users and permissions by the selection colours set on the matrix passed
	 * in. Does nothing until a build has created m.
	 */
	public void orderByRequest(Matrix<User, Permission> matrix) {
		if (m == null)
			return;

		// Each colour group combines the rows or columns selected directly with those touched by
		// selected cells.
		Collection<User> users = new ArrayList<User>();
		users.addAll(matrix.selectedTransactions(NavigationImage.DEFAULT_SELECTION_COLOR));
		users.addAll(matrix.selected(NavigationImage.DEFAULT_SELECTION_COLOR).involvedTransactions());

		Collection<Permission> perms = new ArrayList<Permission>();
		perms.addAll(matrix.selectedItems(NavigationImage.DEFAULT_SELECTION_COLOR));
		perms.addAll(matrix.selected(NavigationImage.DEFAULT_SELECTION_COLOR).involvedItems());

		Collection<User> usersRole = new ArrayList<User>();
		usersRole.addAll(matrix.selectedTransactions(NavigationImage.ROLE_SELECTION_COLOR));
		usersRole.addAll(matrix.selected(NavigationImage.ROLE_SELECTION_COLOR).involvedTransactions());

		Collection<Permission> permsRole = new ArrayList<Permission>();
		permsRole.addAll(matrix.selectedItems(NavigationImage.ROLE_SELECTION_COLOR));
		permsRole.addAll(matrix.selected(NavigationImage.ROLE_SELECTION_COLOR).involvedItems());

		Collection<User> usersTop = new ArrayList<User>();
		usersTop.addAll(matrix.selectedTransactions(NavigationImage.ROLE_TOP_SELECTION_COLOR));
		usersTop.addAll(matrix.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).involvedTransactions());

		Collection<Permission> permsTop = new ArrayList<Permission>();
		permsTop.addAll(matrix.selectedItems(NavigationImage.ROLE_TOP_SELECTION_COLOR));
		permsTop.addAll(matrix.selected(NavigationImage.ROLE_TOP_SELECTION_COLOR).involvedItems());

		Collection<User> usersBottom = new ArrayList<User>();
		usersBottom.addAll(matrix.selectedTransactions(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR));
		usersBottom.addAll(matrix.selected(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR).involvedTransactions());

		Collection<Permission> permsBottom = new ArrayList<Permission>();
		permsBottom.addAll(matrix.selectedItems(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR));
		permsBottom.addAll(matrix.selected(NavigationImage.ROLE_BOTTOM_SELECTION_COLOR).involvedItems());

		Matrix<User, Permission> mmm;
		// With flipped cells, the sort runs on a new matrix of the symmetric difference of pas and
		// the flips. Example: pas {(u1,p1),(u2,p2)} and flips {(u1,p1),(u3,p3)} give pas minus
		// flips {(u2,p2)} plus flips not in pas {(u3,p3)}, so {(u2,p2),(u3,p3)}.
		if (!matrix.flipped().isEmpty()) {
			if (pas == null)
				return;
			
			PairExtraSet<User, Permission> newData = pas.clone();
			if (newData == null)
				return;

			newData.removeAll(matrix.flipped());
			PairExtraSet<User, Permission> flippedMatrix = matrix.flipped().clone();
			flippedMatrix.removeAll(pas);
			newData.addAll(flippedMatrix);

			mmm = new Matrix<User, Permission>(newData);
		}
		else {
			// Without flips the passed matrix is sorted in place.
			mmm = matrix;
		}

		// The four groups are passed in this order: default selection, role, role top, role
		// bottom.
		mmm.sort(Tuple.tuple(users, perms), Tuple.tuple(usersRole, permsRole), Tuple.tuple(usersTop, permsTop), Tuple.tuple(usersBottom, permsBottom));
		matrix.replaceSortedTransactions(mmm.sortedTransactions());
		matrix.replaceSortedItems(mmm.sortedItems());
		// The previously stored users and permissions are merged into the passed matrix, whose new
		// order is then copied into m and the stored lists so later find and findPersons calls use
		// it.
		matrix.addTransactionsAndItems(sortedUsers, sortedPerms);

		m.replaceSortedTransactions(matrix.sortedTransactions());
		sortedUsers = m.sortedTransactions();	

		m.replaceSortedItems(matrix.sortedItems());
		sortedPerms = m.sortedItems();	
	}

	public List<User> getSortedUsers() {
		return sortedUsers;
	}

	public List<Permission> getSortedPerms() {
		return sortedPerms;
	}

	/**
	 * Every failure, including the interface lookup, is logged and reported as false, so false can
	 * mean a negative answer or an error; the other check methods below behave the same.
	 */
	public boolean checkNotAssignedEntitlement(EntitlementBean bean) {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			return remote.checkNotAssignedEntitlement(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}

	/**
	 * The group bean is copied field by field into an OrgUnitBean because the remote check takes
	 * that type; the group-task checks pass the GroupBean unchanged.
	 */
	public boolean checkEmptyOU(GroupBean bean, boolean hier) {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			OrgUnitBean ou = (OrgUnitBean) ConverterTester.copyClass(bean, new OrgUnitBean());
			return remote.checkEmptyOU(ou, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}

	public boolean checkOUDimesionsOK(GroupBean bean, boolean hier) {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			OrgUnitBean ou = (OrgUnitBean) ConverterTester.copyClass(bean, new OrgUnitBean());
			return remote.checkOUDimesionsOK(ou, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}

	public boolean checkEmptyGroupTask(GroupBean bean, boolean hier) {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			return remote.checkEmptyGroupTask(bean, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}

	public boolean checkGroupTaskDimesionsOK(GroupBean bean, boolean hier) {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			return remote.checkGroupTaskDimesionsOK(bean, hier, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}

	public boolean checkEmptyApp(ApplicationBean bean) {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			return remote.checkEmptyApp(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}
	
	public boolean checkAppDimesionsOK(ApplicationBean bean) {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			return remote.checkAppDimesionsOK(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			return false;
		}
	}

	/**
	 * Sends a NumberFormat for the active console's locale along with the request; any error,
	 * including one while rebuilding the result, is wrapped in ExceptionConsole.
	 */
	public RMRequest requestFromOU(RMRequest bean) throws ExceptionConsole {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			RMRequest request = remote.requestFromOU(bean, NumberFormat.getInstance(Console.getActive().getLocale()), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return adjustRequestAfterSerialization(request);
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	public RMRequest requestFromApp(RMRequest bean) throws ExceptionConsole {
		try {
			IAnalyticsEJB remote = (IAnalyticsEJB) InterfaceFactory.getInterface("rolemining.AnalyticsEJB");
			RMRequest request = remote.requestFromApp(bean, NumberFormat.getInstance(Console.getActive().getLocale()), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return adjustRequestAfterSerialization(request);
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
    
    /**
     * Rebuilds the keyed maps from the backend lists and then nulls each backend field, so it must
     * run exactly once per received request. Every backend collection read here must be non-null,
     * or the NullPointerException reaches the caller's catch.
     */
    private RMRequest adjustRequestAfterSerialization(RMRequest request) {
        HashMap<OrgUnit, RMOrgUnit> allOUs = new HashMap<OrgUnit, RMOrgUnit>();
        HashMap<OrgUnit, OrgUnit> bridge = new HashMap<OrgUnit, OrgUnit>();
        
        for (RMOrgUnit rmOrgUnit : request.getAllOUsBackend()) {
            Integer oid = rmOrgUnit.getId().intValue();
            OrgUnitMapBean bean = new OrgUnitMapBean(oid);
            allOUs.put(bean, rmOrgUnit);
            
            Integer pid = null;
            
            // Id 1 is the tree root and gets no parent link; every other unit needs a non-null
            // parent id, for example unit 5 with parent 1 adds 5 to 1 to the bridge map.
            if (oid != 1) {
                pid = rmOrgUnit.getParentId().intValue();
                bridge.put(bean, new OrgUnitMapBean(pid));
            }
        }
        
        // The tree is built from the child-to-parent bridge map with unit 1 as root.
        request.setOrgUnitTree(new Tree<OrgUnit>(new OrgUnitMapBean(1), bridge));
        
        request.setAllOUs(allOUs);
        request.setAllOUsBackend(null);
        
        HashMap<Integer, RMRole> rolesMap = new HashMap<Integer, RMRole>();
                
        // Each role's integer key lists become sets of map beans of the matching kind, and its
        // backend lists are then cleared.
        for (RMRole rmRole : request.getRolesMapBackend()) {                
            HashSet<Permission> roleProfilesKeys = new HashSet<Permission>();
            HashSet<Application> roleApplicationsKeys = new HashSet<Application>();
            HashSet<User> rolePersonsKeys = new HashSet<User>();
            HashSet<OrgUnit> roleOusKeys = new HashSet<OrgUnit>();
            
            for (Integer pp : rmRole.getRoleProfilesKeysBackend()) {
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
            
            rmRole.setRoleProfilesKeys(roleProfilesKeys);
            rmRole.setRoleApplicationsKeys(roleApplicationsKeys);
            rmRole.setRolePersonsKeys(rolePersonsKeys);
            rmRole.setRoleOusKeys(roleOusKeys);
            
            rmRole.setRoleProfilesKeysBackend(null);
            rmRole.setRoleApplicationsKeysBackend(null);
            rmRole.setRolePersonsKeysBackend(null);
            rmRole.setRoleOusKeysBackend(null);
            
            // ***** unzip role's org unit value
            HashMap<Integer, RMOrgUnit> roleOUsValues = new HashMap<Integer, RMOrgUnit>();
            for (RMOrgUnit orgUnit : rmRole.getRoleOUsValuesBackend())
                roleOUsValues.put(orgUnit.getId().intValue(), orgUnit);
            
            rmRole.setRoleOUsValues(roleOUsValues);
            rmRole.setRoleOUsValuesBackend(null);
            
            // Roles are keyed by integer id; a repeated id replaces the earlier role in the map.
            rolesMap.put(rmRole.getId().intValue(), rmRole);
        }
        
        request.setRolesMap(rolesMap);
        request.setRolesMapBackend(null);
        
        // ***** unzip profiles keys
        HashMap<Permission, RMProfile> profiles = new HashMap<Permission, RMProfile>();
        HashMap<Application, RMApplication> applications = new HashMap<Application, RMApplication>();
        HashMap<User, RMPerson> persons = new HashMap<User, RMPerson>();
        HashMap<OrgUnit, RMOrgUnit> ous = new HashMap<OrgUnit, RMOrgUnit>();
                
        for (RMProfile rmProfile : request.getProfilesBackend()) {
            // unzip values
            HashMap<OrgUnit, RMOrgUnit> profileOUsValues = new HashMap<OrgUnit, RMOrgUnit>();
            // Profile organisational-unit values are keyed by OrgUnitMapBean, not by integer id as
            // the role values are.
            for (RMOrgUnit rmOrgUnit : rmProfile.getProfileOUsValuesBackend())
                profileOUsValues.put(new OrgUnitMapBean(rmOrgUnit.getId().intValue()), rmOrgUnit);
            
            rmProfile.setProfileOUsValues(profileOUsValues);
            rmProfile.setProfileOUsValuesBackend(null);
            
            profiles.put(new PermissionMapBean(rmProfile.getId().intValue()), rmProfile);
        }
        
        // ***** unzip Applications keys
        for (RMApplication rmApplication : request.getApplicationsBackend())
            applications.put(new ApplicationMapBean(rmApplication.getId().intValue()), rmApplication);
        
        // ***** unzip Persons keys
        for (RMPerson rmPerson : request.getPersonsBackend())
            persons.put(new UserMapBean(rmPerson.getId().intValue()), rmPerson);
        
        // ***** unzip OUs keys
        for (RMOrgUnit rmOU : request.getOusBackend())
            ous.put(new OrgUnitMapBean(rmOU.getId().intValue()), rmOU);
        
        request.setProfiles(profiles);
        request.setApplications(applications);
        request.setPersons(persons);
        request.setOus(ous);
        
        request.setProfilesBackend(null);
        request.setApplicationsBackend(null);
        request.setPersonsBackend(null);
        request.setOusBackend(null);
        
        // The backend parameter list is stored under key 13 in a new map, replacing any previous
        // parameter map.
        HashMap<Integer, BeanList<RMRequestParam>> HASH_PARAM = new HashMap<Integer, BeanList<RMRequestParam>>();
        HASH_PARAM.put(13, request.getHASH_PARAMBackend());
        request.setHASH_PARAM(HASH_PARAM);
        request.setHASH_PARAMBackend(null);

        // The blob is read with Java serialization as a HashMap and its entry at key 0 becomes the
        // request's pair set. On failure only an error is logged, leaving the pair set unset and
        // the blob field in place; the blob field is cleared only on success.
        byte[] blob_hash = request.unzipAndGetBlob_hash();
        
        if (blob_hash != null) {                
            ByteArrayInputStream bais;
            ObjectInputStream ois;
            try {
                bais = new ByteArrayInputStream(blob_hash);
                ois = new ObjectInputStream(bais);
                HashMap<Integer, Object> global_blob = (HashMap<Integer, Object>) ois.readObject();
                request.setPas((PairExtraSet<User, Permission>)global_blob.get(0));  
                request.setBlob_hash(null);                
            } catch (Exception e) { logger.error("Error during blob read", e); }
        }
        
        blob_hash = null;
        
        return request;
    }
}

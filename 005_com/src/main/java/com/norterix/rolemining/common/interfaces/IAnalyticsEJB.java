/*
 * Declares the operations of the analytics backend service. These are role statistics by id,
 * user–permission pairs filtered by organisation unit, group or application, yes/no checks on
 * those same filters, and building an RMRequest. Every method takes the token and realm as its
 * last two arguments and can throw BackendException.
 */
package com.norterix.rolemining.common.interfaces;

import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRoleStatistics;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Backend service "rolemining.AnalyticsEJB": the analytics EJB.
 */
public interface IAnalyticsEJB {

	/**
	 * Returns the statistics bean for the given id.
	 */
	RMRoleStatistics roleStatistics(Long id, String token, String realm) throws BackendException;

	/**
	 * The hier flag is passed along with the filter; the application variants take no such flag.
	 */
	PairExtraSet<User, Permission> findHashMapDirectByOU(OrgUnitBean filter, boolean hier, String token, String realm) throws BackendException;

	/**
	 * Returns an ArrayList of pairs rather than a PairExtraSet like the direct lookups, so a
	 * caller that uses both must handle the two types.
	 */
	ArrayList<Pair<User, Permission>> findHashMapTaskByOU(GroupBean filter, boolean hier, String token, String realm) throws BackendException;

	PairExtraSet<User, Permission> findHashMapDirectByApp(ApplicationBean filter, String token, String realm) throws BackendException;

	boolean checkNotAssignedEntitlement(EntitlementBean bean, String token, String realm) throws BackendException;

	/**
	 * The Empty and DimesionsOK checks take the same filter types as the lookups and return only a
	 * boolean.
	 */
	boolean checkEmptyOU(OrgUnitBean ou, boolean hier, String token, String realm) throws BackendException;

	boolean checkOUDimesionsOK(OrgUnitBean ou, boolean hier, String token, String realm) throws BackendException;

	boolean checkEmptyGroupTask(GroupBean bean, boolean hier, String token, String realm) throws BackendException;

	boolean checkGroupTaskDimesionsOK(GroupBean bean, boolean hier, String token, String realm) throws BackendException;

	boolean checkEmptyApp(ApplicationBean bean, String token, String realm) throws BackendException;

	boolean checkAppDimesionsOK(ApplicationBean bean, String token, String realm) throws BackendException;

	/**
	 * Takes an RMRequest and a NumberFormat and returns an RMRequest; the interface does not fix
	 * whether the same object comes back.
	 */
	RMRequest requestFromOU(RMRequest bean, NumberFormat numberFormat, String token, String realm) throws BackendException;

	RMRequest requestFromApp(RMRequest bean, NumberFormat numberFormat, String token, String realm) throws BackendException;

	RMRequest allOUsByEntitlement(EntitlementBean bean, String token, String realm) throws BackendException;
}

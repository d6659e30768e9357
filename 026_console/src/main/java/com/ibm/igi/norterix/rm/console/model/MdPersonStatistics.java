/*
 * Builds per-user statistics rows for a paged console chart from the mining data held by the bean
 * passed to init. find reads the assignment set and two optional score maps from that bean's blob
 * hash, turns each user into a one-user role, and fills one RMGraph per user with risk levels and
 * entitlement counts. It then sorts the rows, computes maxima and averages over every row, and
 * returns only the requested page. The page's first row carries those maxima and averages. init
 * must run before find, because find reads the image field that init sets.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMGraph;
import com.norterix.rm.common.bean.frontendbean.RMMapBean;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet;
import com.norterix.set.pair.Pair;
import com.norterix.set.pair.PairMap;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.clustering.Cluster;
import com.jaldefen.rm.algorithms.clustering.SimpleCluster;
import com.jaldefen.rm.algorithms.dataset.InputData;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.premining.Exceptions;
import com.jaldefen.rm.algorithms.rolemining.Role;
import com.jaldefen.rm.algorithms.rolemining.RoleSet;
import com.jaldefen.rm.algorithms.utilities.Tuple;
import com.ibm.igi.norterix.rm.console.model.utility.GeneralBeanComparator;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MdPersonStatistics extends MdCommon implements IModel {
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set only by init and read by find, which casts it to RMMapBean, so it must be that type
	 * before find runs.
	 */
	private AbstractBean image;

	public MdPersonStatistics() {
	}

	/**
	 * Deleting, inserting and modifying are no-ops here; this model only answers find.
	 */
	public void delete(AbstractBean model) throws ExceptionConsole {
	}

	public void deleteBL(BeanList model) throws ExceptionConsole {
	}

	/**
	 * Casts the search bean to RMGraph, so the model passed in must be one; its ordering fields
	 * choose the sort.
	 */
	@Override
	public BeanList<RMGraph> find(AbstractBean model, Paging paging) throws ExceptionConsole {
		RMGraph bean = (RMGraph) model;

		// Without paging from the caller, the first page of 30 rows is used, assuming a new Paging
		// starts at page 1.
		if (paging == null) {
			paging = new Paging();
			paging.setPageSize(30);
		}

		try {
			// Any failure from here on, including the RuntimeExceptions thrown for missing data,
			// reaches the catch block and leaves as an ExceptionConsole.
			InputData data = ((RMMapBean) image).getInputData();

			HashMap<Integer, Object> blob_hash = ((RMMapBean) image).getBlobHash();

			if (blob_hash == null)
				throw new RuntimeException("Blob null!");

			// The user-to-permission assignments under key 0 are required; a missing entry stops
			// the whole call.
			PairExtraSet<User, Permission> ps = (PairExtraSet<User, Permission>) blob_hash
					.get(0);

			if (ps == null)
				throw new RuntimeException("assignments null!");

			// The map under key 5 is optional; when it is absent, every row gets a missing
			// divergence of 0.
			@SuppressWarnings("unchecked")
			Map<Pair<User, Permission>, Double> missings = (Map<Pair<User, Permission>, Double>) blob_hash
					.get(5);

			Map<User, Double> userMissingLevels = new HashMap<User, Double>();
			boolean isMissingNull = false;

			if (missings != null) {
				Tuple.TwoTuple<Map<User, Double>, Map<Permission, Double>> missingsyyy = Exceptions
						.computeTransactionItemRisks(missings);
				userMissingLevels = missingsyyy.first;
			} else
				isMissingNull = true;

			@SuppressWarnings("unchecked")
			PairMap<User, Permission, Double> exceptions = (PairMap<User, Permission, Double>) blob_hash
					.get(6);

			Map<User, Double> userExceptionLevels = new HashMap<User, Double>();
			Map<User, Double> userRiskLevels = new HashMap<User, Double>();
			boolean isExceptionNull = false;

			// The map under key 6 is optional; when it is absent, every row gets a level and an
			// exception divergence of 0.
			if (exceptions != null) {

				// The inversion runs on a clone so that the risk levels below still see the
				// original values: a score of 0.8 becomes 0.2 for the divergence, while the risk
				// pass still gets 0.8.
				PairMap<User, Permission, Double> inverted = exceptions.clone();
				for (java.util.Map.Entry<Pair<User, Permission>, Double> e : inverted.entrySet()) {
					e.setValue(1.0 - e.getValue());
				}

				// Only the per-user half of each result is kept; the per-permission half is
				// dropped.
				Tuple.TwoTuple<Map<User, Double>, Map<Permission, Double>> exceptionsyyy = Exceptions
						.computeTransactionItemRisks(inverted);
				userExceptionLevels = exceptionsyyy.first;
				Tuple.TwoTuple<Map<User, Double>, Map<Permission, Double>> risksyyy = Exceptions
						.computeTransactionItemRisks(exceptions.clone());
				userRiskLevels = risksyyy.first;
				
			} else
				isExceptionNull = true;

			// The list is sized to the number of users, since exactly one cluster is added per
			// user.
			List<Cluster<User, Permission>> personRoles = new ArrayList<Cluster<User, Permission>>(
					ps.allTransactions().size());

			// powerSet(1, 1) yields the one-element subsets of the users, so pers.last() is that
			// single user and the cluster holds all of that user's permissions.
			for (ExtraSet<User> pers : ps.allTransactions().powerSet(1, 1))
				personRoles.add(new SimpleCluster<User, Permission>(pers, ps
						.itemsOf(pers.last())));

			RoleSet personSet = new RoleSet(data, personRoles, false, false);
			BeanList<RMGraph> graph = new BeanList<RMGraph>();
			// Each role holds one user, so transactions().first() is that user and is used both
			// for the row name and as the key into the score maps.
			for (Role person : personSet) {
				RMGraph rmg = new RMGraph();
				rmg.setName(person.transactions().first().name());
				// Users with no entry in a score map get 0 instead of a null value.
				if (!isMissingNull)
					rmg.setMissingDivergence(
							(userMissingLevels.get(person.transactions().first()) == null) ? 0.d : userMissingLevels
									.get(person.transactions().first()));
				else
					rmg.setMissingDivergence(0.d);
				if (!isExceptionNull) {
					rmg.setLevel(
							(userRiskLevels.get(person.transactions().first()) == null) ? 0.d : userRiskLevels
									.get(person.transactions().first()));

					rmg.setExceptionDivergence((userExceptionLevels.get(person.transactions().first()) == null) ? 0.d
							: userExceptionLevels.get(person.transactions().first()));
				} else {
					rmg.setLevel(0.d);
					rmg.setExceptionDivergence(0.d);
				}
				// Entitlement and application counts come from the role built over the input data,
				// not from the raw assignment set.
				rmg.setEntitlementCnt(person.itemCount());
				rmg.setApplicationCnt(person.getApplicationCount());

				// Attribute counts 0 to 9 are stored under generated names such as
				// "entitlementAttr3Cnt", which the getters below read back; index 10 is stored
				// separately as the type count.
				for (int k = 0; k < 10; k++) {
					rmg.setAttribute("entitlementAttr" + k + "Cnt", person.getPermAttrsCount(k));
				}
				rmg.setEntitlementTypeCnt(person.getPermAttrsCount(10));
				graph.add(rmg);
			}

			// By default rows sort ascending by name.
			String fieldName = "name";
			boolean asc = true;
			
			// A non-empty ordering field with find attribute 0 sorts ascending by that field and
			// with 1 sorts descending; any other value falls back to the order-by clause with
			// "name" as the default field.
			if (bean.getOrdering() != null && !"".equals(bean.getOrdering())
					&& (bean.getFindAttribute("ordering") == 0 || bean.getFindAttribute("ordering") == 1)) {
				fieldName = bean.getOrdering();
				if (bean.getFindAttribute("ordering") == 1)
					asc = false;
				Collections.sort(graph, new RMRoleStatisticsComparator(fieldName, asc));
			} else
				Collections.sort(graph, new GeneralBeanComparator(bean.getOrderByClause(), fieldName, 0));
			
			// graph statistics

			int cnt = 0;
			// The sums and maxima cover every row, not just the returned page, so the chart sees
			// the same bounds on every page.
			Double level = 0.d;
			Integer profile_cnt = 0;
			Integer application_cnt = 0;
			Integer int_type_cnt = 0;
			Integer profile_attr0_cnt = 0;
			Integer profile_attr1_cnt = 0;
			Integer profile_attr2_cnt = 0;
			Integer profile_attr3_cnt = 0;
			Integer profile_attr4_cnt = 0;
			Integer profile_attr5_cnt = 0;
			Integer profile_attr6_cnt = 0;
			Integer profile_attr7_cnt = 0;
			Integer profile_attr8_cnt = 0;
			Integer profile_attr9_cnt = 0;
			double max_level = 0.d;
			int max_profile_cnt = 0;
			int max_application_cnt = 0;
			int max_int_type_cnt = 0;
			int max_profile_attr0_cnt = 0;
			int max_profile_attr1_cnt = 0;
			int max_profile_attr2_cnt = 0;
			int max_profile_attr3_cnt = 0;
			int max_profile_attr4_cnt = 0;
			int max_profile_attr5_cnt = 0;
			int max_profile_attr6_cnt = 0;
			int max_profile_attr7_cnt = 0;
			int max_profile_attr8_cnt = 0;
			int max_profile_attr9_cnt = 0;
		
			double avg_level = 0.d;
			double avg_profile_cnt = 0.d;
			double avg_application_cnt = 0.d;
			double avg_int_type_cnt = 0.d;
			double avg_profile_attr0_cnt = 0.d;
			double avg_profile_attr1_cnt = 0.d;
			double avg_profile_attr2_cnt = 0.d;
			double avg_profile_attr3_cnt = 0.d;
			double avg_profile_attr4_cnt = 0.d;
			double avg_profile_attr5_cnt = 0.d;
			double avg_profile_attr6_cnt = 0.d;
			double avg_profile_attr7_cnt = 0.d;
			double avg_profile_attr8_cnt = 0.d;
			double avg_profile_attr9_cnt = 0.d;
			
			// The maxima start at 0, so negative values never become a maximum and an empty list
			// reports 0 for each.
			for (RMGraph rmGraph : graph) {

				cnt++;
				
				level += rmGraph.getLevel();
				profile_cnt += rmGraph.getEntitlementCnt();
				application_cnt += rmGraph.getApplicationCnt();
				
				int_type_cnt += rmGraph.getEntitlementTypeCnt();
				
				profile_attr0_cnt += rmGraph.getEntitlementAttr0Cnt();
				profile_attr1_cnt += rmGraph.getEntitlementAttr1Cnt();
				profile_attr2_cnt += rmGraph.getEntitlementAttr2Cnt();
				profile_attr3_cnt += rmGraph.getEntitlementAttr3Cnt();
				profile_attr4_cnt += rmGraph.getEntitlementAttr4Cnt();
				profile_attr5_cnt += rmGraph.getEntitlementAttr5Cnt();
				profile_attr6_cnt += rmGraph.getEntitlementAttr6Cnt();
				profile_attr7_cnt += rmGraph.getEntitlementAttr7Cnt();
				profile_attr8_cnt += rmGraph.getEntitlementAttr8Cnt();
				profile_attr9_cnt += rmGraph.getEntitlementAttr9Cnt();
				
				// Example: levels 0.2 and 0.6 give a sum of 0.8, a maximum of 0.6 and, below, an
				// average of 0.4.
				if (rmGraph.getLevel() > max_level)
					max_level = rmGraph.getLevel();
				if (rmGraph.getEntitlementCnt() > max_profile_cnt)
					max_profile_cnt = rmGraph.getEntitlementCnt();
				if (rmGraph.getApplicationCnt() > max_application_cnt)
					max_application_cnt = rmGraph.getApplicationCnt();
				
				if (rmGraph.getEntitlementTypeCnt() > max_int_type_cnt)
					max_int_type_cnt = rmGraph.getEntitlementTypeCnt();
				
				if (rmGraph.getEntitlementAttr0Cnt() > max_profile_attr0_cnt)
					max_profile_attr0_cnt = rmGraph.getEntitlementAttr0Cnt();
				if (rmGraph.getEntitlementAttr1Cnt() > max_profile_attr1_cnt)
					max_profile_attr1_cnt = rmGraph.getEntitlementAttr1Cnt();
				if (rmGraph.getEntitlementAttr2Cnt() > max_profile_attr2_cnt)
					max_profile_attr2_cnt = rmGraph.getEntitlementAttr2Cnt();
				if (rmGraph.getEntitlementAttr3Cnt() > max_profile_attr3_cnt)
					max_profile_attr3_cnt = rmGraph.getEntitlementAttr3Cnt();
				if (rmGraph.getEntitlementAttr4Cnt() > max_profile_attr4_cnt)
					max_profile_attr4_cnt = rmGraph.getEntitlementAttr4Cnt();
				if (rmGraph.getEntitlementAttr5Cnt() > max_profile_attr5_cnt)
					max_profile_attr5_cnt = rmGraph.getEntitlementAttr5Cnt();
				if (rmGraph.getEntitlementAttr6Cnt() > max_profile_attr6_cnt)
					max_profile_attr6_cnt = rmGraph.getEntitlementAttr6Cnt();
				if (rmGraph.getEntitlementAttr7Cnt() > max_profile_attr7_cnt)
					max_profile_attr7_cnt = rmGraph.getEntitlementAttr7Cnt();
				if (rmGraph.getEntitlementAttr8Cnt() > max_profile_attr8_cnt)
					max_profile_attr8_cnt = rmGraph.getEntitlementAttr8Cnt();
				if (rmGraph.getEntitlementAttr9Cnt() > max_profile_attr9_cnt)
					max_profile_attr9_cnt = rmGraph.getEntitlementAttr9Cnt();
			}
			
			// Averages are computed only when there is at least one row, which avoids division by
			// zero; otherwise they stay 0.
			if (cnt > 0) {

				avg_level = level / cnt;
				avg_profile_cnt = (double) profile_cnt / cnt;
				avg_application_cnt = (double) application_cnt / cnt;

				avg_int_type_cnt = (double) int_type_cnt / cnt;
 
				avg_profile_attr0_cnt = (double) profile_attr0_cnt / cnt;
				avg_profile_attr1_cnt = (double) profile_attr1_cnt / cnt;
				avg_profile_attr2_cnt = (double) profile_attr2_cnt / cnt;
				avg_profile_attr3_cnt = (double) profile_attr3_cnt / cnt;
				avg_profile_attr4_cnt = (double) profile_attr4_cnt / cnt;
				avg_profile_attr5_cnt = (double) profile_attr5_cnt / cnt;
				avg_profile_attr6_cnt = (double) profile_attr6_cnt / cnt;
				avg_profile_attr7_cnt = (double) profile_attr7_cnt / cnt;
				avg_profile_attr8_cnt = (double) profile_attr8_cnt / cnt;
				avg_profile_attr9_cnt = (double) profile_attr9_cnt / cnt;
			}
			
			
			// end graph statistics
			
			List<RMGraph> blSub = graph.subList(
					(paging.getCurrentPage() - 1) * paging.getPageSize(),
					((paging.getCurrentPage() - 1) * paging.getPageSize()) + paging.getPageSize() > graph.size() ? graph
							.size() : ((paging.getCurrentPage() - 1) * paging.getPageSize() + paging.getPageSize()));
			// The slice above runs from (page - 1) * pageSize to the smaller of that plus pageSize
			// and the row count: page 2 of size 30 over 45 rows gives rows 30 to 44. A start past
			// the end makes subList throw, which the catch turns into an ExceptionConsole.
			BeanList<RMGraph> blResult = new BeanList<RMGraph>();
			for (int i = 0; i < blSub.size(); i++)
				blResult.add(blSub.get(i));
			
			// put statistics in first element
			
			if (blResult.size() > 0) {
								
				// The title, maxima and averages go only on the first row of the page; an empty
				// page carries none of them.
				blResult.get(0).setTitle(Messages.getString("barchart.person.x"));

				blResult.get(0).setLevelMax(max_level);
				blResult.get(0).setEntitlementCntMax(max_profile_cnt);
				blResult.get(0).setApplicationCntMax(max_application_cnt);
				blResult.get(0).setEntitlementTypeCntMax(max_int_type_cnt);

				blResult.get(0).setEntitlementAttr0CntMax(max_profile_attr0_cnt);
				blResult.get(0).setEntitlementAttr1CntMax(max_profile_attr1_cnt);
				blResult.get(0).setEntitlementAttr2CntMax(max_profile_attr2_cnt);
				blResult.get(0).setEntitlementAttr3CntMax(max_profile_attr3_cnt);
				blResult.get(0).setEntitlementAttr4CntMax(max_profile_attr4_cnt);
				blResult.get(0).setEntitlementAttr5CntMax(max_profile_attr5_cnt);
				blResult.get(0).setEntitlementAttr6CntMax(max_profile_attr6_cnt);
				blResult.get(0).setEntitlementAttr7CntMax(max_profile_attr7_cnt);
				blResult.get(0).setEntitlementAttr8CntMax(max_profile_attr8_cnt);
				blResult.get(0).setEntitlementAttr9CntMax(max_profile_attr9_cnt);
				

				blResult.get(0).setLevelAvg(avg_level);
				blResult.get(0).setEntitlementCntAvg(avg_profile_cnt);
				blResult.get(0).setApplicationCntAvg(avg_application_cnt);
				blResult.get(0).setEntitlementTypeCntAvg(avg_int_type_cnt);
				
				blResult.get(0).setEntitlementAttr0CntAvg(avg_profile_attr0_cnt);
				blResult.get(0).setEntitlementAttr1CntAvg(avg_profile_attr1_cnt);
				blResult.get(0).setEntitlementAttr2CntAvg(avg_profile_attr2_cnt);
				blResult.get(0).setEntitlementAttr3CntAvg(avg_profile_attr3_cnt);
				blResult.get(0).setEntitlementAttr4CntAvg(avg_profile_attr4_cnt);
				blResult.get(0).setEntitlementAttr5CntAvg(avg_profile_attr5_cnt);
				blResult.get(0).setEntitlementAttr6CntAvg(avg_profile_attr6_cnt);
				blResult.get(0).setEntitlementAttr7CntAvg(avg_profile_attr7_cnt);
				blResult.get(0).setEntitlementAttr8CntAvg(avg_profile_attr8_cnt);
				blResult.get(0).setEntitlementAttr9CntAvg(avg_profile_attr9_cnt);

			}
			
			// The count is the total number of rows before slicing, so the caller can work out how
			// many pages there are.
			paging.setCount(graph.size());
			blResult.setPaging(paging);
			return blResult;

		} catch (Exception e) {
			// Each exception is logged and then wrapped, so callers only ever see ExceptionConsole
			// from this method.
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	@Override
	public void insert(AbstractBean model) throws ExceptionConsole {
	}

	public void insertBL(BeanList model) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean model) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList model) throws ExceptionConsole {
	}

	/**
	 * Stores the bean that find reads its input data and blob hash from; a later call replaces it.
	 */
	public void init(AbstractBean initModel) {
		image = initModel;
	}
	
	/**
	 * Orders rows by one numeric attribute read by name, ascending or descending.
	 */
	private static class RMRoleStatisticsComparator implements Comparator<RMGraph> { 
		private String field;
		private boolean asc=true;
		
		public RMRoleStatisticsComparator(String field, boolean asc) { 
			this.field = field; 
			this.asc = asc;
		} 
		
		/**
		 * The attribute is read as a Number and compared as a double; descending order swaps the
		 * operands rather than negating the result.
		 */
		public final int compare(RMGraph r1, RMGraph r2) {
			try {			
				if (asc) {
					return new Double(((Number)r1.getAttribute(field)).doubleValue()).compareTo(new Double(((Number)r2.getAttribute(field)).doubleValue()));			
				}
				else {
					return new Double(((Number)r2.getAttribute(field)).doubleValue()).compareTo(new Double(((Number)r1.getAttribute(field)).doubleValue()));			
				}
			} catch (Exception e) { 				
				// If either attribute is missing or not a Number, the pair is compared by name
				// ignoring case, so the sort still completes.
				return r1.getName().toUpperCase().compareTo(r2.getName().toUpperCase());
			}
		} 
	} 		

}

/*
 * Builds a sorted, paged list of per-permission statistics rows from a mining result bean passed
 * in through init. find reads the user-permission assignments and two optional divergence maps
 * from the bean's blob hash. It turns each permission into a cluster of the users who hold it, and
 * lets RoleSet compute counts and spread for each cluster. Each cluster becomes an RMGraph row.
 * The rows are sorted and totalled over the whole list, then cut to the requested page, with the
 * maxima and averages attached to the first row of that page. init must be called before find.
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

public class MdProfileStatistics extends MdCommon implements IModel {
	/**
	 * Source bean set by init. find casts it to RMMapBean, so it must be set before find runs and
	 * must be of that type; otherwise the null access or failed cast surfaces as ExceptionConsole.
	 */
	private AbstractBean image;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";


	/**************
	 *	CRUDE
	 **************/
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}
	/**
	 * Returns one page of rows and sets paging's count to the total number of rows before paging.
	 * Any failure is logged and rethrown as ExceptionConsole, including the explicit null checks
	 * below and an out-of-range page.
	 */
	@Override
	public BeanList<RMGraph> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		RMGraph rmGraph = (RMGraph) bean;
		// Without paging, a fresh Paging of 30 rows per page is used; its current page is whatever
		// Paging defaults to.
		if (paging == null){
			paging = new Paging();
			paging.setPageSize(30);
		}
		try{
			InputData data = ((RMMapBean)image).getInputData();
			HashMap<Integer, Object> blob_hash =  ((RMMapBean)image).getBlobHash();
			// The blob hash and key 0 are required. Keys 5 and 6 are optional: when either is
			// absent, only its matching columns are set to 0.
			if (blob_hash == null) throw new RuntimeException("Blob null!");
			//assignments
			@SuppressWarnings("unchecked")
			PairExtraSet<User,Permission> ps = ((PairExtraSet<User,Permission>)blob_hash.get(0));
			if (ps == null) {
				throw new RuntimeException("assignments null!");
			}
			//missings
			@SuppressWarnings("unchecked")
			Map<Pair<User, Permission>,Double> missings = (Map<Pair<User,Permission>,Double>)blob_hash.get(5);
			Map<Permission,Double> permMissingLevels = new HashMap<Permission,Double>();
			boolean isMissingNull = false;
			// computeTransactionItemRisks returns a per-user map and a per-permission map, and
			// only the per-permission one (second) is used here.
			if( missings != null ) {
				Tuple.TwoTuple<Map<User,Double>,Map<Permission,Double>> missingsyyy = Exceptions.computeTransactionItemRisks(missings);
				@SuppressWarnings("unchecked")
				Map<Permission,Double> mml = missingsyyy.second;
				permMissingLevels = mml;
			} else {
				isMissingNull = true;
			}
			@SuppressWarnings("unchecked")
			PairMap<User,Permission,Double> exceptions =  (PairMap<User,Permission,Double>)blob_hash.get(6);
			Map<Permission,Double> permExceptionLevels = new HashMap<Permission,Double>();
			Map<Permission,Double> permRiskLevels = new HashMap<Permission,Double>();
			boolean isExceptionNull = false;
			// The exception map feeds two columns. With its values inverted (1 minus value) it
			// gives the exception divergence, and with its values as stored it gives the level.
			// The inversion is applied to a clone, and the level computation gets a separate
			// clone. For example, an entry of 0.8 contributes 0.2 to the divergence input and 0.8
			// to the level input.
			if( exceptions != null ) {
				@SuppressWarnings("unchecked")
				PairMap<User,Permission,Double> invertedExceptions = exceptions.clone();
				for( Map.Entry<Pair<User,Permission>,Double> e : invertedExceptions.entrySet() )
					e.setValue(1-e.getValue());
				Tuple.TwoTuple<Map<User,Double>,Map<Permission,Double>> exceptionsyyy = Exceptions.computeTransactionItemRisks(invertedExceptions);
				@SuppressWarnings("unchecked")
				Map<Permission,Double> pel = exceptionsyyy.second;
				permExceptionLevels = pel;
				Tuple.TwoTuple<Map<User,Double>,Map<Permission,Double>> risksyyy = Exceptions.computeTransactionItemRisks(exceptions.clone());
				@SuppressWarnings("unchecked")
				Map<Permission,Double> prl = risksyyy.second;
				permRiskLevels = prl;
			} else {
				isExceptionNull = true;
			}
			// Each subset from powerSet(1, 1) is paired with the users holding its last
			// permission. For example, permission P held by users A and B gives the cluster {A, B}
			// x {P}.
			List<Cluster<User, Permission>> profileRoles = new ArrayList<Cluster<User, Permission>>(ps.allItems().size());
			for( ExtraSet<Permission> perm : ps.allItems().powerSet(1, 1) )
				profileRoles.add(new SimpleCluster(ps.transactionsOf(perm.last()), perm));
			RoleSet profileSet = new RoleSet(data, profileRoles, false, false);
			BeanList<RMGraph> BL_RMGraph = new BeanList<RMGraph>();
			// Each role is built from a single-permission subset, so items().first() identifies
			// the row's permission for the name, the type and every map lookup below.
			for (Role profile : profileSet) {
				RMGraph rmg = new RMGraph();
				rmg.setName(profile.items().first().name());
				rmg.setEntitlementType(Integer.valueOf(data.getPermToAttribute(10).get(profile.items().first())));
				// A permission with no entry in a divergence map gets 0, instead of failing when a
				// null is unboxed.
				if (!isMissingNull)
					rmg.setMissingDivergence(permMissingLevels.get(profile.items().first()) == null ? 0 : permMissingLevels.get(profile.items().first()));
				else
					rmg.setMissingDivergence(0.0);
				if (!isExceptionNull) {
					rmg.setLevel(permRiskLevels.get(profile.items().first()) == null ? 0 : permRiskLevels.get(profile.items().first()));
					rmg.setExceptionDivergence(permExceptionLevels.get(profile.items().first()) == null ? 0 : permExceptionLevels.get(profile.items().first()));
				} else {
					rmg.setLevel(0.0);
					rmg.setExceptionDivergence(0.0);
				}
				
				// Person count, org unit count and spread are taken directly from RoleSet's
				// per-role results.
				rmg.setPersonCnt(profile.transactionCount());

				rmg.setOrgUnitCnt(profile.getOrgUnitCount());
				rmg.setSpread(profile.getSpread());

				// Counts for person attribute indices 0 to 9 are stored as generic attributes
				// named personAttr0Cnt through personAttr9Cnt.
				for (int k = 0; k < 10; ++k)
					rmg.setAttribute("personAttr" + k + "Cnt", Integer.valueOf(profile.getUserAttrsCount(k)));
				BL_RMGraph.add(rmg);
				
			}
			// impostazione del criterio di ordinamento
			String fieldName = "name"; // default
			boolean asc = true;
			// The generic comparator on the order-by clause, with "name" as the default field, is
			// used when no ordering field is given or when the ordering flag is neither 0 nor 1.
			// Otherwise rows are sorted numerically on the named field, descending when the flag
			// is 1.
			if ((rmGraph.getOrdering() == null) || ("".equals(rmGraph.getOrdering())) || ((rmGraph.getFindAttribute("ordering") != 0) && (rmGraph.getFindAttribute("ordering") != 1)))
			{
				Collections.sort(BL_RMGraph, new GeneralBeanComparator(rmGraph.getOrderByClause(), fieldName, 0));
			}
			else
			{
				fieldName = rmGraph.getOrdering();
				if (rmGraph.getFindAttribute("ordering") == 1)
				{
					asc = false;
				}

				Collections.sort(BL_RMGraph, new RMRoleStatisticsComparator(fieldName, asc));
			}

			//TOTALI
			int cnt = 0;
			Double level =  (double) 0;
			Integer person_cnt = 0;
			Integer org_unit_cnt = 0;
			Double spread =  (double) 0;
			Integer person_attr0_cnt = 0;
			Integer person_attr1_cnt = 0;
			Integer person_attr2_cnt = 0;
			Integer person_attr3_cnt = 0;
			Integer person_attr4_cnt = 0;
			Integer person_attr5_cnt = 0;
			Integer person_attr6_cnt = 0;
			Integer person_attr7_cnt = 0;
			Integer person_attr8_cnt = 0;
			Integer person_attr9_cnt = 0;
			
			//MASSIMI
			double max_level = 0;
			int max_person_cnt = 0;
			int max_org_unit_cnt = 0;
			double max_spread = 0;
			int max_person_attr0_cnt = 0;
			int max_person_attr1_cnt = 0;
			int max_person_attr2_cnt = 0;
			int max_person_attr3_cnt = 0;
			int max_person_attr4_cnt = 0;
			int max_person_attr5_cnt = 0;
			int max_person_attr6_cnt = 0;
			int max_person_attr7_cnt = 0;
			int max_person_attr8_cnt = 0;
			int max_person_attr9_cnt = 0;

			//MEDIO
			double avg_level = 0;
			double avg_person_cnt = 0;
			double avg_org_unit_cnt = 0;
			double avg_spread = 0;
			double avg_person_attr0_cnt = 0;
			double avg_person_attr1_cnt = 0;
			double avg_person_attr2_cnt = 0;
			double avg_person_attr3_cnt = 0;
			double avg_person_attr4_cnt = 0;
			double avg_person_attr5_cnt = 0;
			double avg_person_attr6_cnt = 0;
			double avg_person_attr7_cnt = 0;
			double avg_person_attr8_cnt = 0;
			double avg_person_attr9_cnt = 0;

			// Totals, maxima and averages cover all sorted rows, not just the returned page.
			// Maxima start at 0, so a column whose values are all negative reports a maximum of 0.
			for(RMGraph rm : BL_RMGraph)
			{
				++cnt;
				level = level + rm.getLevel();
				person_cnt = person_cnt + rm.getPersonCnt();
				org_unit_cnt = org_unit_cnt + rm.getOrgUnitCnt();
				spread = spread + rm.getSpread();
				
				person_attr0_cnt = person_attr0_cnt + rm.getPersonAttr0Cnt();
				person_attr1_cnt = person_attr1_cnt + rm.getPersonAttr1Cnt();
				person_attr2_cnt = person_attr2_cnt + rm.getPersonAttr2Cnt();
				person_attr3_cnt = person_attr3_cnt + rm.getPersonAttr3Cnt();
				person_attr4_cnt = person_attr4_cnt + rm.getPersonAttr4Cnt();
				person_attr5_cnt = person_attr5_cnt + rm.getPersonAttr5Cnt();
				person_attr6_cnt = person_attr6_cnt + rm.getPersonAttr6Cnt();
				person_attr7_cnt = person_attr7_cnt + rm.getPersonAttr7Cnt();
				person_attr8_cnt = person_attr8_cnt + rm.getPersonAttr8Cnt();
				person_attr9_cnt = person_attr9_cnt + rm.getPersonAttr9Cnt();
				if(rm.getLevel()>max_level){
					max_level = rm.getLevel();
				}
				if(rm.getPersonCnt()>max_person_cnt){
					max_person_cnt = rm.getPersonCnt();
				}
				if(rm.getOrgUnitCnt()>max_org_unit_cnt){
					max_org_unit_cnt = rm.getOrgUnitCnt();
				}
				if(rm.getSpread()>max_spread){
					max_spread = rm.getSpread();
				}
				if(rm.getPersonAttr0Cnt()>max_person_attr0_cnt){
					max_person_attr0_cnt = rm.getPersonAttr0Cnt();
				}
				if(rm.getPersonAttr1Cnt()>max_person_attr1_cnt){
					max_person_attr1_cnt = rm.getPersonAttr1Cnt();
				}
				if(rm.getPersonAttr2Cnt()>max_person_attr2_cnt){
					max_person_attr2_cnt = rm.getPersonAttr2Cnt();
				}
				if(rm.getPersonAttr3Cnt()>max_person_attr3_cnt){
					max_person_attr3_cnt = rm.getPersonAttr3Cnt();
				}
				if(rm.getPersonAttr4Cnt()>max_person_attr4_cnt){
					max_person_attr4_cnt = rm.getPersonAttr4Cnt();
				}
				if(rm.getPersonAttr5Cnt()>max_person_attr5_cnt){
					max_person_attr5_cnt = rm.getPersonAttr5Cnt();
				}
				if(rm.getPersonAttr6Cnt()>max_person_attr6_cnt){
					max_person_attr6_cnt = rm.getPersonAttr6Cnt();
				}
				if(rm.getPersonAttr7Cnt()>max_person_attr7_cnt){
					max_person_attr7_cnt = rm.getPersonAttr7Cnt();
				}
				if(rm.getPersonAttr8Cnt()>max_person_attr8_cnt){
					max_person_attr8_cnt = rm.getPersonAttr8Cnt();
				}
				if(rm.getPersonAttr9Cnt()>max_person_attr9_cnt){
					max_person_attr9_cnt = rm.getPersonAttr9Cnt();
				}
			}
			// This guard leaves every average at 0 for an empty list, instead of the NaN that
			// dividing by a zero count would give.
			if (cnt > 0){
				avg_level = level / cnt;
				avg_person_cnt = ((double)person_cnt / cnt);
				avg_org_unit_cnt = ((double)org_unit_cnt / cnt);

				avg_spread = spread / cnt;
				avg_person_attr0_cnt = ((double)person_attr0_cnt / cnt);
				avg_person_attr1_cnt = ((double)person_attr1_cnt / cnt);
				avg_person_attr2_cnt = ((double)person_attr2_cnt / cnt);
				avg_person_attr3_cnt = ((double)person_attr3_cnt / cnt);
				avg_person_attr4_cnt = ((double)person_attr4_cnt / cnt);
				avg_person_attr5_cnt = ((double)person_attr5_cnt / cnt);
				avg_person_attr6_cnt = ((double)person_attr6_cnt / cnt);
				avg_person_attr7_cnt = ((double)person_attr7_cnt / cnt);
				avg_person_attr8_cnt = ((double)person_attr8_cnt / cnt);
				avg_person_attr9_cnt = ((double)person_attr9_cnt / cnt);
			}
			// The page window starts at (currentPage - 1) * pageSize, and its end is clipped to
			// the row count. For example, page 2 with 30 rows per page and 45 rows gives indices
			// 30 to 44. A start beyond the row count makes subList throw, and the catch below
			// turns that into ExceptionConsole.
			List<RMGraph> blSub = BL_RMGraph.subList((paging.getCurrentPage() - 1) * paging.getPageSize(), (paging.getCurrentPage() - 1) * paging.getPageSize() + paging.getPageSize() > BL_RMGraph.size() ? BL_RMGraph.size() : (paging.getCurrentPage() - 1) * paging.getPageSize() + paging.getPageSize());
			// Copies the page rows into their own BeanList, which then carries the paging set
			// below.
			BeanList<RMGraph> blResult = new BeanList<RMGraph>();
			for (int i = 0; i < blSub.size(); i++){
				blResult.add(blSub.get(i));
			}
			// The title, maxima and averages go only on the first row of the page, and an empty
			// page gets none of them.
			if(blResult.size()>0){
				blResult.get(0).setTitle(Messages.getString("barchart.profiles.x"));
				blResult.get(0).setLevelMax(max_level);
				blResult.get(0).setPersonCntMax(max_person_cnt);
				blResult.get(0).setOrgUnitCntMax(max_org_unit_cnt);
				blResult.get(0).setSpreadMax(max_spread);
				blResult.get(0).setPersonAttr0CntMax(max_person_attr0_cnt);
				blResult.get(0).setPersonAttr1CntMax(max_person_attr1_cnt);
				blResult.get(0).setPersonAttr2CntMax(max_person_attr2_cnt);
				blResult.get(0).setPersonAttr3CntMax(max_person_attr3_cnt);
				blResult.get(0).setPersonAttr4CntMax(max_person_attr4_cnt);
				blResult.get(0).setPersonAttr5CntMax(max_person_attr5_cnt);
				blResult.get(0).setPersonAttr6CntMax(max_person_attr6_cnt);
				blResult.get(0).setPersonAttr7CntMax(max_person_attr7_cnt);
				blResult.get(0).setPersonAttr8CntMax(max_person_attr8_cnt);
				blResult.get(0).setPersonAttr9CntMax(max_person_attr9_cnt);

				blResult.get(0).setLevelAvg(avg_level);
				blResult.get(0).setPersonCntAvg(avg_person_cnt);
				blResult.get(0).setOrgUnitCntAvg(avg_org_unit_cnt);
				blResult.get(0).setSpreadAvg(avg_spread);
				blResult.get(0).setPersonAttr0CntAvg(avg_person_attr0_cnt);
				blResult.get(0).setPersonAttr1CntAvg(avg_person_attr1_cnt);
				blResult.get(0).setPersonAttr2CntAvg(avg_person_attr2_cnt);
				blResult.get(0).setPersonAttr3CntAvg(avg_person_attr3_cnt);
				blResult.get(0).setPersonAttr4CntAvg(avg_person_attr4_cnt);
				blResult.get(0).setPersonAttr5CntAvg(avg_person_attr5_cnt);
				blResult.get(0).setPersonAttr6CntAvg(avg_person_attr6_cnt);
				blResult.get(0).setPersonAttr7CntAvg(avg_person_attr7_cnt);
				blResult.get(0).setPersonAttr8CntAvg(avg_person_attr8_cnt);
				blResult.get(0).setPersonAttr9CntAvg(avg_person_attr9_cnt);
			}
			// The count is the full row count before paging, not the number of rows on this page.
			paging.setCount(BL_RMGraph.size());
			blResult.setPaging(paging);
			return blResult;
		}catch(Exception e){
			// Every failure in find reaches the caller only as ExceptionConsole, after being
			// logged.
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	/****************
	 * FINE CRUDE
	 *****************/
	public void init(AbstractBean b) 
    {
	// Must be called before find, which reads this bean on every call.
	image = b;
    }
	
	/**
	 * Orders rows by a numeric attribute named at construction, either ascending or descending.
	 */
	private static class RMRoleStatisticsComparator
			implements Comparator<RMGraph>
	{
		private String field;
		private boolean asc = true;

		public RMRoleStatisticsComparator(String field, boolean asc)
		{
			this.field = field;
			this.asc = asc;
		}

		/**
		 * Both values are read as Number and compared as doubles. If reading either value fails,
		 * the catch falls back to a case-insensitive comparison of names, and that fallback
		 * ignores asc.
		 */
		public final int compare( RMGraph r1, RMGraph r2 )
		{
			try
			{
				if (asc)
					return new Double(((Number)r1.getAttribute(field)).doubleValue())
							.compareTo(new Double(((Number)r2.getAttribute(field)).doubleValue()));

				return new Double(((Number)r2.getAttribute(field)).doubleValue())
						.compareTo(new Double(((Number)r1.getAttribute(field)).doubleValue()));
			}
			catch (Exception e)
			{
				return r1.getName().toUpperCase().compareTo(
						r2.getName().toUpperCase());
			}
		}
	}
}

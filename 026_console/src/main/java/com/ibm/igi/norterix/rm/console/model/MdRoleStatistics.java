/*
 * Holds the roles of one mining request and answers find queries with one page of chart rows built
 * from them. initRequest must run before find, because find reads the role list it fills and
 * returns an empty page while that list is unset. find converts each role to an RMGraph, keeps
 * those whose name fits the search pattern, and sorts them with the nested comparator. It then
 * computes a max and an average per count over every match and attaches them, with a title, to the
 * first row of the requested page. The write and delete methods leave all state unchanged.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMGraph;
import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareRegularExpression;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class MdRoleStatistics extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n"
															+ "(C)Copyright Acme Software Corp. 2014-2016.\n"
															+ "US Government Users Restricted Rights - Use, duplication or\n"
															+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software Corp.\n\n";

	/**
	 * Shared between initRequest, which replaces it, and find, which only reads it; null until
	 * initRequest has run.
	 */
	private BeanList<RMRoleBean> roles;

	/**
	 * Does nothing, like insert, modify, delete and their list forms below, so this model only
	 * serves reads through find.
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Does nothing; roles are loaded through initRequest instead.
	 */
	public void init(AbstractBean bean) {
	}

	/**
	 * Always replaces the list, so an earlier request's roles never mix with this one's; a null
	 * bean leaves an empty list, which find treats as zero matches rather than as unset.
	 */
	public void initRequest(RMRequestBean bean) {
		roles = new BeanList<RMRoleBean>();
		if (bean != null) {
			roles.addAll(bean.getRolesMap().values());
		}
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bl) throws ExceptionConsole {
	}

	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
	}

	/**
	 * Returns the requested page of filtered, sorted rows; the statistics are computed over all
	 * matches, not just the page, and paging's count is set to the full match total.
	 */
	@Override
	public BeanList<RMGraph> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// The search bean doubles as the filter: its name is the pattern and its ordering and find
		// attribute pick the sort. A bean of another type makes this cast throw before the try
		// block.
		RMGraph name = (RMGraph) bean;

		if (paging == null) { // default value
			paging = new Paging();
			paging.setPageSize(50);
		}
		
		// Both the search bean and a loaded role list are needed; otherwise the else branch
		// returns an empty page with count 0.
		if (name != null && roles != null) {			
			BeanList<RMGraph> rolesGraph = new BeanList<RMGraph>();
			// Conversion runs outside the try below, so a failure in Role2RMGraph reaches the
			// caller as is, without being logged or wrapped in ExceptionConsole.
			for (int i=0; i<roles.size(); i++) {
				rolesGraph.add(Role2RMGraph(roles.get(i)));
			}

			try {

				// A null or empty name leaves rex null, which keeps every row; otherwise the text
				// from PrepareRegularExpression.prepare is compiled case-insensitively.
				Pattern rex = null;
				if (name.getName() != null && !"".equals(name.getName()))
					rex = Pattern.compile(PrepareRegularExpression.prepare(name.getName()),
							Pattern.CASE_INSENSITIVE);

				List<RMGraph> blResultFilter = new ArrayList<RMGraph>();
				for(RMGraph _rmg: rolesGraph){
					// matches() must fit the whole role name, not just a part of it.
					if ((rex == null || rex.matcher(_rmg.getName()).matches())) {
						blResultFilter.add(_rmg);
					}
				}

				// sorting
				String ordering = "name";
				// true means ascending; with no usable ordering the rows sort by name ascending.
				boolean order = true;
				if (name.getOrdering() != null && !"".equals(name.getOrdering())) {
					// The ordering field is honoured only when the find attribute is 0 (ascending)
					// or 1 (descending); any other value keeps the name-ascending default.
					if (name.getFindAttribute("ordering") == 0 || name.getFindAttribute("ordering") == 1) {
						ordering = name.getOrdering();
						if (name.getFindAttribute("ordering") == 1)
							order = false;
					}
				}
				Collections.sort(blResultFilter, new RMRoleStatisticsComparator(ordering, order));

				// stats
				int cnt_tot = 0;
				Integer val_person = 0;
				Integer val_org_unit = 0;
				Integer val_profile = 0;
				Integer val_application = 0;
				Integer val_int_types = 0;
				Double val_spread = 0.0;
				
				Integer val_person_attr0 = 0;
				Integer val_person_attr1 = 0;
				Integer val_person_attr2 = 0;
				Integer val_person_attr3 = 0;
				Integer val_person_attr4 = 0;
				Integer val_person_attr5 = 0;
				Integer val_person_attr6 = 0;
				Integer val_person_attr7 = 0;
				Integer val_person_attr8 = 0;
				Integer val_person_attr9 = 0;
				Integer val_profile_attr0 = 0;
				Integer val_profile_attr1 = 0;
				Integer val_profile_attr2 = 0;
				Integer val_profile_attr3 = 0;
				Integer val_profile_attr4 = 0;
				Integer val_profile_attr5 = 0;
				Integer val_profile_attr6 = 0;
				Integer val_profile_attr7 = 0;
				Integer val_profile_attr8 = 0;
				Integer val_profile_attr9 = 0;
			
				// Maxima start at 0, so a value only replaces one that is strictly greater, and
				// counts at or below zero leave the max at 0.
				int idx_max_person = 0;
				int idx_max_org_unit = 0;
				int idx_max_profile = 0;
				int idx_max_application = 0;
				int idx_max_int_types = 0;
				double idx_max_spread = 0.0;
				
				int idx_max_person_attr0 = 0;
				int idx_max_person_attr1 = 0;
				int idx_max_person_attr2 = 0;
				int idx_max_person_attr3 = 0;
				int idx_max_person_attr4 = 0;
				int idx_max_person_attr5 = 0;
				int idx_max_person_attr6 = 0;
				int idx_max_person_attr7 = 0;
				int idx_max_person_attr8 = 0;
				int idx_max_person_attr9 = 0;
				int idx_max_profile_attr0 = 0;
				int idx_max_profile_attr1 = 0;
				int idx_max_profile_attr2 = 0;
				int idx_max_profile_attr3 = 0;
				int idx_max_profile_attr4 = 0;
				int idx_max_profile_attr5 = 0;
				int idx_max_profile_attr6 = 0;
				int idx_max_profile_attr7 = 0;
				int idx_max_profile_attr8 = 0;
				int idx_max_profile_attr9 = 0;								
				
				// Averages stay 0.0 when nothing matched, since the division below is skipped for
				// an empty result.
				double idx_avg_person = 0.0;
				double idx_avg_org_unit = 0.0;
				double idx_avg_profile = 0.0;
				double idx_avg_application = 0.0;
				double idx_avg_int_types = 0.0;
				double idx_avg_spread = 0.0;
							
				double idx_avg_person_attr0 = 0.0;
				double idx_avg_person_attr1 = 0.0;
				double idx_avg_person_attr2 = 0.0;
				double idx_avg_person_attr3 = 0.0;
				double idx_avg_person_attr4 = 0.0;
				double idx_avg_person_attr5 = 0.0;
				double idx_avg_person_attr6 = 0.0;
				double idx_avg_person_attr7 = 0.0;
				double idx_avg_person_attr8 = 0.0;
				double idx_avg_person_attr9 = 0.0;
				double idx_avg_profile_attr0 = 0.0;
				double idx_avg_profile_attr1 = 0.0;
				double idx_avg_profile_attr2 = 0.0;
				double idx_avg_profile_attr3 = 0.0;
				double idx_avg_profile_attr4 = 0.0;
				double idx_avg_profile_attr5 = 0.0;
				double idx_avg_profile_attr6 = 0.0;
				double idx_avg_profile_attr7 = 0.0;
				double idx_avg_profile_attr8 = 0.0;
				double idx_avg_profile_attr9 = 0.0;

				// One pass over every filtered row, not just the page, so all pages carry the same
				// totals.
				for (RMGraph rmGraph : blResultFilter) {

					cnt_tot ++;

					val_person += rmGraph.getPersonCnt();
					val_org_unit += rmGraph.getOrgUnitCnt();
					val_profile += rmGraph.getEntitlementCnt();
					val_application += rmGraph.getApplicationCnt();
					val_int_types += rmGraph.getEntitlementTypeCnt();
					val_spread += rmGraph.getSpread();

					val_person_attr0 += rmGraph.getPersonAttr0Cnt();
					val_person_attr1 += rmGraph.getPersonAttr1Cnt();
					val_person_attr2 += rmGraph.getPersonAttr2Cnt();
					val_person_attr3 += rmGraph.getPersonAttr3Cnt();
					val_person_attr4 += rmGraph.getPersonAttr4Cnt();
					val_person_attr5 += rmGraph.getPersonAttr5Cnt();
					val_person_attr6 += rmGraph.getPersonAttr6Cnt();
					val_person_attr7 += rmGraph.getPersonAttr7Cnt();
					val_person_attr8 += rmGraph.getPersonAttr8Cnt();
					val_person_attr9 += rmGraph.getPersonAttr9Cnt();
					val_profile_attr0 += rmGraph.getEntitlementAttr0Cnt();
					val_profile_attr1 += rmGraph.getEntitlementAttr1Cnt();
					val_profile_attr2 += rmGraph.getEntitlementAttr2Cnt();
					val_profile_attr3 += rmGraph.getEntitlementAttr3Cnt();
					val_profile_attr4 += rmGraph.getEntitlementAttr4Cnt();
					val_profile_attr5 += rmGraph.getEntitlementAttr5Cnt();
					val_profile_attr6 += rmGraph.getEntitlementAttr6Cnt();
					val_profile_attr7 += rmGraph.getEntitlementAttr7Cnt();
					val_profile_attr8 += rmGraph.getEntitlementAttr8Cnt();
					val_profile_attr9 += rmGraph.getEntitlementAttr9Cnt();

					// Example: person counts 4, 6 and 8 give a sum of 18 and a max of 8, and the
					// average below becomes 18 / 3 = 6.0.
					if (rmGraph.getPersonCnt() > idx_max_person)
						idx_max_person = rmGraph.getPersonCnt();
					if (rmGraph.getOrgUnitCnt() > idx_max_org_unit)
						idx_max_org_unit = rmGraph.getOrgUnitCnt();
					if (rmGraph.getEntitlementCnt() > idx_max_profile)
						idx_max_profile = rmGraph.getEntitlementCnt();
					if (rmGraph.getApplicationCnt() > idx_max_application)
						idx_max_application = rmGraph.getApplicationCnt();
					if (rmGraph.getEntitlementTypeCnt() > idx_max_int_types)
						idx_max_int_types = rmGraph.getEntitlementTypeCnt();
					if (rmGraph.getSpread() > idx_max_spread)
						idx_max_spread = rmGraph.getSpread();

					if (rmGraph.getPersonAttr0Cnt() > idx_max_person_attr0) idx_max_person_attr0 = rmGraph.getPersonAttr0Cnt();
					if (rmGraph.getPersonAttr1Cnt() > idx_max_person_attr1) idx_max_person_attr1 = rmGraph.getPersonAttr1Cnt();
					if (rmGraph.getPersonAttr2Cnt() > idx_max_person_attr2) idx_max_person_attr2 = rmGraph.getPersonAttr2Cnt();
					if (rmGraph.getPersonAttr3Cnt() > idx_max_person_attr3) idx_max_person_attr3 = rmGraph.getPersonAttr3Cnt();
					if (rmGraph.getPersonAttr4Cnt() > idx_max_person_attr4) idx_max_person_attr4 = rmGraph.getPersonAttr4Cnt();
					if (rmGraph.getPersonAttr5Cnt() > idx_max_person_attr5) idx_max_person_attr5 = rmGraph.getPersonAttr5Cnt();
					if (rmGraph.getPersonAttr6Cnt() > idx_max_person_attr6) idx_max_person_attr6 = rmGraph.getPersonAttr6Cnt();
					if (rmGraph.getPersonAttr7Cnt() > idx_max_person_attr7) idx_max_person_attr7 = rmGraph.getPersonAttr7Cnt();
					if (rmGraph.getPersonAttr8Cnt() > idx_max_person_attr8) idx_max_person_attr8 = rmGraph.getPersonAttr8Cnt();
					if (rmGraph.getPersonAttr9Cnt() > idx_max_person_attr9) idx_max_person_attr9 = rmGraph.getPersonAttr9Cnt();
					if (rmGraph.getEntitlementAttr0Cnt() > idx_max_profile_attr0) idx_max_profile_attr0 = rmGraph.getEntitlementAttr0Cnt();
					if (rmGraph.getEntitlementAttr1Cnt() > idx_max_profile_attr1) idx_max_profile_attr1 = rmGraph.getEntitlementAttr1Cnt();
					if (rmGraph.getEntitlementAttr2Cnt() > idx_max_profile_attr2) idx_max_profile_attr2 = rmGraph.getEntitlementAttr2Cnt();
					if (rmGraph.getEntitlementAttr3Cnt() > idx_max_profile_attr3) idx_max_profile_attr3 = rmGraph.getEntitlementAttr3Cnt();
					if (rmGraph.getEntitlementAttr4Cnt() > idx_max_profile_attr4) idx_max_profile_attr4 = rmGraph.getEntitlementAttr4Cnt();
					if (rmGraph.getEntitlementAttr5Cnt() > idx_max_profile_attr5) idx_max_profile_attr5 = rmGraph.getEntitlementAttr5Cnt();
					if (rmGraph.getEntitlementAttr6Cnt() > idx_max_profile_attr6) idx_max_profile_attr6 = rmGraph.getEntitlementAttr6Cnt();
					if (rmGraph.getEntitlementAttr7Cnt() > idx_max_profile_attr7) idx_max_profile_attr7 = rmGraph.getEntitlementAttr7Cnt();
					if (rmGraph.getEntitlementAttr8Cnt() > idx_max_profile_attr8) idx_max_profile_attr8 = rmGraph.getEntitlementAttr8Cnt();
					if (rmGraph.getEntitlementAttr9Cnt() > idx_max_profile_attr9) idx_max_profile_attr9 = rmGraph.getEntitlementAttr9Cnt();
				}

				// Guarding on cnt_tot avoids dividing by zero; doubleValue forces floating-point
				// division, so a sum of 7 over 2 rows gives 3.5 rather than 3.
				if (cnt_tot > 0) {
					idx_avg_person = val_person.doubleValue() / cnt_tot;
					idx_avg_org_unit = val_org_unit.doubleValue() / cnt_tot;
					idx_avg_profile = val_profile.doubleValue() / cnt_tot;
					idx_avg_application = val_application.doubleValue() / cnt_tot;
					idx_avg_int_types = val_int_types.doubleValue() / cnt_tot;
					idx_avg_spread = val_spread / cnt_tot;
					
					idx_avg_person_attr0 = val_person_attr0.doubleValue()/ cnt_tot;
					idx_avg_person_attr1 = val_person_attr1.doubleValue()/ cnt_tot;
					idx_avg_person_attr2 = val_person_attr2.doubleValue()/ cnt_tot;
					idx_avg_person_attr3 = val_person_attr3.doubleValue()/ cnt_tot;
					idx_avg_person_attr4 = val_person_attr4.doubleValue()/ cnt_tot;
					idx_avg_person_attr5 = val_person_attr5.doubleValue()/ cnt_tot;
					idx_avg_person_attr6 = val_person_attr6.doubleValue()/ cnt_tot;
					idx_avg_person_attr7 = val_person_attr7.doubleValue()/ cnt_tot;
					idx_avg_person_attr8 = val_person_attr8.doubleValue()/ cnt_tot;
					idx_avg_person_attr9 = val_person_attr9.doubleValue()/ cnt_tot;
					idx_avg_profile_attr0 = val_profile_attr0.doubleValue()/ cnt_tot;
					idx_avg_profile_attr1 = val_profile_attr1.doubleValue()/ cnt_tot;
					idx_avg_profile_attr2 = val_profile_attr2.doubleValue()/ cnt_tot;
					idx_avg_profile_attr3 = val_profile_attr3.doubleValue()/ cnt_tot;
					idx_avg_profile_attr4 = val_profile_attr4.doubleValue()/ cnt_tot;
					idx_avg_profile_attr5 = val_profile_attr5.doubleValue()/ cnt_tot;
					idx_avg_profile_attr6 = val_profile_attr6.doubleValue()/ cnt_tot;
					idx_avg_profile_attr7 = val_profile_attr7.doubleValue()/ cnt_tot;
					idx_avg_profile_attr8 = val_profile_attr8.doubleValue()/ cnt_tot;
					idx_avg_profile_attr9 = val_profile_attr9.doubleValue()/ cnt_tot;					
				}

				// Page bounds are start = (page - 1) * size and end = min(start + size, total).
				// Example: 120 matches with size 50 give rows 50 to 100 on page 2 and rows 100 to
				// 120 on page 3. A start past the total makes subList throw, which leaves as
				// ExceptionConsole.
				List<RMGraph> bl = blResultFilter.subList((paging.getCurrentPage() - 1) * paging.getPageSize(),
						((paging.getCurrentPage() - 1) * paging.getPageSize()) + paging.getPageSize() > blResultFilter
								.size() ? blResultFilter.size() : ((paging.getCurrentPage() - 1) * paging.getPageSize())
								+ paging.getPageSize());

				// The rows are copied out of the subList view into a BeanList, which can carry the
				// paging info set below.
				BeanList<RMGraph> blResult = new BeanList<RMGraph>();
				blResult.addAll(bl);

				// Statistics travel only on the first row of the page, so readers must take them
				// from index 0; an empty page carries none.
				if (blResult.size() > 0) {
					blResult.get(0).setTitle(Messages.getString("barchart.roles.x"));
					blResult.get(0).setPersonCntMax(idx_max_person);
					blResult.get(0).setOrgUnitCntMax(idx_max_org_unit);
					blResult.get(0).setEntitlementCntMax(idx_max_profile);
					blResult.get(0).setApplicationCntMax(idx_max_application);
					blResult.get(0).setEntitlementTypeCntMax(idx_max_int_types);
					blResult.get(0).setSpreadMax(idx_max_spread);

					blResult.get(0).setPersonAttr0CntMax(idx_max_person_attr0);
					blResult.get(0).setPersonAttr1CntMax(idx_max_person_attr1);
					blResult.get(0).setPersonAttr2CntMax(idx_max_person_attr2);
					blResult.get(0).setPersonAttr3CntMax(idx_max_person_attr3);
					blResult.get(0).setPersonAttr4CntMax(idx_max_person_attr4);
					blResult.get(0).setPersonAttr5CntMax(idx_max_person_attr5);
					blResult.get(0).setPersonAttr6CntMax(idx_max_person_attr6);
					blResult.get(0).setPersonAttr7CntMax(idx_max_person_attr7);
					blResult.get(0).setPersonAttr8CntMax(idx_max_person_attr8);
					blResult.get(0).setPersonAttr9CntMax(idx_max_person_attr9);
					blResult.get(0).setEntitlementAttr0CntMax(idx_max_profile_attr0);
					blResult.get(0).setEntitlementAttr1CntMax(idx_max_profile_attr1);
					blResult.get(0).setEntitlementAttr2CntMax(idx_max_profile_attr2);
					blResult.get(0).setEntitlementAttr3CntMax(idx_max_profile_attr3);
					blResult.get(0).setEntitlementAttr4CntMax(idx_max_profile_attr4);
					blResult.get(0).setEntitlementAttr5CntMax(idx_max_profile_attr5);
					blResult.get(0).setEntitlementAttr6CntMax(idx_max_profile_attr6);
					blResult.get(0).setEntitlementAttr7CntMax(idx_max_profile_attr7);
					blResult.get(0).setEntitlementAttr8CntMax(idx_max_profile_attr8);
					blResult.get(0).setEntitlementAttr9CntMax(idx_max_profile_attr9);
					
					blResult.get(0).setPersonCntAvg(idx_avg_person);
					blResult.get(0).setOrgUnitCntAvg(idx_avg_org_unit);
					blResult.get(0).setEntitlementCntAvg(idx_avg_profile);
					blResult.get(0).setApplicationCntAvg(idx_avg_application);
					blResult.get(0).setEntitlementTypeCntAvg(idx_avg_int_types);
					blResult.get(0).setSpreadAvg(idx_avg_spread);
					
					blResult.get(0).setPersonAttr0CntAvg(idx_avg_person_attr0);
					blResult.get(0).setPersonAttr1CntAvg(idx_avg_person_attr1);
					blResult.get(0).setPersonAttr2CntAvg(idx_avg_person_attr2);
					blResult.get(0).setPersonAttr3CntAvg(idx_avg_person_attr3);
					blResult.get(0).setPersonAttr4CntAvg(idx_avg_person_attr4);
					blResult.get(0).setPersonAttr5CntAvg(idx_avg_person_attr5);
					blResult.get(0).setPersonAttr6CntAvg(idx_avg_person_attr6);
					blResult.get(0).setPersonAttr7CntAvg(idx_avg_person_attr7);
					blResult.get(0).setPersonAttr8CntAvg(idx_avg_person_attr8);
					blResult.get(0).setPersonAttr9CntAvg(idx_avg_person_attr9);
					blResult.get(0).setEntitlementAttr0CntAvg(idx_avg_profile_attr0);
					blResult.get(0).setEntitlementAttr1CntAvg(idx_avg_profile_attr1);
					blResult.get(0).setEntitlementAttr2CntAvg(idx_avg_profile_attr2);
					blResult.get(0).setEntitlementAttr3CntAvg(idx_avg_profile_attr3);
					blResult.get(0).setEntitlementAttr4CntAvg(idx_avg_profile_attr4);
					blResult.get(0).setEntitlementAttr5CntAvg(idx_avg_profile_attr5);
					blResult.get(0).setEntitlementAttr6CntAvg(idx_avg_profile_attr6);
					blResult.get(0).setEntitlementAttr7CntAvg(idx_avg_profile_attr7);
					blResult.get(0).setEntitlementAttr8CntAvg(idx_avg_profile_attr8);
					blResult.get(0).setEntitlementAttr9CntAvg(idx_avg_profile_attr9);
				}

				// The count is the full number of matches, not the page size, so the caller can
				// work out how many pages there are.
				paging.setCount(blResultFilter.size());
				blResult.setPaging(paging);

				return blResult;
			} catch (Exception e) {
				// Any failure in filtering, sorting, statistics or paging is logged, then rethrown
				// wrapped in ExceptionConsole.
				logger.error(e);
				throw new ExceptionConsole(e);
			}

		} else { // no search bean or no request roles loaded
			// paging is never null here, because the default was filled in at the top of the
			// method.
			BeanList<RMGraph> bl = new BeanList<RMGraph>();
			paging.setCount(0);
			bl.setPaging(paging);
			return bl;
		}

	}
	
	/**
	 * Copies a role's identity and counts onto a new chart row; the role's org-unit spread becomes
	 * the row's spread.
	 */
	public static RMGraph Role2RMGraph(RMRoleBean r) {
		RMGraph rmg = new RMGraph();
		rmg.setId(r.getId());
		// The request id passes through int before widening to long, so only values in int range
		// come through unchanged.
		rmg.setRequestId((long) r.getRequestId().intValue());
		rmg.setName(r.getName());
		rmg.setPersonCnt(r.getPersonCnt());
		rmg.setOrgUnitCnt(r.getOrgUnitCnt());
		rmg.setEntitlementCnt(r.getEntitlementCnt());
		rmg.setApplicationCnt(r.getApplicationCnt());
		rmg.setEntitlementTypeCnt(r.getEntitlementTypeCnt());
		rmg.setSpread(r.getOrgUnitSpread());
				
		// Copies the twenty attribute counts, personAttr0Cnt to personAttr9Cnt and
		// entitlementAttr0Cnt to entitlementAttr9Cnt, reading each as a String and parsing it. A
		// value that is not numeric text makes Integer.valueOf or the cast throw.
		for(int i=0; i<10; i++)
			rmg.setAttribute("personAttr"+i+"Cnt", Integer.valueOf((String) r.getAttribute("personAttr"+i+"Cnt")));
		for(int i=0; i<10; i++)
			rmg.setAttribute("entitlementAttr"+i+"Cnt", Integer.valueOf((String) r.getAttribute("entitlementAttr"+i+"Cnt")));
		return rmg;
	}	
	
	/**
	 * Compares two rows on one named attribute through its numeric value, so Integer and Double
	 * attributes sort together. Text attributes are compared as strings.
	 */
	private static class RMRoleStatisticsComparator implements Comparator<RMGraph> {
		/**
		 * Attribute name looked up on both rows, taken from the search bean's ordering or the
		 * default "name".
		 */
		private String field;
		private boolean asc = true;

		public RMRoleStatisticsComparator(String field, boolean asc) {
			super();
			this.field = field;
			this.asc = asc;
		}

		@Override
		public final int compare(RMGraph a, RMGraph b) {
			try {
				Object va = a.getAttribute(field);
				Object vb = b.getAttribute(field);
				// Descending order for text negates the result instead of swapping the operands.
				if (va instanceof String && vb instanceof String) {
					int c = ((String) va).compareTo((String) vb);
					return asc ? c : -c;
				}
				// For numbers, descending order swaps the operands rather than negating.
				if (asc) {
					return new Double(((Number) a.getAttribute(field)).doubleValue()).compareTo(new Double(
							((Number) b.getAttribute(field)).doubleValue()));
				} else {
					return new Double(((Number) b.getAttribute(field)).doubleValue()).compareTo(new Double(
							((Number) a.getAttribute(field)).doubleValue()));
				}
			} catch (Exception e) {
				// A failed lookup or cast, such as a null or non-numeric value, counts as equal,
				// so such rows keep no defined place relative to others and the sort does not
				// fail.
				return 0;
			}
		}
	}	

}

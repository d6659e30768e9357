/*
 * Builds a bar-chart dataset from the roles of one request, one RmGraph row per role holding its
 * person, org unit, profile and application counts and its spread. initRequest loads the roles;
 * find then filters them by name, sorts them, computes statistics over all filtered rows and
 * returns one page. The chart title, maxima and averages for the whole filtered set are stored on
 * the first row of the returned page only. The write and init operations of the model interface do
 * nothing.
 */
package com.ibm.igi.norterix.rolemining.model;

import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.RmGraph;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The Model used for the role statistics.
 * 
 */
public class MdRoleStatistics extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Null until initRequest runs; while it is null, find returns an empty page with a count of 0.
	 */
	private BeanList<RMRole> roles;

	
	/**
	 * Read-only model: the delete, insert, modify and init methods are all empty.
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
	}

	@Override
	public BeanList<RmGraph> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Without a Paging, pages hold 50 rows.
		if (p == null) {
			p = new Paging();
			p.setPageSize(50);
		}
		if (bean != null && roles != null) {			
			BeanList<RmGraph> rolesGraph = new BeanList<RmGraph>();
			for (RMRole role : roles) {
				NumberFormat nf = NumberFormat.getInstance(Console.getActive().getLocale());
				nf.setMaximumFractionDigits(0);
				nf.setMinimumFractionDigits(0);
				// Create graph bean  
				RmGraph rmg = new RmGraph();
				// Set Attribute
				rmg.setID(Long.valueOf(role.getID()));
				rmg.setREQUEST(Long.valueOf(role.getREQUEST()));
				rmg.setNAME(role.getNAME());
				rmg.setPERSON_CNT(role.getPERSON_CNT());
				rmg.setORG_UNIT_CNT(role.getORG_UNIT_CNT());
				rmg.setPROFILE_CNT(role.getPROFILE_CNT());
				rmg.setAPPLICATION_CNT(role.getAPPLICATION_CNT());
				rmg.setSPREAD(role.getORG_UNIT_SPREAD());
				rolesGraph.add(rmg);
			}
			
			try {
				Pattern name = null;
				// NAME is the only filter, in find syntax, and it must match the whole name
				// ignoring case, so "adm_n" matches "Admin" and "ADMIN" but not "Admins".
				if (bean.getAttribute("NAME") != null && !"".equals(bean.getAttribute("NAME"))) {
					name = Pattern.compile(PrepareReqularExpression.prepare((String) bean.getAttribute("NAME")), Pattern.CASE_INSENSITIVE);
				}
	
				List<RmGraph> blResultFilter = new ArrayList<RmGraph>();
				for (RmGraph role : rolesGraph) {
					if ((name != null && !name.matcher(role.getNAME()).matches())) {
						continue;
					}
					blResultFilter.add(role);
				}
	
				// Unlike the org unit model, the rows are always sorted, by name ascending when no
				// ORDINAMENTO is given.
				String field = "name";
				boolean asc = true;
	
				if (bean.getAttribute("ORDINAMENTO") != null && !"".equals(bean.getAttribute("ORDINAMENTO"))) {
					// 0 = ascending, 1 = descending
					if ((bean.getFindAttribute("ORDINAMENTO") == 0) || (bean.getFindAttribute("ORDINAMENTO") == 1)) {
						field = (String) bean.getAttribute("ORDINAMENTO");
						if (bean.getFindAttribute("ORDINAMENTO") == 1)
							asc = false;
					}
				}
				Collections.sort(blResultFilter, new RMRoleStatisticsComparator(field, asc));
				
				// Sums, maxima and averages cover every filtered row, not just the current page:
				// person counts 2, 4 and 9 give a sum of 15, a maximum of 9 and an average of 5.0.
				int cnt = 0;
				Integer person_cnt = 0;
				Integer org_unit_cnt = 0;
				Integer profile_cnt = 0;
				Integer application_cnt = 0;
				
				int max_person_cnt = 0;
				int max_org_unit_cnt = 0;
				int max_profile_cnt = 0;
				int max_application_cnt = 0;
				
				double avg_person_cnt = 0;
				double avg_org_unit_cnt = 0;
				double avg_profile_cnt = 0;
				double avg_application_cnt = 0;
				
				for (RmGraph rmGraph : blResultFilter) {
					cnt++;
					person_cnt += rmGraph.getPERSON_CNT();
					org_unit_cnt += rmGraph.getORG_UNIT_CNT();
					profile_cnt +=  rmGraph.getPROFILE_CNT();
					application_cnt +=  rmGraph.getAPPLICATION_CNT();
					if (rmGraph.getPERSON_CNT() > max_person_cnt) max_person_cnt = rmGraph.getPERSON_CNT();
					if (rmGraph.getORG_UNIT_CNT() > max_org_unit_cnt) max_org_unit_cnt = rmGraph.getORG_UNIT_CNT();
					if (rmGraph.getPROFILE_CNT() > max_profile_cnt) max_profile_cnt = rmGraph.getPROFILE_CNT();
					if (rmGraph.getAPPLICATION_CNT() > max_application_cnt) max_application_cnt = rmGraph.getAPPLICATION_CNT();
				}
				// With no matching row the averages stay 0 and no division by zero happens.
				if (cnt > 0) {
					avg_person_cnt    = person_cnt / (double) cnt;
					avg_org_unit_cnt  = org_unit_cnt / (double) cnt;
					avg_profile_cnt   = profile_cnt / (double) cnt;
					avg_application_cnt = application_cnt / (double) cnt;
				}
				
				// Cuts the page out of the filtered list and clamps its end to the list size: with
				// 120 rows and the default 50, page 3 is subList(100, 120).
				List<RmGraph> bl = blResultFilter.subList((p.getCurrentPage() - 1) * p.getPageSize(), ((p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize()) > blResultFilter.size() ? blResultFilter
						.size() : (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize());
	
				BeanList<RmGraph> blResult = new BeanList<RmGraph>();
				blResult.addAll(bl);
				
				// The statistics are carried by the first row of the page, so readers must take
				// them from index 0; an empty page carries none.
				if (blResult.size() > 0) {
					blResult.get(0).setTITLE(Messages.getString("barchart.roles.x"));

					blResult.get(0).setPERSON_CNT_MAX(max_person_cnt);
					blResult.get(0).setORG_UNIT_CNT_MAX(max_org_unit_cnt);
					blResult.get(0).setPROFILE_CNT_MAX(max_profile_cnt);
					blResult.get(0).setAPPLICATION_CNT_MAX(max_application_cnt);
					
					blResult.get(0).setPERSON_CNT_AVG(avg_person_cnt);
					blResult.get(0).setORG_UNIT_CNT_AVG(avg_org_unit_cnt);
					blResult.get(0).setPROFILE_CNT_AVG(avg_profile_cnt);
					blResult.get(0).setAPPLICATION_CNT_AVG(avg_application_cnt);
				}
				
				p.setCount(blResultFilter.size());
				blResult.setPaging(p);
				return blResult;
				
			} catch (Exception e1) {
				logger.error(e1);
				throw new ExceptionConsole(e1);
			}
		} else {
		
			// Also reached when bean is null, even if roles are loaded.
			BeanList<RmGraph> bl = new BeanList<RmGraph>();
			p.setCount(0);
			bl.setPaging(p);
			return bl;
		}		
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
	}
	
	/**
	 * Loads the roles of the request.
	 */
	public void initRequest(RMRequest bean) {
		// A null request leaves an empty role list rather than null, so find then returns an empty
		// page with a count of 0.
		roles = new BeanList<RMRole>();
		if (bean != null) {
			roles.addAll(bean.getRolesMap().values());
		}
	}


	/**
	 * Compares numerically, and text values as strings. A value that is null or is neither makes
	 * the pair compare equal.
	 */
	private static class RMRoleStatisticsComparator implements Comparator<RmGraph> {
		private String field;
		private boolean asc = true;

		public RMRoleStatisticsComparator(String field, boolean asc) {
			this.field = field;
			this.asc = asc;
		}

		@Override
		public final int compare(RmGraph r1, RmGraph r2) {
			try {
				Object v1 = r1.getAttribute(field);
				Object v2 = r2.getAttribute(field);
				if (v1 instanceof String && v2 instanceof String) {
					int c = ((String) v1).compareTo((String) v2);
					return asc ? c : -c;
				}
				// Numeric values compare by their double value: with field PERSON_CNT, values 3
				// and 7 give -1 ascending and 1 descending.
				if (asc)
					return new Double(((Number) r1.getAttribute(field)).doubleValue()).compareTo(new Double(((Number) r2.getAttribute(field)).doubleValue()));
				else
					return new Double(((Number) r2.getAttribute(field)).doubleValue()).compareTo(new Double(((Number) r1.getAttribute(field)).doubleValue()));
			} catch (Exception e) {
				return 0;
			}
		}
	}

}

/*
 * Builds a sorted, paged ranking of per-dataset dashboard rows for one data snapshot and criteria.
 * initRequest stores the request whose snapshot and criteria ids form the remote query. find adds
 * the optional name and dataset type filters from the search bean and turns each returned request
 * bean into a row. It then computes totals, maxima and averages over all rows, sorts the rows by a
 * chosen numeric attribute and cuts out the requested page. findTypes uses the same stored request
 * to collect the distinct dataset type names. The nested comparator reads the sort attribute by
 * name from each row.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.interfaces.IAccessAnalysisEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings({ "unused", "rawtypes" })
public class MdRankingStatistics extends MdCommon implements IModel{

	public static final String COPYRIGHT = "" +
			"Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	// Set by initRequest. While it is null, find returns an empty list and findTypes returns an
	// empty set.
	private AARequestBean request;

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(@SuppressWarnings("rawtypes") BeanList list) throws ExceptionConsole {

	}

	@Override
	public BeanList<AADashboard> find(AbstractBean abstractBean, Paging paging) throws ExceptionConsole {

		// A null bean casts without error and reaches the empty-result branch below. A bean of
		// another class throws ClassCastException here.
		AADashboard bean = (AADashboard) abstractBean;

		if(paging==null) {
			paging = new Paging();
			// Unlike the page size in the radar model, this default of 50 does limit the rows
			// returned, since the list is sliced below.
			paging.setPageSize(50);
		}

		if(bean==null || request==null){
			BeanList<AADashboard> bl = new BeanList<AADashboard>();
			paging.setCount(0);
			bl.setPaging(paging);
			return bl;
		}

		BeanList<AARequestBean> arList = new BeanList<AARequestBean>();
		try{
			AARequestBean filter = new AARequestBean();
			filter.setDataSnapshot_id(request.getDataSnapshot_id());
			filter.setCriteria_id(request.getCriteria_id());
			// Filtri
			if (bean.getName() != null && !"".equals(bean.getName())) {
				filter.setDataset_name(bean.getName());
			}
			// The dataset type filter, like the name filter, is set only when a value is present,
			// and it is sent as a long id.
			if ((bean.getDatasetType() != null) && !"".equals(bean.getDatasetType())) {
				filter.setDataset_datasetTypeId(bean.getDatasetType().longValue());
			}

			IAccessAnalysisEJB remote = (IAccessAnalysisEJB)InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			// The service is queried without paging, so every match comes back and slicing happens
			// locally. Any failure is logged and rethrown as ExceptionConsole.
			arList = remote.find(filter, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()); 
		}catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole (e);
		}

		BeanList<AADashboard> blResultFilter = new BeanList<AADashboard>();
		AADashboard rmRG;
		int cnt = 0;		
		Integer person_cnt = 0;
		Integer profile_cnt = 0;
		Integer assignment_cnt = 0;
		Integer risk_quality = 0;
		Integer risk_quantity = 0;
		int max_person_cnt = 0;
		int max_profile_cnt = 0;
		int max_assignment_cnt = 0;
		int max_risk_quality = 0;
		int max_risk_quantity = 0;
		double avg_person_cnt = 0;
		double avg_profile_cnt = 0;
		double avg_assignment_cnt = 0;
		double avg_risk_quality = 0;
		double avg_risk_quantity = 0;

		// Every returned bean becomes a row, named after its dataset; no row is skipped here.
		for(AARequestBean rmGraph : arList){

			rmRG = new AADashboard();
			rmRG.setName(rmGraph.getDataset_name());
			rmRG.setPersonCnt(rmGraph.getPersonCnt());
			rmRG.setProfileCnt(rmGraph.getEntitlementCnt());
			rmRG.setAssignmentCnt(rmGraph.getAssignmentCnt());
			rmRG.setRiskQuality(rmGraph.getQuality());
			rmRG.setRiskQuantity(rmGraph.getQuantity());
			cnt++;
			person_cnt += rmGraph.getPersonCnt();
			profile_cnt += rmGraph.getEntitlementCnt();
			assignment_cnt += rmGraph.getAssignmentCnt();
			risk_quality += rmGraph.getQuality();
			risk_quantity += rmGraph.getQuantity();
			if(rmGraph.getPersonCnt()>max_person_cnt)
				max_person_cnt=rmGraph.getPersonCnt();
			if(rmGraph.getEntitlementCnt()>max_profile_cnt)
				max_profile_cnt=rmGraph.getEntitlementCnt();
			if(rmGraph.getAssignmentCnt()>max_assignment_cnt)
				max_assignment_cnt=rmGraph.getAssignmentCnt();
			if(rmGraph.getQuality()>max_risk_quality)
				max_risk_quality=rmGraph.getQuality();
			if(rmGraph.getQuantity()>max_risk_quantity)
				max_risk_quantity=rmGraph.getQuantity();

			rmRG.setDataset(rmGraph.getDataset_id());
			rmRG.setDataSnapshot(rmGraph.getDataSnapshot_id());
			rmRG.setCriteria(rmGraph.getCriteria_id());

			blResultFilter.add(rmRG);
		}

		// Averages cover all matching rows, not just the page. For example, quality values 2, 5
		// and 8 over 3 rows give 15 / 3 = 5.0.
		if(cnt>0){
			avg_person_cnt = ((double)person_cnt/(double)cnt);
			avg_profile_cnt = ((double)profile_cnt/(double)cnt);
			avg_assignment_cnt = ((double)assignment_cnt/(double)cnt);
			avg_risk_quality = ((double)risk_quality/(double)cnt);
			avg_risk_quantity = ((double)risk_quantity/(double)cnt);
		}

		// Order By ASC default order DESC
		String field = "quality";
		boolean asc = false;
		// The order attribute 0 means ascending and 1 means descending. Any other value keeps the
		// default of quality descending, even when an order field name is set.
		if (bean.getOrder() != null && !"".equals(bean.getOrder()) && 
				(bean.getFindAttribute("order") == 0 || 
				bean.getFindAttribute("order") == 1))
		{
			field = bean.getOrder();
			asc = bean.getFindAttribute("order") == 0?true:false;
		}
		// Collections.sort is stable, so rows that compare equal keep the order the service
		// returned them in.
		Collections.sort(blResultFilter, new RMStatisticsComparator(field, asc));

		// With e.g. 23 rows, page 3 and size 10, start is min(20, 23) = 20 and end is 30 capped to
		// 23, so the page holds the last 3 rows.
		List<AADashboard> bl = blResultFilter.subList(Math.min((paging.getCurrentPage()-1)*paging.getPageSize(), blResultFilter.size()), (paging.getCurrentPage()-1)*paging.getPageSize()+paging.getPageSize()>blResultFilter.size()?blResultFilter.size():(paging.getCurrentPage()-1)*paging.getPageSize()+paging.getPageSize());

		BeanList<AADashboard> blResult = new BeanList<AADashboard>();
		blResult.addAll(bl);
		// The maxima and averages are taken from the full list but stored on the first row of the
		// page only.
		if(blResult.size()>0) {
			blResult.get(0).setTitle(Messages.getString("barchart.ranking.x"));
			blResult.get(0).setPersonCntMax(max_person_cnt);
			blResult.get(0).setProfileCntMax(max_profile_cnt);
			blResult.get(0).setAssignmentCntMax(max_assignment_cnt);
			blResult.get(0).setRiskQualityMax(max_risk_quality);
			blResult.get(0).setRiskQuantityMax(max_risk_quantity);
			blResult.get(0).setPersonCntAvg(avg_person_cnt);
			blResult.get(0).setProfileCntAvg(avg_profile_cnt);
			blResult.get(0).setAssignmentCntAvg(avg_assignment_cnt);
			blResult.get(0).setRiskQualityAvg(avg_risk_quality);
			blResult.get(0).setRiskQuantityAvg(avg_risk_quantity);
		}
		// The count is the total before slicing, while the page size stays as requested, so the
		// caller can work out how many pages there are.
		paging.setCount(blResultFilter.size());
		blResult.setPaging(paging);
		return blResult;
	}

	// Queries datasets with the stored snapshot and criteria ids only, not the search bean's
	// filters. Null or empty type names are dropped, and the HashSet removes duplicates, so
	// iteration order is not defined.
	public HashSet<String> findTypes() throws ExceptionConsole {
		HashSet<String> lista = new HashSet<String>();
		if (request == null)
			return lista;
		
		BeanList<AADatasetBean> arList = new BeanList<AADatasetBean>();
		try{
			AARequestBean filter = new AARequestBean();
			filter.setDataSnapshot_id(request.getDataSnapshot_id());
			filter.setCriteria_id(request.getCriteria_id());
			IAccessAnalysisEJB remote = (IAccessAnalysisEJB)InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			arList = remote.findDatasets(filter, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole (e);
		}
		
		AADatasetBean arResult;
		for(int i = 0; i < arList.size(); i++) {
			arResult = arList.get(i);
			if(arResult.getDatasetType_name() != null && !"".equals(arResult.getDatasetType_name()))
				lista.add(arResult.getDatasetType_name());
		}
		return lista;
	}
	
	public void init(AbstractBean bean) {		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(@SuppressWarnings("rawtypes") BeanList list) throws ExceptionConsole {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void initRequest(AARequestBean request) {
		this.request = request;
	}

	// Compares two rows by the numeric value of the attribute named field. Both values are read
	// through getAttribute and compared as doubles.
	private static class RMStatisticsComparator implements Comparator<AADashboard>
	{
		private String field;
		private boolean asc = true;

		public RMStatisticsComparator(String field, boolean asc)
		{
			this.field = field;
			this.asc = asc;
		}

		@Override
		public final int compare(AADashboard r1, AADashboard r2) {
			try
			{
				if (asc)
				{
					return new Double(((Number)r1.getAttribute(field)).doubleValue()).compareTo(new Double(((Number)r2.getAttribute(field)).doubleValue()));
				}

				// Descending order is produced by swapping the operands of the same ascending
				// comparison.
				return new Double(((Number)r2.getAttribute(field)).doubleValue()).compareTo(new Double(((Number)r1.getAttribute(field)).doubleValue()));
			}
			catch (Exception e)
			{
				// If an attribute is missing, null or not a Number, the pair counts as equal, so
				// those rows keep their relative order in the stable sort.
				return 0;
			}
		}
	}
}

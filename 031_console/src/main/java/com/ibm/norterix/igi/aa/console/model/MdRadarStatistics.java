/*
 * Builds chart rows for one dataset and data snapshot from the remote access analysis service.
 * initRequest must be called first to store the request whose ids form the query; until then find
 * returns an empty list. find turns each returned request bean into a dashboard row. While it does
 * so, it sums five measures and tracks their maxima: person, entitlement (stored as profile),
 * assignment, quality and quantity. The maxima, the averages and a localized title go on the first
 * row only. Paging does not slice the rows; it is reset to describe the whole list.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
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

@SuppressWarnings({ "unused", "rawtypes" })
public class MdRadarStatistics extends MdCommon implements IModel{

	public static final String COPYRIGHT = "" +
			"Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	// Set by initRequest and read by find for its dataset and snapshot ids.
	private AARequestBean request;

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(@SuppressWarnings("rawtypes") BeanList list) throws ExceptionConsole {

	}

	@SuppressWarnings("unchecked")
	@Override
	public BeanList<AADashboard> find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		// The default page size of 50 never limits the result, because it is overwritten with the
		// row count before returning.
		if(paging==null) {
			paging = new Paging();
			paging.setPageSize(50);
		}

		// The bean is only checked for null; none of its values reach the query.
		if(bean==null || request==null){
			BeanList<AADashboard> bl = new BeanList<AADashboard>();
			paging.setCount(0);
			bl.setPaging(paging);
			return bl;
		}

		BeanList<AARequestBean> arList = new BeanList<AARequestBean>();
		try{
			// Only dataset and snapshot ids are copied, so no criteria id narrows the query.
			AARequestBean filter = new AARequestBean();
			filter.setDataset_id(request.getDataset_id());
			filter.setDataSnapshot_id(request.getDataSnapshot_id());
			IAccessAnalysisEJB remote = (IAccessAnalysisEJB)InterfaceFactory.getInterface("aa.AccessAnalysisEJB");
			// No paging is passed, so the service is asked for all matches, using the current
			// session's token and working realm. Any failure, including the interface lookup, is
			// logged and rethrown wrapped in ExceptionConsole.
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
		// Maxima start at 0, so a reported maximum is never below 0, even if every value is
		// negative.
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

		for(AARequestBean rmGraph : arList){

			// A bean with id 1 is left out of the rows and also out of the count, sums, maxima and
			// averages.
			if(rmGraph.getId().equals(1L)) {
				continue;
			}

			rmRG = new AADashboard();
			rmRG.setName(rmGraph.getCriteria_name());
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

		// The cnt guard avoids dividing by zero. For example, person counts 4, 6 and 11 sum to 21,
		// and 21 / 3 gives an average of 7.0.
		if(cnt>0){
			avg_person_cnt = ((double)person_cnt/(double)cnt);
			avg_profile_cnt = ((double)profile_cnt/(double)cnt);
			avg_assignment_cnt = ((double)assignment_cnt/(double)cnt);
			avg_risk_quality = ((double)risk_quality/(double)cnt);
			avg_risk_quantity = ((double)risk_quantity/(double)cnt);
		}

		BeanList<AADashboard> blResult = new BeanList<AADashboard>();
		blResult.addAll(blResultFilter);
		// The summary values are stored on the first row only, so the chart must read them from
		// there.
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
		// With e.g. 12 rows, page size and count both become 12, so a single page holds every row.
		// An empty result gets page size 0.
		paging.setPageSize(blResultFilter.size());
		paging.setCount(blResultFilter.size());
		blResult.setPaging(paging);
		return blResult;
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

}
